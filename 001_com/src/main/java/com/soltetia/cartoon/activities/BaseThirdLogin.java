/*
 * Base activity that routes Facebook and Google sign-in into one abstract callback,
 * onThirdLoginResult, which subclasses implement. initData sets up Facebook and registers a login
 * callback; on success it fetches the Graph profile and reports it with type 6. startGoogleSignIn
 * builds the Google client on first use, and its result comes back under request code 9001 and is
 * reported with type 7. onActivityResult is the shared entry: it handles the Google code and
 * forwards every result to the Facebook callback manager.
 */
package com.soltetia.cartoon.activities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.appevents.AppEventsLogger;
import com.facebook.login.DefaultAudience;
import com.facebook.login.LoginBehavior;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.soltetia.cartoon.base.BaseActivity;
import com.soltetia.cartoon.common.utils.StringUtils;
import com.cynoren.cynoren.R;

import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;

public abstract class BaseThirdLogin extends BaseActivity implements GoogleApiClient.OnConnectionFailedListener {
    private CallbackManager callbackManager;
    /**
     * Marks the Google sign-in intent's result in onActivityResult.
     */
    private static final int RC_SIGN_IN = 9001;
    private GoogleApiClient googleApiClient;

    private static final String PUBLIC_PROFILE_PERMISSION = "public_profile";

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Facebook results from loginWithFacebook reach the callback below only after this
        // registration has run.
        FacebookSdk.sdkInitialize(getApplicationContext());
        AppEventsLogger.activateApp(this);
        callbackManager = CallbackManager.Factory.create();
        LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                handleLoginResult(loginResult);
            }

            // The profile request is asynchronous, so the progress text appears first and the
            // subclass hears of the login only when the Graph response arrives.
            public void handleLoginResult(LoginResult loginResult) {
                AccessToken accessToken = loginResult.getAccessToken();
                String userId = accessToken.getUserId();
                String token = accessToken.getToken();
                fetchFacebookProfile(accessToken);
                showMessage("正在跳轉登錄操作…");
            }

            @Override
            public void onCancel() {
                showMessage("授權操作已取消");
            }

            @Override
            public void onError(FacebookException e) {
                showMessage("授權失敗");
            }
        });
    }

    /**
     * 初始化谷歌授权客户端
     */
    protected void initGoogleClient() {
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .build();
        // enableAutoManage ties the client's connection to this activity's lifecycle and sends
        // connection errors to onConnectionFailed.
        googleApiClient = new GoogleApiClient.Builder(this)
                .enableAutoManage(this, this)
                .addApi(Auth.GOOGLE_SIGN_IN_API, gso)
                .build();
    }

    /***
     * 获取facebook个人信息
     * @param accessToken 用户AccessToken
     */
    public void fetchFacebookProfile(AccessToken accessToken) {
        GraphRequest graphRequest = GraphRequest.newMeRequest(accessToken, new GraphRequest.GraphJSONObjectCallback() {
            @Override
            public void onCompleted(JSONObject object, GraphResponse response) {
                // Reports id, name and picture.data.url with bind false and type 6; a null object
                // produces neither a callback nor a message.
                if (null != object) {
                    String id = object.optString("id");
                    String userName = object.optString("name");
                    JSONObject picture = object.optJSONObject("picture");
                    String pictureUrl = picture.optJSONObject("data").optString("url");
                    onThirdLoginResult(false, 6, id, userName, pictureUrl);
                }
            }
        });
        Bundle parameters = new Bundle();
        // Fields asked of the Graph "me" request; only id, name and picture are read back.
        parameters.putString("fields", "id,name,link,gender,birthday,email,picture,locale,updated_time,timezone,age_range,first_name,last_name");
        graphRequest.setParameters(parameters);
        graphRequest.executeAsync();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result returned from launching the Intent from GoogleSignInApi.getSignInIntent(...);
        if (requestCode == RC_SIGN_IN) {
            GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
            handleGoogleSignInResult(result);
        }
        // Every result is forwarded, including the Google one, and the callback manager picks out
        // its own request code.
        if (null != callbackManager) {
            callbackManager.onActivityResult(requestCode, resultCode, data);
        }
    }

    /***
     * 处理返回的授权信息
     * @param result 授权结果
     */
    private void handleGoogleSignInResult(GoogleSignInResult result) {
        // On success the subclass gets type 7 with the account id, and a null display name or
        // photo URL becomes an empty string; the success toast shows even when the account is
        // null.
        hideProgressDialog();
        if (result.isSuccess()) {
            GoogleSignInAccount acct = result.getSignInAccount();
            if (acct != null) {
                onThirdLoginResult(false, 7
                        , acct.getId(), StringUtils.safeToStringOrEmpty(acct.getDisplayName()), StringUtils.safeToStringOrEmpty(acct.getPhotoUrl()));
            }
            showAuthResult(true);
        } else {
            showAuthResult(false);
        }
    }

    /***
     * 触发谷歌登录授权
     */
    protected void startGoogleSignIn() {
        // The client is built lazily; the dialog shown here is hidden in handleGoogleSignInResult.
        if (null == googleApiClient) {
            initGoogleClient();
        }
        showProgressDialog();
        Intent signInIntent = Auth.GoogleSignInApi.getSignInIntent(googleApiClient);
        this.startActivityForResult(signInIntent, RC_SIGN_IN);
    }

    /**
     * 谷歌登出
     */
    private void signOutGoogle() {
        // Needs googleApiClient built first by startGoogleSignIn or initGoogleClient; the status
        // is not inspected, and the failure toast follows completion.
        Auth.GoogleSignInApi.signOut(googleApiClient).setResultCallback(
                new ResultCallback() {
                    @Override
                    public void onResult(Result result) {
                        handleSignOutStatus((Status) result);
                    }

                    public void handleSignOutStatus(Status status) {
                        showAuthResult(false);
                    }
                }
        );
    }

    /**
     * 谷歌授权吊销
     */
    private void revokeGoogleAccess() {
        // Same precondition and outcome as signOutGoogle.
        Auth.GoogleSignInApi.revokeAccess(googleApiClient).setResultCallback(new ResultCallback() {
            @Override
            public void onResult(Result result) {
                handleRevokeStatus((Status) result);
            }

            public void handleRevokeStatus(Status status) {
                showAuthResult(false);
            }
        });
    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
        showMessage(connectionResult.toString());
    }

    /***
     * 显示第三方登录结果
     * @param isSuccess 授权结果
     */
    private void showAuthResult(boolean isSuccess) {
        if (isSuccess) {
            showMessage("授權成功");
        } else {
            showMessage("授權失敗");
        }
    }

    private ProgressDialog progressDialog;
    /**
     * The dialog is created once and reused; hideProgressDialog calls hide, so this instance can
     * be shown again.
     */
    public void showProgressDialog() {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setMessage(getString(R.string.str_third_login_loading));
            progressDialog.setIndeterminate(true);
        }
        progressDialog.show();
    }

    private void hideProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.hide();
        }
    }
    /***
     * 触发Facebook登录授权
     */
    protected void loginWithFacebook() {
        // Audience and login behaviour are written back unchanged; only public_profile is
        // requested, and the outcome arrives through onActivityResult and the callback registered
        // in initData.
        LoginManager loginManager = LoginManager.getInstance();
        DefaultAudience defaultAudience = loginManager.getDefaultAudience();
        loginManager.setDefaultAudience(defaultAudience);
        LoginBehavior loginBehavior = loginManager.getLoginBehavior();
        loginManager.setLoginBehavior(loginBehavior);
        List<String> permissionNeeds = Arrays.asList(PUBLIC_PROFILE_PERMISSION);
        loginManager.logInWithReadPermissions(this, permissionNeeds);
    }

    /***
     * 第三方账号登录结果
     * @param isBind        是否需要发送绑定指令
     * @param authType      第三方登录类型
     * @param uid           第三方用户id
     * @param userName      第三方用户姓名
     * @param userIcon      第三方用户头像地址
     */
    protected abstract void onThirdLoginResult(boolean isBind, int authType, String uid, String userName, String userIcon);
}
