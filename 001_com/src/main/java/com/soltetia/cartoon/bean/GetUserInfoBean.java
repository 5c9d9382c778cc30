/*
 * Holds one user's profile: ids and names, an avatar URL, personal details as strings, phone data,
 * several int flags, an int array, a VIP object and a list of id tags. Everything is plain getters
 * and setters with no checks, so any field may be null, zero or false when never set.
 */
package com.soltetia.cartoon.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class GetUserInfoBean implements Serializable {
    private static final long serialVersionUID = -706811196615432020L;

    /**
     * userId is an int while username is a String. userId is 0 when unset, which cannot be told
     * apart from a real id of 0.
     */
    private int userId;
    private String username;
    private String nickname;
    private String headimageUrl;
    /**
     * sex and birthday stay Strings, so any date arithmetic or value check needs parsing outside
     * this class.
     */
    private String sex;
    private String birthday;
    private String job;
    private String personalStatus;
    /**
     * areaCode and telephone are separate strings. Nothing here joins or validates them, so
     * combining them is left to callers.
     */
    private String areaCode;
    private String telephone;
    /**
     * needBindPhone, displayMerge and isInvolvedInVip are ints rather than booleans, and this
     * class gives them no meaning beyond the stored number.
     */
    private int needBindPhone;
    private int displayMerge;
    /**
     * The array is stored and returned as the same reference, so a write into it by any holder
     * changes this object's data too. It is null until set.
     */
    private int[] interestserId;
    private int isInvolvedInVip;
    private String myVipDescription;
    /**
     * The VIP object and myVipDescription are set independently, so either can be present without
     * the other.
     */
    private VipBean vip;
    private ArrayList<UserIdTagsBean> idTags;

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getHeadimageUrl() {
        return headimageUrl;
    }

    public void setHeadimageUrl(String headimageUrl) {
        this.headimageUrl = headimageUrl;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getJob() {
        return job;
    }

    public void setJob(String job) {
        this.job = job;
    }

    public String getPersonalStatus() {
        return personalStatus;
    }

    public void setPersonalStatus(String personalStatus) {
        this.personalStatus = personalStatus;
    }

    public String getAreaCode() {
        return areaCode;
    }

    public void setAreaCode(String areaCode) {
        this.areaCode = areaCode;
    }

    public String getTelephone() {
        return telephone;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }

    public int getNeedBindPhone() {
        return needBindPhone;
    }

    public void setNeedBindPhone(int needBindPhone) {
        this.needBindPhone = needBindPhone;
    }

    public int getDisplayMerge() {
        return displayMerge;
    }

    public void setDisplayMerge(int displayMerge) {
        this.displayMerge = displayMerge;
    }

    public int[] getInterestserId() {
        return interestserId;
    }

    public void setInterestserId(int[] interestserId) {
        this.interestserId = interestserId;
    }

    public int getIsInvolvedInVip() {
        return isInvolvedInVip;
    }

    public void setIsInvolvedInVip(int isInvolvedInVip) {
        this.isInvolvedInVip = isInvolvedInVip;
    }

    public String getMyVipDescription() {
        return myVipDescription;
    }

    public void setMyVipDescription(String myVipDescription) {
        this.myVipDescription = myVipDescription;
    }

    public VipBean getVip() {
        return vip;
    }

    public void setVip(VipBean vip) {
        this.vip = vip;
    }

    public ArrayList<UserIdTagsBean> getIdTags() {
        return idTags;
    }

    public void setIdTags(ArrayList<UserIdTagsBean> idTags) {
        this.idTags = idTags;
    }
}
