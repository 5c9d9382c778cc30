/*
 * Describes one collected manga: its cover, latest chapter, update times and status codes, plus
 * reading-history, selection and cache state. The bean constructor copies only the manga and
 * timestamp fields from a CollectInfoBean. Reading history, collect, cache, showMoment, select,
 * detailLoadSuccess and mangaLastReadTime start at their defaults and change only through setters.
 * Strings from the bean pass through StringUtils.safeToStringOrEmpty, while ids and status codes
 * are copied as ints.
 */
package com.soltetia.cartoon.entity;

import com.soltetia.cartoon.bean.CollectInfoBean;
import com.soltetia.cartoon.common.utils.StringUtils;

import java.io.Serializable;

public class CollectInfoEntity implements Serializable {

    private static final long serialVersionUID = 2292117947221016509L;

    /**
     * An int id, unlike the String ids in the club and post classes.
     */
    private int mangaId;//漫画ID
    private String mangaName;//漫画名字
    private String mangaCoverimageUrl;//漫画封面图片URL
    private String mangaNewsectionName;
    private String mangaNewsectionTitle;//最新章节名字
    /**
     * Kept as an int code, not a boolean, exactly as copied from the bean.
     */
    private int mangaIsNewest;//是否是最新发行
    private int mangaIsSerialize;//是否是连载中
    private String  mangaLastUpdatetime; //最后更新时间
    private int  mangaSectionType;//	当前章节类型
    private String mangaHideReason;
    /**
     * Filled from the bean's getLastUpdateTimestamp(), a separate source from mangaLastUpdatetime.
     */
    private String  lastUpdatetime; //更新时间
    /**
     * The reading-history fields are not set by the bean constructor; they hold null or 0 until
     * their setters run.
     */
    private String readHistorySection;//  历史记录名字第几集
    private int readHistorySectionId;
    private String readHistorySectionTitle; //历史记录名字
    private int readHistorySectionAppPage;
    private int readHistorySectionPage;
    /**
     * The explicit false matches the Java default; the field changes only through
     * setIsDetailLoadSuccess.
     */
    private boolean detailLoadSuccess = false;

    /**
     * collect, cache and showMoment are int codes, exposed as getIsCollect, getIsCache and
     * getIsshowmoment.
     */
    private int  collect;
    private int  cache;
    private int showMoment;

    /**
     * Selection state for this entry; it starts false and changes only through setIsSelect.
     */
    private boolean  select = false; //默认不选择

    /**
     * Stored as a String copied from getSortTimestamp(), so a numeric comparison needs parsing
     * first.
     */
    private String sortTimestamp;

    /**
     * Not filled by the bean constructor; it stays null until setMangaLastReadTime is called.
     */
    private String mangaLastReadTime;

    /**
     * Copied as an int code from getMangaIsOver() in the bean constructor.
     */
    private int mangaIsOver;


    public int getMangaIsOver() {
        return mangaIsOver;
    }

    public void setMangaIsOver(int mangaIsOver) {
        this.mangaIsOver = mangaIsOver;
    }

    /**
     * Leaves every field at its default, including the explicit false values of detailLoadSuccess
     * and select.
     */
    public CollectInfoEntity(){

    }

    /**
     * A null bean leaves every field at its default, so mangaId is 0 and all strings are null.
     */
    public CollectInfoEntity(CollectInfoBean collectBean){
        if (collectBean != null){
            this.mangaId = collectBean.getMangaId();
            this.mangaName = StringUtils.safeToStringOrEmpty(collectBean.getMangaName());
            this.mangaCoverimageUrl = StringUtils.safeToStringOrEmpty(collectBean.getMangaCoverimageUrl());
            this.mangaNewsectionName = StringUtils.safeToStringOrEmpty(collectBean.getMangaNewsectionName());
            this.mangaNewsectionTitle = StringUtils.safeToStringOrEmpty(collectBean.getMangaNewsectionTitle());
            this.mangaIsNewest = collectBean.getMangaIsNewest();
            this.mangaIsSerialize = collectBean.getMangaIsSerialize();
            this.mangaLastUpdatetime = StringUtils.safeToStringOrEmpty(collectBean.getMangaLastUpdatetime());
            this.mangaSectionType = collectBean.getMangaSectionType();
            this.mangaHideReason = StringUtils.safeToStringOrEmpty(collectBean.getMangaHideReason());
            // Fills lastUpdatetime from a timestamp getter; its format is whatever the bean
            // returns, passed through safeToStringOrEmpty.
            this.lastUpdatetime = StringUtils.safeToStringOrEmpty(collectBean.getLastUpdateTimestamp());
            this.sortTimestamp = StringUtils.safeToStringOrEmpty(collectBean.getSortTimestamp());
            this.mangaIsOver = collectBean.getMangaIsOver();

        }

    }

    public int getMangaId() {
        return mangaId;
    }

    public void setMangaId(int mangaId) {
        this.mangaId = mangaId;
    }

    public String getMangaName() {
        return mangaName;
    }

    public void setMangaName(String mangaName) {
        this.mangaName = mangaName;
    }

    public String getMangaCoverimageUrl() {
        return mangaCoverimageUrl;
    }

    public void setMangaCoverimageUrl(String mangaCoverimageUrl) {
        this.mangaCoverimageUrl = mangaCoverimageUrl;
    }

    public String getMangaNewsectionName() {
        return mangaNewsectionName;
    }

    public void setMangaNewsectionName(String mangaNewsectionName) {
        this.mangaNewsectionName = mangaNewsectionName;
    }

    public String getMangaNewsectionTitle() {
        return mangaNewsectionTitle;
    }

    public void setMangaNewsectionTitle(String mangaNewsectionTitle) {
        this.mangaNewsectionTitle = mangaNewsectionTitle;
    }

    public int getMangaIsNewest() {
        return mangaIsNewest;
    }

    public void setMangaIsNewest(int mangaIsNewest) {
        this.mangaIsNewest = mangaIsNewest;
    }

    public int getMangaIsSerialize() {
        return mangaIsSerialize;
    }

    public void setMangaIsSerialize(int mangaIsSerialize) {
        this.mangaIsSerialize = mangaIsSerialize;
    }

    public String getMangaLastUpdatetime() {
        return mangaLastUpdatetime;
    }

    public void setMangaLastUpdatetime(String mangaLastUpdatetime) {
        this.mangaLastUpdatetime = mangaLastUpdatetime;
    }

    public int getMangaSectionType() {
        return mangaSectionType;
    }

    public void setMangaSectionType(int mangaSectionType) {
        this.mangaSectionType = mangaSectionType;
    }

    public String getMangaHideReason() {
        return mangaHideReason;
    }

    public void setMangaHideReason(String mangaHideReason) {
        this.mangaHideReason = mangaHideReason;
    }

    public String getLastUpdatetime() {
        return lastUpdatetime;
    }

    public void setLastUpdatetime(String lastUpdatetime) {
        this.lastUpdatetime = lastUpdatetime;
    }

    public String getReadHistorySection() {
        return readHistorySection;
    }

    public void setReadHistorySection(String readHistorySection) {
        this.readHistorySection = readHistorySection;
    }

    public int getReadHistorySectionId() {
        return readHistorySectionId;
    }

    public void setReadHistorySectionId(int readHistorySectionId) {
        this.readHistorySectionId = readHistorySectionId;
    }

    public String getReadHistorySectionTitle() {
        return readHistorySectionTitle;
    }

    public void setReadHistorySectionTitle(String readHistorySectionTitle) {
        this.readHistorySectionTitle = readHistorySectionTitle;
    }

    public int getReadHistorySectionAppPage() {
        return readHistorySectionAppPage;
    }

    public void setReadHistorySectionAppPage(int readHistorySectionAppPage) {
        this.readHistorySectionAppPage = readHistorySectionAppPage;
    }

    public int getReadHistorySectionPage() {
        return readHistorySectionPage;
    }

    public void setReadHistorySectionPage(int readHistorySectionPage) {
        this.readHistorySectionPage = readHistorySectionPage;
    }

    public boolean isDetailLoadSuccess() {
        return detailLoadSuccess;
    }

    public void setIsDetailLoadSuccess(boolean detailLoadSuccess) {
        this.detailLoadSuccess = detailLoadSuccess;
    }

    /**
     * The Is-prefixed accessors read and write the collect, cache and showMoment fields, whose
     * names lack that prefix.
     */
    public int getIsCollect() {
        return collect;
    }

    public void setIsCollect(int collect) {
        this.collect = collect;
    }

    public int getIsCache() {
        return cache;
    }

    public void setIsCache(int cache) {
        this.cache = cache;
    }

    public int getIsshowmoment() {
        return showMoment;
    }

    public void setIsshowmoment(int showMoment) {
        this.showMoment = showMoment;
    }

    public boolean isSelect() {
        return select;
    }

    public void setIsSelect(boolean select) {
        this.select = select;
    }

    public String getSortTimestamp() {
        return sortTimestamp;
    }

    public void setSortTimestamp(String sortTimestamp) {
        this.sortTimestamp = sortTimestamp;
    }

    public String getMangaLastReadTime() {
        return mangaLastReadTime;
    }

    public void setMangaLastReadTime(String mangaLastReadTime) {
        this.mangaLastReadTime = mangaLastReadTime;
    }
}
