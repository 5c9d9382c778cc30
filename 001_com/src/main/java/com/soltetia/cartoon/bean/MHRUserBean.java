/*
 * Holds a user's account data in a serializable bean: identity fields, profile strings, phone
 * data, identity tags, a token result, VIP data and several int flags. Every field has a plain
 * getter and setter with no validation, so the bean is only as consistent as whoever fills it. Two
 * fields start with non-zero or explicit defaults, and the rest default to Java zero or null
 * values.
 */
package com.soltetia.cartoon.bean;

import com.soltetia.cartoon.entity.UserIdTagsEntity;

import java.io.Serializable;
import java.util.ArrayList;

public class MHRUserBean implements Serializable {

    private static final long serialVersionUID = 4398858650982347719L;

    /**
     * authorityType starts at 0 and userType starts at 1, so a freshly created bean already
     * carries these two values before any setter runs.
     */
    private int authorityType = 0;//权限类型
    private int userType = 1;//用户类型
    /**
     * needMerge, isInvolvedInPayment, needBindPhone and isInvolvedInVip are int flags that default
     * to 0 and are not limited to 0 or 1.
     */
    private int needMerge;//是否需要合并
    /**
     * An int id that defaults to 0, so an unfilled bean cannot be told apart from one whose id
     * really is 0.
     */
    private int userId;//用户Id
    private String userName;//用户名
    private String nickName;//用户昵称
    private String userHeadimageUrl;//用户头像地址
    private String message;//消息
    private String sign;//签名
    private int isInvolvedInPayment;//是否参与付费功能
    /**
     * telephone and areaCode are separate strings; this class never joins or checks them.
     */
    private String telephone;
    /**
     * Null until setIdTags is called. The getter returns the stored list itself, so edits made by
     * callers change this bean.
     */
    private ArrayList<UserIdTagsEntity> idTags;//身份标签
    private String areaCode;
    private int needBindPhone;
    /**
     * tokenResult and vip are nested beans that stay null until set, so readers must null-check
     * them before reading their fields.
     */
    private TokenResultBean tokenResult;
    private int isInvolvedInVip;//是否参与会员功能
    /**
     * This text is set independently of isInvolvedInVip and vip, and nothing keeps the three
     * consistent.
     */
    private String myVipDescription;//会员描述
    private VipBean vip;//会员信息

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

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

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getUserHeadimageUrl() {
        return userHeadimageUrl;
    }

    public void setUserHeadimageUrl(String userHeadimageUrl) {
        this.userHeadimageUrl = userHeadimageUrl;
    }

    public int getNeedMerge() {
        return needMerge;
    }

    public void setNeedMerge(int needMerge) {
        this.needMerge = needMerge;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public int getAuthorityType() {
        return authorityType;
    }

    public void setAuthorityType(int authorityType) {
        this.authorityType = authorityType;
    }

    public int getUserType() {
        return userType;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }

    public ArrayList<UserIdTagsEntity> getIdTags() {
        return idTags;
    }

    public void setIdTags(ArrayList<UserIdTagsEntity> idTags) {
        this.idTags = idTags;
    }

    public String getTelephone() {
        return telephone;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }

    public String getAreaCode() {
        return areaCode;
    }

    public void setAreaCode(String areaCode) {
        this.areaCode = areaCode;
    }

    public int getNeedBindPhone() {
        return needBindPhone;
    }

    public void setNeedBindPhone(int needBindPhone) {
        this.needBindPhone = needBindPhone;
    }

    public int getIsInvolvedInPayment() {
        return isInvolvedInPayment;
    }

    public void setIsInvolvedInPayment(int isInvolvedInPayment) {
        this.isInvolvedInPayment = isInvolvedInPayment;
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
