/*
 * Stores three ints named w, h and d. Each defaults to 0, accepts any value including negatives,
 * and is read back exactly as set.
 */
package com.soltetia.cartoon.bean;

import java.io.Serializable;

public class ImageInciseBean implements Serializable {
    private static final long serialVersionUID = 1006867218333999228L;

    private int w;
    private int h;
    private int d;

    public int getW() {
        return w;
    }

    public void setW(int w) {
        this.w = w;
    }

    public int getH() {
        return h;
    }

    public void setH(int h) {
        this.h = h;
    }

    public int getD() {
        return d;
    }

    public void setD(int d) {
        this.d = d;
    }
}
