/*
 * Carries an int enable value with a URL and an image URL. enable is an int rather than a boolean,
 * so this class gives no meaning to any value; it is 0 when never set.
 */
package com.soltetia.cartoon.bean;

import java.io.Serializable;

public class GetMangaH5ConfigBean implements Serializable {
    private static final long serialVersionUID = 708230429688564749L;

    private int enable;
    private String url;
    private String imageUrl;

    public int getEnable() {
        return enable;
    }

    public void setEnable(int enable) {
        this.enable = enable;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }
}
