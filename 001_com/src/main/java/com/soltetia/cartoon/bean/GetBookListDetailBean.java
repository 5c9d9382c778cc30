/*
 * Describes a book list: a title, an introduction, a cover image URL, a display limit and a list
 * of Manga entries. Each Manga carries a name, a cover, an author, an ID, tags, popularity, a
 * newest flag, a finished flag, the latest chapter text and ID, a logo type and a local collected
 * flag. The accessors store and return values unchanged, and nothing here applies limit to the
 * list, so any trimming to that count happens outside this class.
 */
package com.soltetia.cartoon.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class GetBookListDetailBean implements Serializable {
    /** title		string	书单标题*/
    private String title;
    /** content		string	书单介绍*/
    private String content;
    /** imageUrl	string	封面图url*/
    private String imageUrl;
    /** 显示数量***/
    private int limit;

    /**
     * Returns zero when the limit was never set; the value is not checked against the size of
     * mangas.
     */
    public int getLimit() {
        return limit;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }


    /**
     * Declared after the other fields, which changes nothing, because Java serialization looks
     * this field up by name.
     */
    private static final long serialVersionUID = -687159367963483930L;
    /**
     * Null until setMangas runs; the getter returns this same list, so changes made through it
     * alter this bean.
     */
    private ArrayList<Manga> mangas;

    public ArrayList<Manga> getMangas() {
        return mangas;
    }

    public void setMangas(ArrayList<Manga> mangas) {
        this.mangas = mangas;
    }

    /**
     * Non-static inner class, so each Manga holds a reference to the enclosing book list bean and
     * is serialized together with it.
     */
    public class Manga implements Serializable {
        private static final long serialVersionUID = 2096107902321024516L;
        private String mangaName;// 漫画名字
        private String mangaCoverimageUrl;// 漫画图片URL地址
        private String mangaAuthor;// 漫画作者
        private int mangaId;// 漫画ID
        private String mangaContent;
        private String mangaTags;// 漫画分类
        private int mangaHot;//人气
        /**
         * These flags are plain ints with no range check, so the setters keep any number they
         * receive, not just the 0 and 1 listed in the notes.
         */
        private int mangaIsNewest;//1-最新发布，0-不是最新发布
        private int mangaIsOver;//是否完结，1-完结，0-不完结
        private String mangaNewestContent;//最新章节内容(即第几话)
        private int mangaLogoType;// 漫画logo  标签类型(0-无，1-会员，2-新作)
        private int mangaNewsectionId;//最新章节ID

        public int getMangaLogoType() {
            return mangaLogoType;
        }
        public void setMangaLogoType(int mangaLogoType) {
            this.mangaLogoType = mangaLogoType;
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

        public int getMangaHot() {
            return mangaHot;
        }

        public void setMangaHot(int mangaHot) {
            this.mangaHot = mangaHot;
        }

        public int getMangaIsOver() {
            return mangaIsOver;
        }

        public void setMangaIsOver(int mangaIsOver) {
            this.mangaIsOver = mangaIsOver;
        }

        public String getMangaNewestContent() {
            return mangaNewestContent;
        }

        public void setMangaNewestContent(String mangaNewestContent) {
            this.mangaNewestContent = mangaNewestContent;
        }

        /**
         * Not filled from the other manga fields: it starts false and changes only through
         * set_isCollect.
         */
        private boolean _isCollect = false;

        /**
         * Named after the field with its leading underscore, so bean introspection sees the
         * property as _isCollect.
         */
        public boolean is_isCollect() {
            return _isCollect;
        }

        public void set_isCollect(boolean _isCollect) {
            this._isCollect = _isCollect;
        }
    }
}
