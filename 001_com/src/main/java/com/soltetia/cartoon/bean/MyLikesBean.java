/*
 * Pairs an int total with one list of MyLikeBean results. Because the two are set separately,
 * total need not equal the list's size.
 */
package com.soltetia.cartoon.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class MyLikesBean implements Serializable {
    private static final long serialVersionUID = -427157654835794914L;

    private int total;
    private ArrayList<MyLikeBean> result;

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public ArrayList<MyLikeBean> getResult() {
        return result;
    }

    public void setResult(ArrayList<MyLikeBean> result) {
        this.result = result;
    }
}
