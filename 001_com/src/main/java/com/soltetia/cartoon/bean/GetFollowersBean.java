/*
 * Holds an int total beside a list of member entries. The two are set independently, so total can
 * differ from result.size() and does not change when the list does.
 */
package com.soltetia.cartoon.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class GetFollowersBean implements Serializable {
    private static final long serialVersionUID = 384012171961085012L;

    private int total;
    private ArrayList<MemberBean> result;

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public ArrayList<MemberBean> getResult() {
        return result;
    }

    public void setResult(ArrayList<MemberBean> result) {
        this.result = result;
    }
}
