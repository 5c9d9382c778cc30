/*
 * Builds the nested maps that make up an ad request body. They cover the base params (type, the
 * app identity map under paymentPlug, the user agent), device params with a nested deviceid map,
 * network params, location, and the ad slot lists. Each builder fills a new HashMap inside
 * try/catch and logs any exception. Most return the partly filled map, but buildAdWordsParams
 * returns null. The file also derives a device class code from the user agent and the screen size.
 */
package com.soltetia.cartoon.common.utils;

import android.content.res.Configuration;
import android.os.Build;

import com.soltetia.cartoon.base.ManhuarenApplication;
import com.soltetia.cartoon.module.xfad.DeviceInfo;
import com.brinotor.http.util.HttpLog;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 广告：
 */
public class AdParamsBuilder {

    /**
     * The list is stored as given under adplaces, so a null list is stored as null.
     */
    public static HashMap<String, Object> buildAdPlacesParams(ArrayList<HashMap<String, Object>> adplaces){
        HashMap<String, Object> params = new HashMap<>();
        try {
            params.put("adplaces",adplaces);
        } catch (Exception e) {
            HttpLog.logStackTrace(e);
        }
        return params;
    }

    /**
     * This is the only builder that returns null when an exception occurs, so callers must check
     * the result.
     */
    public static HashMap<String, Object> buildAdWordsParams(int adwords,String adplace_id,int width,int height){
        HashMap<String, Object> params = new HashMap<>();
        try {
            params.put("adwords",adwords);
            params.put("adplace_id",adplace_id);
            params.put("width",width);
            params.put("height",height);
        } catch (Exception e) {
            HttpLog.logStackTrace(e);
            params = null;
        }
        return params;
    }

    /**
     * 构建广告请求的基础参数
     */
    public static HashMap<String, Object> buildBaseParams(){
        HashMap<String, Object> params = new HashMap<>();
        try {
            params.put("type","1");//广告类型
            // The app identity map from buildAppParams is nested under the paymentPlug key.
            params.put("paymentPlug",buildAppParams());
            params.put("user_agent",DeviceInfo.getUserAgent());
        } catch (Exception e) {
            HttpLog.logStackTrace(e);
        }
        return params;
    }

    /**
     * 构建平台分配应用参数
     */
    private static HashMap<String, Object> buildAppParams(){
        HashMap<String, Object> params = new HashMap<>();
        try {
            params.put("appid","");
            params.put("appname", DeviceInfo.getAppName());
            params.put("pkgname",ManhuarenApplication.getInstance().getPackageNameSafe());
        } catch (Exception e) {
            HttpLog.logStackTrace(e);
        }
        return params;
    }


    /**
     * Orientation is passed through unchanged. Width and height are stored as the application
     * returns them, while density is converted to a string.
     */
    public static HashMap<String, Object> buildDeviceParams(String orientation){
        HashMap<String, Object>  device = new HashMap<>();
        try {
            device.put("deviceid",buildDeviceIdParams());//device Id 参数构造
            // The type key gets the code from getNetworkType: 0 for phone, 1 for tablet, -1 for
            // unknown.
            device.put("type",getNetworkType());//设备类型
            device.put("os_type","1");//        Android   1
            device.put("os_version",DeviceInfo.getOsVersion());//安卓版本号
            device.put("brand",getDeviceBrand());//品牌
            device.put("model",getDeviceModel());//型号
            device.put("screen_width",ManhuarenApplication.getScreenWidth());
            device.put("screen_height",ManhuarenApplication.getScreenHeight());
            device.put("orientation",orientation);
            device.put("screen_density",""+ManhuarenApplication.getScreenDensity());
            device.put("lan",DeviceInfo.getLanguage());
        } catch (Exception e) {
            HttpLog.logStackTrace(e);
        }
        return device;
    }

    private static HashMap<String, Object> buildDeviceIdParams(){
        HashMap<String, Object>  param = new HashMap<>();
        try {
            param.put("mac", DeviceInfo.getMacAddress());//mac
            param.put("adid", DeviceInfo.getAndroidId());
            param.put("imei", DeviceInfo.getImei());
        } catch (Exception e) {
            HttpLog.logStackTrace(e);
        }
        return param;
    }

    public static HashMap<String, Object> buildNetworkParams(){
        HashMap<String, Object>  param = new HashMap<>();
        try {
            // The ip key is filled from DeviceInfo.getPlatformCode.
            param.put("ip", DeviceInfo.getPlatformCode());// ip
            param.put("type", DeviceInfo.getNetType());//网络类型
            param.put("nop", DeviceInfo.getOperator());//运营商
        } catch (Exception e) {
            HttpLog.logStackTrace(e);
        }
        return param;
    }

    public static HashMap<String, Object> buildLocationParams(String longitude,String latitude){
        HashMap<String, Object> params = new HashMap<>();//地理位置参数
        try {
            params.put("longitude",longitude);
            params.put("latitude",latitude);
        } catch (Exception e) {
            HttpLog.logStackTrace(e);
        }
        return params;
    }

    /**
     * Works from the user agent alone plus the screen size. A blank or non-Android UA gives -1,
     * and a UA containing both Mobile and Android gives 0. An Android UA without Mobile gives 1
     * when isTablet is true, otherwise 0. For example, a tablet UA lacking Mobile on a large
     * screen yields 1.
     */
    public static String getNetworkType() {
        String userAgent = DeviceInfo.getUserAgent();
        String type = "-1";
        if(!StringUtils.isBlank(userAgent)) {
            if (userAgent.contains("Mobile") && userAgent.contains("Android")) {
                type = "0";
            } else if (userAgent.contains("Android")) {
                if (isTablet()) {//平板
                    type = "1";
                } else {//手机
                    type = "0";
                }
            }
        }
        return type;
    }

    /**
     * Masking screenLayout isolates the size bits. The size constants are ordered small to xlarge,
     * so >= LARGE covers both LARGE and XLARGE.
     */
    public static boolean isTablet(){
        return (ManhuarenApplication.getInstance().getResources().getConfiguration().screenLayout&Configuration.SCREENLAYOUT_SIZE_MASK)>= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    public static String getDeviceModel() {
        return android.os.Build.MODEL;
    }

    public static String getDeviceBrand() {
        return android.os.Build.BRAND;
    }

    /**
     * Download state codes kept as static constants in an abstract class, so the class serves as a
     * namespace and is never instantiated.
     */
    public abstract static class DownloadState {
        public static final int STATE_START = 1;
        public static final int STATE_PAUSE = 2;
        public static final int STATE_CANCEL = 3;
        public static final int STATE_FAILED = 4;
        public static final int STATE_DONE = 5;
        public static final int STATE_INSTALLING = 9;
    }

}
