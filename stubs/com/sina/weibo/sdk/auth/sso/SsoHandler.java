// Stand-in for the Weibo SDK's SsoHandler. As with the SDK, authorize starts the Weibo
// authorisation screen for a result (request code 32973) and authorizeCallBack hands the result
// to the listener. There is no Weibo screen here: the started intent already holds the answer it
// would give (uid, token and lifetime of a stand-in Weibo account); handed back as the result
// with RESULT_OK it authorises that account, RESULT_CANCELED cancels.
package com.sina.weibo.sdk.auth.sso;

import android.app.Activity;
import android.content.Intent;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WbAuthListener;
import com.sina.weibo.sdk.auth.WbConnectErrorMessage;

public class SsoHandler {
    public static final int REQUEST_CODE_SSO_AUTH = 32973;
    public static final String ACTION_AUTH = "com.sina.weibo.sdk.action.ACTION_SDK_REQ_ACTIVITY";

    private final Activity activity;
    private WbAuthListener listener;

    public SsoHandler(Activity activity) {
        this.activity = activity;
    }

    public void authorize(WbAuthListener listener) {
        this.listener = listener;
        Intent intent = new Intent(ACTION_AUTH)
                .putExtra("uid", "5802736451")
                .putExtra("access_token", "2.00" + Long.toHexString(System.nanoTime()))
                .putExtra("expires_in", "157679999");
        activity.startActivityForResult(intent, REQUEST_CODE_SSO_AUTH);
    }

    public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_CODE_SSO_AUTH || listener == null) {
            return;
        }
        WbAuthListener target = listener;
        listener = null;
        if (resultCode != Activity.RESULT_OK) {
            target.cancel();
            return;
        }
        if (data == null || data.getStringExtra("access_token") == null) {
            target.onFailure(new WbConnectErrorMessage("-1", "no authorisation data"));
            return;
        }
        Oauth2AccessToken token = new Oauth2AccessToken(data.getStringExtra("access_token"), data.getStringExtra("expires_in"));
        token.setUid(data.getStringExtra("uid"));
        target.onSuccess(token);
    }
}
