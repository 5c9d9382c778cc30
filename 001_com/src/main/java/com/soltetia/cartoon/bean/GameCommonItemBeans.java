/*
 * Wraps a list of GameCommonItemBean entries under one result field so that the list can travel as
 * a single object.
 */
package com.soltetia.cartoon.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class GameCommonItemBeans implements Serializable {
    private static final long serialVersionUID = -553217001751776111L;

    private ArrayList<GameCommonItemBean> result;

    public ArrayList<GameCommonItemBean> getResult() {
        return result;
    }

    public void setResult(ArrayList<GameCommonItemBean> result) {
        this.result = result;
    }
}
