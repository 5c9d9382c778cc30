// Stand-in for the Tencent QQ SDK's Tencent entry point. As with the SDK, login starts the QQ
// authorisation screen for a result (request code 11101) and onActivityResultData hands the result
// to the login's listener (or, without one, to the listener passed in). There is no QQ screen
// here: the started intent already holds the answer it would give (open id and token of a
// stand-in QQ account); handed back as the result with RESULT_OK it logs that account in,
// RESULT_CANCELED cancels.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.tencent.connect.auth.QQToken;

import org.json.JSONException;
import org.json.JSONObject;

public class Tencent {
    public static final int REQUEST_LOGIN = 11101;
    public static final String ACTION_LOGIN = "com.tencent.open.LOGIN";
    public static final String EXTRA_RESPONSE = "key_response";

    private static IUiListener loginListener;
    private final QQToken token;

    private Tencent(String appId) {
        token = new QQToken(appId);
    }

    public static Tencent createInstance(String appId, Context context) {
        // context is unused and each call makes a new instance; the SDK's createInstance reuses
        // its instance for the same appId.
        return new Tencent(appId);
    }

    public QQToken getQQToken() {
        return token;
    }

    public String getOpenId() {
        return token.getOpenId();
    }

    public void setOpenId(String openId) {
        token.setOpenId(openId);
    }

    public void setAccessToken(String accessToken, String expiresIn) {
        token.setAccessToken(accessToken, expiresIn);
    }

    /** Whether the stored login is still valid. */
    public boolean c() {
        return token.isSessionValid();
    }

    /**
     * scope is ignored here; the SDK requests it as the login's permissions.
     */
    public int login(Activity activity, String scope, IUiListener listener) {
        loginListener = listener;
        String response = "{}";
        try {
            response = new JSONObject().put("ret", 0)
                    .put("openid", "5A1E0C3D7B9F4E2A8C6D0B1F3E5A7C9D")
                    .put("access_token", Long.toHexString(System.nanoTime()).toUpperCase())
                    .put("expires_in", "7776000")
                    .put("pay_token", "").put("pf", "openmobile_android").toString();
        } catch (JSONException e) {
            // cannot happen: only strings and numbers are put
        }
        activity.startActivityForResult(new Intent(ACTION_LOGIN).putExtra(EXTRA_RESPONSE, response), REQUEST_LOGIN);
        return 0;
    }

    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        IUiListener target = loginListener != null ? loginListener : listener;
        loginListener = null;
        if (target == null || (requestCode != REQUEST_LOGIN && requestCode != 10102)) {
            return false;
        }
        String response = data == null ? null : data.getStringExtra(EXTRA_RESPONSE);
        if (resultCode == Activity.RESULT_CANCELED) {
            target.onCancel();
            return true;
        }
        try {
            target.onComplete(new JSONObject(String.valueOf(response)));
        } catch (JSONException e) {
            target.onError(new UiError(-4, "no login data", String.valueOf(response)));
        }
        return true;
    }
}
