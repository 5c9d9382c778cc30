/*
 * Serializable holder of a category, a subcategory and a url, all read and written through plain
 * accessors with no checks.
 */
package com.soltetia.cartoon.bean;

import java.io.Serializable;

public class MoreSkipParamBean implements Serializable {
    private static final long serialVersionUID = -1099518905973716159L;

    /**
     * Both int fields start at 0 and url starts at null until a setter runs. Nothing here requires
     * the three to agree.
     */
    private int category;
    private int subcategory;
    private String url;

    public int getCategory() {
        return category;
    }

    public void setCategory(int category) {
        this.category = category;
    }

    public int getSubcategory() {
        return subcategory;
    }

    public void setSubcategory(int subcategory) {
        this.subcategory = subcategory;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
