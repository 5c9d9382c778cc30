/*
 * Models one ranking section that several ranking pages share: an optional top advertisement
 * (TopAdBean) and an ordered list of RankSectionItem rows. Each row adds mangaPicimageUrl and a
 * rank-change indicator beyond the fields of the item class in ModularCrRankSectionBean. The two
 * item classes are therefore distinct types and not interchangeable, even though both are named
 * RankSectionItem.
 */
package com.soltetia.cartoon.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 最热榜、新作榜、完结榜，复用同一个模块
 */
public class ModularRankSectionBean extends ModularSectionBean{

    private TopAdBean topAd;
    private ArrayList<RankSectionItem> items;

    /**
     * topAd is null until setTopAd is called, so readers must treat the advertisement as optional.
     */
    public TopAdBean getTopAd() {
        return topAd;
    }

    public void setTopAd(TopAdBean topAd) {
        this.topAd = topAd;
    }

    public ArrayList<RankSectionItem> getItems() {
        return items;
    }

    public void setItems(ArrayList<RankSectionItem> items) {
        this.items = items;
    }

    /**
     * Non-static inner class, so instances need an enclosing ModularRankSectionBean. Position in
     * the list is the only rank information, because the row has no rank-number field.
     */
    public class RankSectionItem implements Serializable{
        private String mangaName;
        private String mangaCoverimageUrl;
        private String mangaPicimageUrl;
        private int mangaId;
        private String mangaIntro;
        private String mangaNewestContent;
        private int mangaIsOver;
        private int mangaHot;
        /**
         * Any int outside the three listed values is kept unchanged, and a fresh item reads 0, the
         * "unchanged" value.
         */
        private int mangaChange; //榜单变化 ,-1:下降,0:不变,1:上升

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

        public int getMangaChange() {
            return mangaChange;
        }

        public void setMangaChange(int mangaChange) {
            this.mangaChange = mangaChange;
        }
    }
}
