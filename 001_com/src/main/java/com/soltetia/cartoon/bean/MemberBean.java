/*
 * Serializable record of one club member: string and int ids, a name, an avatar, a level, join and
 * follow time strings, and two follow flags.
 */
package com.soltetia.cartoon.bean;

import java.io.Serializable;

public class MemberBean implements Serializable {
    private static final long serialVersionUID = -821165660254986275L;

    /**
     * id and intId are set independently and may disagree.
     */
    private String id;
    private int intId;
    private String userName;
    private String avatar;
    private int level;
    /**
     * joinTime and followTime stay as raw strings; no date parsing or ordering happens here.
     */
    private String joinTime;
    private String followTime;
    /**
     * The two flags are independent booleans that default to false, and both may be true at once.
     * Their getters keep the Vistor spelling, so bean readers see followedByVistor and
     * followedVistor.
     */
    private boolean followedByVistor;
    private boolean followedVistor;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getIntId() {
        return intId;
    }

    public void setIntId(int intId) {
        this.intId = intId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    /**
     * An int with no range check; it reads 0 when unset.
     */
    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public String getJoinTime() {
        return joinTime;
    }

    public void setJoinTime(String joinTime) {
        this.joinTime = joinTime;
    }

    public String getFollowTime() {
        return followTime;
    }

    public void setFollowTime(String followTime) {
        this.followTime = followTime;
    }

    public boolean isFollowedByVistor() {
        return followedByVistor;
    }

    public void setFollowedByVistor(boolean followedByVistor) {
        this.followedByVistor = followedByVistor;
    }

    public boolean isFollowedVistor() {
        return followedVistor;
    }

    public void setFollowedVistor(boolean followedVistor) {
        this.followedVistor = followedVistor;
    }
}
