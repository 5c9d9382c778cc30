/*
 * Lets a user sign up with an email address, password, nickname and an image verification code. As
 * soon as the views are set up it fetches a code image. The image goes on the code button and its
 * key goes in that button's tag; tapping the button fetches a new one. The done button checks the
 * four inputs, builds a registration request from them plus the stored key, and submits it. A
 * non-null reply is saved as the current user, broadcast inside the app with a message, and the
 * screen closes.
 */
package com.soltetia.cartoon.activities;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.soltetia.cartoon.base.BaseActivity;
import com.soltetia.cartoon.bean.MHRUserBean;
import com.soltetia.cartoon.bean.RegisterUserBean;
import com.soltetia.cartoon.bean.VerificationCodeBean;
import com.soltetia.cartoon.common.utils.BitmapUtils;
import com.soltetia.cartoon.common.utils.StringUtils;
import com.soltetia.cartoon.common.utils.ToastUtils;
import com.soltetia.cartoon.fragments.home.HomeModularFragment;
import com.soltetia.cartoon.module.http.ApiRequests;
import com.soltetia.cartoon.module.http.callback.MHRCallbackListener;
import com.soltetia.cartoon.module.save.UserSession;
import com.brinotor.http.exception.HttpException;
import com.cynoren.cynoren.R;

public class EmailRegisterActivity extends BaseActivity {

    private ImageView backIcon;
    private TextView rightText;
    private EditText emailInput, passwordInput, nicknameInput, codeInput;
    private Button verifyButton, codeButton;
    private TextView verificationLink;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_email_register;
    }

    @Override
    protected void initView() {
        View layout = findViewById(R.id.rl_title);
        layout.setBackgroundResource(R.color.color_cr_4);
        rightText = findViewById(R.id.tv_right);
        backIcon = findViewById(R.id.iv_left);
        emailInput = findViewById(R.id.et_email_input);
        passwordInput = findViewById(R.id.et_password);
        nicknameInput = findViewById(R.id.et_nickname);
        codeInput = findViewById(R.id.et_code_input);
        codeButton = findViewById(R.id.btn_code);
        verifyButton = findViewById(R.id.btn_verification);
        verificationLink = findViewById(R.id.tv_verification);


        backIcon.setVisibility(View.VISIBLE);
        rightText.setVisibility(View.VISIBLE);

        setupViews();
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    private void setupViews() {
        rightText.setTextSize(12);
        // The right-hand title text acts as the switch to phone registration, which the tv_right
        // branch of the click listener handles.
        rightText.setText(StringUtils.safeToStringOrEmpty(getString(R.string.str_phone_register)));
        backIcon.setImageResource(R.mipmap.icon_black_back);
        verifyButton.setTextColor(Color.WHITE);
        verifyButton.setText(StringUtils.safeToStringOrEmpty(getString(R.string.str_register_done)));
        // Rendered as HTML so only the clause title is underlined and black; the whole TextView is
        // clickable and opens the user terms page.
        verificationLink.setText(Html.fromHtml("註冊即視爲同意  <u><font color=\"#000\">\"用戶服務協議\"</font></u> "));
        // Fetches the first code image during setup, so a key is normally already in the button
        // tag by the time the user submits.
        requestVerificationCode();
    }

    @Override
    protected void initListener() {
        backIcon.setOnClickListener(createClickListener());
        rightText.setOnClickListener(createClickListener());
        verifyButton.setOnClickListener(createClickListener());
        codeButton.setOnClickListener(createClickListener());
        verificationLink.setOnClickListener(createClickListener());
    }

    /**
     * Each call returns a fresh listener that dispatches on view id, so a new clickable view needs
     * both a branch here and a registration in initListener.
     */
    private View.OnClickListener createClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getId() == R.id.iv_left) {
                    finish();
                } else if (v.getId() == R.id.tv_right) {
                    Intent intent = new Intent(EmailRegisterActivity.this, PhoneRegisterActivity.class);
                    startActivity(intent);
                    // Finishing replaces this screen with the phone screen rather than stacking
                    // it, so going back from there does not return here.
                    finish();
                } else if (v.getId() == R.id.tv_verification) {
                    Intent intent = new Intent(EmailRegisterActivity.this, MHRWebActivity.class);
                    intent.putExtra("webType", MHRWebActivity.TYPE_USER_CLAUSE);
                    startActivity(intent);
                } else if (v.getId() == R.id.btn_verification) {
                    // Any blank field among the four gives one generic message before the email
                    // format is checked; a request is built only when both checks pass.
                    if (StringUtils.isBlank(emailInput.getText().toString())
                            || StringUtils.isBlank(passwordInput.getText().toString())
                            || StringUtils.isBlank(codeInput.getText().toString())
                            || StringUtils.isBlank(nicknameInput.getText().toString())) {
                        ToastUtils.showContextText(EmailRegisterActivity.this, StringUtils.safeToStringOrEmpty(getString(R.string.str_input_message_not_null)));
                    } else if (!StringUtils.isEmail(emailInput.getText().toString())){
                        ToastUtils.showContextText(EmailRegisterActivity.this, StringUtils.safeToStringOrEmpty(getString(R.string.str_input_email_style_error)));
                    } else {
                        RegisterUserBean registerUserBean = new RegisterUserBean();
                        registerUserBean.setUserMailbox(emailInput.getText().toString());
                        registerUserBean.setUserPassword(passwordInput.getText().toString());
                        // The mode is fixed at 2 for every request sent from this screen.
                        registerUserBean.setMode(2);
                        // The tag holds the key of the last code image that decoded; if none has
                        // loaded yet the key is left unset and only the typed code is sent.
                        if (codeButton.getTag() != null) {
                            registerUserBean.setKey(codeButton.getTag().toString());
                        }
                        registerUserBean.setVerificationCode(codeInput.getText().toString());
                        // The nickname goes through safeToStringOrEmpty, unlike the other fields,
                        // which are taken with toString directly.
                        registerUserBean.setNickName(StringUtils.safeToStringOrEmpty(nicknameInput.getText()));
                        submitRegister(registerUserBean);
                    }
                } else if (v.getId() == R.id.cb_password_forget) {

                } else if (v.getId() == R.id.btn_code) {
                    requestVerificationCode();
                }
            }
        };
    }


    /**
     * 网络请求:提交注册
     */
    private void submitRegister(RegisterUserBean bean) {
        // A null bean sends nothing and shows no progress dialog.
        if (bean == null) return;
        showProgressDialog();
        ApiRequests.register(bean, new MHRCallbackListener<MHRUserBean>() {
            @Override
            public void onAsyncPreSuccess(MHRUserBean mhrUserBean) {
                if (mhrUserBean != null) {
                    mhrUserBean.setUserType(1);
                    UserSession.saveUser(mhrUserBean);
                }
                super.onAsyncPreSuccess(mhrUserBean);
            }

            @Override
            public void onSuccess(MHRUserBean bean) {
                if (bean != null) {
                    // Only a non-null user triggers the broadcast and closes the screen; otherwise
                    // the screen stays open.
                    notifyLoginSuccess(bean, getResources().getString(R.string.str_register_and_login));
                }
            }

            @Override
            public void onCustomException(String code, String message) {
                ToastUtils.showTextByType(StringUtils.safeToStringOrEmpty(message), ToastUtils.ToastPersonType.FAILURE);
            }

            @Override
            public void onFailure(HttpException e) {
                if (e != null) {
                    ToastUtils.showTextByType(StringUtils.safeToStringOrEmpty(e.getErrorMessage()), ToastUtils.ToastPersonType.FAILURE);
                }
            }

            @Override
            public void onOver() {
                // The progress dialog is dismissed only here, not in the success or error
                // callbacks.
                dismissProgressDialog();
            }
        });
    }


    //获取验证码
    private void requestVerificationCode() {
        ApiRequests.getVerificationCode(new MHRCallbackListener<VerificationCodeBean>() {
            @Override
            public void onPreExecute() {
                // Shows the pressed-state image while the request runs; it remains if no decodable
                // image comes back.
                codeButton.setBackgroundResource(R.mipmap.icon_code_onclick);
                super.onPreExecute();
            }

            @Override
            public void onSuccess(VerificationCodeBean verificationCodeBean) {
                // A missing bean or image leaves the previous tag and background untouched, so an
                // older key may still be the one submitted.
                if (verificationCodeBean == null || verificationCodeBean.getVerificationCodeImage() == null) return;
                Drawable drawable = BitmapUtils.toDrawable(verificationCodeBean.getVerificationCodeImage());
                if (drawable != null) {
                    // Key and image are replaced together only when the image decodes, keeping the
                    // tag matched to the picture on screen.
                    codeButton.setTag(StringUtils.safeToStringOrEmpty(verificationCodeBean.getKey()));
                    // Clears the button label so only the code image is visible.
                    codeButton.setText("");
                    codeButton.setBackgroundDrawable(drawable);
                }
            }

            @Override
            public void onCustomException(String code, String message) {
                showToast(StringUtils.safeToStringOrEmpty(message));
            }

            @Override
            public void onFailure(HttpException e) {
                if (e != null) {
                    showToast(StringUtils.safeToStringOrEmpty(e.getErrorMessage()));
                }
            }
        });
    }


    //通知刷新页面
    private void notifyLoginSuccess(MHRUserBean userBean, final String msg) {
        // This static flag is set before the broadcast goes out.
        HomeModularFragment.needsRefresh = true;
        final Intent intent = new Intent();
        // The action plus setPackage limits delivery to receivers in this app registered for that
        // action; the user travels as a Serializable under loginSuccess with msg set as its
        // message.
        intent.setAction("com.soltetia.cartoon.fragments.SelfFragment");
        intent.setPackage(getPackageName());
        Bundle bundle = new Bundle();
        userBean.setMessage(msg);
        bundle.putSerializable("loginSuccess", userBean);
        intent.putExtras(bundle);
        sendBroadcast(intent);
        // Closes the screen right after broadcasting, whether or not any receiver handled it.
        finish();
    }
}
