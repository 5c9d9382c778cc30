package com.soltetia.cartoon.bean;

import java.io.Serializable;

/**
 * Holds one club's id, name, introduction, cover string and whether the current user has already
 * joined it, through plain getters and setters with no checks.
 */
public class ClubsResultBean implements Serializable {
    private static final long serialVersionUID = -514673293673077692L;

    private String id;
    private String name;
    private String introduction;
    private String cover;
    /**
     * This is a primitive, so it reads false when the source data leaves it out, and that cannot
     * be told apart from an explicit false.
     */
    private boolean alreadyJoined;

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

    public String getIntroduction() {
        return introduction;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public boolean isAlreadyJoined() {
        return alreadyJoined;
    }

    public void setAlreadyJoined(boolean alreadyJoined) {
        this.alreadyJoined = alreadyJoined;
    }
}
