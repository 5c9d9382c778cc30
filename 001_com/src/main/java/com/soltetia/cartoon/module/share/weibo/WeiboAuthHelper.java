/*
 * Runs Weibo single sign-on for an Activity and turns a valid token into a third-party login
 * callback. authorize starts the SsoHandler, and the host Activity must pass its onActivityResult
 * values to authorizeCallBack so the handler can finish. A session-valid token is then saved
 * through WeiboTokenStore and handed to authorizeWithToken, which calls the listener set by
 * setAuthListener.
 */
package com.soltetia.cartoon.module.share.weibo;

import android.app.Activity;
import android.content.Intent;

import com.soltetia.cartoon.module.share.ThirdLoginListener;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WbAuthListener;
import com.sina.weibo.sdk.auth.WbConnectErrorMessage;
import com.sina.weibo.sdk.auth.sso.SsoHandler;

/**
 * 微博授权：授权成功后保存 token，并把微博帐号交给第三方登录（类型 1）
 */
public class WeiboAuthHelper {
    private Activity activity;
    private SsoHandler ssoHandler;
    private ThirdLoginListener authListener;

    public WeiboAuthHelper(Activity activity) {
        this.activity = activity;
        ssoHandler = new SsoHandler(activity);
    }

    public void setAuthListener(ThirdLoginListener authListener) {
        this.authListener = authListener;
    }

    public void authorize() {
        ssoHandler.authorize(new WbAuthListener() {
            @Override
            public void onSuccess(Oauth2AccessToken token) {
                // A null or invalid token, a cancel and a failure all end silently: the listener
                // is never called for them.
                if (token != null && token.isSessionValid()) {
                    WeiboTokenStore.writeAccessToken(activity, token);
                    authorizeWithToken(token);
                }
            }

            @Override
            public void cancel() {
            }

            @Override
            public void onFailure(WbConnectErrorMessage errorMessage) {
            }
        });
    }

    /**
     * Public, so a token read back from WeiboTokenStore can be passed in directly; without a
     * listener or a token nothing happens.
     */
    public void authorizeWithToken(Oauth2AccessToken token) {
        if (authListener != null && token != null) {
            authListener.onThirdLoginResult(false, 1, token.getUid(), token.getUid(), "");
        }
    }

    /**
     * Without this forwarding the SsoHandler never finishes and the listener in authorize is never
     * reached.
     */
    public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
        ssoHandler.authorizeCallBack(requestCode, resultCode, data);
    }
}
