/*
 * Represents one recommended comic, copied from a MangaRecommendBean: its id, display type, name,
 * theme, author, cover URL and finished flag. Text values go through
 * StringUtils.safeToStringOrEmpty. With a null bean every field keeps its default of null or 0.
 */
package com.soltetia.cartoon.entity;

import com.soltetia.cartoon.bean.MangaRecommendBean;
import com.soltetia.cartoon.common.utils.StringUtils;

import java.io.Serializable;

/**
 * 猜你喜欢的条目
 *
 */
public class MangaRecommendEntity implements Serializable {
    private static final long serialVersionUID = -4144506774268052591L;

    /**
     * Never read from the bean. Only setPic fills it, so it is null on every entity made by the
     * bean constructor.
     */
    private String pic;
    private int mangaId;
    /**
     * Copied from the bean as a plain int; this class gives no meaning to its values.
     */
    private int showType;
    private String mangaName;
    private String mangaTheme;
    private String mangaAuthor;
    /**
     * Filled from getMangaCoverimageUrl and stored apart from pic, which the bean constructor
     * leaves unset.
     */
    private String mangaCoverimageUrl;
    //是否完结
    private int mangaIsOver;

    public MangaRecommendEntity() {

    }

    public MangaRecommendEntity(MangaRecommendBean bean) {
        if (bean != null) {
            mangaId = bean.getMangaId();
            showType = bean.getShowType();
            mangaName = StringUtils.safeToStringOrEmpty(bean.getMangaName());
            mangaTheme = StringUtils.safeToStringOrEmpty(bean.getMangaTheme());
            mangaAuthor = StringUtils.safeToStringOrEmpty(bean.getMangaAuthor());
            mangaCoverimageUrl = StringUtils.safeToStringOrEmpty(bean.getMangaCoverimageUrl());
            mangaIsOver = bean.getMangaIsOver();
        }
    }

    /**
     * Kept as the int the bean provides, unlike MangaInfoEntity, which stores its finished flag as
     * the boolean over.
     */
    public int getMangaIsOver() {
        return mangaIsOver;
    }

    public void setMangaIsOver(int mangaIsOver) {
        this.mangaIsOver = mangaIsOver;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public int getMangaId() {
        return mangaId;
    }

    public void setMangaId(int mangaId) {
        this.mangaId = mangaId;
    }

    public int getShowType() {
        return showType;
    }

    public void setShowType(int showType) {
        this.showType = showType;
    }

    public String getMangaName() {
        return mangaName;
    }

    public void setMangaName(String mangaName) {
        this.mangaName = mangaName;
    }

    public String getMangaTheme() {
        return mangaTheme;
    }

    public void setMangaTheme(String mangaTheme) {
        this.mangaTheme = mangaTheme;
    }

    public String getMangaAuthor() {
        return mangaAuthor;
    }

    public void setMangaAuthor(String mangaAuthor) {
        this.mangaAuthor = mangaAuthor;
    }

    public String getMangaCoverimageUrl() {
        return mangaCoverimageUrl;
    }

    public void setMangaCoverimageUrl(String mangaCoverimageUrl) {
        this.mangaCoverimageUrl = mangaCoverimageUrl;
    }
}
