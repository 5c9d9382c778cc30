/*
 * Converts a GetUserInfoBean into a serializable profile entity. As a side effect of that
 * conversion, it writes part of the profile into the user stored by UserSession. The converting
 * constructor first fills every field from the bean. Then, when a session user exists, it copies
 * the id, names, avatar, sign, phone, area code and bind-phone flag onto that user and saves it
 * back. The remaining members are plain getters and setters that change only this object, never
 * the session.
 */
package com.soltetia.cartoon.entity;

import com.soltetia.cartoon.bean.GetUserInfoBean;
import com.soltetia.cartoon.bean.MHRUserBean;
import com.soltetia.cartoon.common.utils.StringUtils;
import com.soltetia.cartoon.module.save.UserSession;

import java.io.Serializable;

public class GetUserInfoEntity implements Serializable {
    private static final long serialVersionUID = 5206373296464861115L;
    /**
     * 头像地址
     */
    private String headimageUrl;

    private String nickname;
    private String sex;
    private String job;
    private String username;
    private String birthday;
    private int userId;

    /**
     * 个人签名
     */
    private String selfSign;
    /**
     * 手机号码
     */
    private String telephone;
    /**
     * 国际区号
     */
    private String areaCode;
    /**
     * 兴趣
     */
    private int[] interestserId;
    /**
     * 个人状态
     */
    private String personalStatus;

    /**
     * 未绑定系统微信、QQ的用户
     * 是否强制绑定手机号
     * 展示要绑定的页面/是否已经绑定 1：表示需要绑定 0：表示没有绑定
     */
    private int needBindPhone;
    //votestatus 0可显示投票，1不显示投票
    private int displayMerge;

    public int getNeedBindPhone() {
        return needBindPhone;
    }

    public void setNeedBindPhone(int needBindPhone) {
        this.needBindPhone = needBindPhone;
    }

    public String getAreaCode() {
        return areaCode;
    }

    public void setAreaCode(String areaCode) {
        this.areaCode = areaCode;
    }

    public int[] getInterestserId() {
        return interestserId;
    }

    public void setInterestserId(int[] interestserId) {
        this.interestserId = interestserId;
    }

    public String getPersonalStatus() {
        return personalStatus;
    }

    public void setPersonalStatus(String personalStatus) {
        this.personalStatus = personalStatus;
    }

    /**
     * Leaves every field at its default and does not touch UserSession; only the bean constructor
     * updates the session.
     */
    public GetUserInfoEntity() {
    }

    /**
     * A null bean returns an all-default entity and leaves the session untouched.
     */
    public GetUserInfoEntity(GetUserInfoBean getUserInfoBean) {
        if (getUserInfoBean != null) {
            // Name, avatar, sex, job and birthday pass through safeToStringOrEmpty, while
            // telephone, area code, interests and status below are copied exactly as the bean
            // returns them.
            this.headimageUrl = StringUtils.safeToStringOrEmpty(getUserInfoBean.getHeadimageUrl());
            this.nickname = StringUtils.safeToStringOrEmpty(getUserInfoBean.getNickname());
            this.username = StringUtils.safeToStringOrEmpty(getUserInfoBean.getUsername());
            this.sex = StringUtils.safeToStringOrEmpty(getUserInfoBean.getSex());
            this.job = StringUtils.safeToStringOrEmpty(getUserInfoBean.getJob());
            this.birthday = StringUtils.safeToStringOrEmpty(getUserInfoBean.getBirthday());
            this.userId = getUserInfoBean.getUserId();
            // selfSign and personalStatus are both filled from getPersonalStatus, so they start
            // out equal, and that same value becomes the session user's sign.
            this.selfSign = getUserInfoBean.getPersonalStatus();
            this.telephone = getUserInfoBean.getTelephone();
            this.areaCode = getUserInfoBean.getAreaCode();
            this.interestserId = getUserInfoBean.getInterestserId();
            this.personalStatus = getUserInfoBean.getPersonalStatus();
            this.needBindPhone = getUserInfoBean.getNeedBindPhone();
            this.displayMerge = getUserInfoBean.getDisplayMerge();
            // The session is updated only after all fields are set, because the copies below read
            // this entity's own fields; running this block earlier would write defaults into the
            // session. When no user is in session, nothing is created or saved. Sex, job,
            // birthday, interests, personal status and displayMerge are never pushed to the
            // session.
            MHRUserBean userBean = UserSession.getUser();
            if (userBean != null) {
                userBean.setUserId(userId);
                userBean.setNickName(nickname);
                userBean.setUserName(username);
                userBean.setUserHeadimageUrl(this.headimageUrl);
                userBean.setSign(selfSign);
                userBean.setTelephone(telephone);
                userBean.setAreaCode(areaCode);
                userBean.setNeedBindPhone(needBindPhone);
                // Every construction with a non-null bean and an existing session user ends in
                // this save, so building the entity is not free of side effects.
                UserSession.saveUser(userBean);
            }
        }
    }

    public String getHeadimageUrl() {
        return headimageUrl;
    }

    public void setHeadimageUrl(String headimageUrl) {
        this.headimageUrl = headimageUrl;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getJob() {
        return job;
    }

    public void setJob(String job) {
        this.job = job;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getSelfSign() {
        return selfSign;
    }

    public void setSelfSign(String selfSign) {
        this.selfSign = selfSign;
    }

    public String getTelephone() {
        return telephone;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }

    public int getDisplayMerge() {
        return displayMerge;
    }

    public void setDisplayMerge(int displayMerge) {
        this.displayMerge = displayMerge;
    }
}
