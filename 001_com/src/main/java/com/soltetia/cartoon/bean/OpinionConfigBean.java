/*
 * Holds a page URL and a readiness flag; the flag is an int rather than a boolean, nothing here
 * maps its values, and an unset flag reads 0.
 */
package com.soltetia.cartoon.bean;

import java.io.Serializable;

/**
 * H5 地址管理
 */
public class OpinionConfigBean implements Serializable {
    private static final long serialVersionUID = 4656483150781841302L;
    private String h5PageUrl;
    private int isH5PageReady;
    public String getH5PageUrl() {
        return h5PageUrl;
    }

    public void setH5PageUrl(String h5PageUrl) {
        this.h5PageUrl = h5PageUrl;
    }

    public int getIsH5PageReady() {
        return isH5PageReady;
    }

    public void setIsH5PageReady(int isH5PageReady) {
        this.isH5PageReady = isH5PageReady;
    }

}
