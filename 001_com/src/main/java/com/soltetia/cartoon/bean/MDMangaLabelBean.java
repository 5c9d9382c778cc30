/*
 * Holds an icon URL string with an int width and height, both defaulting to 0. Nothing here scales
 * or checks them, so a reader that divides by either must guard against 0.
 */
package com.soltetia.cartoon.bean;

import java.io.Serializable;

public class MDMangaLabelBean implements Serializable {
    private static final long serialVersionUID = -858371149664572405L;

    private String baseIconUrl;
    private int width;
    private int height;

    public String getBaseIconUrl() {
        return baseIconUrl;
    }

    public void setBaseIconUrl(String baseIconUrl) {
        this.baseIconUrl = baseIconUrl;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }
}
