/*
 * Keeps the anonymous account's id, names, token result, VIP flag, VIP description and VipBean in
 * one object, so a single serialized instance restores the whole state.
 */
package com.soltetia.cartoon.bean;

import java.io.Serializable;

/**
 * 匿名用户（user/createAnonyUser2 的返回，保存在本地）。
 */
public class MHRAnonyUserBean implements Serializable {

    /**
     * With this fixed value, an added field simply reads back as its default in older data, but
     * removing a field or changing its type can still break reading.
     */
    private static final long serialVersionUID = 1L;
    /**
     * The -1 comes from the field initialiser. Java deserialization restores the stored value
     * instead, and setUserId accepts any int, so code must test for -1 rather than assume the id
     * is positive.
     */
    private int userId = -1;//匿名用户Id，-1 为无
    private String userName;//用户名
    private String nickname;//昵称
    private TokenResultBean tokenResult;
    private int isInvolvedInVip;//是否参与会员功能
    private String myVipDescription;//会员描述
    private VipBean vip;//会员信息

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public TokenResultBean getTokenResult() {
        return tokenResult;
    }

    public void setTokenResult(TokenResultBean tokenResult) {
        this.tokenResult = tokenResult;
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
}
