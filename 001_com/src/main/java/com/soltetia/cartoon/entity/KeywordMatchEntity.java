/*
 * Describes one comic matched by a keyword search, copied from a KeywordMatchBean together with
 * the search key that produced it. The key comes from the caller rather than the bean, so the same
 * bean can be stored under different keywords. Text fields go through
 * StringUtils.safeToStringOrEmpty, and the numeric fields are copied as they are.
 */
package com.soltetia.cartoon.entity;

import com.soltetia.cartoon.bean.KeywordMatchBean;
import com.soltetia.cartoon.common.utils.StringUtils;

import java.io.Serializable;

/**
 * manga的关键字匹配
 *
 */
public class KeywordMatchEntity implements Serializable {
    private static final long serialVersionUID = 5496910746410814067L;
    private int mangaId;
    private String mangaName;
    private String mangaAuthor;
    private int mangaSectionType;
    private int mangaIsOver;
    /**
     * Filled from getMangaNameHtml and kept apart from mangaName, so the plain name and the HTML
     * name are stored separately.
     */
    private String mangaNameHtml;
    private String keywords;

    /**
     * The key is stored only when bean is non-null. With a null bean every field, keywords
     * included, keeps its default of null or 0.
     */
    public KeywordMatchEntity(KeywordMatchBean bean, String key) {
        if (bean != null) {
            mangaId = bean.getMangaId();
            mangaName = StringUtils.safeToStringOrEmpty(bean.getMangaName());
            mangaAuthor = StringUtils.safeToStringOrEmpty(bean.getMangaAuthor());
            mangaSectionType = bean.getMangaSectionType();
            mangaIsOver = bean.getMangaIsOver();
            mangaNameHtml = StringUtils.safeToStringOrEmpty(bean.getMangaNameHtml());
            keywords = StringUtils.safeToStringOrEmpty(key);
        }
    }

    public KeywordMatchEntity() {
    }

    public String getKeywords() {
        return keywords;
    }

    public void setKeywords(String keywords) {
        this.keywords = keywords;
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

    public String getMangaAuthor() {
        return mangaAuthor;
    }

    public void setMangaAuthor(String mangaAuthor) {
        this.mangaAuthor = mangaAuthor;
    }

    public int getMangaSectionType() {
        return mangaSectionType;
    }

    public void setMangaSectionType(int mangaSectionType) {
        this.mangaSectionType = mangaSectionType;
    }

    public int getMangaIsOver() {
        return mangaIsOver;
    }

    public void setMangaIsOver(int mangaIsOver) {
        this.mangaIsOver = mangaIsOver;
    }

    public String getMangaNameHtml() {
        return mangaNameHtml;
    }

    public void setMangaNameHtml(String mangaNameHtml) {
        this.mangaNameHtml = mangaNameHtml;
    }
}
