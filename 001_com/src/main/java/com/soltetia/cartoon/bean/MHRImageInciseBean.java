/*
 * Holds an int width, height and pageType for one image, all defaulting to 0. It shares nothing
 * with ImageInciseBean, and no conversion between the two exists here.
 */
package com.soltetia.cartoon.bean;

import java.io.Serializable;

public class MHRImageInciseBean implements Serializable {
    private static final long serialVersionUID = -569781907914414888L;

    private int width;
    private int height;
    private int pageType;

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

    public int getPageType() {
        return pageType;
    }

    public void setPageType(int pageType) {
        this.pageType = pageType;
    }
}
