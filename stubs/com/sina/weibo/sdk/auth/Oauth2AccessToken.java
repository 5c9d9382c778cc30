// Stand-in for the Weibo SDK's Oauth2AccessToken: a Weibo login (user id, token and when it
// expires). Only isSessionValid is called by the app; the getters/setters let its token store
// keep and rebuild one.
package com.sina.weibo.sdk.auth;

import android.text.TextUtils;

public class Oauth2AccessToken {
    private String uid = "";
    private String token = "";
    private long expiresTime;

    public Oauth2AccessToken() {
    }

    public Oauth2AccessToken(String token, String expiresInSeconds) {
        this.token = token;
        setExpiresIn(expiresInSeconds);
    }

    public boolean isSessionValid() {
        return !TextUtils.isEmpty(token) && expiresTime != 0 && System.currentTimeMillis() < expiresTime;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public long getExpiresTime() {
        return expiresTime;
    }

    public void setExpiresTime(long expiresTime) {
        this.expiresTime = expiresTime;
    }

    public void setExpiresIn(String expiresInSeconds) {
        if (!TextUtils.isEmpty(expiresInSeconds) && !"0".equals(expiresInSeconds)) {
            expiresTime = System.currentTimeMillis() + Long.parseLong(expiresInSeconds) * 1000;
        }
    }
}
