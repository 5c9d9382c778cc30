/*
 * Holds the status code and texts for a game download notification, built empty, from a single
 * text, or from a status string plus body text. Not Serializable.
 */
package com.soltetia.cartoon.bean;

import com.soltetia.cartoon.common.utils.StringUtils;

/**
 * 游戏下载状态通知栏bean
 */
public class GameDownloadNotificationBean {
    private int downloadStatus;
    private String notificationTitle;
    private String notificationContent;
    private String tickerContent;

    public int getDownloadStatus() {
        return downloadStatus;
    }

    public void setDownloadStatus(int downloadStatus) {
        this.downloadStatus = downloadStatus;
    }

    public String getTickerContent() {
        return tickerContent;
    }

    public void setTickerContent(String tickerContent) {
        this.tickerContent = tickerContent;
    }

    public String getNotificationTitle() {
        return notificationTitle;
    }

    public void setNotificationTitle(String notificationTitle) {
        this.notificationTitle = notificationTitle;
    }

    public String getNotificationContent() {
        return notificationContent;
    }

    public void setNotificationContent(String notificationContent) {
        this.notificationContent = notificationContent;
    }

    public GameDownloadNotificationBean() {

    }

    /**
     * Stores the given text as notificationContent after StringUtils.safeToStringOrEmpty;
     * tickerContent stays null and downloadStatus stays 0.
     */
    public GameDownloadNotificationBean(String tickerText) {
        this.notificationContent = StringUtils.safeToStringOrEmpty(tickerText);
    }

    /**
     * Parses the status string, and any failure falls back to 0: "3" gives 3, while null, "abc" or
     * "3 " give 0. bodyContent is stored as given, even if null.
     */
    public GameDownloadNotificationBean(String downloadStatus, String bodyContent) {
        int statusInt;
        try {
            statusInt = Integer.parseInt(downloadStatus);
        } catch (Exception e) {
            statusInt = 0;
        }
        this.downloadStatus = statusInt;
        this.notificationContent = bodyContent;
    }
}
