/*
 * Pairs a like count with a list of like records in a serializable bean.
 */
package com.soltetia.cartoon.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class LikesBean implements Serializable {
    private static final long serialVersionUID = 4873510876074151470L;
    /**
     * total starts at 0, so an unset bean reports no likes.
     */
    private int total = 0;
    /**
     * Null until setResult is called, so callers must null-check before iterating. total is set
     * separately and is never computed from this list's size.
     */
    private ArrayList<LikesResultBean> result;

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public ArrayList<LikesResultBean> getResult() {
        return result;
    }

    public void setResult(ArrayList<LikesResultBean> result) {
        this.result = result;
    }
}
