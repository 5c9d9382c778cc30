/*
 * Pairs an int total with a list of the user's comment entries. Both are set separately, so total
 * is not derived from the list, and the list is null until set.
 */
package com.soltetia.cartoon.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class GetMyCommentBean implements Serializable {
    private static final long serialVersionUID = 240216778424257847L;

    private int total;
    private ArrayList<MyCommentBean> result;

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public ArrayList<MyCommentBean> getResult() {
        return result;
    }

    public void setResult(ArrayList<MyCommentBean> result) {
        this.result = result;
    }
}
