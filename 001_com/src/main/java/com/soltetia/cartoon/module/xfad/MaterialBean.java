/*
 * Serializable holder for one item of an XFAdBean batch: text, image, type, landing and package
 * strings, six lists of URL strings, and a clickFlag. Getters hand back the stored list objects
 * themselves, so a caller that adds to a returned list changes this bean. Every field starts null,
 * or false for clickFlag, until a setter runs.
 */
package com.soltetia.cartoon.module.xfad;

import java.io.Serializable;
import java.util.ArrayList;

public class MaterialBean implements Serializable {
    /**
     * A fixed serialVersionUID keeps previously serialized instances readable after changes that
     * stay serialization-compatible.
     */
    private static final long serialVersionUID = 612005539461849089L;

    /**
     * All String fields are stored exactly as set, with no trimming or checks.
     */
    private String title;
    private String sub_title;
    private String image;
    private String adtype;
    private String landing_url;
    private String package_name;
    private String ad_source_mark;
    /**
     * Each URL list stays null until set, so code reading one must check for null before
     * iterating.
     */
    private ArrayList<String> impr_url;
    private ArrayList<String> click_url;
    private ArrayList<String> inst_downstart_url;
    private ArrayList<String> inst_downsucc_url;
    private ArrayList<String> inst_installstart_url;
    private ArrayList<String> inst_installsucc_url;
    /**
     * clickFlag is plain state with no link to the lists; it is false until setClickFlag(true).
     */
    private boolean clickFlag;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSub_title() {
        return sub_title;
    }

    public void setSub_title(String sub_title) {
        this.sub_title = sub_title;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getAdtype() {
        return adtype;
    }

    public void setAdtype(String adtype) {
        this.adtype = adtype;
    }

    public String getLanding_url() {
        return landing_url;
    }

    public void setLanding_url(String landing_url) {
        this.landing_url = landing_url;
    }

    public String getPackage_name() {
        return package_name;
    }

    public void setPackage_name(String package_name) {
        this.package_name = package_name;
    }

    public String getAd_source_mark() {
        return ad_source_mark;
    }

    public void setAd_source_mark(String ad_source_mark) {
        this.ad_source_mark = ad_source_mark;
    }

    /**
     * Returns the same ArrayList held by the bean, not a copy; the other list getters behave the
     * same way.
     */
    public ArrayList<String> getImpr_url() {
        return impr_url;
    }

    /**
     * Stores the reference as given, so later changes to the caller's list show up here.
     */
    public void setImpr_url(ArrayList<String> impr_url) {
        this.impr_url = impr_url;
    }

    public ArrayList<String> getClick_url() {
        return click_url;
    }

    public void setClick_url(ArrayList<String> click_url) {
        this.click_url = click_url;
    }

    public ArrayList<String> getInst_downstart_url() {
        return inst_downstart_url;
    }

    public void setInst_downstart_url(ArrayList<String> inst_downstart_url) {
        this.inst_downstart_url = inst_downstart_url;
    }

    public ArrayList<String> getInst_downsucc_url() {
        return inst_downsucc_url;
    }

    public void setInst_downsucc_url(ArrayList<String> inst_downsucc_url) {
        this.inst_downsucc_url = inst_downsucc_url;
    }

    public ArrayList<String> getInst_installstart_url() {
        return inst_installstart_url;
    }

    public void setInst_installstart_url(ArrayList<String> inst_installstart_url) {
        this.inst_installstart_url = inst_installstart_url;
    }

    public ArrayList<String> getInst_installsucc_url() {
        return inst_installsucc_url;
    }

    public void setInst_installsucc_url(ArrayList<String> inst_installsucc_url) {
        this.inst_installsucc_url = inst_installsucc_url;
    }

    public boolean isClickFlag() {
        return clickFlag;
    }

    public void setClickFlag(boolean clickFlag) {
        this.clickFlag = clickFlag;
    }
}
