/*
 * Carries three WeChat user-info strings, openid, nickname and headimgurl, as a Serializable bean;
 * nothing is checked, each field starts null and each getter returns exactly what its setter
 * stored.
 */
package com.soltetia.cartoon.module.share.tencent;

import java.io.Serializable;

/**
 * 微信 sns/userinfo 返回的用户信息
 */
public class WeChatBean implements Serializable {
    private String openid;
    private String nickname;
    private String headimgurl;

    public String getOpenid() {
        return openid;
    }

    public void setOpenid(String openid) {
        this.openid = openid;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getHeadimgurl() {
        return headimgurl;
    }

    public void setHeadimgurl(String headimgurl) {
        this.headimgurl = headimgurl;
    }
}
