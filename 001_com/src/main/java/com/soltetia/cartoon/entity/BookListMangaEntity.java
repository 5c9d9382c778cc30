/*
 * Copies one manga entry of a book-list detail response into a serializable object; the collect
 * flag is the only value that can change after construction.
 */
package com.soltetia.cartoon.entity;

import com.soltetia.cartoon.bean.GetBookListDetailBean;
import com.soltetia.cartoon.common.utils.StringUtils;

import java.io.Serializable;

public class BookListMangaEntity implements Serializable {
    private static final long serialVersionUID = 491641992753117692L;

    private int mangaId;
    private String mangaName;
    private String mangaCoverimageUrl;
    private String mangaContent;
    private String mangaTags;
    private int mangaLogoType;  // 0 none, 1-5 label index
    /**
     * Copied as the raw int from the bean; this class gives it no meaning.
     */
    private int mangaIsNewest;
    private int mangaIsOver;
    private String mangaNewestContent;
    /**
     * Not taken from the bean: it starts false and only changes through set_isCollect.
     */
    private boolean _isCollect;

    /**
     * Strings pass through StringUtils.safeToStringOrEmpty and ints are copied as they are; with a
     * null manga every string stays null and every number stays 0.
     */
    public BookListMangaEntity(GetBookListDetailBean.Manga manga) {
        if (manga != null) {
            this.mangaId = manga.getMangaId();
            this.mangaName = StringUtils.safeToStringOrEmpty(manga.getMangaName());
            this.mangaCoverimageUrl = StringUtils.safeToStringOrEmpty(manga.getMangaCoverimageUrl());
            this.mangaContent = StringUtils.safeToStringOrEmpty(manga.getMangaContent());
            this.mangaTags = StringUtils.safeToStringOrEmpty(manga.getMangaTags());
            this.mangaLogoType = manga.getMangaLogoType();
            this.mangaIsNewest = manga.getMangaIsNewest();
            this.mangaIsOver = manga.getMangaIsOver();
            this.mangaNewestContent = StringUtils.safeToStringOrEmpty(manga.getMangaNewestContent());
        }
    }

    public int getMangaId() {
        return mangaId;
    }

    public String getMangaName() {
        return mangaName;
    }

    public String getMangaCoverimageUrl() {
        return mangaCoverimageUrl;
    }

    public String getMangaContent() {
        return mangaContent;
    }

    public String getMangaTags() {
        return mangaTags;
    }

    public int getMangaLogoType() {
        return mangaLogoType;
    }

    public int getMangaIsNewest() {
        return mangaIsNewest;
    }

    public int getMangaIsOver() {
        return mangaIsOver;
    }

    public String getMangaNewestContent() {
        return mangaNewestContent;
    }

    public boolean is_isCollect() {
        return _isCollect;
    }

    public void set_isCollect(boolean _isCollect) {
        this._isCollect = _isCollect;
    }
}
