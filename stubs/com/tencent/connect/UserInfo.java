// Stand-in for the Tencent QQ SDK's UserInfo. get_user_info answers, on the main thread as the SDK
// does, with the profile of the logged-in (stand-in) QQ account, or an error when no login holds.
package com.tencent.connect;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import org.json.JSONException;
import org.json.JSONObject;

public class UserInfo {
    private final QQToken token;

    public UserInfo(Context context, QQToken token) {
        this.token = token;
    }

    public void getUserInfo(final IUiListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (!token.isSessionValid()) {
                    listener.onError(new UiError(100030, "token invalid", null));
                    return;
                }
                try {
                    listener.onComplete(new JSONObject().put("ret", 0).put("msg", "")
                            .put("nickname", "QQ User").put("gender", "")
                            .put("figureurl_qq_1", "").put("figureurl_qq_2", ""));
                } catch (JSONException e) {
                    listener.onError(new UiError(-4, e.getMessage(), null));
                }
            }
        });
    }
}
