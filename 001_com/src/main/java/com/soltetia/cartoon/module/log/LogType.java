package com.soltetia.cartoon.module.log;

/**
 * Each constant selects one local log file in LogManager and is used to route a batch to it.
 */
public enum LogType {
    READING_PIC_ERROR,//阅读图片错误
    ADS_ERROR,//广告错误
    ADS_REQUEST;//广告请求日志
}
