/*
 * Holds a summary of one club: id, name, introduction, cover, last post, two activity counts and a
 * vitality value with its text form. It is built from either a ClubInfoBean or an
 * AddedClubInfoEntity. Both constructors fill the same ten fields the same way, passing strings
 * through StringUtils.safeToStringOrEmpty and copying ints. Neither constructor sets joinTime or
 * show, which change only through their setters.
 */
package com.soltetia.cartoon.entity;

import com.soltetia.cartoon.bean.ClubInfoBean;
import com.soltetia.cartoon.common.utils.StringUtils;

import java.io.Serializable;

public class ClubInfoEntity implements Serializable {
    private static final long serialVersionUID = 6777015850542877240L;

    private String clubId;
    private String name;
    private String introduction;
    private String cover;
    private String lastPostId;
    private String lastPostContent;
    /**
     * Filled from the source's total members or recent members, depending on the constructor, and
     * exposed as getNewMembersToday/setNewMembersToday.
     */
    private int  newMembers;//新成员
    /**
     * Filled from getTotalPosts() or getRecentPosts(), depending on which source type built the
     * object.
     */
    private int pcrsToday;
    private int vitality;//热度值
    private String joinTime;


    /**
     * Text form of vitality, copied from the source rather than computed from the int. setVitality
     * does not update it, so the two can differ after either setter runs.
     */
    private String vitalityString;


    public String getVitalityString() {
        return vitalityString;
    }

    public void setVitalityString(String vitalityString) {
        this.vitalityString = vitalityString;
    }

    public String getJoinTime() {
        return joinTime;
    }

    public void setJoinTime(String joinTime) {
        this.joinTime = joinTime;
    }

    /**
     * Defaults to false; neither constructor sets it, only setIsShow does.
     */
    private boolean  show; //是否显示



    public ClubInfoEntity(){

    }

    /**
     * A null bean leaves every field at its Java default.
     */
    public ClubInfoEntity(ClubInfoBean circleBean){
        if (circleBean != null){
            this.clubId = StringUtils.safeToStringOrEmpty(circleBean.getId());
            this.name = StringUtils.safeToStringOrEmpty(circleBean.getName());
            this.introduction = StringUtils.safeToStringOrEmpty(circleBean.getIntroduction());
            this.cover = StringUtils.safeToStringOrEmpty(circleBean.getCover());
            this.lastPostId = StringUtils.safeToStringOrEmpty(circleBean.getLastPostId());
            this.lastPostContent = StringUtils.safeToStringOrEmpty(circleBean.getLastPostContent());
            // The bean's total counts land in the newMembers and pcrsToday fields.
            this.newMembers = circleBean.getTotalMembers();
            this.pcrsToday = circleBean.getTotalPosts();
            this.vitality = circleBean.getVitality();
            this.vitalityString = StringUtils.safeToStringOrEmpty(circleBean.getVitalityString());
        }

    }

    /**
     * Mirrors the bean constructor field for field but reads the recent counts instead of the
     * totals. A null argument leaves the defaults.
     */
    public ClubInfoEntity(AddedClubInfoEntity addedClubInfoEntity){
        if (addedClubInfoEntity != null){
            this.clubId = StringUtils.safeToStringOrEmpty(addedClubInfoEntity.getId());
            this.name = StringUtils.safeToStringOrEmpty(addedClubInfoEntity.getName());
            this.introduction = StringUtils.safeToStringOrEmpty(addedClubInfoEntity.getIntroduction());
            this.cover = StringUtils.safeToStringOrEmpty(addedClubInfoEntity.getCover());
            this.lastPostId = StringUtils.safeToStringOrEmpty(addedClubInfoEntity.getLastPostId());
            this.lastPostContent = StringUtils.safeToStringOrEmpty(addedClubInfoEntity.getLastPostContent());
            this.newMembers = addedClubInfoEntity.getRecentMembers();
            this.pcrsToday = addedClubInfoEntity.getRecentPosts();
            this.vitality = addedClubInfoEntity.getVitality();
            this.vitalityString = StringUtils.safeToStringOrEmpty(addedClubInfoEntity.getVitalityString());
        }

    }

    public int getVitality() {
        return vitality;
    }

    public void setVitality(int vitality) {
        this.vitality = vitality;
    }

    public int getNewMembersToday() {
        return newMembers;
    }

    public void setNewMembersToday(int newMembers) {
        this.newMembers = newMembers;
    }

    public int getPcrsToday() {
        return pcrsToday;
    }

    public void setPcrsToday(int pcrsToday) {
        this.pcrsToday = pcrsToday;
    }


    public String getId() {
        return clubId;
    }

    public void setId(String clubId) {
        this.clubId = clubId;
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

    public boolean isShow() {
        return show;
    }

    public void setIsShow(boolean show) {
        this.show = show;
    }
}
