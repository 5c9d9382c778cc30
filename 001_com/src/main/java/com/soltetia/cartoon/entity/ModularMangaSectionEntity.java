/*
 * Holds one manga entry in a section, built from either a book-list item or a manga-section item;
 * there is no no-argument constructor. The two constructors fill different subsets of fields, so
 * for book-list entries the getters for author, finished state, newest content, tags and logo type
 * return null or 0. Neither constructor checks for a null item, so passing null throws
 * NullPointerException.
 */
package com.soltetia.cartoon.entity;

import com.soltetia.cartoon.bean.ModularBookListSectionBean;
import com.soltetia.cartoon.bean.ModularMangaSectionBean;

import java.io.Serializable;

public class ModularMangaSectionEntity implements Serializable{

    private String mangaName;
    private String mangaCoverimageUrl;//书封
    private int mangaId;
    private int mangaIsOver;
    private String mangaAuthor;
    private String mangaNewestContent;
    private String mangaContent;//漫画内容

    /**
     * Copied from the item as one string; no splitting happens here.
     */
    private String mangaTags;//自定义标签
    private int mangaLogoType;//角标类型

    /**
     * Maps title to mangaName and imageUrl to mangaCoverimageUrl, and copies id and content.
     */
    public ModularMangaSectionEntity(ModularBookListSectionBean.BookListSectionItem bookListSectionItem){
        this.mangaName = bookListSectionItem.getTitle();
        this.mangaCoverimageUrl = bookListSectionItem.getImageUrl();
        this.mangaId = bookListSectionItem.getId();
        this.mangaContent = bookListSectionItem.getContent();
    }

    /**
     * isFirstItem picks which image fills mangaCoverimageUrl: true takes the cover image and false
     * takes the picture image. A list built with true only for index 0 therefore shows the cover
     * for the first entry and the other image for the rest. Every other field is copied directly.
     */
    public ModularMangaSectionEntity(ModularMangaSectionBean.MangaSectionItem mangaSectionItem, boolean isFirstItem) {
        this.mangaName = mangaSectionItem.getMangaName();
        if (isFirstItem)
            this.mangaCoverimageUrl = mangaSectionItem.getMangaCoverimageUrl();
        else
            this.mangaCoverimageUrl = mangaSectionItem.getMangaPicimageUrl();
        this.mangaId = mangaSectionItem.getMangaId();
        this.mangaIsOver = mangaSectionItem.getMangaIsOver();
        this.mangaAuthor = mangaSectionItem.getMangaAuthor();
        this.mangaNewestContent = mangaSectionItem.getMangaNewestContent();
        this.mangaContent = mangaSectionItem.getMangaContent();
        this.mangaTags = mangaSectionItem.getMangaTags();
        this.mangaLogoType = mangaSectionItem.getMangaLogoType();
    }

    public String getMangaContent() {
        return mangaContent;
    }

    public void setMangaContent(String mangaContent) {
        this.mangaContent = mangaContent;
    }

    public String getMangaTags() {
        return mangaTags;
    }

    public void setMangaTags(String mangaTags) {
        this.mangaTags = mangaTags;
    }

    public int getMangaLogoType() {
        return mangaLogoType;
    }

    public void setMangaLogoType(int mangaLogoType) {
        this.mangaLogoType = mangaLogoType;
    }

    public String getMangaName() {
        return mangaName;
    }

    public void setMangaName(String mangaName) {
        this.mangaName = mangaName;
    }

    /**
     * Holds whichever image the constructor chose, so its meaning differs between entries built
     * with isFirstItem true and false.
     */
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

    public int getMangaIsOver() {
        return mangaIsOver;
    }

    public void setMangaIsOver(int mangaIsOver) {
        this.mangaIsOver = mangaIsOver;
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
}
