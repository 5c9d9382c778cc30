/*
 * A serializable record of int and String values, with one getter and setter for each and no
 * logic, so every value passes through unchanged. Unset ints read 0 and unset Strings read null.
 * HistorySyncBean carries lists of these records.
 */
package com.soltetia.cartoon.bean;

import java.io.Serializable;

public class History implements Serializable {

    /**
     * Changing this value makes History objects serialized under the old one fail Java
     * deserialization.
     */
    private static final long serialVersionUID = -442163567089088282L;
    // The short field names are also the serialized keys.
    private int mid;
    /**
     * The String fields are kept exactly as given, and nothing here parses, trims or validates
     * them.
     */
    private String mna;
    private String mcv;
    private String msn;
    private String mst;
    private String mrhs;
    private String mrhsi;
    private String mrhst;
    private int mrhsp;
    private int mrhsap;
    private String mlut;
    private int min;
    private int mis;
    private String mmlut;
    private int mct;
    private String mctr;

    public int getMid() {
        return mid;
    }

    public void setMid(int mid) {
        this.mid = mid;
    }

    public String getMna() {
        return mna;
    }

    public void setMna(String mna) {
        this.mna = mna;
    }

    public String getMcv() {
        return mcv;
    }

    public void setMcv(String mcv) {
        this.mcv = mcv;
    }

    public String getMsn() {
        return msn;
    }

    public void setMsn(String msn) {
        this.msn = msn;
    }

    public String getMst() {
        return mst;
    }

    public void setMst(String mst) {
        this.mst = mst;
    }

    public String getMrhs() {
        return mrhs;
    }

    public void setMrhs(String mrhs) {
        this.mrhs = mrhs;
    }

    public String getMrhsi() {
        return mrhsi;
    }

    public void setMrhsi(String mrhsi) {
        this.mrhsi = mrhsi;
    }

    public String getMrhst() {
        return mrhst;
    }

    public void setMrhst(String mrhst) {
        this.mrhst = mrhst;
    }

    public int getMrhsp() {
        return mrhsp;
    }

    public void setMrhsp(int mrhsp) {
        this.mrhsp = mrhsp;
    }

    public int getMrhsap() {
        return mrhsap;
    }

    public void setMrhsap(int mrhsap) {
        this.mrhsap = mrhsap;
    }


    /**
     * The accessors do not follow field order: getMlut and setMlut come last, so look accessors up
     * by name rather than by position.
     */
    public int getMin() {
        return min;
    }

    public void setMin(int min) {
        this.min = min;
    }

    public int getMis() {
        return mis;
    }

    public void setMis(int mis) {
        this.mis = mis;
    }

    public String getMmlut() {
        return mmlut;
    }

    public void setMmlut(String mmlut) {
        this.mmlut = mmlut;
    }

    public int getMct() {
        return mct;
    }

    public void setMct(int mct) {
        this.mct = mct;
    }

    public String getMctr() {
        return mctr;
    }

    public void setMctr(String mctr) {
        this.mctr = mctr;
    }

    /**
     * mlut also appears, as a String, in HistorySyncBean.RemoveHistory, so a value copied between
     * the two needs no conversion.
     */
    public String getMlut() {
        return mlut;
    }

    public void setMlut(String mlut) {
        this.mlut = mlut;
    }
}
