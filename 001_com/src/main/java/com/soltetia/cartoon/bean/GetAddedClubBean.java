/*
 * Holds a total and a list of AddedClubInfoBean results. total is its own field and is never
 * computed from the list, so the two values can differ.
 */
package com.soltetia.cartoon.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class GetAddedClubBean implements Serializable {
    private static final long serialVersionUID = -1021945903954152690L;

    private int total;
    private ArrayList<AddedClubInfoBean> result;

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public ArrayList<AddedClubInfoBean> getResult() {
        return result;
    }

    public void setResult(ArrayList<AddedClubInfoBean> result) {
        this.result = result;
    }
}
