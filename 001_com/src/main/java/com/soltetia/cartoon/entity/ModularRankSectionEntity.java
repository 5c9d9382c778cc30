/*
 * Holds one ranked manga, copied field by field from a RankSectionItem, plus a rank position that
 * the caller assigns afterwards. Both the cover and the background image URLs are kept, as are the
 * popularity and rank-change values. The constructor does not check for null, so a null item
 * throws NullPointerException.
 */
package com.soltetia.cartoon.entity;

import com.soltetia.cartoon.bean.ModularRankSectionBean;

/**
 * 排行榜
 */
public class ModularRankSectionEntity extends HomeBaseEntity{
    //排名
    private int position = -1;
    private String mangaName;
    private String mangaCoverimageUrl;//书封
    private String mangaPicimageUrl;//底图
    private int mangaId;
    private String mangaIntro;
    private int mangaIsOver;
    private String mangaNewestContent;

    private int mangaHot;//人气值
    private int mangaChange;//排行榜变动标记

    /**
     * Copies all nine item fields; position is not part of the item and keeps its -1 default.
     */
    public ModularRankSectionEntity(ModularRankSectionBean.RankSectionItem rankSectionItem) {
        this.mangaName = rankSectionItem.getMangaName();
        this.mangaCoverimageUrl = rankSectionItem.getMangaCoverimageUrl();
        // The background image is stored alongside the cover, unlike ModularMangaSectionEntity,
        // which keeps only one of the two.
        this.mangaPicimageUrl = rankSectionItem.getMangaPicimageUrl();
        this.mangaId = rankSectionItem.getMangaId();
        this.mangaIntro = rankSectionItem.getMangaIntro();
        this.mangaIsOver = rankSectionItem.getMangaIsOver();
        this.mangaNewestContent = rankSectionItem.getMangaNewestContent();
        this.mangaHot = rankSectionItem.getMangaHot();
        this.mangaChange = rankSectionItem.getMangaChange();
    }

    /**
     * The accessors are get_position and set_position; a reading of -1 shows that set_position has
     * not run, unless -1 itself was passed.
     */
    public int get_position() {
        return position;
    }

    public void set_position(int position) {
        this.position = position;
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
