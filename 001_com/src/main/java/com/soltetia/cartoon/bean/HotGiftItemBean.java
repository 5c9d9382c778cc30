/*
 * Holds one gift entry as a serializable set of strings plus a list of content lines, each field
 * with a plain getter and setter. Five string fields default to the empty string, while giftName
 * and giftContent default to null.
 */
package com.soltetia.cartoon.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class HotGiftItemBean implements Serializable {

    private static final long serialVersionUID = -4325509272407082719L;
    /**
     * The empty-string defaults mean these five fields read as "" rather than null until a setter
     * passes null.
     */
    private String id = "";
    private String name = "";
    private String icon = "";
    private String giftId = "";
    private String giftIntro = "";
    private String giftName;
    /**
     * Null until setGiftContent is called. The getter returns the stored list itself, so edits
     * made through it change this bean.
     */
    private ArrayList<String> giftContent;

    public String getGiftName() {
        return giftName;
    }

    public void setGiftName(String giftName) {
        this.giftName = giftName;
    }

    public ArrayList<String> getGiftContent() {
        return giftContent;
    }

    public void setGiftContent(ArrayList<String> giftContent) {
        this.giftContent = giftContent;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getGiftId() {
        return giftId;
    }

    public void setGiftId(String giftId) {
        this.giftId = giftId;
    }

    public String getGiftIntro() {
        return giftIntro;
    }

    public void setGiftIntro(String giftIntro) {
        this.giftIntro = giftIntro;
    }
}
