/*
 * Pairs an int total with a list of users belonging to a club. The total is set independently of
 * the list, so it is not guaranteed to match result.size().
 */
package com.soltetia.cartoon.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class GetUsersByClubBean implements Serializable {
    private static final long serialVersionUID = -345647968859477976L;

    private int total;
    private ArrayList<UserInfoBean> result;

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public ArrayList<UserInfoBean> getResult() {
        return result;
    }

    public void setResult(ArrayList<UserInfoBean> result) {
        this.result = result;
    }
}
