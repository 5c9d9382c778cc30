/*
 * Serializable summary of one manga: string and int ids, name, cover, author, types, description,
 * a click count and a finished flag, all read and written through plain accessors.
 */
package com.soltetia.cartoon.bean;

import java.io.Serializable;

public class MangaInfoBean implements Serializable {
    private static final long serialVersionUID = 195648902663667539L;

    /**
     * id and intId are stored separately and never kept in step, so setting one leaves the other
     * unchanged and the two can disagree.
     */
    private String id;
    private int intId;
    private String name;
    private String cover;
    private String author;
    /**
     * types is a single String, not a list; this class does no splitting of it.
     */
    private String types;
    private String description;
    private int clickTotal;
    /**
     * Defaults to false; its bean getter is named isOver.
     */
    private boolean over;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getIntId() {
        return intId;
    }

    public void setIntId(int intId) {
        this.intId = intId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getTypes() {
        return types;
    }

    public void setTypes(String types) {
        this.types = types;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getClickTotal() {
        return clickTotal;
    }

    public void setClickTotal(int clickTotal) {
        this.clickTotal = clickTotal;
    }

    public boolean isOver() {
        return over;
    }

    public void setOver(boolean over) {
        this.over = over;
    }
}
