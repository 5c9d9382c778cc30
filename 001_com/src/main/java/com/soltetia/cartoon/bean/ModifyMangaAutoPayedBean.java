/*
 * Holds a single int status, 0 until set, with no check on its value.
 */
package com.soltetia.cartoon.bean;

import java.io.Serializable;

public class ModifyMangaAutoPayedBean implements Serializable {
    private static final long serialVersionUID = 736318306032759869L;

    private int status;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
