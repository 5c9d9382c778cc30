/*
 * Serializable pair of an id string and a url string, with plain accessors and no checks.
 */
package com.soltetia.cartoon.bean;

import java.io.Serializable;

public class SkipType3Bean implements Serializable {
    private static final long serialVersionUID = -848766877682642080L;

    private String id;
    private String url;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
