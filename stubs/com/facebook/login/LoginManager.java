// Stand-in for the Facebook SDK's LoginManager. As with the SDK, logging in starts the Facebook
// login screen for a result (request code 64206) and the result, passed to the CallbackManager,
// reaches the registered callback. There is no Facebook screen here: the started intent already
// holds the answer it would give (a token for a stand-in account); handed back as the result with
// RESULT_OK it logs that account in, RESULT_CANCELED cancels.
package com.facebook.login;

import android.app.Activity;
import android.content.Intent;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;

import java.util.Collection;

public class LoginManager {
    public static final int REQUEST_CODE = 64206;
    public static final String ACTION_LOGIN = "com.facebook.login.LOGIN";
    public static final String EXTRA_TOKEN = "access_token";
    public static final String EXTRA_USER_ID = "user_id";
    public static final String STAND_IN_USER_ID = "100000000000001";
    public static final String STAND_IN_USER_NAME = "Facebook User";

    private static final LoginManager instance = new LoginManager();
    private DefaultAudience defaultAudience = DefaultAudience.FRIENDS;
    private LoginBehavior loginBehavior = LoginBehavior.NATIVE_WITH_FALLBACK;

    public static LoginManager getInstance() {
        return instance;
    }

    public DefaultAudience getDefaultAudience() {
        return defaultAudience;
    }

    public LoginManager setDefaultAudience(DefaultAudience defaultAudience) {
        this.defaultAudience = defaultAudience;
        return this;
    }

    public LoginBehavior getLoginBehavior() {
        return loginBehavior;
    }

    public LoginManager setLoginBehavior(LoginBehavior loginBehavior) {
        this.loginBehavior = loginBehavior;
        return this;
    }

    public void registerCallback(CallbackManager callbackManager, final FacebookCallback<LoginResult> callback) {
        ((CallbackManager.Registry) callbackManager).register(REQUEST_CODE, new CallbackManager.Callback() {
            @Override
            public void onActivityResult(int resultCode, Intent data) {
                String token = data == null ? null : data.getStringExtra(EXTRA_TOKEN);
                if (resultCode == Activity.RESULT_OK && token != null) {
                    callback.onSuccess(new LoginResult(new AccessToken(token, data.getStringExtra(EXTRA_USER_ID))));
                } else if (resultCode == Activity.RESULT_CANCELED) {
                    callback.onCancel();
                } else {
                    callback.onError(new FacebookException("Login failed"));
                }
            }
        });
    }

    /**
     * The permissions are ignored, and the stored audience and login behavior never change the
     * login, unlike the SDK, which asks for those permissions and shows the screen that the
     * behavior picks.
     */
    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        Intent intent = new Intent(ACTION_LOGIN);
        intent.putExtra(EXTRA_TOKEN, "EAAB" + Long.toHexString(System.currentTimeMillis()));
        intent.putExtra(EXTRA_USER_ID, STAND_IN_USER_ID);
        activity.startActivityForResult(intent, REQUEST_CODE);
    }
}
