/*
 * Holds the access_token and openid pair as a Serializable bean with plain accessors; values are
 * stored as given, with no expiry or validity check.
 */
package com.soltetia.cartoon.module.share.tencent;

import java.io.Serializable;

/**
 * 微信 sns/oauth2/access_token 返回的授权信息
 */
public class WeChatTokenBean implements Serializable {
    private String access_token;
    private String openid;

    public String getAccess_token() {
        return access_token;
    }

    public void setAccess_token(String access_token) {
        this.access_token = access_token;
    }

    public String getOpenid() {
        return openid;
    }

    public void setOpenid(String openid) {
        this.openid = openid;
    }
}
