/*
 * Holds one string, headimageUrl, which stays null until it is set.
 */
package com.soltetia.cartoon.bean;

import java.io.Serializable;

public class UploadHeadBean implements Serializable {
    private static final long serialVersionUID = -730427323522214120L;

    private String headimageUrl;

    public String getHeadimageUrl() {
        return headimageUrl;
    }

    public void setHeadimageUrl(String headimageUrl) {
        this.headimageUrl = headimageUrl;
    }
}
