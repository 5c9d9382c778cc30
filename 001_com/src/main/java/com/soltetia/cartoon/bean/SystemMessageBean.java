/*
 * Wraps one list of SystemMessageResultBean under result. Unlike the paged beans here, it carries
 * no total count.
 */
package com.soltetia.cartoon.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class SystemMessageBean implements Serializable {
    private static final long serialVersionUID = 322184614573513661L;

    private ArrayList<SystemMessageResultBean> result;

    public ArrayList<SystemMessageResultBean> getResult() {
        return result;
    }

    /**
     * Stores the given list reference directly, with null accepted.
     */
    public void setResult(ArrayList<SystemMessageResultBean> result) {
        this.result = result;
    }
}
