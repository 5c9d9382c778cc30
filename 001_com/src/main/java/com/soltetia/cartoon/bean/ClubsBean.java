/*
 * Wraps one list of club results so that the whole list can be serialized or deserialized as a
 * single object.
 */
package com.soltetia.cartoon.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class ClubsBean implements Serializable {
    private static final long serialVersionUID = -947732041353866809L;

    private ArrayList<ClubsResultBean> result;

    public ArrayList<ClubsResultBean> getResult() {
        return result;
    }

    public void setResult(ArrayList<ClubsResultBean> result) {
        this.result = result;
    }
}
