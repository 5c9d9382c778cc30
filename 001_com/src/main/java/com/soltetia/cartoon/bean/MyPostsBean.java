/*
 * Pairs an int total with a list of MyPostBean results. The count and the list are set separately
 * and never checked against each other.
 */
package com.soltetia.cartoon.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class MyPostsBean implements Serializable {
    private static final long serialVersionUID = 969363480265944198L;

    private int total;
    private ArrayList<MyPostBean> result;

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public ArrayList<MyPostBean> getResult() {
        return result;
    }

    public void setResult(ArrayList<MyPostBean> result) {
        this.result = result;
    }
}
