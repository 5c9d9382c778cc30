/*
 * Holds an int userId and a headimageUrl string. userId reads 0 and the URL null until their
 * setters run, and neither is validated.
 */
package com.soltetia.cartoon.bean;

import java.io.Serializable;

public class ModifyUserInfoBean implements Serializable {
    private static final long serialVersionUID = 350898942603661679L;

    private int userId;
    private String headimageUrl;

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getHeadimageUrl() {
        return headimageUrl;
    }

    public void setHeadimageUrl(String headimageUrl) {
        this.headimageUrl = headimageUrl;
    }
}
