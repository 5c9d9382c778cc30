/*
 * Plain base record of eight string fields: device, user, app version, channel, OS version, device
 * model, network type and time. Subclasses inherit all of them.
 */
package com.soltetia.cartoon.bean;

import java.io.Serializable;

/**
 * Fields every uploaded log record carries; filled by ManhuarenApplication.fillLogRecord.
 * ReadErrorLog, AdsError and AdsRequest extend it.
 */
public class LogRecord implements Serializable {

    /**
     * No serialVersionUID is declared, so the serialization runtime derives one from the class
     * shape. Adding, removing or renaming a field here changes it, which affects reading stored
     * data for this class and for every subclass.
     */
    private String deviceId;
    private String userId;
    private String appVersion;
    private String channel;
    private String osVersion;
    private String deviceModel;
    private String networkType;
    /**
     * time is a String here, unlike JsonBean's long, so no parsing or format check happens when it
     * is set.
     */
    private String time;

    public String getDeviceId() {
        return deviceId;
    }

    /**
     * Setters only assign; any field left unset serializes and reads back as null.
     */
    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public String getOsVersion() {
        return osVersion;
    }

    public void setOsVersion(String osVersion) {
        this.osVersion = osVersion;
    }

    public String getDeviceModel() {
        return deviceModel;
    }

    public void setDeviceModel(String deviceModel) {
        this.deviceModel = deviceModel;
    }

    public String getNetworkType() {
        return networkType;
    }

    public void setNetworkType(String networkType) {
        this.networkType = networkType;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
