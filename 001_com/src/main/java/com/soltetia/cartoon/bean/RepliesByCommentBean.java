/*
 * Holds the replies for one comment as an int total plus a list of ReplyInfoBean. The two are set
 * independently, so total may differ from the list's size.
 */
package com.soltetia.cartoon.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class RepliesByCommentBean implements Serializable {
    private static final long serialVersionUID = -487377927407052663L;

    private int total;
    private ArrayList<ReplyInfoBean> result;

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public ArrayList<ReplyInfoBean> getResult() {
        return result;
    }

    public void setResult(ArrayList<ReplyInfoBean> result) {
        this.result = result;
    }
}
