/*
 * Carries one personalised manga recommendation section: a showType that selects the layout, a
 * mangaType category, and a list of MangaSectionItem entries describing each manga. Nothing
 * enforces the code ranges noted on the fields, so an unknown value is stored and returned as
 * given. Unset ints read 0, which matches none of the listed codes.
 */
package com.soltetia.cartoon.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 个性化推荐模块漫画
 */
public class ModularMangaSectionBean extends ModularSectionBean {
    private int showType; //展示类型:1、方形带标题，2、长方形带标题，3、头像带标题和详情，4、方形带标题,标签,介绍
    private int mangaType; //漫画类型:1 轻小说；2 3D；3 轻文创 4 充值漫画
    private ArrayList<MangaSectionItem> items;

    public int getMangaType() {
        return mangaType;
    }

    public void setMangaType(int mangaType) {
        this.mangaType = mangaType;
    }

    /**
     * Returns the stored list reference, not a copy. It is null before setItems runs, so callers
     * that iterate it must check for null first.
     */
    public ArrayList<MangaSectionItem> getItems() {
        return items;
    }

    public void setItems(ArrayList<MangaSectionItem> items) {
        this.items = items;
    }

    public int getShowType() {
        return showType;
    }

    public void setShowType(int showType) {
        this.showType = showType;
    }

    /**
     * Non-static inner class, so each item is tied to an enclosing section instance and must be
     * created through one. It holds two separate image URLs (mangaCoverimageUrl and
     * mangaPicimageUrl), the completion flag as an int, and the author and newest-content text.
     */
    public class MangaSectionItem implements Serializable {
        private String mangaName;
        private int mangaId;
        private String mangaCoverimageUrl;
        private String mangaPicimageUrl;
        private int mangaIsOver;
        private String mangaAuthor;
        private String mangaNewestContent;
        /**
         * An unset mangaLogoType reads 0, which lies outside the listed label codes, and the
         * setter accepts any int.
         */
        private int mangaLogoType;  // 标签类型： 1 热门、2 完结、3 更新
        /**
         * mangaTags is a single String, not a list, so any splitting into separate tags is left to
         * the caller.
         */
        private String mangaTags;   // 标签
        private String mangaContent;// 简介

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

        public String getMangaCoverimageUrl() {
            return mangaCoverimageUrl;
        }

        public void setMangaCoverimageUrl(String mangaCoverimageUrl) {
            this.mangaCoverimageUrl = mangaCoverimageUrl;
        }

        public String getMangaPicimageUrl() {
            return mangaPicimageUrl;
        }

        public void setMangaPicimageUrl(String mangaPicimageUrl) {
            this.mangaPicimageUrl = mangaPicimageUrl;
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
}
