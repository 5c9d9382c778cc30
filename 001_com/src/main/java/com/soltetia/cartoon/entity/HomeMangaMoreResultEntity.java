/*
 * Carries one manga row of a home-page update list, copied field by field from a
 * HomeMangaMoreResultBean. It adds two fields the bean does not supply: viewType, which per its
 * comment separates ad rows from normal rows, and an AdEntity.Ad for ad rows. A row is built
 * either empty, for callers that set fields themselves, or from a bean, and the class has no logic
 * beyond that copy.
 */
package com.soltetia.cartoon.entity;

import com.soltetia.cartoon.bean.HomeMangaMoreResultBean;
import com.soltetia.cartoon.common.utils.StringUtils;

import java.io.Serializable;

/**
 * @Description 首页每日更新漫画更多列表实体
 */
public class HomeMangaMoreResultEntity implements Serializable {

    private static final long serialVersionUID = -7157684607951063585L;

    /**
     * 漫画LOGO 0 无 1 新上 2 独家 3 独播 4 免费
     */
    private int mangaLogoType;
    /**
     * 漫画标签
     */
    private String mangaTags;
    /**
     * 漫画浏览量
     */
    private String mangaReads;
    /**
     * 漫画描述
     */
    private String mangaContent;
    /**
     * 漫画名
     */
    private String mangaName;
    /**
     * 漫画封面图
     */
    private String mangaCoverimageUrl;
    /**
     * 漫画Id
     */
    private int mangaId;
    /**
     * 漫画作者
     */
    private String mangaAuthor;
    /**
     * 漫画最新章节名称
     */
    private String mangaNewestContent;
    /**
     * 该漫画是否更新
     */
    private int mangaIsNewest;
    /**
     * 该漫画最新更新章节数
     */
    private int mangaNewsectionId;
    /**
     * 该漫画最新章节更新时间
     */
    private String mangaNewestTime;
    /**
     * 漫画热度
     */
    private int mangaHot;
    /**
     * 该漫画是否已读
     */
    private int isRead = -1;
    /**
     * 漫画发布时间
     */
    private String mangaCreateTime;
    /**
     * 该漫画是否完结
     */
    private int mangaIsOver;

    /**
     * 0广告，1普通
     */
    private int viewType;
    /**
     * Set only through setAd; the bean constructor leaves it null.
     */
    private AdEntity.Ad ad;

    /**
     * Leaves isRead at -1 and every other field at its default.
     */
    public HomeMangaMoreResultEntity() {

    }

    /**
     * Copies all sixteen bean fields. The string fields go through
     * StringUtils.safeToStringOrEmpty, except mangaReads, which is assigned as the bean returns
     * it. viewType and ad are never set here, and a null bean leaves every default in place.
     */
    public HomeMangaMoreResultEntity(HomeMangaMoreResultBean bean) {
        if (bean != null) {
            setMangaLogoType(bean.getMangaLogoType());
            setMangaTags(StringUtils.safeToStringOrEmpty((Object) bean.getMangaTags()));
            setMangaReads(bean.getMangaReads());
            setMangaContent(StringUtils.safeToStringOrEmpty((Object) bean.getMangaContent()));
            setMangaName(StringUtils.safeToStringOrEmpty((Object) bean.getMangaName()));
            setMangaCoverimageUrl(StringUtils.safeToStringOrEmpty((Object) bean.getMangaCoverimageUrl()));
            setMangaId(bean.getMangaId());
            setMangaAuthor(StringUtils.safeToStringOrEmpty((Object) bean.getMangaAuthor()));
            setMangaNewestContent(StringUtils.safeToStringOrEmpty((Object) bean.getMangaNewestContent()));
            setMangaIsNewest(bean.getMangaIsNewest());
            setMangaNewsectionId(bean.getMangaNewsectionId());
            setMangaNewestTime(StringUtils.safeToStringOrEmpty((Object) bean.getMangaNewestTime()));
            setMangaHot(bean.getMangaHot());
            // Replaces the -1 default with whatever the bean holds, including 0, so -1 survives
            // only for a null bean or the no-argument constructor.
            setIsRead(bean.getIsRead());
            setMangaCreateTime(StringUtils.safeToStringOrEmpty((Object) bean.getMangaCreateTime()));
            setMangaIsOver(bean.getMangaIsOver());
        }
    }

    public int getMangaLogoType() {
        return mangaLogoType;
    }

    public void setMangaLogoType(int mangaLogoType) {
        this.mangaLogoType = mangaLogoType;
    }

    public String getMangaTags() {
        return mangaTags;
    }

    public void setMangaTags(String mangaTags) {
        this.mangaTags = mangaTags;
    }

    /**
     * Returned as stored; unlike the other strings, the constructor does not pass it through
     * safeToStringOrEmpty.
     */
    public String getMangaReads() {
        return mangaReads;
    }

    public void setMangaReads(String mangaReads) {
        this.mangaReads = mangaReads;
    }

    public String getMangaContent() {
        return mangaContent;
    }

    public void setMangaContent(String mangaContent) {
        this.mangaContent = mangaContent;
    }

    public int getMangaIsOver() {
        return mangaIsOver;
    }

    public void setMangaIsOver(int mangaIsOver) {
        this.mangaIsOver = mangaIsOver;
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

    public int getMangaId() {
        return mangaId;
    }

    public void setMangaId(int mangaId) {
        this.mangaId = mangaId;
    }

    public String getMangaAuthor() {
        return mangaAuthor;
    }

    public void setMangaAuthor(String mangaAuthor) {
        this.mangaAuthor = mangaAuthor;
    }

    public String getMangaNewestContent() {
        return mangaNewestContent;
    }

    public void setMangaNewestContent(String mangaNewestContent) {
        this.mangaNewestContent = mangaNewestContent;
    }

    public int getMangaIsNewest() {
        return mangaIsNewest;
    }

    public void setMangaIsNewest(int mangaIsNewest) {
        this.mangaIsNewest = mangaIsNewest;
    }

    public int getMangaNewsectionId() {
        return mangaNewsectionId;
    }

    public void setMangaNewsectionId(int mangaNewsectionId) {
        this.mangaNewsectionId = mangaNewsectionId;
    }

    public String getMangaNewestTime() {
        return mangaNewestTime;
    }

    public void setMangaNewestTime(String mangaNewestTime) {
        this.mangaNewestTime = mangaNewestTime;
    }

    public int getMangaHot() {
        return mangaHot;
    }

    public void setMangaHot(int mangaHot) {
        this.mangaHot = mangaHot;
    }

    public int getIsRead() {
        return isRead;
    }

    public void setIsRead(int isRead) {
        this.isRead = isRead;
    }

    public String getMangaCreateTime() {
        return mangaCreateTime;
    }

    public void setMangaCreateTime(String mangaCreateTime) {
        this.mangaCreateTime = mangaCreateTime;
    }

    /**
     * Per the field comment, 0 marks an ad row and 1 a normal one. Nothing in this class sets it,
     * so a newly built row reports 0 until setViewType is called.
     */
    public int getViewType() {
        return viewType;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }

    public AdEntity.Ad getAd() {
        return ad;
    }

    public void setAd(AdEntity.Ad ad) {
        this.ad = ad;
    }
}
