// Stand-in for the Tencent QQ SDK's QQToken: the QQ login (open id and access token) of the app.
package com.tencent.connect.auth;

public class QQToken {
    private final String appId;
    private String accessToken;
    private String openId;
    private long expireTime;

    public QQToken(String appId) {
        this.appId = appId;
    }

    public String getAppId() {
        return appId;
    }

    /** The access token (null before a login). */
    public String d() {
        return accessToken;
    }

    public String getOpenId() {
        return openId;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public void setAccessToken(String accessToken, String expiresInSeconds) {
        this.accessToken = accessToken;
        expireTime = System.currentTimeMillis() + Long.parseLong(expiresInSeconds) * 1000;
    }

    public boolean isSessionValid() {
        return accessToken != null && openId != null && System.currentTimeMillis() < expireTime;
    }
}
