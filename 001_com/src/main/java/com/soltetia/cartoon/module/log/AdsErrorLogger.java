/*
 * Builds an AdsError record for a failed ad, fills its shared fields through the application, and
 * hands it to LogManager. LogManager batches records in the static list below and writes them to
 * the ads error log file, and flush writes whatever is still held.
 */
package com.soltetia.cartoon.module.log;

import com.soltetia.cartoon.base.ManhuarenApplication;
import com.soltetia.cartoon.bean.AdsError;

import java.util.ArrayList;
import java.util.List;

/**
 * 广告失败日志记录Helper类
 * 操作方法和结构参照{@link ReadErrorLogger}
 */
public class AdsErrorLogger {

    /**
     * Pending records. LogManager synchronizes on this list and empties it when it fills or when
     * flush runs.
     */
    private static final List<AdsError> errors = new ArrayList<>();

    public static void record(String adsUrl, String adsId, String adsPosition, String adsDesc) {
        AdsError adsError = new AdsError();
        ManhuarenApplication.getInstance().fillLogRecord(adsError);
        adsError.setUrl(adsUrl);
        adsError.setError_code(adsPosition);
        adsError.setError_desc(adsDesc);
        adsError.setError_param(adsId);
        enqueue(adsError);
    }

    public static void flush() {
        LogManager.getInstance().flush(LogType.ADS_ERROR, errors);
    }

    private static void enqueue(AdsError adsError) {
        LogManager.getInstance().addAdsError(adsError, errors);
    }
}
