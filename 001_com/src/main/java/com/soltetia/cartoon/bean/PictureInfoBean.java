/*
 * Serializable description of one picture belonging to a post. It holds a postId, five separate
 * address strings and a description, with no logic between them.
 */
package com.soltetia.cartoon.bean;

import java.io.Serializable;

public class PictureInfoBean implements Serializable {
    private static final long serialVersionUID = -657787610024076996L;

    /**
     * The owning post is linked only by this String id, not by an object reference.
     */
    private String postId;
    /**
     * url, url140, url540, urlOrigin and rawUrl are five independent fields. No getter falls back
     * to another when one is null, so readers must handle a missing variant themselves.
     */
    private String url;
    private String url140;
    private String url540;
    private String urlOrigin;
    private String rawUrl;
    /**
     * The description is free text; no length or content rule is applied here.
     */
    private String description;

    public String getPostId() {
        return postId;
    }

    public void setPostId(String postId) {
        this.postId = postId;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getUrl140() {
        return url140;
    }

    public void setUrl140(String url140) {
        this.url140 = url140;
    }

    public String getUrl540() {
        return url540;
    }

    public void setUrl540(String url540) {
        this.url540 = url540;
    }

    public String getUrlOrigin() {
        return urlOrigin;
    }

    public void setUrlOrigin(String urlOrigin) {
        this.urlOrigin = urlOrigin;
    }

    public String getRawUrl() {
        return rawUrl;
    }

    public void setRawUrl(String rawUrl) {
        this.rawUrl = rawUrl;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
