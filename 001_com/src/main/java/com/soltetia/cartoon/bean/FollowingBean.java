/*
 * Describes one followed user: a string id and an int id, name, avatar, level, follow time, two
 * follow-relation flags, a new flag and id tags. Every field is a plain value that is set and read
 * through its accessor with no checks.
 */
package com.soltetia.cartoon.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class FollowingBean implements Serializable {
    private static final long serialVersionUID = 340022304535282126L;

    /**
     * Two ids are kept here, the String id and the int intId. Nothing here keeps them consistent,
     * so code that sets one should also set the other.
     */
    private String id;
    private int intId;
    private String userName;
    private String avatar;
    private int level;
    private String followTime;
    /**
     * Each of these two flags is set on its own and defaults to false, so a missing value reads
     * the same as an explicit false.
     */
    private boolean followedByVistor;
    private boolean followedVistor;
    private boolean isNew;
    /**
     * The getter hands back the stored list itself, so changes made through it alter this bean.
     */
    private ArrayList<UserIdTagsBean> idTags;

    public boolean isNew() {
        return isNew;
    }

    public void setIsNew(boolean isNew) {
        this.isNew = isNew;
    }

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

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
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

    public ArrayList<UserIdTagsBean> getIdTags() {
        return idTags;
    }

    public void setIdTags(ArrayList<UserIdTagsBean> idTags) {
        this.idTags = idTags;
    }
}
