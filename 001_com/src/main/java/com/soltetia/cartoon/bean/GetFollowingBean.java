/*
 * Pairs an int total with a list of following entries. Nothing keeps total equal to the list's
 * size, and result stays null until its setter runs.
 */
package com.soltetia.cartoon.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class GetFollowingBean implements Serializable {
    private static final long serialVersionUID = 465976292631783990L;

    private int total;
    private ArrayList<FollowingBean> result;

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public ArrayList<FollowingBean> getResult() {
        return result;
    }

    public void setResult(ArrayList<FollowingBean> result) {
        this.result = result;
    }
}
