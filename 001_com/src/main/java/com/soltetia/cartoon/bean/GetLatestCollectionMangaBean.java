/*
 * Holds a user's collected-manga list: a count, a version string described as the last request
 * time, and Manga entries carrying name, cover, id, author and latest-chapter details. Accessors
 * store and return references unchanged with no validation. mangaCount is set independently of
 * mangas, so the two can disagree, and code needing the real length should use mangas.size().
 */
package com.soltetia.cartoon.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class GetLatestCollectionMangaBean implements Serializable {

    private static final long serialVersionUID = 8038207700694933455L;

    /**
     * 收藏的漫画数量
     */
    private int mangaCount;

    /**
     * 最后请求时间
     */
    private String version;

    /**
     * mangas 收藏的漫画列表
     */
    private ArrayList<Manga> mangas;

    public int getMangaCount() {
        return mangaCount;
    }

    public void setMangaCount(int mangaCount) {
        this.mangaCount = mangaCount;
    }

    /**
     * Returned exactly as stored; this class neither parses nor compares versions.
     */
    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public ArrayList<Manga> getMangas() {
        return mangas;
    }

    public void setMangas(ArrayList<Manga> mangas) {
        this.mangas = mangas;
    }

    /**
     * Non-static inner class, so each Manga holds a reference to an enclosing
     * GetLatestCollectionMangaBean that is serialized with it.
     */
    public class Manga implements Serializable {

        private static final long serialVersionUID = -555985377698926067L;
        /**
         * 漫画名称
         */
        private String mangaName;
        /**
         * 漫画封面
         */
        private String mangaCoverimageUrl;
        /**
         * 漫画id
         */
        private int mangaId;
        /**
         * 漫画作者
         */
        private String mangaAuthor;

        /**
         * 最新章节/话名称
         */
        private String mangaNewestContent;
        /**
         * 是否是最新:1是，0否，用来展示未更新或者更新几话
         */
        private int mangaIsNewest;
        /**
         * 章节数:最新章节/话页面跳转使用
         */
        private int mangaNewsectionId;

        /**
         * 是否完结:1已完结，0未完结
         */
        private int mangaIsOver;
        /**
         * 最新更新时间
         */
        private String mangaNewestTime;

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

        /**
         * An int flag, so values other than 1 and 0 are kept as they are; display code decides how
         * to treat them.
         */
        public int getMangaIsNewest() {
            return mangaIsNewest;
        }

        public void setMangaIsNewest(int mangaIsNewest) {
            this.mangaIsNewest = mangaIsNewest;
        }

        /**
         * Stored apart from mangaId, so jumping to the newest chapter needs both values.
         */
        public int getMangaNewsectionId() {
            return mangaNewsectionId;
        }

        public void setMangaNewsectionId(int mangaNewsectionId) {
            this.mangaNewsectionId = mangaNewsectionId;
        }

        /**
         * Unset reads as 0, which the field comment defines as not finished.
         */
        public int getMangaIsOver() {
            return mangaIsOver;
        }

        public void setMangaIsOver(int mangaIsOver) {
            this.mangaIsOver = mangaIsOver;
        }

        /**
         * Unlike the numeric flags this is a string, and no date format is enforced here.
         */
        public String getMangaNewestTime() {
            return mangaNewestTime;
        }

        public void setMangaNewestTime(String mangaNewestTime) {
            this.mangaNewestTime = mangaNewestTime;
        }
    }
}
