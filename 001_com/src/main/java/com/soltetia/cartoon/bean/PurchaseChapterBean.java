/*
 * Serializable result holding a single int status, which is 0 until set; the class assigns no
 * meaning to its values.
 */
package com.soltetia.cartoon.bean;

import java.io.Serializable;

public class PurchaseChapterBean implements Serializable {
    private static final long serialVersionUID = 683726981974035731L;

    private int status;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
