/*
 * Serializable wrapper pairing an rc string with batch_ma, the list of MaterialBean items; the
 * list is stored and returned by reference and is null until set.
 */
package com.soltetia.cartoon.module.xfad;

import java.io.Serializable;
import java.util.ArrayList;

public class XFAdBean implements Serializable {
    private static final long serialVersionUID = 780313884702231820L;

    private String rc;
    private ArrayList<MaterialBean> batch_ma;

    public String getRc() {
        return rc;
    }

    public void setRc(String rc) {
        this.rc = rc;
    }

    public ArrayList<MaterialBean> getBatch_ma() {
        return batch_ma;
    }

    public void setBatch_ma(ArrayList<MaterialBean> batch_ma) {
        this.batch_ma = batch_ma;
    }
}
