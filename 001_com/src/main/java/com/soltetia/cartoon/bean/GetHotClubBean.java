/*
 * Holds a total and a list of ClubInfoBean results. result is null until set, so readers must
 * check it before iterating.
 */
package com.soltetia.cartoon.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class GetHotClubBean implements Serializable {
    private static final long serialVersionUID = 979173478268968292L;

    /**
     * Set apart from the list, so it may differ from result's size.
     */
    private int total;
    private ArrayList<ClubInfoBean> result;

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public ArrayList<ClubInfoBean> getResult() {
        return result;
    }

    public void setResult(ArrayList<ClubInfoBean> result) {
        this.result = result;
    }
}
