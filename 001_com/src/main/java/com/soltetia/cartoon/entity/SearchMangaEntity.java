/*
 * Holds one manga row of a search result list as a serializable value object, filled either field
 * by field through setters or in one step from a SearchMangaBean. The copying constructor runs
 * each text field through StringUtils.safeToStringOrEmpty and takes the numeric fields as the bean
 * returns them, so the bean is read once and no link to it is kept afterwards.
 */
package com.soltetia.cartoon.entity;

import com.soltetia.cartoon.bean.SearchMangaBean;
import com.soltetia.cartoon.common.utils.StringUtils;

import java.io.Serializable;

/**
 * 搜索出来的漫画列表数据实体
 *
 */
public class SearchMangaEntity  implements Serializable {


    /**
     * Fixed stream version: instances serialized earlier still deserialize after fields are added,
     * as long as this value stays the same.
     */
    private static final long serialVersionUID = 3909445921258295098L;
    private String mangaName;			// 漫画名称
    private String mangaCoverImageUrl;		// 漫画封面图地址
    private int mangaId;				// 漫画id
    private String mangaAuthor;		// 作者名字
    private String mangaContent;         //漫画简介
    private String mangaTheme;			// 漫画题材
    private int mangaIsOver;			// 是否完结
    private int mangaHot;				// 漫画热度


    public SearchMangaEntity()
    {
    }

    /**
     * A null bean leaves every field at its Java default, so the strings are null and id, hot and
     * the over flag are 0.
     */
    public SearchMangaEntity(SearchMangaBean bean)
    {
        if(bean!=null)
        {
            this.mangaAuthor= StringUtils.safeToStringOrEmpty((Object)bean.getMangaAuthor());
            this.mangaCoverImageUrl=StringUtils.safeToStringOrEmpty((Object)bean.getMangaCoverImageUrl());
            // Only the string fields pass through the helper; mangaHot, mangaId and mangaIsOver
            // are copied without any conversion or range check.
            this.mangaHot=bean.getMangaHot();
            this.mangaId=bean.getMangaId();
            this.mangaName=StringUtils.safeToStringOrEmpty((Object) bean.getMangaName());
            this.mangaContent=StringUtils.safeToStringOrEmpty((Object) bean.getMangaContent());
            this.mangaTheme=StringUtils.safeToStringOrEmpty((Object)bean.getMangaTheme());
            this.mangaIsOver=bean.getMangaIsOver();
        }
    }

    public String getMangaContent() { return mangaContent; }

    public void setMangaContent(String mangaContent) { this.mangaContent = mangaContent; }

    public String getMangaName() {
        return mangaName;
    }

    public void setMangaName(String mangaName) {
        this.mangaName = mangaName;
    }



    public String getMangaConverimageUrl() {
        return mangaCoverImageUrl;
    }

    public void setMangaConverimageUrl(String mangaConverimageUrl) {
        this.mangaCoverImageUrl = mangaConverimageUrl;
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

    public String getMangaTheme() {
        return mangaTheme;
    }


    public void setMangaTheme(String mangaTheme) {
        this.mangaTheme = mangaTheme;
    }


    public int getMangaIsOver() {
        return mangaIsOver;
    }

    public void setMangaIsOver(int mangaIsOver) {
        this.mangaIsOver = mangaIsOver;
    }

    public int getMangaHot() {
        return mangaHot;
    }

    public void setMangaHot(int mangaHot) {
        this.mangaHot = mangaHot;
    }

    /**
     * Prints every field except mangaContent and labels the cover URL as mangaConverimageUrl to
     * match the accessor names; for example, an entity built from a null bean prints
     * mangaName='null' and mangaId=0.
     */
    @Override
    public String toString()
    {
        return "SearchMangaEntity{" +
                "mangaName='" + this.mangaName + '\'' +
                ", mangaConverimageUrl='" + this.mangaCoverImageUrl + '\'' +
                ", mangaId=" + this.mangaId +
                ", mangaAuthor='" + this.mangaAuthor + '\'' +
                ", mangaTheme='" + this.mangaTheme + '\'' +
                ", mangaIsOver=" + this.mangaIsOver +
                ", mangaHot=" + this.mangaHot +
                '}';
    }
}
