/*
 * Holds the common fields of one home-page module row: numeric id, title, image URL, text content,
 * skip and manga type codes, a show-more flag and a HomeModularAdapter.ITEM_TYPE value, all
 * through plain getters and setters with no checks.
 */
package com.soltetia.cartoon.entity;

import com.soltetia.cartoon.fragments.home.HomeModularAdapter;

import java.io.Serializable;

/**
 * 首页的基类，用于显示首页模块的基本数据
 */
public class HomeBaseEntity implements Serializable {
    /**
     * No serialVersionUID is declared, so the JVM computes one from the class shape, and any field
     * change alters it.
     */
    private int id;
    private String title;
    private HomeModularAdapter.ITEM_TYPE itemType;
    private String imageUrl;
    private String contentTv;
    private int skipType;
    private int mangaType;
    private int showMore;//0.显示更多，1.不显示更多

    public int getShowMore() {
        return showMore;
    }

    public void setShowMore(int showMore) {
        this.showMore = showMore;
    }

    public int getMangaType() {
        return mangaType;
    }

    public void setMangaType(int mangaType) {
        this.mangaType = mangaType;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public HomeModularAdapter.ITEM_TYPE getItemType() {
        return itemType;
    }

    public void setItemType(HomeModularAdapter.ITEM_TYPE itemType) {
        this.itemType = itemType;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getContentTv() {
        return contentTv;
    }

    public void setContentTv(String contentTv) {
        this.contentTv = contentTv;
    }

    public int getSkipType() {
        return skipType;
    }

    public void setSkipType(int skipType) {
        this.skipType = skipType;
    }
}
