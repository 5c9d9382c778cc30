/*
 * Keeps a static in-memory copy of the signed-in user and the anonymous user, loaded lazily from
 * BeanCache, and derives ids, names, avatar, VIP info and a token string from them. On first load,
 * getUser and getAnonyUser convert an older UserBean or VisiterBean record into the newer bean
 * type. The refresh methods copy bean fields into the static fields, and most getters call
 * refreshUser first so they reflect the current bean. Both users share tokenText, so whichever
 * refresh runs last sets it.
 */
package com.soltetia.cartoon.module.save;

import android.text.TextUtils;

import com.soltetia.cartoon.bean.MHRAnonyUserBean;
import com.soltetia.cartoon.bean.MHRUserBean;
import com.soltetia.cartoon.bean.TokenResultBean;
import com.soltetia.cartoon.bean.UserBean;
import com.soltetia.cartoon.bean.VipBean;
import com.soltetia.cartoon.bean.VisiterBean;
import com.soltetia.cartoon.common.utils.StringUtils;
import com.soltetia.cartoon.module.save.cache.BeanCache;

/**
 * User Session
 */

public class UserSession {
    /**
     * A value of -1 means no signed-in user, which makes getCurrentUserId fall back to the
     * anonymous id.
     */
    private static int userId = -1;
    private static String userName = "";
    private static String userAvatar = "";
    private static String nickName = "";
    private static String deviceId = "";
    private static int anonyUserId = -1;
    private static int authorityType = 0;
    private static String anonyUserName = "";
    private static String anonyNickName = "";
    /**
     * Holds the scheme, a space, then the parameter, as built by buildToken.
     */
    private static String tokenText = "";
    private static VipBean vip;
    private static int userType = 0;
    private static MHRUserBean user;
    private static MHRAnonyUserBean anonyUser;

    public static int getUserType() {
        return userType;
    }

    /**
     * Returns the signed-in id when refreshUser finds one. Otherwise it returns the anonymous id,
     * which is -1 if there is no anonymous user either. This fallback also resets userType to 0
     * and lets refreshAnonyUser overwrite tokenText with the anonymous token.
     */
    public static int getCurrentUserId() {
        refreshUser();
        if(userId != -1){
            return userId;
        }else {
            refreshAnonyUser();
            userType = 0;
            return anonyUserId;  
        }
    }

    public static String getToken() {
        return tokenText;
    }
    /**
     * A null result leaves tokenText unchanged but is still set on the user bean, which clears the
     * bean's stored token.
     */
    public static void updateToken(TokenResultBean tokenResultBean){
        if (null != tokenResultBean) {
            tokenText = StringUtils.safeToStringOrEmpty(tokenResultBean.getScheme()) + " " + StringUtils.safeToStringOrEmpty(tokenResultBean.getParameter());
        }
        MHRUserBean mhrUserBean = getUser();
        if(mhrUserBean != null){
            mhrUserBean.setTokenResult(tokenResultBean);
            saveUser(mhrUserBean);
        }
    }

    public static String getAvatar() {
        refreshUser();
        if(!TextUtils.isEmpty(userAvatar) ){
            return userAvatar;
        }else{
            refreshAnonyUser();
            return anonyUserName;
        }
    }

    public static String getUserName() {
        refreshUser();
        if(!TextUtils.isEmpty(userName)){
            return userName;
        }else{
            return "";
        }
    }

    /**
     * Only positive ids count as loaded; otherwise the anonymous bean is looked up again.
     */
    public static int getAnonyUserId() {
        if (anonyUserId > 0) {
            return anonyUserId;
        } else {
            refreshAnonyUser();
            return anonyUserId;
        }
    }

    /**
     * With no anonymous bean, clearAnonyUser resets the fields and deletes the cached record,
     * while tokenText is left unchanged.
     */
    public static void refreshAnonyUser() {
        MHRAnonyUserBean anonyBean = getAnonyUser();
        if(anonyBean != null) {
            anonyUserId = anonyBean.getUserId();
            anonyUserName = anonyBean.getUserName();
            anonyNickName = anonyBean.getNickname();
            if (anonyBean.getTokenResult() != null) {
                tokenText = buildToken(anonyBean.getTokenResult());
            } else {
                tokenText = "";
            }
            anonyUser = anonyBean;
        }else {
            clearAnonyUser();
        }
    }

    private static String buildToken(TokenResultBean tokenResult) {
        return StringUtils.safeToStringOrEmpty(tokenResult.getScheme()) + " " + StringUtils.safeToStringOrEmpty(tokenResult.getParameter());
    }

    public static void clearAnonyUser() {
        anonyUserId = -1;
        anonyUserName = "";
        anonyNickName = "";
        anonyUser = null;
        clearAnonyCache();
    }

    /**
     * With no user bean, the fields keep their previous values, and only clearUserState resets
     * them.
     */
    public static void refreshUser(){
        MHRUserBean mhrUserBean = getUser();
        if(mhrUserBean != null){
            userType = mhrUserBean.getUserType();
            authorityType = mhrUserBean.getAuthorityType();
            // The id is converted with -1 as the default, the same value that means no signed-in
            // user.
            userId = StringUtils.parseIntOrDefault(mhrUserBean.getUserId(),-1);
            if (mhrUserBean.getTokenResult() != null) {
                tokenText = buildToken(mhrUserBean.getTokenResult());
            }else {
                tokenText = "";
            }
            userName = StringUtils.safeToStringOrEmpty(mhrUserBean.getUserName());
            userAvatar = StringUtils.safeToStringOrEmpty(mhrUserBean.getUserHeadimageUrl());
            nickName = StringUtils.safeToStringOrEmpty(mhrUserBean.getNickName());
            vip = mhrUserBean.getVip();
        }
    }

    public static int getAuthorityType(){
        refreshUser();
        return authorityType;
    }
    public static String getUserAvatar(){
        refreshUser();
        return userAvatar;
    }
    public static String getNickName(){
        refreshUser();
        return nickName;
    }

    public static int getUserId(){
        refreshUser();
        return userId;
    }

    /**
     * Reads the device info once and keeps it, so getDeviceId returns an empty string until this
     * method has run.
     */
    public static String getOrCreateDeviceId(){
        if(TextUtils.isEmpty(deviceId)){
            deviceId = com.soltetia.cartoon.common.utils.DeviceIdUtils.getDeviceInfo();
        }
        return deviceId;
    }

    public static String getDeviceId(){
        return deviceId;
    }

    /**
     * Resets the signed-in fields and deletes the cached user. userType and the anonymous user are
     * not touched.
     */
    public static void clearUserState(){
        userId = -1;
        userName = "";
        userAvatar = "";
        nickName = "";
        tokenText = "";
        authorityType = 0;
        vip = null;
        user = null;
        clearUserCache();
    }

    /**
     * Loads vip lazily from the user bean. Once set, it changes only through refreshUser or
     * clearUserState.
     */
    public static VipBean getVip() {
        if(vip == null){
            MHRUserBean mhrUserBean = getUser();
            if(mhrUserBean != null){
                vip = mhrUserBean.getVip();
            }
        }
        return vip;
    }

    public static boolean saveUser(MHRUserBean mhrUserBean) {
        return BeanCache.saveMhrUser(mhrUserBean);
    }

    /**
     * Looks first at the held bean, then at the cached MHRUserBean, then at an older UserBean. An
     * older UserBean is converted, saved as the new type and deleted, so this conversion happens
     * only once. Returns null when none of these exists.
     */
    public static MHRUserBean getUser() {
        MHRUserBean mhrUserBean = null;
        if (user != null) {
            mhrUserBean = user;
        } else {
            mhrUserBean = BeanCache.getMhrUser();
            if (null != mhrUserBean) {
                user = mhrUserBean;
            } else {
                UserBean userBean = BeanCache.getUser();
                if (null != userBean) {
                    mhrUserBean = new MHRUserBean();
                    mhrUserBean.setUserId(userBean.getUi());
                    mhrUserBean.setUserHeadimageUrl(userBean.getH());
                    mhrUserBean.setUserName(userBean.getUn());
                    BeanCache.saveMhrUser(mhrUserBean);
                    //db clear;
                    BeanCache.clearUser();
                    user = mhrUserBean;
                }
            }
        }
        return mhrUserBean;
    }

    public static void clearUserCache(){
        BeanCache.clearMhrUser();
    }

    /**
     * The held bean is replaced before saving, so getAnonyUser returns it even if the save returns
     * false.
     */
    public static boolean saveAnonyUser(MHRAnonyUserBean mhrAnonyUserBean) {
        anonyUser = mhrAnonyUserBean;
        return BeanCache.saveMhrAnonyUser(mhrAnonyUserBean);
    }
    /**
     * Uses the same lookup order and one-time conversion as getUser, starting from a VisiterBean.
     */
    public static MHRAnonyUserBean getAnonyUser() {
        MHRAnonyUserBean mhrAnonyUserBean = null;
        if (anonyUser != null) {
            mhrAnonyUserBean = anonyUser;
        } else {
            mhrAnonyUserBean = BeanCache.getMhrAnonyUser();
            if (null != mhrAnonyUserBean) {
                anonyUser = mhrAnonyUserBean;
            } else {
                VisiterBean visiterBean = BeanCache.getVisiter();
                if (null != visiterBean) {
                    mhrAnonyUserBean = new MHRAnonyUserBean();
                    mhrAnonyUserBean.setUserId(visiterBean.getU());
                    mhrAnonyUserBean.setUserName(visiterBean.getUn());
                    BeanCache.saveMhrAnonyUser(mhrAnonyUserBean);
                    //db clear;
                    BeanCache.clearVisiter();
                    anonyUser = mhrAnonyUserBean;
                }
            }
        }
        return mhrAnonyUserBean;
    }

    public static void clearAnonyCache(){
        BeanCache.clearMhrAnonyUser();
    }
}
