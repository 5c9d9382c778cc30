/*
 * Holds the data for one interstitial manga entry in a serializable bean: identifiers, an image
 * address with its width and height, a dislike setting, a map of display timings, a last-shown
 * time and a version string. Every field has a plain getter and setter with no validation, and
 * toString dumps them all on one line.
 */
package com.soltetia.cartoon.bean;

import java.io.Serializable;
import java.util.HashMap;

/**
 * 插屏广告的漫画信息
 */
public class InterstitialMangaBean implements Serializable {

    private static final long serialVersionUID = 5180974869688918313L;

    private int mangaId;//漫画的Id
    private String propagandaImageUrl;//宣传图片url
    private String mangaName;//漫画名称
    private int mangaSectionId;//漫画话数Id

    /**
     * Kept as an int, although its comment calls it a switch; nothing here limits it to 0 or 1.
     */
    private int dislikeRatio;//点不喜欢开关
    /**
     * Width and height default to 0, so a caller computing an aspect ratio such as 720/1280 must
     * guard against a zero value first.
     */
    private int propagandaImageWidth;//宣传图片宽
    private int propagandaImageHeight;//宣传图片高

    /**
     * Maps boxed Integer keys to Integer values. The getter returns the live map, and it stays
     * null until setShowRatio is called.
     */
    private HashMap<Integer, Integer> showRatio;//图片展现的时机
    /**
     * A long that defaults to 0 until setLastShowTime is called; this class neither sets it itself
     * nor compares it with anything.
     */
    private long lastShowTime;//最近展示时间
    /**
     * Stored as a String, so any ordering between versions must be worked out by the caller.
     */
    private String version;//版本号

    public int getMangaId() {
        return mangaId;
    }

    public void setMangaId(int mangaId) {
        this.mangaId = mangaId;
    }

    public String getPropagandaImageUrl() {
        return propagandaImageUrl;
    }

    public void setPropagandaImageUrl(String propagandaImageUrl) {
        this.propagandaImageUrl = propagandaImageUrl;
    }

    public String getMangaName() {
        return mangaName;
    }

    public void setMangaName(String mangaName) {
        this.mangaName = mangaName;
    }

    public int getMangaSectionId() {
        return mangaSectionId;
    }

    public void setMangaSectionId(int mangaSectionId) {
        this.mangaSectionId = mangaSectionId;
    }

    public HashMap<Integer, Integer> getShowRatio() {
        return showRatio;
    }

    public void setShowRatio(HashMap<Integer, Integer> showRatio) {
        this.showRatio = showRatio;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public long getLastShowTime() {
        return lastShowTime;
    }

    public void setLastShowTime(long lastShowTime) {
        this.lastShowTime = lastShowTime;
    }

    public int getDislikeRatio() {
        return dislikeRatio;
    }

    public void setDislikeRatio(int dislikeRatio) {
        this.dislikeRatio = dislikeRatio;
    }

    public int getPropagandaImageWidth() {
        return propagandaImageWidth;
    }

    public void setPropagandaImageWidth(int propagandaImageWidth) {
        this.propagandaImageWidth = propagandaImageWidth;
    }

    public int getPropagandaImageHeight() {
        return propagandaImageHeight;
    }

    public void setPropagandaImageHeight(int propagandaImageHeight) {
        this.propagandaImageHeight = propagandaImageHeight;
    }

    /**
     * String fields are wrapped in single quotes, so a null name prints as 'null', and showRatio
     * prints through HashMap.toString, for example {1=3}.
     */
    @Override
    public String toString() {
        return "InterstitialMangaBean{" + "mangaId=" + mangaId + ", propagandaImageUrl='" + propagandaImageUrl
                + '\'' + ", mangaName='" + mangaName + '\'' + ", mangaSectionId=" + mangaSectionId
                + ", dislikeRatio=" + dislikeRatio + ", propagandaImageWidth=" + propagandaImageWidth
                + ", propagandaImageHeight=" + propagandaImageHeight + ", showRatio=" + showRatio
                + ", lastShowTime=" + lastShowTime + ", version='" + version + '\'' + '}';
    }
}
