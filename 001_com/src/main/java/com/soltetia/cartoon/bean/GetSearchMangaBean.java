/*
 * Pairs an int total with a list of search result entries. The total is stored as given rather
 * than computed from result.size(), and both fields start as 0 and null.
 */
package com.soltetia.cartoon.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class GetSearchMangaBean implements Serializable {
    private static final long serialVersionUID = 779541036582279476L;

    private int total;
    private ArrayList<SearchMangaBean> result;

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public ArrayList<SearchMangaBean> getResult() {
        return result;
    }

    public void setResult(ArrayList<SearchMangaBean> result) {
        this.result = result;
    }
}
