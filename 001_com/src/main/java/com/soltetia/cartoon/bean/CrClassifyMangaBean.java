/*
 * Holds one manga list row: text fields, ids, status ints and a hotness count, plus a viewType int
 * and an optional AdEntity.Ad. There are only plain getters and setters, so nothing ties viewType
 * to whether the manga fields or the ad are filled. Every int field defaults to 0 and every
 * reference field to null when its setter is never called.
 */
package com.soltetia.cartoon.bean;

import com.soltetia.cartoon.entity.AdEntity;

import java.io.Serializable;

public class CrClassifyMangaBean implements Serializable{
    private static final long serialVersionUID = 1880236479885487402L;
    private String mangaName;
    private String mangaCoverimageUrl;
    private int mangaId;
    private String mangaAuthor;
    private String mangaNewestContent;
    private int sectionIsNewest;
    private int mangaNewsectionId;
    private int mangaIsOver;
    private String mangaNewestTime;
    /**
     * A single String rather than a list; the class does not split it, so any separator format
     * comes from the data put into it.
     */
    private String mangaTags;
    private int mangaHots;
    private String mangaContent;

    /**
     * Defaults to 0, and the class gives it no named values.
     */
    private int viewType;
    /**
     * Typed as the nested AdEntity.Ad class and stays null unless setAd is called; getAd returns
     * the stored reference itself, so changes made through it affect this bean.
     */
    private AdEntity.Ad ad;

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

    public int getSectionIsNewest() {
        return sectionIsNewest;
    }

    public void setSectionIsNewest(int sectionIsNewest) {
        this.sectionIsNewest = sectionIsNewest;
    }

    public int getMangaNewsectionId() {
        return mangaNewsectionId;
    }

    public void setMangaNewsectionId(int mangaNewsectionId) {
        this.mangaNewsectionId = mangaNewsectionId;
    }

    public int getMangaIsOver() {
        return mangaIsOver;
    }

    public void setMangaIsOver(int mangaIsOver) {
        this.mangaIsOver = mangaIsOver;
    }

    public String getMangaNewestTime() {
        return mangaNewestTime;
    }

    public void setMangaNewestTime(String mangaNewestTime) {
        this.mangaNewestTime = mangaNewestTime;
    }

    public String getMangaTags() {
        return mangaTags;
    }

    public void setMangaTags(String mangaTags) {
        this.mangaTags = mangaTags;
    }

    public int getMangaHots() {
        return mangaHots;
    }

    public void setMangaHots(int mangaHots) {
        this.mangaHots = mangaHots;
    }

    public String getMangaContent() {
        return mangaContent;
    }

    public void setMangaContent(String mangaContent) {
        this.mangaContent = mangaContent;
    }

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
