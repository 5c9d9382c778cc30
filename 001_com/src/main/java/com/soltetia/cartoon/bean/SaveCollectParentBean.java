/*
 * Wraps one list of SaveCollectBean entries under the field changedCollectInfo, with a plain
 * getter and setter.
 */
package com.soltetia.cartoon.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class SaveCollectParentBean implements Serializable {
    private static final long serialVersionUID = 1152469079002699606L;

    private ArrayList<SaveCollectBean> changedCollectInfo;

    public ArrayList<SaveCollectBean> getChangedCollectInfo() {
        return changedCollectInfo;
    }

    /**
     * Keeps the caller's list reference without copying, so later edits to that list are visible
     * here.
     */
    public void setChangedCollectInfo(ArrayList<SaveCollectBean> changedCollectInfo) {
        this.changedCollectInfo = changedCollectInfo;
    }
}
