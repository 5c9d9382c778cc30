/*
 * Describes why mangas are hidden, with a reason text, a title and a list of MangasBean entries
 * giving name, cover, id, author, theme, display type, completion flag and labels. All members are
 * plain accessors that store and return references unchanged.
 */
package com.soltetia.cartoon.bean;

import java.io.Serializable;
import java.util.List;

public class GetMangaHideDetailBean implements Serializable{

    private static final long serialVersionUID = 5161416547788258945L;

    private String hideReason;
    private String hideTitle;
    /**
     * Stays null until set, so callers iterating it must check for null first.
     */
    private List<MangasBean> mangas;

    public String getHideReason() {
        return hideReason;
    }

    public void setHideReason(String hideReason) {
        this.hideReason = hideReason;
    }

    public String getHideTitle() {
        return hideTitle;
    }

    public void setHideTitle(String hideTitle) {
        this.hideTitle = hideTitle;
    }

    public List<MangasBean> getMangas() {
        return mangas;
    }

    public void setMangas(List<MangasBean> mangas) {
        this.mangas = mangas;
    }

    /**
     * Serializable, like the outer class, so a bean with a non-empty mangas list can be
     * Java-serialized.
     */
    public static class MangasBean implements Serializable {

        /**
         * As a static nested class, MangasBean holds no hidden reference to an outer bean, so an
         * entry can be built on its own and serializing it writes only these fields.
         */
        private String mangaName;
        private String mangaCoverimageUrl;
        private int mangaId;
        private String mangaAuthor;
        private String mangaTheme;
        private int showType;
        private int mangaIsOver;
        /**
         * With a wildcard type, elements can be read only as Object and nothing but null can be
         * added through this reference, so callers must cast each label to its concrete type.
         */
        private List<?> mangaLabel;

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

        public String getMangaTheme() {
            return mangaTheme;
        }

        public void setMangaTheme(String mangaTheme) {
            this.mangaTheme = mangaTheme;
        }

        /**
         * An integer display type passed through unchanged; this class defines none of its codes.
         */
        public int getShowType() {
            return showType;
        }

        public void setShowType(int showType) {
            this.showType = showType;
        }

        public int getMangaIsOver() {
            return mangaIsOver;
        }

        public void setMangaIsOver(int mangaIsOver) {
            this.mangaIsOver = mangaIsOver;
        }

        public List<?> getMangaLabel() {
            return mangaLabel;
        }

        public void setMangaLabel(List<?> mangaLabel) {
            this.mangaLabel = mangaLabel;
        }
    }
}
