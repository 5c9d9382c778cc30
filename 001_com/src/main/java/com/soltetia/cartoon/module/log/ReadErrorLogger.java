/*
 * Builds a read error record for an image URL that failed to load and passes it to LogManager.
 * LogManager batches records in the static list below and writes them to the read error log file,
 * and flush writes what remains.
 */
package com.soltetia.cartoon.module.log;

import com.soltetia.cartoon.base.ManhuarenApplication;
import com.soltetia.cartoon.bean.ReadErrorLog;

import java.util.ArrayList;
import java.util.List;

/**
 * 阅读图片失败日志记录Helper类
 * 1、阅读页错误的图片URL加入日志
 * 2、当日志数量超过LogManager规定的阈值后，LogManager将日志写入本地文件
 * 3、调用flush，将缓存中尚未写入的日志写入本地文件
 */
public class ReadErrorLogger {

    private static final List<ReadErrorLog> errors = new ArrayList<>();

    public static void record(String broken_url) {
        ReadErrorLog logRecord = ManhuarenApplication.getInstance().buildReadErrorLog();
        logRecord.setUrl(broken_url);
        // The broken URL is stored both as the URL and as the error code.
        logRecord.setError_code(broken_url);
        enqueue(logRecord);
    }

    public static void flush() {
        LogManager.getInstance().flush(LogType.READING_PIC_ERROR, errors);
    }

    private static void enqueue(ReadErrorLog errorLog) {
        LogManager.getInstance().addReadError(errorLog, errors);
    }
}
