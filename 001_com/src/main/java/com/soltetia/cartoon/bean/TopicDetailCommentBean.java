/*
 * Holds a total and a list of CommentInfoBean results; result is null until set, so readers must
 * check it.
 */
package com.soltetia.cartoon.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class TopicDetailCommentBean implements Serializable {
    private static final long serialVersionUID = 554359999459198865L;

    /**
     * Set apart from the list, so it can differ from result's size.
     */
    private int total;
    private ArrayList<CommentInfoBean> result;

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public ArrayList<CommentInfoBean> getResult() {
        return result;
    }

    public void setResult(ArrayList<CommentInfoBean> result) {
        this.result = result;
    }
}
