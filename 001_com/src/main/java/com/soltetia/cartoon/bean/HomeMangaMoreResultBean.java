/*
 * Serializable flat record of one manga's display data: ids, name, author, cover image URL, text
 * fields, and several int flags and counters. Every accessor passes its value through unchanged
 * with no parsing, so the time and read-count values stay as the strings that were supplied.
 */
package com.soltetia.cartoon.bean;

import java.io.Serializable;

public class HomeMangaMoreResultBean implements Serializable {

    private static final long serialVersionUID = -7157684607951063585L;
    /**
     * The listed codes are not checked anywhere in this class; any int, including one outside that
     * list, is stored and returned as is.
     */
    private int mangaLogoType;//0 不显示 1热门 2限时免费 3新章节 4促销
    private String mangaAuthor;
    private String mangaCoverimageUrl;
    private int mangaId;
    private String mangaName;
    private String mangaNewestContent;
    private int mangaIsNewest;
    private int mangaNewsectionId;
    /**
     * The time values are kept as strings with no parsing or format check, so comparing or sorting
     * them needs conversion by the caller.
     */
    private String mangaNewestTime;
    private int mangaIsOver;
    private int mangaHot;
    private String mangaContent;
    /**
     * mangaReads is a String while mangaHot is an int, so the two counters need different handling
     * when shown or compared.
     */
    private String mangaReads;
    private String mangaTags;
    private String mangaCreateTime;
    /**
     * Explicitly starts at -1 rather than Java's default 0, so a fresh instance can be told apart
     * from one whose read state has been set. Since 0 is one of the listed states, removing this
     * initializer would make every new row appear to be in that state.
     */
    private int isRead = -1;//本地记录是否阅读过（0已读 1未读）默认-1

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
}
