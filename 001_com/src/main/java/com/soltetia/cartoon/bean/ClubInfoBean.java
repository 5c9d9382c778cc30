/*
 * Serializable summary of one club in a listing: id, name, introduction, cover, the latest post's
 * id and text, member and post totals, and an activity score with its display string. Unlike the
 * joined-club bean, it carries all-time totals instead of recent counts and has no join time.
 */
package com.soltetia.cartoon.bean;

import java.io.Serializable;

public class ClubInfoBean implements Serializable {
    /**
     * Keep this id unchanged when adding fields, so that previously serialised copies still read
     * back.
     */
    private static final long serialVersionUID = -811236408424117963L;

    private String id;
    private String name;
    private String introduction;
    private String cover;
    private String lastPostId;
    private String lastPostContent;
    /**
     * Totals are primitive ints, so an absent value reads as 0.
     */
    private int totalMembers;
    private int totalPosts;
    private int vitality;
    /**
     * Set on its own; nothing here derives it from vitality.
     */
    private String vitalityString;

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

    public String getLastPostId() {
        return lastPostId;
    }

    public void setLastPostId(String lastPostId) {
        this.lastPostId = lastPostId;
    }

    public String getLastPostContent() {
        return lastPostContent;
    }

    public void setLastPostContent(String lastPostContent) {
        this.lastPostContent = lastPostContent;
    }

    public int getTotalMembers() {
        return totalMembers;
    }

    public void setTotalMembers(int totalMembers) {
        this.totalMembers = totalMembers;
    }

    public int getTotalPosts() {
        return totalPosts;
    }

    public void setTotalPosts(int totalPosts) {
        this.totalPosts = totalPosts;
    }

    public int getVitality() {
        return vitality;
    }

    public void setVitality(int vitality) {
        this.vitality = vitality;
    }

    public String getVitalityString() {
        return vitalityString;
    }

    public void setVitalityString(String vitalityString) {
        this.vitalityString = vitalityString;
    }
}
