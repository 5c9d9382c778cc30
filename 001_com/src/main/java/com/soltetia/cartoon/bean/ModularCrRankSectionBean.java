/*
 * Holds one personalised ranking section as a plain data holder. It carries header fields (id,
 * icon, title, show-more flag and label), a ranking type, a category id, and a list of
 * RankSectionItem entries that each describe one manga. Accessors only store and return values,
 * with no checks, copies or defaults beyond Java's 0, false and null. The header accessors
 * override those of ModularSectionBean, so code holding the base type reads this class's own
 * fields.
 */
package com.soltetia.cartoon.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 个性化推漫榜单
 */
public class ModularCrRankSectionBean extends ModularSectionBean{

    private int id;
    private String icon;
    private String title;
    /**
     * showMore is an int flag, not a boolean, and no value is interpreted here, so a fresh
     * instance reports 0.
     */
    private int showMore;
    private String moreTitle;
    private int rankType; //榜单类型：1 热门推荐榜、2 飙升榜、3 新作推荐榜、4 完结神作榜
    private int rankCategoryId; //榜单分类ID

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    @Override
    public String getIcon() {
        return icon;
    }

    @Override
    public void setIcon(String icon) {
        this.icon = icon;
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public int getShowMore() {
        return showMore;
    }

    @Override
    public void setShowMore(int showMore) {
        this.showMore = showMore;
    }

    @Override
    public String getMoreTitle() {
        return moreTitle;
    }

    @Override
    public void setMoreTitle(String moreTitle) {
        this.moreTitle = moreTitle;
    }

    /**
     * Returns the stored list itself, not a copy, so callers that add or remove entries change
     * this bean's contents; it is null until setItems is called.
     */
    public ArrayList<RankSectionItem> getItems() {
        return items;
    }

    public void setItems(ArrayList<RankSectionItem> items) {
        this.items = items;
    }
    private ArrayList<RankSectionItem> items;

    public int getRankType() {
        return rankType;
    }

    public void setRankType(int rankType) {
        this.rankType = rankType;
    }

    public int getRankCategoryId() {
        return rankCategoryId;
    }

    public void setRankCategoryId(int rankCategoryId) {
        this.rankCategoryId = rankCategoryId;
    }

    /**
     * Non-static inner class, so every RankSectionItem holds a reference to an enclosing
     * ModularCrRankSectionBean and can only be built through one, e.g. section.new
     * RankSectionItem(). Its fields describe one ranked manga and are only stored and returned.
     */
    public class RankSectionItem implements Serializable{
        private String mangaName;
        private String mangaCoverimageUrl;
        private int mangaId;
        private String mangaIntro;
        private String mangaNewestContent;
        /**
         * mangaIsOver and mangaHot are plain ints whose values are not interpreted here, and both
         * read 0 when unset.
         */
        private int mangaIsOver;
        private int mangaHot;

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

        public String getMangaIntro() {
            return mangaIntro;
        }

        public void setMangaIntro(String mangaIntro) {
            this.mangaIntro = mangaIntro;
        }

        public String getMangaNewestContent() {
            return mangaNewestContent;
        }

        public void setMangaNewestContent(String mangaNewestContent) {
            this.mangaNewestContent = mangaNewestContent;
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
    }
}
