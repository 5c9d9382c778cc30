/*
 * Holds one role entry: int type and viewType, plus title, content, imageUrl and viewTitle
 * strings, all read and written without checks.
 */
package com.soltetia.cartoon.bean;

import java.io.Serializable;

public class MangaRoleBean implements Serializable {
    private static final long serialVersionUID = 142539693095805964L;

    /**
     * type and viewType are independent ints, both 0 when unset; nothing here ties a viewType
     * value to a type value.
     */
    private int type;
    private String title;
    private String content;
    private String imageUrl;
    private int viewType;
    /**
     * viewTitle is separate from title; setting one never fills the other.
     */
    private String viewTitle;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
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

    public int getViewType() {
        return viewType;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }

    public String getViewTitle() {
        return viewTitle;
    }

    public void setViewTitle(String viewTitle) {
        this.viewTitle = viewTitle;
    }
}
