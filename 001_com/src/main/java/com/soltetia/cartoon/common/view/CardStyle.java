/*
 * Plain holder filled field by field before a view reads it. Nothing is checked: the strings stay
 * null and width and height stay 0 until their setters run. Each getter returns exactly what its
 * setter stored, and selected starts false.
 */
package com.soltetia.cartoon.common.view;

import com.soltetia.cartoon.base.BaseMarker;

/**
 * What a GameWebView loads: the page url (label), the game id (title) or gift id (subtitle),
 * and an optional size for the web view.
 */
public class CardStyle implements BaseMarker {

    private String label;
    private String title;
    private String subtitle;
    /**
     * Width and height are stored as given, with no unit conversion or range check.
     */
    private int width;
    private int height;
    private boolean selected;

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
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

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
