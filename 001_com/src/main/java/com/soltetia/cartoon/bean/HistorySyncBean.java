/*
 * Bundles two lists, History records and RemoveHistory entries, alongside four scalar values;
 * RemoveHistory holds an int and a String. The class only stores these values. Its getters return
 * the lists themselves, so a caller that fills a returned list is filling this bean.
 */
package com.soltetia.cartoon.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class HistorySyncBean implements Serializable {

    private static final long serialVersionUID = -3042887683916329118L;
    // The short field names are also the serialized keys.
    private int mut;
    private String mhvs;
    private int mui;
    private int mia;
    /**
     * Both lists are null until set, and a null list and an empty list remain distinct states for
     * whoever reads them.
     */
    private ArrayList<History> mlt;
    private ArrayList<RemoveHistory> mrrhs;

    public ArrayList<History> getMlt() {
        return mlt;
    }

    public void setMlt(ArrayList<History> mlt) {
        this.mlt = mlt;
    }

    public ArrayList<RemoveHistory> getMrrhs() {
        return mrrhs;
    }

    public void setMrrhs(ArrayList<RemoveHistory> mrrhs) {
        this.mrrhs = mrrhs;
    }

    public String getMhvs() {
        return mhvs;
    }

    public void setMhvs(String mhvs) {
        this.mhvs = mhvs;
    }

    public int getMut() {
        return mut;
    }

    public void setMut(int mut) {
        this.mut = mut;
    }

    public int getMia() {
        return mia;
    }

    public void setMia(int mia) {
        this.mia = mia;
    }

    public int getMui() {
        return mui;
    }

    public void setMui(int mui) {
        this.mui = mui;
    }

    /**
     * As a non-static inner class, an instance needs an enclosing HistorySyncBean, as in bean.new
     * RemoveHistory(). Java serialization of an instance also writes that enclosing bean,
     * including both of its lists.
     */
    public class RemoveHistory implements Serializable {
        private int mid;
        private String mlut;

        public int getMid() {
            return mid;
        }

        public void setMid(int mid) {
            this.mid = mid;
        }

        public String getMlut() {
            return mlut;
        }

        public void setMlut(String mlut) {
            this.mlut = mlut;
        }
    }
}
