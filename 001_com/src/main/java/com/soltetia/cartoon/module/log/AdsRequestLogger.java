/*
 * Turns an ad event and its parameter map into an AdsRequest record tagged with the device id,
 * then passes it to LogManager. LogManager collects records in the static list below and writes
 * them in batches to the ads request log file. flush writes any records still held in the list.
 */
package com.soltetia.cartoon.module.log;

import com.soltetia.cartoon.base.ManhuarenApplication;
import com.soltetia.cartoon.bean.AdsRequest;
import com.soltetia.cartoon.common.utils.StringUtils;
import com.soltetia.cartoon.module.save.UserSession;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 广告请求日志记录Helper类
 * 操作方法和结构参照{@link ReadErrorLogger}
 */
public class AdsRequestLogger {

    private static final List<AdsRequest> requests = new ArrayList<>();

    public static void record(String event, Map<String, Object> params) {
        AdsRequest adsRequest = new AdsRequest();
        ManhuarenApplication.getInstance().fillLogRecord(adsRequest);
        adsRequest.setUuid(UserSession.getOrCreateDeviceId());
        adsRequest.setEvent(event);
        // A null map leaves the ad fields unset; otherwise the five keys are read by exact name
        // and converted with safeToStringOrEmpty.
        if (params != null) {
            adsRequest.setAdId(StringUtils.safeToStringOrEmpty(params.get("adId")));
            adsRequest.setAdPosition(StringUtils.safeToStringOrEmpty(params.get("adPosition")));
            adsRequest.setAdDesc(StringUtils.safeToStringOrEmpty(params.get("adDesc")));
            adsRequest.setVendorName(StringUtils.safeToStringOrEmpty(params.get("vendorName")));
            adsRequest.setDate(StringUtils.safeToStringOrEmpty(params.get("date")));
        }
        enqueue(adsRequest);
    }

    public static void flush() {
        LogManager.getInstance().flush(LogType.ADS_REQUEST, requests);
    }

    private static void enqueue(AdsRequest request) {
        LogManager.getInstance().addAdsRequest(request, requests);
    }
}
