/*
 * Drives a login screen: it looks up the title bar, account and password fields and login buttons,
 * then wires focus listeners that restyle the fields and click handlers that dispatch by view id.
 * An email login checks that both fields are non-blank, shows a loading indicator and calls
 * ApiRequests.loginDefault. The resulting user is tagged with a user type and stored in
 * UserSession before a success broadcast is sent and the screen closes. Third-party login follows
 * the same save-then-broadcast path with a different type. initListener relies on the views found
 * in initView, so it must run after initView.
 */
package com.soltetia.cartoon.activities;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.soltetia.cartoon.base.BaseActivity;
import com.soltetia.cartoon.bean.GetUserInfoBean;
import com.soltetia.cartoon.bean.MHRUserBean;
import com.soltetia.cartoon.common.stats.UmengEvents;
import com.soltetia.cartoon.common.utils.StringUtils;
import com.soltetia.cartoon.common.utils.ToastUtils;
import com.soltetia.cartoon.entity.GetUserInfoEntity;
import com.soltetia.cartoon.module.http.ApiRequests;
import com.soltetia.cartoon.module.http.callback.MHRCallbackListener;
import com.soltetia.cartoon.module.save.UserSession;
import com.brinotor.http.exception.HttpException;
import com.cynoren.cynoren.R;

/**
 * 旧版的登录页，已废弃
 */
@Deprecated
public class LoginActivityOld extends BaseActivity {
    public static final int LOGIN_REQUEST_CODE = 302;
    private ImageView ivLeft;
    private TextView tvTitle,tvPasswordForget, tvRight;
    private SimpleDraweeView sdvHead;
    private EditText etAccount, etPassword;
    private Button btnLogin, btnOtherLoginOne, btnOtherLoginTwo, btnOtherLoginThird, btnOtherLoginFour, btnOtherLoginFive;
    private LinearLayout llOtherLogin;
    
    @Override
    protected int getLayoutId() {
        // Layout resource handed to BaseActivity; every id looked up in initView must exist in it,
        // or findViewById returns null and later calls fail.
        return R.layout.activity_login;
    }

    @Override
    protected void initView() {

        // Each cast assumes the view in the layout has that widget type; a mismatch throws
        // ClassCastException when the screen is built.
        ivLeft = (ImageView) findViewById(R.id.iv_left);
        tvRight = (TextView) findViewById(R.id.tv_right);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        sdvHead = (SimpleDraweeView) findViewById(R.id.sdv_head);
        etAccount = (EditText) findViewById(R.id.et_account);
        etPassword = (EditText) findViewById(R.id.et_password);
        btnLogin = (Button) findViewById(R.id.btn_login);
        btnOtherLoginOne = (Button) findViewById(R.id.btn_other_login_one);
        btnOtherLoginTwo = (Button) findViewById(R.id.btn_other_login_two);
        btnOtherLoginThird = (Button) findViewById(R.id.btn_other_login_third);
        btnOtherLoginFour = (Button) findViewById(R.id.btn_other_login_four);
        btnOtherLoginFive = (Button) findViewById(R.id.btn_other_login_five);
        llOtherLogin = (LinearLayout) findViewById(R.id.ll_other_login);
        tvPasswordForget = (TextView) findViewById(R.id.tv_password_forget);
        // Runs only after every lookup above, because it writes to tvTitle, tvRight, ivLeft and
        // sdvHead.
        initViewData();
    }

    /**
     * 初始化控件数据
     */
    private void initViewData(){
        tvTitle.setVisibility(View.VISIBLE);
        tvRight.setVisibility(View.VISIBLE);

        ivLeft.setImageResource(R.mipmap.icon_black_back);

        // Turns the right-hand title bar text into the entry point for registration, which the
        // tv_right click branch handles.
        tvRight.setText(getResources().getString(R.string.str_self_reg));

        tvTitle.setText(getResources().getString(R.string.str_login));

        // Header starts on the account image; the password focus listener swaps it while that
        // field is focused.
        sdvHead.setBackgroundResource(R.mipmap.icon_account_input);
    }

    @Override
    protected void initData(Bundle savedInstanceState )  {

    }

    @Override
    protected void initListener() {

        // Keeps the account field's left icon and background in step with its focus, which also
        // clears any error background left by a failed validation.
        etAccount.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                Drawable drawable;
                // Reads focus from the field itself; because this listener is only set on
                // etAccount, this matches the hasFocus argument.
                if(etAccount.hasFocus()){
                    drawable = getResources().getDrawable(R.mipmap.icon_account_select);
                    etAccount.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_login_et_select));
                }else{
                    drawable = getResources().getDrawable(R.mipmap.icon_account_not_select);
                    etAccount.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_login_et));
                }
                // setCompoundDrawables draws with the drawable's existing bounds, so they are set
                // first; a drawable with a 48x48 minimum size gets bounds (0, 0, 48, 48).
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                etAccount.setCompoundDrawables(drawable, null, null, null);
            }
        });

        etPassword.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                Drawable drawable;
                if(etPassword.hasFocus()){
                    // Only password focus changes the header image: it shows the password image
                    // while this field is focused and the account image otherwise.
                    sdvHead.setBackgroundResource(R.mipmap.icon_password_input);
                    drawable = getResources().getDrawable(R.mipmap.icon_password_select);
                    etPassword.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_login_et_select));
                }else{
                    sdvHead.setBackgroundResource(R.mipmap.icon_account_input);
                    drawable = getResources().getDrawable(R.mipmap.icon_password_not_select);
                    etPassword.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_login_et));
                }
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                etPassword.setCompoundDrawables(drawable, null, null, null);
            }
        });

        // Each call builds a new listener, but all of them share the same id-based dispatch in
        // createClickListener.
        tvPasswordForget.setOnClickListener(createClickListener());
        btnLogin.setOnClickListener(createClickListener());
        tvRight.setOnClickListener(createClickListener());
        ivLeft.setOnClickListener(createClickListener());
        btnOtherLoginOne.setOnClickListener(createClickListener());
        btnOtherLoginTwo.setOnClickListener(createClickListener());
        btnOtherLoginThird.setOnClickListener(createClickListener());
        btnOtherLoginFour.setOnClickListener(createClickListener());
        btnOtherLoginFive.setOnClickListener(createClickListener());
    }

    /**
     *  UI事件处理
     */
    private  View.OnClickListener createClickListener(){
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dispatches on the clicked view's id; a view whose id matches no branch does
                // nothing.
                if(v.getId() ==  R.id.iv_left){
                    // finish only schedules the close, so the back event is still tracked with a
                    // live context.
                    finish();
                    UmengEvents.trackLoginBack(LoginActivityOld.this);
                }else if(v.getId()  == R.id.tv_right){
                    // Registration replaces this screen: it starts first and this activity then
                    // finishes, so going back from registration does not return here.
                    startActivity(new Intent(LoginActivityOld.this,RegisterActivity.class));
                    finish();
                    UmengEvents.trackLoginReg(LoginActivityOld.this);
                }else if(v.getId() ==  R.id.btn_login){
                     String Username = etAccount.getText().toString();
                     String password = etPassword.getText().toString();
                    // The account field is checked first, so each tap reports at most one
                    // blank-field error, and that field gets the error background until its focus
                    // changes.
                    if(StringUtils.isBlank(Username)){
                        ToastUtils.showTextByType(getResources().getString(R.string.str_input_email_null), ToastUtils.ToastPersonType.NONE);
                        etAccount.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_login_error_et));
                    }else if(StringUtils.isBlank(password)){
                        ToastUtils.showTextByType(getResources().getString(R.string.str_input_password_null), ToastUtils.ToastPersonType.NONE);
                        etPassword.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_login_error_et));
                        return;
                    }else{
                        // The submit event is tracked as soon as the request is sent, before any
                        // response arrives.
                        login(Username,password);
                        UmengEvents.trackLoginSubmit(LoginActivityOld.this);
                    }
                }else if(v.getId() ==  R.id.tv_password_forget){
                    // Forgot-password opens on top of this screen, which stays open so the user
                    // can come back to it.
                    startActivity(new Intent(LoginActivityOld.this, ForgetPasswordActivity.class));
                    UmengEvents.trackLoginForget(LoginActivityOld.this);
                }
            }
        };
    }


    /**
    * 第三方登录
    */
    protected void loginThirdParty(boolean isDefault , final int userType ,String openId,
                                   String accessToken,String nickname) {
        // userType is passed to the server, but the saved user is always marked with type 2,
        // whatever userType is.
        ApiRequests.thirdLogin(userType,openId,accessToken,nickname, new MHRCallbackListener<MHRUserBean>() {
            @Override
            public void onAsyncPreSuccess(MHRUserBean responseT) {
                // A null response is neither tagged nor saved, but it is still passed on to the
                // super implementation.
                if(responseT!=null){
                    responseT.setUserType(2);
                    UserSession.saveUser(responseT);
                }
                super.onAsyncPreSuccess(responseT);
            }

            @Override
            public void onSuccess(MHRUserBean responseT) {
                if(responseT!=null){
                    notifyLoginSuccess(responseT);//登录成功通知
                }
                // The tracked flag is true here and false in the email login, which tells the two
                // login paths apart.
                UmengEvents.trackDisabledToggle(LoginActivityOld.this,true);
            }
            @Override
            public void onCustomException(String exceptionCode, String exceptionMessage) {
                // safeToStringOrEmpty keeps a null server message from reaching the toast as null.
                ToastUtils.showTextByType(StringUtils.safeToStringOrEmpty(exceptionMessage), ToastUtils.ToastPersonType.FAILURE);
            }
            @Override
            public void onFailure(HttpException exception) {
                // A null exception shows no toast, so that failure passes silently.
                if (exception != null) {
                    ToastUtils.showTextByType(StringUtils.safeToStringOrEmpty(exception.getErrorMessage()), ToastUtils.ToastPersonType.FAILURE);
                }
            }
        });
    }

    /**
     *  邮箱登录
     */
    private void login(String Username,String password) {

        // Every callback below (onSuccess, onCustomException and onFailure) calls hideLoading, so
        // the indicator is cleared on each outcome.
        showLoading();
        //进行网络请求
        ApiRequests.loginDefault(Username, password, new MHRCallbackListener<MHRUserBean>() {

            @Override
            public void onAsyncPreSuccess(final MHRUserBean responseT) {
                if(responseT!=null){
                    // Email logins are stored with user type 1, as opposed to 2 for third-party
                    // logins.
                    responseT.setUserType(1);
                    UserSession.saveUser(responseT);
                }
                super.onAsyncPreSuccess(responseT);
            }

            @Override
            public void onSuccess(MHRUserBean response) {
                hideLoading();
                if(response!=null){
                    notifyLoginSuccess(response);
                }else {
                    ToastUtils.showTextByType(getResources().getString(R.string.str_login_error), ToastUtils.ToastPersonType.FAILURE);
                }
                UmengEvents.trackDisabledToggle(LoginActivityOld.this,false);
            }
            @Override
            public void onCustomException(String exceptionCode, String exceptionMessage) {
                hideLoading();
                ToastUtils.showTextByType(StringUtils.safeToStringOrEmpty(exceptionMessage), ToastUtils.ToastPersonType.FAILURE);
            }
            @Override
            public void onFailure(HttpException exception) {
                hideLoading();
                if (exception != null) {
                    ToastUtils.showTextByType(StringUtils.safeToStringOrEmpty(exception.getErrorMessage()), ToastUtils.ToastPersonType.FAILURE);
                }
            }

        });
    }

    /**
     * 通知登录成功
     */
    private void notifyLoginSuccess(MHRUserBean loginData){
        Intent intent = new Intent();
        // The action string addresses the receiver, and setPackage limits delivery to receivers
        // inside this app's own package.
        intent.setAction("com.soltetia.cartoon.fragments.SelfFragment");
        intent.setPackage(getPackageName());
        //把返回数据存入Intent
        Bundle bundle = new Bundle();
        // Sets the success message on the bean passed in, so the receiver can show it straight
        // from the extra.
        loginData.setMessage(getResources().getString(R.string.str_self_login_success));
        // Receivers must read the bean under this same "loginSuccess" key; putSerializable
        // requires MHRUserBean to be Serializable.
        bundle.putSerializable("loginSuccess", loginData);
        intent.putExtras(bundle);
        // The broadcast goes out before finish, so the receiving screen is told about the login
        // while this one is still closing.
        sendBroadcast(intent);
        // 关了自己
        finish();
    }

    /**
     * 获取用户信息
     */
    public void loadUserInfo() {
        //进行网络请求
        ApiRequests.getUserInfo(new MHRCallbackListener<GetUserInfoBean>() {

            @Override
            public void onSuccess(GetUserInfoBean response) {
             // The response is wrapped in a GetUserInfoEntity only when it is non-null.
             if(response!=null){
                 GetUserInfoEntity getUserInfoEntity = new GetUserInfoEntity(response);
             }
            }

            // Unlike login, no loading indicator is shown here, so the error paths only toast the
            // message.
            @Override
            public void onCustomException(String exceptionCode, String exceptionMessage) {
                ToastUtils.showTextByType(StringUtils.safeToStringOrEmpty(exceptionMessage), ToastUtils.ToastPersonType.FAILURE);
            }
            @Override
            public void onFailure(HttpException exception) {
                // As in the login callbacks, a null exception shows nothing.
                if (exception != null) {
                    ToastUtils.showTextByType(StringUtils.safeToStringOrEmpty(exception.getErrorMessage()), ToastUtils.ToastPersonType.FAILURE);
                }
            }

        });
    }
}
