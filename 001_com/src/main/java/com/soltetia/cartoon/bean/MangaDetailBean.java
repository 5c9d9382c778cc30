/*
 * Holds one manga's summary data in a serializable bean: id, name, cover address, author, grade,
 * theme, newest section name and title, newest time, hide reason, and four int status values.
 * Every field has a plain getter and setter with no validation. The getters are in a different
 * order from the fields but map one to one.
 */
package com.soltetia.cartoon.bean;

import java.io.Serializable;

public class MangaDetailBean implements Serializable {

    private static final long serialVersionUID = 8400573338859530749L;
    private int mangaId;
    private String mangaName;
    private String mangaCoverimageUrl;
    private String mangaAuthor;
    /**
     * Kept as a String rather than a number, so sorting or averaging grades needs the caller to
     * parse it first.
     */
    private String mangaGrade;//漫画评分
    private String mangaTheme;
    /**
     * mangaNewsectionName and mangaNewsectionTitle are separate strings, and neither is derived
     * from the other.
     */
    private String mangaNewsectionName;
    private String mangaNewsectionTitle;
    /**
     * A plain String with no parsing or format check here, so comparing two times is left to the
     * caller.
     */
    private String mangaNewestTime;
    /**
     * Null until set, and it is not tied to any of the int status fields.
     */
    private String mangaHideReason;//屏蔽理由
    /**
     * mangaHot, mangaIsNewest and mangaIsOver are raw ints that default to 0 and are not
     * range-checked.
     */
    private int mangaHot;
    private int mangaIsNewest;
    private int mangaIsOver;
    /**
     * Defaults to 0 like the other ints, so an unset value cannot be told apart from a real 0.
     */
    private int mangaSectionType;// 章节类型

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

    public String getMangaGrade() {
        return mangaGrade;
    }

    public void setMangaGrade(String mangaGrade) {
        this.mangaGrade = mangaGrade;
    }

    public String getMangaTheme() {
        return mangaTheme;
    }

    public void setMangaTheme(String mangaTheme) {
        this.mangaTheme = mangaTheme;
    }

    public int getMangaHot() {
        return mangaHot;
    }

    public void setMangaHot(int mangaHot) {
        this.mangaHot = mangaHot;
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

    public String getMangaNewestTime() {
        return mangaNewestTime;
    }

    public void setMangaNewestTime(String mangaNewestTime) {
        this.mangaNewestTime = mangaNewestTime;
    }

    public int getMangaIsNewest() {
        return mangaIsNewest;
    }

    public void setMangaIsNewest(int mangaIsNewest) {
        this.mangaIsNewest = mangaIsNewest;
    }

    public int getMangaIsOver() {
        return mangaIsOver;
    }

    public void setMangaIsOver(int mangaIsOver) {
        this.mangaIsOver = mangaIsOver;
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
}
