/*
 * Flat Serializable record of a club's string id, name, icon and intro plus an int messageNum, set
 * and read through plain accessors.
 */
package com.soltetia.cartoon.bean;

import java.io.Serializable;

public class HotClubBean implements Serializable {
    private static final long serialVersionUID = -307384421397434750L;

    /**
     * The id is a String, so ids are compared with equals, not ==; messageNum reads 0 when never
     * set.
     */
    private String id;
    private String name;
    private String icon;
    private String intro;
    private int messageNum;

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

    public String getIntro() {
        return intro;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public int getMessageNum() {
        return messageNum;
    }

    public void setMessageNum(int messageNum) {
        this.messageNum = messageNum;
    }
}
