/*
 * Holds one list of keyword match items. It is null until set and is stored and returned as the
 * same list reference, without copying.
 */
package com.soltetia.cartoon.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class GetKeywordMatchBean implements Serializable {
    private static final long serialVersionUID = -92589469615088666L;

    private ArrayList<KeywordMatchBean> items;

    public ArrayList<KeywordMatchBean> getItems() {
        return items;
    }

    public void setItems(ArrayList<KeywordMatchBean> items) {
        this.items = items;
    }
}
