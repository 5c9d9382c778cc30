/*
 * Signs a user in with an account and password, or through Weibo, WeChat, QQ or Google, and every
 * successful path ends in onLoginSuccess, which broadcasts the user bean and closes the screen.
 * initViews prepares the views and the shared static Tencent client. initListeners attaches click
 * listeners from hideProgressDialog, which dispatch first on a view's tag (the third-party icons)
 * and then on its id. Third-party paths collect an id, a nickname and an avatar URL and pass them
 * through onThirdLoginResult into loginThirdParty, while password login goes to ApiRequests.login.
 * WeChat results come back through the listener stored on ManhuarenApplication; QQ results come
 * through Tencent callbacks and onActivityResult.
 */
package com.soltetia.cartoon.activities;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.soltetia.cartoon.base.ManhuarenApplication;
import com.soltetia.cartoon.bean.MHRUserBean;
import com.soltetia.cartoon.common.stats.UmengEvents;
import com.soltetia.cartoon.common.utils.AppUtils;
import com.soltetia.cartoon.common.utils.LogUtils;
import com.soltetia.cartoon.common.utils.StringUtils;
import com.soltetia.cartoon.common.utils.ToastUtils;
import com.soltetia.cartoon.fragments.home.HomeModularFragment;
import com.soltetia.cartoon.module.http.ApiRequests;
import com.soltetia.cartoon.module.http.callback.MHRCallbackListener;
import com.soltetia.cartoon.module.http.callback.ThirdPartyCallbackListener;
import com.soltetia.cartoon.module.save.SaveDataStore;
import com.soltetia.cartoon.module.save.UserSession;
import com.soltetia.cartoon.module.share.ThirdLoginListener;
import com.soltetia.cartoon.module.share.weibo.WeiboAuthHelper;
import com.soltetia.cartoon.module.share.weibo.WeiboTokenStore;
import com.soltetia.cartoon.module.share.tencent.QQBean;
import com.soltetia.cartoon.module.share.tencent.WeChatBean;
import com.soltetia.cartoon.module.share.tencent.WeChatTokenBean;
import com.brinotor.http.HttpRequest;
import com.brinotor.http.exception.HttpException;
import com.brinotor.http.util.FastJsonTools;
import com.cynoren.cynoren.R;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.tencent.connect.UserInfo;
import com.tencent.mm.sdk.b.e;
import com.tencent.mm.sdk.b.g;
import com.tencent.mm.sdk.b.j;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import org.json.JSONObject;

/**
 * 登录界面
 */
public class LoginActivity extends BaseThirdLogin implements ThirdLoginListener {
    private ImageView backButton; // 返回按钮
    private EditText accountInput; // 账号输入框
    private EditText passwordInput; // 密码输入框
    private Button loginButton; // 登录按钮
    private TextView forgetPasswordView; // 忘记密码
    private TextView registerText;//立即注册

    private LinearLayout otherLogoLayout;//其他帐号登录

    private ImageView pullArrow;    //其他帐号登录时的下拉图标
    /**
     * Row that holds the Google icon; revokeGoogleAccess builds its content once and attaches the
     * row to otherLogoLayout.
     */
    private LinearLayout globalLoginLayout;
    /**
     * Row for the Weibo, WeChat and QQ icons, filled once by showCnLoginLayout.
     */
    private LinearLayout cnLoginLayout;
    private boolean useGlobalLayout = true;
    /**
     * Created anew on every Weibo click; onActivityResult forwards results to it only after the
     * first click has created it.
     */
    private WeiboAuthHelper weiboHelper;
    private ImageView logoView;
    /**
     * Tag values for the login icons; the click listener compares a view's tag with these entries
     * by index (0 Weibo, 1 WeChat, 2 QQ, 3 Google), so the order must match the setTag calls.
     */
    private final String[] loginTypes = {"WeiBo", "WeChar", "QQ", "Google", "FaceBook"};
    /**
     * Set in initViews; the WeChat branch of the click listener runs only when this is non-null.
     */
    private e wxApi;
    public static final int REQUEST_CODE = 302;
    /**
     * Static, so it is shared by every LoginActivity instance and created only once; the static
     * saveQqToken writes into it, so initViews must have run before a QQ token is saved.
     */
    public static Tencent tencentApi;
    private ImageView cancelButton;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_login_renew;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
    }

    /**
     * 初始化视图
     */
    @Override
    protected void initViews() {
        findViewById(R.id.rl_title).setBackgroundResource(R.color.color_cr_4);
        backButton = (ImageView) findViewById(R.id.iv_left);
        logoView = (ImageView) findViewById(R.id.iv_logo);
        cancelButton = findViewById(R.id.iv_et_cancel);
        accountInput = findViewById(R.id.et_account_input);
        passwordInput = findViewById(R.id.et_password_input);
        loginButton = findViewById(R.id.btn_login);
        forgetPasswordView = findViewById(R.id.tv_password_forget);
        // The title bar's right-hand text view doubles as the register entry; its click is handled
        // under the tv_right id.
        registerText = findViewById(R.id.tv_right);
        registerText.setVisibility(View.VISIBLE);
        registerText.setText("立即註冊");
        registerText.setTextColor(Color.parseColor("#3F3F3F"));
        pullArrow = findViewById(R.id.iv_pull);
        otherLogoLayout = (LinearLayout) findViewById(R.id.ll_other_logo);
        globalLoginLayout = (LinearLayout) findViewById(R.id.ll_other);
        cnLoginLayout = (LinearLayout) findViewById(R.id.ll_other_cn);
        backButton.setVisibility(View.VISIBLE);
        wxApi = j.a(this, "YOUR_WECHAT_APP_ID", false);
        // Only the first activity creates the Tencent client; later instances reuse the existing
        // static one.
        if (tencentApi == null) {
            tencentApi = Tencent.createInstance("YOUR_QQ_APP_ID", this);
        }
        // Prefills the last saved user name and, on API 14 or above, shows the Google icon row.
        signOutGoogle();
        // Callers may pass a "loginToast" extra; it is shown as a message only when it is not
        // blank.
        String loginToast = getIntent().getStringExtra("loginToast");

        if (!StringUtils.isBlank(loginToast)) {
            showMessage(loginToast);
        }

    }

    /**
     * 填入上次登录的帐号，并显示google帐号登录按钮
     */
    protected void signOutGoogle() {
        backButton.setImageResource(R.mipmap.icon_black_back);
        pullArrow.setImageResource(R.mipmap.icon_third_login_down);
        // INVISIBLE keeps the arrow's space in the layout but hides it.
        pullArrow.setVisibility(View.INVISIBLE);
        // "user_name" is written by loginWithPassword after a successful login and cleared by the
        // cancel button, so the field comes prefilled only after a password login.
        String account = SaveDataStore.getString("user_name");
        if (!StringUtils.isBlank(account)) {
            accountInput.setText(account);
            // The text is set directly here, so the cancel button is shown by hand to match the
            // watcher's rule: visible whenever the account field is not empty.
            cancelButton.setVisibility(View.VISIBLE);
        }
        if (AppUtils.isApi14OrAbove()) {
            revokeGoogleAccess();
        }
    }

    /**
     * Shows the Google row and fills it with a single icon; the child-count check keeps repeated
     * calls from adding a second icon.
     */
    private void revokeGoogleAccess() {
        globalLoginLayout.setVisibility(View.VISIBLE);
        if (globalLoginLayout.getChildCount() == 0) {
            // getDimension returns pixels as a float; the cast truncates it to whole pixels, which
            // are used on all four sides.
            int padding = (int) getResources().getDimension(com.cynoren.pay.R.dimen.space_6);
            ImageView googleView = new ImageView(LoginActivity.this);
            googleView.setImageResource(R.mipmap.icon_google_nenew);
            googleView.setPadding(padding, padding, padding, padding);
            // This tag sends a click on the icon to the Google branch of the shared listener.
            googleView.setTag(loginTypes[3]);
            googleView.setOnClickListener(hideProgressDialog());
            globalLoginLayout.addView(googleView);
        }
        // A view that already has a parent cannot be added again (Android throws
        // IllegalStateException), so the row is removed first. Re-adding it also keeps it as the
        // last child of otherLogoLayout.
        otherLogoLayout.removeView(globalLoginLayout);
        otherLogoLayout.addView(globalLoginLayout);
    }


    /**
     * 显示QQ、微信、微博登录按钮
     */
    private void showCnLoginLayout() {
        cnLoginLayout.setVisibility(View.VISIBLE);
        // Built only on the first call; later calls just make the row visible and move it back to
        // the end of otherLogoLayout.
        if (cnLoginLayout.getChildCount() == 0) {
            int padding = (int) getResources().getDimension(com.cynoren.pay.R.dimen.space_6);
            ImageView qqView = new ImageView(this);
            qqView.setImageResource(R.mipmap.icon_qq_nenew);
            qqView.setPadding(padding, padding, padding, padding);
            qqView.setTag(loginTypes[2]);
            ImageView wechar = new ImageView(this);
            wechar.setImageResource(R.mipmap.icon_wechar_nenew);
            wechar.setPadding(padding, padding, padding, padding);
            wechar.setTag(loginTypes[1]);
            ImageView weiboView = new ImageView(this);
            weiboView.setImageResource(R.mipmap.icon_weibo_nenew);
            weiboView.setPadding(padding, padding, padding, padding);
            weiboView.setTag(loginTypes[0]);
            weiboView.setOnClickListener(hideProgressDialog());
            wechar.setOnClickListener(hideProgressDialog());
            qqView.setOnClickListener(hideProgressDialog());
            // Added in this order, so the icons read Weibo, WeChat, QQ from the start of the row.
            cnLoginLayout.addView(weiboView);
            cnLoginLayout.addView(wechar);
            cnLoginLayout.addView(qqView);

        }
        otherLogoLayout.removeView(cnLoginLayout);
        otherLogoLayout.addView(cnLoginLayout);
    }

    /**
     * 初始化监听器
     */
    @Override
    protected void initListeners() {
        // Each call returns a new listener, but all of them run the same tag-then-id dispatch, so
        // one shared handler decides what each view does.
        backButton.setOnClickListener(hideProgressDialog());
        loginButton.setOnClickListener(hideProgressDialog());
        forgetPasswordView.setOnClickListener(hideProgressDialog());
        registerText.setOnClickListener(hideProgressDialog());
        cancelButton.setOnClickListener(hideProgressDialog());
        // The starting state follows the account field, which signOutGoogle may have prefilled:
        // empty gives a grey, disabled button. The password is not checked here; it is checked
        // only when the button is clicked.
        if (StringUtils.isBlank(accountInput.getText().toString())) {
            loginButton.setBackgroundResource(R.drawable.bg_phone_register_grey_btn);
            loginButton.setTextColor(Color.WHITE);
            loginButton.setEnabled(false);
        } else {
            loginButton.setBackgroundResource(R.drawable.bg_phone_register_btn);
            loginButton.setTextColor(Color.WHITE);
            loginButton.setEnabled(true);
        }
        accountInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Same rule as in signOutGoogle: the cancel button is visible only while the
                // account field has text.
                if (charSequence.toString().length() > 0) {
                    cancelButton.setVisibility(View.VISIBLE);
                } else {
                    cancelButton.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Repeats the initial-state rule on every edit. For example, deleting the last
                // character gives a length of 0, which greys out and disables the login button.
                int length = accountInput.getText().toString().length();
                if (length < 1) {
                    loginButton.setBackgroundResource(R.drawable.bg_phone_register_grey_btn);
                    loginButton.setTextColor(Color.WHITE);
                    loginButton.setEnabled(false);
                } else {
                    loginButton.setBackgroundResource(R.drawable.bg_phone_register_btn);
                    loginButton.setTextColor(Color.WHITE);
                    loginButton.setEnabled(true);
                }
            }
        });
    }


    // 处理各类点击事件
    private View.OnClickListener hideProgressDialog() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both the tag checks and the id checks run on every click. Icons built in code
                // have no id set (View.NO_ID), so none of the id branches match them.
                int id = view.getId();
                if (view.getTag() != null) {

                    if (view.getTag().toString().equals(loginTypes[0])) { //weibo login

                        // Registers this activity as the ThirdLoginListener, whose
                        // onThirdLoginResult forwards to loginThirdParty.
                        weiboHelper = new WeiboAuthHelper(LoginActivity.this);
                        //绑定监听
                        weiboHelper.setAuthListener(LoginActivity.this);

                        Oauth2AccessToken accessToken =
                                WeiboTokenStore.readAccessToken(ManhuarenApplication.getInstance());
                        // A stored Weibo token with a valid session is reused; otherwise a full
                        // authorization is started.
                        if (accessToken != null && accessToken.isSessionValid()) {
                            showMessage("正在跳转登录操作…");
                            weiboHelper.authorizeWithToken(accessToken);
                        } else {
                            weiboHelper.authorize();
                        }
                        UmengEvents.trackThirdLogin(LoginActivity.this, "sinaweibo");
                    } else if (view.getTag().toString().equals(loginTypes[1])) {  //wechat login

                        if (wxApi != null) {
                            showMessage("正在跳转登录操作…");
                            // The callback is stored on the application object, so code outside
                            // this activity can report cancel, failure or the authorization code
                            // through it. Each WeChat click replaces the previous listener.
                            ManhuarenApplication.getInstance().setListener(new ManhuarenApplication.AppStateListener() {
                                @Override
                                public void onCancelled() {
                                    dismissLoadingDialog();
                                    showMessage("授权操作已取消");
                                }

                                @Override
                                public void onFailed() {
                                    dismissLoadingDialog();
                                    showMessage("授权失败");
                                }

                                @Override
                                public void onAuthorized(final String msg) {
                                    showMessage("正在授权…");
                                    showLoadingDialog();
                                    // The code passed to onAuthorized becomes the code parameter
                                    // of the access-token exchange request.
                                    final String url = "https://api.weixin.qq.com/sns/oauth2/access_token?appid=YOUR_WECHAT_APP_ID" +
                                            "&secret=YOUR_WECHAT_APP_SECRET" +
                                            "&grant_type=authorization_code&code=" + msg;

                                    // Moves the token request onto the UI thread before sending
                                    // it; the HttpRequest it returns is not kept.
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            requestWeChatToken(url);
                                        }
                                    });
                                }
                            });
                            wxApi.a("YOUR_WECHAT_APP_ID");
                            g.a_2 req = new g.a_2();
                            req.b = "snsapi_userinfo";
                            req.c = "manhuaren_state";
                            wxApi.a(req);
                        } else {
                            showMessage("授权失败,请检查是否安装微信");
                        }
                        UmengEvents.trackThirdLogin(LoginActivity.this, "wechat");
                    } else if (view.getTag().toString().equals(loginTypes[2])) { //qq login
                        // Returns true only when a QQ session already exists. Otherwise
                        // ensureQqLogin starts the QQ login, and LoginListener later continues
                        // with loginWithQq.
                        if (ensureQqLogin(LoginActivity.this)) {
                            loginWithQq();
                        }
                        UmengEvents.trackThirdLogin(LoginActivity.this, "qq");
                    } else if (view.getTag().toString().equals(loginTypes[3])) { //google login
                        startGoogleSignIn();
                    } else if (view.getTag().toString().equals(loginTypes[4])) { //facebook login
                        loginWithFacebook();
                    }
                }

                if (id == R.id.iv_left) {
                    finish();
                } else if (id == R.id.btn_login) {
                    // Both fields must be non-blank, and the same "input empty" toast is shown for
                    // either one missing, so the user is not told which one it was.
                    String username = accountInput.getText().toString();
                    String password = passwordInput.getText().toString();
                    if (StringUtils.isBlank(username)) {
                        ToastUtils.showTextByType(getResources().getString(R.string.str_input_null),
                                ToastUtils.ToastPersonType.NONE);
                    } else if (StringUtils.isBlank(password)) {
                        ToastUtils.showTextByType(getResources().getString(R.string.str_input_null),
                                ToastUtils.ToastPersonType.NONE);
                    } else {
                        loginWithPassword(username, password);
                        UmengEvents.trackLoginSubmit(LoginActivity.this);
                    }
                } else if (id == R.id.tv_password_forget) {
                    Intent intent = new Intent(LoginActivity.this, RetrievePasswordActivity.class);
                    startActivity(intent);
                } else if (id == R.id.iv_pull) {
                    if (cnLoginLayout.getVisibility() == View.VISIBLE
                            && globalLoginLayout.getVisibility() == View.VISIBLE) {

                        pullArrow.setImageResource(R.mipmap.icon_third_login_down);
                        if (useGlobalLayout) {
                            otherLogoLayout.removeView(globalLoginLayout);
                            globalLoginLayout.setVisibility(View.GONE);
                        } else {
                            otherLogoLayout.removeView(cnLoginLayout);
                            cnLoginLayout.setVisibility(View.GONE);
                        }

                    } else {
                        pullArrow.setImageResource(R.mipmap.icon_third_login_up);


                        if (useGlobalLayout) {
                            revokeGoogleAccess();
                        } else {
                            showCnLoginLayout();
                        }

                    }
                } else if (id == R.id.tv_right) {
                    Intent intent;
                    // A register_mode of 1 opens email registration; any other value, including
                    // the default 0, opens phone registration. finish() keeps Back from returning
                    // to this screen.
                    if (SaveDataStore.getInt("register_mode", 0) == 1) {
                        intent = new Intent(LoginActivity.this, EmailRegisterActivity.class);
                    } else {
                        intent = new Intent(LoginActivity.this, PhoneRegisterActivity.class);
                    }
                    startActivity(intent);
                    finish();
                } else if (id == R.id.iv_et_cancel) {
                    if (accountInput != null) {
                        // Clears the saved "user_name" as well, so the next time this screen opens
                        // the field is not prefilled.
                        accountInput.setText("");
                        cancelButton.setVisibility(View.GONE);
                        SaveDataStore.putString("user_name", "");
                    }
                }
            }
        };
    }



    /**
     * 获取QQ用户信息后进行第三方登录
     */
    private void loginWithQq() {
        // Needs tencentApi to already hold a token, either from an existing session or from
        // saveQqToken. If the response cannot be parsed into a QQBean, the dialog is hidden with
        // no message.
        showLoadingDialog();

        UserInfo mInfo = new UserInfo(this, tencentApi.getQQToken());
        mInfo.getUserInfo(new IUiListener() {
            @Override
            public void onComplete(Object o) {
                final JSONObject response = (JSONObject) o;
                // The open id comes from the client rather than from the user-info response; it is
                // passed as the username together with the value 2 for from.
                final String openId = tencentApi.getOpenId();

                final QQBean bean = FastJsonTools.parseObject(response.toString(), QQBean.class);
                if (bean != null) {
                    // Passes the result to the UI thread, and loginThirdParty shows its result
                    // there.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            onThirdLoginResult(false, 2, openId, bean.getNickname(),
                                    bean.getFigureurl_qq_1());
                        }
                    });
                }
                dismissLoadingDialog();
            }

            @Override
            public void onError(UiError uiError) {
                dismissLoadingDialog();
                showMessage("授权失败");
            }

            @Override
            public void onCancel() {
                dismissLoadingDialog();
                showMessage("授权操作已取消");
            }
        });

    }


    /**
     * 检查QQ登录状态，未登录时发起QQ授权
     */
    public boolean ensureQqLogin(Context context) {
        // True only when both checks on the existing client pass. The context argument is not
        // read; tencentApi.login receives this activity.
        boolean result = false;
        if (tencentApi != null) {
            if (tencentApi.c()
                    && tencentApi.getQQToken().d() != null) {
                result = true;
            }

            if (!result && tencentApi != null) {
                // The "all" scope is requested; the result goes to a new LoginListener instead of
                // returning here.
                tencentApi.login(this, "all", new LoginListener());
            }
        }
        return result;
    }

    // QQ登录结果
    private class LoginListener implements IUiListener {
        @Override
        public void onCancel() {
            showMessage("授权失败");
        }

        @Override
        public void onComplete(Object o) {
            // An empty JSON object counts as a failed login and is only logged; anything else is
            // treated as success.
            if (o != null) {
                JSONObject jsonResponse = (JSONObject) o;
                if (jsonResponse != null && jsonResponse.length() == 0) {
                    LogUtils.logWarnStatic("登录失败");
                } else {
                    LogUtils.logWarnStatic("登录成功");
                    handleLoginSuccess((JSONObject) o);
                }
            }
        }


        @Override
        public void onError(UiError e) {
            LogUtils.logWarnStatic("===========登陆反馈=====onError   " + e.errorDetail);
            LogUtils.logWarnStatic("e.errorDetail==" + e.errorDetail);
        }

        /**
         * The token must be saved first, because loginWithQq builds its UserInfo from
         * tencentApi.getQQToken().
         */
        protected void handleLoginSuccess(JSONObject response) {
            saveQqToken(response);
            loginWithQq();
        }
    }

    /**
     * 保存QQ授权返回的token和openid
     */
    public static void saveQqToken(JSONObject response) {
        // getString throws JSONException when a key is missing, and that is caught here, so in
        // that case nothing is stored. All three values must also be non-empty before the client
        // is updated.
        try {
            String token = response.getString("access_token");
            String expires = response.getString("expires_in");
            String openId = response.getString("openid");
            if (!TextUtils.isEmpty(token) && !TextUtils.isEmpty(expires)
                    && !TextUtils.isEmpty(openId)) {
                tencentApi.setAccessToken(token, expires);
                tencentApi.setOpenId(openId);
            }
        } catch (Exception e) {
        }
    }


    /**
     * 第三方登录
     */
    protected void loginThirdParty(boolean isGoogleLogin, int from, String username,
                                   String userNickname, String userIconURL) {

        // Third-party users are saved with user type 2. Unlike password login, this path neither
        // stores "user_name" nor syncs push aliases. isGoogleLogin is not passed on.
        ApiRequests.thirdLogin(from, username, userNickname, userIconURL,
                new MHRCallbackListener<MHRUserBean>() {

                    @Override
                    public void onAsyncPreSuccess(MHRUserBean response) {
                        // Saves the user in the pre-success hook, ahead of the UI work in
                        // onSuccess, so the session exists when onLoginSuccess broadcasts.
                        if (response != null) {
                            response.setUserType(2);
                            UserSession.saveUser(response);
                        }
                        super.onAsyncPreSuccess(response);
                    }

                    @Override
                    public void onSuccess(MHRUserBean response) {
                        dismissLoadingDialog();
                        // A null response only hides the dialog; no error message is shown on this
                        // path.
                        if (response != null) {
                            onLoginSuccess(response);
                        }
                        // Passes true for third-party logins; the password path passes false.
                        UmengEvents.trackDisabledToggle(LoginActivity.this, true);
                    }

                    @Override
                    public void onCustomException(String tag, String msg) {
                        dismissLoadingDialog();
                        ToastUtils.showTextByType(StringUtils.safeToStringOrEmpty(msg),
                                ToastUtils.ToastPersonType.FAILURE);
                    }

                    @Override
                    public void onFailure(HttpException error) {
                        dismissLoadingDialog();
                        if (error != null) {
                            ToastUtils.showTextByType(
                                    StringUtils.safeToStringOrEmpty(error.getErrorMessage()),
                                    ToastUtils.ToastPersonType.FAILURE);
                        }
                    }
                });
    }

    /**
     * 使用手机、邮箱登录
     */
    private void loginWithPassword(final String username, final String password) {
        showLoadingDialog();
        // The third argument is always 1 on this path.
        ApiRequests.login(username, password, 1,
                new MHRCallbackListener<MHRUserBean>() {

                    @Override
                    public void onAsyncPreSuccess(MHRUserBean response) {
                        if (response != null) {
                            // Password users are saved with user type 1. Their user name is also
                            // saved so the next login screen is prefilled, and push aliases are
                            // synced for the new user.
                            response.setUserType(1);
                            SaveDataStore.putString("user_name", StringUtils
                                    .safeToStringOrEmpty(response.getUserName()));
                            UserSession.saveUser(response);
                            ManhuarenApplication.syncPushAliases();
                        }
                        super.onAsyncPreSuccess(response);
                    }

                    @Override
                    public void onSuccess(MHRUserBean response) {
                        dismissLoadingDialog();
                        if (response != null) {
                            onLoginSuccess(response);
                        } else {
                            ToastUtils.showTextByType(
                                    getResources().getString(R.string.str_login_error),
                                    ToastUtils.ToastPersonType.FAILURE);
                        }
                        UmengEvents.trackDisabledToggle(LoginActivity.this, false);
                    }

                    @Override
                    public void onCustomException(String tag, String msg) {
                        dismissLoadingDialog();
                        ToastUtils.showTextByType(StringUtils.safeToStringOrEmpty(msg),
                                ToastUtils.ToastPersonType.FAILURE);
                    }

                    @Override
                    public void onFailure(HttpException error) {
                        dismissLoadingDialog();
                        if (error != null) {
                            ToastUtils.showTextByType(
                                    StringUtils.safeToStringOrEmpty(error.getErrorMessage()),
                                    ToastUtils.ToastPersonType.FAILURE);
                        }
                    }

                });
    }

    /**
     * 处理登录成功后接口返回的数据
     *
     * @param user userBean
     */
    private void onLoginSuccess(MHRUserBean user) {
        // Static flag set before the broadcast, so the home fragment knows it needs a refresh.
        HomeModularFragment.needsRefresh = true;
        // 发送登录成功广播
        Intent intent = new Intent();
        intent.setAction("com.soltetia.cartoon.fragments.SelfFragment");
        // setPackage limits delivery to receivers in this app.
        intent.setPackage(getPackageName());
        Bundle bundle = new Bundle();
        // The success text is put on the bean before it is serialized into the extras, so the
        // receiver can show it.
        user.setMessage(getResources().getString(R.string.str_self_login_success));
        bundle.putSerializable("loginSuccess", user);
        intent.putExtras(bundle);
        sendBroadcast(intent);

        // Closing the screen is the last step and runs only after a non-null user response.
        finish();
    }


    /**
     * 用授权码换取微信access_token
     *
     * @param param 请求地址
     * @return
     */
    public HttpRequest requestWeChatToken(String param) {
        // Every failure route, including a response without an access token or open id, calls
        // onFailed on the application listener if one is set; that hides the dialog and shows
        // "授权失败".
        return ApiRequests.requestAdsStrategy(param, new ThirdPartyCallbackListener<WeChatTokenBean>() {
            @Override
            public void onFailure(HttpException error) {
                if (ManhuarenApplication.getInstance().getListener() != null) {
                    ManhuarenApplication.getInstance().getListener().onFailed();
                }
            }

            @Override
            public void onCustomException(String tag, String msg) {
                if (ManhuarenApplication.getInstance().getListener() != null) {
                    ManhuarenApplication.getInstance().getListener().onFailed();
                }
            }

            @Override
            public void onSuccess(WeChatTokenBean response) {

                if (response == null || StringUtils.isBlank(response.getAccess_token())
                        || StringUtils.isBlank(response.getOpenid())) {
                    if (ManhuarenApplication.getInstance().getListener() != null) {
                        ManhuarenApplication.getInstance().getListener().onFailed();
                    }
                } else {
                    // The access token and open id from the exchange step become the query of the
                    // user-info request.
                    final String url2 = "https://api.weixin.qq.com/sns/userinfo?access_token=" +
                            response.getAccess_token() + "&openid=" + response.getOpenid();
                    requestWeChatUserInfo(url2);
                }
            }
        });
    }

    /**
     * 获取微信用户信息后进行第三方登录
     *
     * @param param 请求地址
     * @return
     */
    public HttpRequest requestWeChatUserInfo(String param) {
        // Failures again go to the application listener's onFailed, while a null bean is handled
        // here directly. On success the loading dialog stays up until loginThirdParty's callbacks
        // dismiss it.
        return ApiRequests.requestAdsStrategy(param, new ThirdPartyCallbackListener<WeChatBean>() {
            @Override
            public void onFailure(HttpException error) {
                if (ManhuarenApplication.getInstance().getListener() != null) {
                    ManhuarenApplication.getInstance().getListener().onFailed();
                }
            }

            @Override
            public void onCustomException(String tag, String msg) {
                if (ManhuarenApplication.getInstance().getListener() != null) {
                    ManhuarenApplication.getInstance().getListener().onFailed();
                }
            }

            @Override
            public void onSuccess(final WeChatBean bean) {
                if (bean == null) {
                    dismissLoadingDialog();
                    showMessage("授权失败");
                } else {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // WeChat logins pass the value 8 for from and use the WeChat openid as
                            // the username.
                            onThirdLoginResult(false, 8, bean.getOpenid(), bean.getNickname(),
                                    bean.getHeadimgurl());
                        }
                    });
                }
            }
        });
    }

    /**
     * 第三方登录的结果
     */
    @Override
    public void onThirdLoginResult(boolean isGoogleLogin, int from, String username,
                                   String userNickname, String userIconURL) {
        // The single entry point for every third-party result, both from the ThirdLoginListener
        // interface and from the QQ and WeChat code here.
        loginThirdParty(isGoogleLogin, from, username, userNickname, userIconURL);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The Weibo helper gets every activity result once it exists, whatever the request code.
        if (weiboHelper != null) {
            weiboHelper.authorizeCallBack(requestCode, resultCode, data);
        }
        // Only these two request codes are handed to the Tencent client, which reports to
        // qqListener.
        if (requestCode == 11101 ||
                requestCode == 10102) {
            Tencent.onActivityResultData(requestCode, resultCode, data, qqListener);
        }
    }

    /**
     * Handles QQ results delivered through onActivityResult: it saves the token, then logs in with
     * the value 2 for from when the response parses and the client exists. Cancel and error are
     * ignored without a message, and no loading dialog is shown on this path.
     */
    IUiListener qqListener = new IUiListener() {
        @Override
        public void onComplete(Object response) {
            JSONObject jsonResponse = (JSONObject) response;
            saveQqToken(jsonResponse);
            QQBean bean = FastJsonTools.parseObject(jsonResponse.toString(), QQBean.class);
            if (bean != null && tencentApi != null) {

                LogUtils.logWarnStatic("==============" +
                        "mTencent.getOpenId()==" + tencentApi.getOpenId()
                        + " bean.getNickname()=" + bean.getNickname()
                        + " bean.getFigureurl_qq_1()==" + bean.getFigureurl_qq_1());
                onThirdLoginResult(false, 2, tencentApi.getOpenId(), bean.getNickname(),
                        bean.getFigureurl_qq_1());
            }
        }

        @Override
        public void onCancel() {
        }

        @Override
        public void onError(UiError d) {
        }
    };
}
