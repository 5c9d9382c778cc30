/*
 * Holds one club search hit, copied from a ClubsResultBean: id, name, introduction, cover and a
 * joined flag. String values pass through StringUtils.safeToStringOrEmpty.
 */
package com.soltetia.cartoon.entity;

import com.soltetia.cartoon.bean.ClubsResultBean;
import com.soltetia.cartoon.common.utils.StringUtils;

import java.io.Serializable;

/**
 * @Description: 搜索论坛Club结果
 */
public class ClubsResultEntity implements Serializable{

    private static final long serialVersionUID = 5846674398740362603L;

    private String clubId;//Club ID
    private String name;//Club名字
    private String introduction;//Club简介
    private String cover;//封面图片URL
    private boolean alreadyJoined;//是否已经加入


    public ClubsResultEntity(){

    }

    /**
     * With a null bean all strings stay null and alreadyJoined stays false, the same as after the
     * no-arg constructor.
     */
    public ClubsResultEntity(ClubsResultBean clubsResultBean){
        if (clubsResultBean != null){
            this.clubId = StringUtils.safeToStringOrEmpty(clubsResultBean.getId());
            this.name = StringUtils.safeToStringOrEmpty(clubsResultBean.getName());
            this.introduction = StringUtils.safeToStringOrEmpty(clubsResultBean.getIntroduction());
            this.cover = StringUtils.safeToStringOrEmpty(clubsResultBean.getCover());
            this.alreadyJoined = clubsResultBean.isAlreadyJoined();
        }

    }

    /**
     * Here the id accessors are named getClubId/setClubId to match the field, unlike the
     * getId/setId used by the other club classes.
     */
    public String getClubId() {
        return clubId;
    }

    public void setClubId(String clubId) {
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

    public boolean isAlreadyJoined() {
        return alreadyJoined;
    }

    public void setAlreadyJoined(boolean alreadyJoined) {
        this.alreadyJoined = alreadyJoined;
    }
}
