/*
 * Wraps a list of user message results under the name result. Unlike the other list wrappers it
 * keeps no total, and the list is null until set.
 */
package com.soltetia.cartoon.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class GetUserMessagesBean implements Serializable {
    private static final long serialVersionUID = 873111924375566646L;

    private ArrayList<GetUserMessagesResultBean> result;

    public ArrayList<GetUserMessagesResultBean> getResult() {
        return result;
    }

    public void setResult(ArrayList<GetUserMessagesResultBean> result) {
        this.result = result;
    }
}
