/*
 * Lets the user choose a password on one screen that works in two modes, picked by whether a
 * RegisterUserBean arrived in the launching intent: finishing a registration, or setting a new
 * password for the phone number passed in. initView finds the views and reads the intent extras,
 * and initListeners then wires them, so it needs initView to have run first. registerUserBean is
 * the shared mode flag: the labels, the agreement link and the action the confirm button takes all
 * branch on it being null. Registration saves the returned user, broadcasts a login-success intent
 * and closes; a reset closes once the server reports success.
 */
package com.soltetia.cartoon.activities;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.soltetia.cartoon.base.BaseActivity;
import com.soltetia.cartoon.bean.MHRUserBean;
import com.soltetia.cartoon.bean.RegisterUserBean;
import com.soltetia.cartoon.common.utils.StringUtils;
import com.soltetia.cartoon.common.utils.ToastUtils;
import com.soltetia.cartoon.fragments.home.HomeModularFragment;
import com.soltetia.cartoon.module.http.ApiRequests;
import com.soltetia.cartoon.module.http.callback.MHRCallbackListener;
import com.soltetia.cartoon.module.save.UserSession;
import com.brinotor.http.exception.HttpException;
import com.cynoren.cynoren.R;

import java.util.HashMap;

/**
 * 密码设置Activity
 */
public class PasswordSetupActivity extends BaseActivity {

    private TextView titleView;
    private ImageView leftIcon;
    private EditText passwordInput;
    private CheckBox passwordToggle;
    private Button verifyButton;
    private TextView verificationLink;
    /**
     * Null means reset mode, non-null means registration mode; it is only read, never reassigned
     * after bindIntentExtras.
     */
    private RegisterUserBean registerUserBean;
    /**
     * Overwritten in bindIntentExtras by getStringExtra, which yields null when the extra is
     * absent, so the empty default does not survive.
     */
    private String phoneNumber = "";

    @Override
    protected int getLayoutId() {
        return R.layout.activity_password_setup;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
    }

    @Override
    protected void initView() {
        // Gives the shared title bar this screen's background colour.
        findViewById(R.id.rl_title).setBackgroundResource(R.color.color_cr_4);
        titleView = (TextView) findViewById(R.id.tv_title);
        leftIcon = (ImageView) findViewById(R.id.iv_left);
        passwordInput = (EditText) findViewById(R.id.et_password_input);
        passwordToggle = (CheckBox) findViewById(R.id.cb_password_forget);
        verifyButton = (Button) findViewById(R.id.btn_verification);
        verificationLink = (TextView) findViewById(R.id.tv_verification);

        titleView.setVisibility(View.VISIBLE);
        leftIcon.setVisibility(View.VISIBLE);

        // Must come after the findViewById calls above, since it writes into titleView,
        // verifyButton and verificationLink.
        bindIntentExtras();
    }

    private void bindIntentExtras() {
        registerUserBean = (RegisterUserBean) getIntent().getSerializableExtra("fansRefresh");
        phoneNumber = getIntent().getStringExtra("phoneResetPassword");
        leftIcon.setImageResource(R.mipmap.icon_black_back);

        // Reset mode hides the agreement link; registration mode shows it and labels the button as
        // finishing registration.
        if (registerUserBean == null) {
            titleView.setText(StringUtils.safeToStringOrEmpty(getString(R.string.str_setting_new_password)));
            verifyButton.setText("確認修改");
            verificationLink.setVisibility(View.GONE);
        } else {
            verificationLink.setVisibility(View.VISIBLE);
            titleView.setText(StringUtils.safeToStringOrEmpty(getString(R.string.str_self_reg)));
            verificationLink.setText(Html.fromHtml("注册即视为同意" + "<font color=\"#2dbcff\">" + "《漫画人用户协议》" + "</font"));
            verifyButton.setText(StringUtils.safeToStringOrEmpty(getString(R.string.str_register_done)));
        }
    }

    @Override
    protected void initListeners() {
        // Each view gets its own listener instance, but all run the same id-based dispatch in
        // createClickListener.
        leftIcon.setOnClickListener(createClickListener());
        verifyButton.setOnClickListener(createClickListener());
        verificationLink.setOnClickListener(createClickListener());
        passwordToggle.setOnClickListener(createClickListener());

        // Disables the button at start when the field is empty, before the watcher below has seen
        // any edit.
        if (StringUtils.isBlank(passwordInput.getText().toString())) {
            verifyButton.setEnabled(false);
            verifyButton.setTextColor(Color.WHITE);
        }

        passwordInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}

            @Override
            public void afterTextChanged(Editable s) {
                // Only an empty field disables the button here, so input of just spaces enables
                // it; the isBlank check in onClick then rejects it with the str_input_null
                // message.
                if (passwordInput.getText().toString().length() < 1) {
                    verifyButton.setBackgroundResource(R.drawable.bg_phone_register_grey_btn);
                    verifyButton.setEnabled(false);
                    verifyButton.setTextColor(Color.WHITE);
                } else {
                    verifyButton.setBackgroundResource(R.drawable.bg_phone_register_btn);
                    verifyButton.setEnabled(true);
                    verifyButton.setTextColor(Color.WHITE);
                }
            }
        });
    }

    /**
     * Dispatches on the clicked view's id: back closes, the button submits, the link opens the
     * agreement page, and the checkbox switches password masking.
     */
    private View.OnClickListener createClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getId() == R.id.iv_left) {
                    finish();
                } else if (v.getId() == R.id.btn_verification) {
                    // In registration mode the password is copied onto the bean received from the
                    // intent and the whole bean is sent.
                    if (StringUtils.isBlank(passwordInput.getText().toString())) {
                        showMessage(getString(R.string.str_input_null));
                    } else if (registerUserBean == null) {
                        resetPassword(passwordInput.getText().toString());
                    } else {
                        registerUserBean.setUserPassword(passwordInput.getText().toString());
                        registerUser(registerUserBean);
                    }
                } else if (v.getId() == R.id.tv_verification) {
                    Intent intent = new Intent(PasswordSetupActivity.this, MHRWebActivity.class);
                    // webType tells the web screen which page to open. The link is only
                    // visible in registration mode.
                    intent.putExtra("webType", MHRWebActivity.TYPE_USER_CLAUSE);
                    startActivity(intent);
                } else if (v.getId() == R.id.cb_password_forget) {
                    // Toggle between plain and masked password display
                    if (passwordToggle.isChecked()) {
                        passwordToggle.setChecked(true);
                        passwordInput.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    } else {
                        passwordToggle.setChecked(false);
                        passwordInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    }
                    // Puts the cursor back at the end of the text after the display mode changes,
                    // e.g. after 6 typed characters the selection is set to 6.
                    passwordInput.setSelection(passwordInput.getText().toString().length());
                }
            }
        };
    }

    /**
     * Sends the phone number from the intent with the new password; the server answers with a map
     * rather than a typed bean.
     */
    private void resetPassword(String password) {
        showLoading();
        ApiRequests.changePwd(phoneNumber, password, new MHRCallbackListener<HashMap<String, Object>>() {
            @Override
            public void onSuccess(HashMap<String, Object> data) {
                hideLoading();
                if (data != null) {
                    // A value of 1 for isSuccess closes the screen; any other value leaves it open
                    // for another try.
                    if (Integer.parseInt(data.get("isSuccess").toString()) == 1) {
                        finish();
                    }
                    // The server's mes text is shown whether or not the change succeeded, so on
                    // success it appears as the screen closes.
                    if (data.get("mes") != null) {
                        showMessage(StringUtils.safeToStringOrEmpty(data.get("mes").toString()));
                    }
                }
            }

            // Each failure path hides the loading indicator before showing the message, so the
            // spinner never stays up after an error.
            @Override
            public void onCustomException(String code, String msg) {
                hideLoading();
                showMessage(StringUtils.safeToStringOrEmpty(msg));
            }

            @Override
            public void onFailure(HttpException e) {
                hideLoading();
                if (e != null) {
                    showMessage(StringUtils.safeToStringOrEmpty(e.getErrorMessage()));
                }
            }
        });
    }

    private void registerUser(RegisterUserBean userBean) {
        // A null bean sends nothing and shows no loading indicator.
        if (userBean != null) {
            showLoading();
            ApiRequests.register(userBean, new MHRCallbackListener<MHRUserBean>() {
                @Override
                public void onAsyncPreSuccess(MHRUserBean mhrUserBean) {
                    // Marks the returned user with type 1 and stores it in UserSession, then hands
                    // on to the base callback's own handling.
                    if (mhrUserBean != null) {
                        mhrUserBean.setUserType(1);
                        UserSession.saveUser(mhrUserBean);
                    }
                    super.onAsyncPreSuccess(mhrUserBean);
                }

                @Override
                public void onSuccess(MHRUserBean mhrUserBean) {
                    hideLoading();
                    if (mhrUserBean != null) {
                        Resources resources = getResources();
                        // Passes the str_register_and_login text along so the receiver can show it
                        // with the new user.
                        sendLoginSuccess(mhrUserBean, resources.getString(R.string.str_register_and_login));
                    }
                }

                @Override
                public void onCustomException(String code, String msg) {
                    hideLoading();
                    // Registration errors use the FAILURE toast style, unlike the reset path,
                    // which uses showMessage.
                    ToastUtils.showTextByType(StringUtils.safeToStringOrEmpty(msg), ToastUtils.ToastPersonType.FAILURE);
                }

                @Override
                public void onFailure(HttpException e) {
                    hideLoading();
                    if (e != null) {
                        ToastUtils.showTextByType(StringUtils.safeToStringOrEmpty(e.getErrorMessage()), ToastUtils.ToastPersonType.FAILURE);
                    }
                }
            });
        }
    }

    private void sendLoginSuccess(MHRUserBean mhrUserBean, String message) {
        // Static flag set so the home fragment knows to reload its content.
        HomeModularFragment.needsRefresh = true;
        Intent intent = new Intent();
        // Sent as an implicit broadcast under this action name; setPackage keeps delivery within
        // this app's own receivers.
        intent.setAction("com.soltetia.cartoon.fragments.SelfFragment");
        intent.setPackage(getPackageName());
        Bundle bundle = new Bundle();
        // The message is carried on the user bean itself, which is sent under the loginSuccess
        // key.
        mhrUserBean.setMessage(message);
        bundle.putSerializable("loginSuccess", mhrUserBean);
        intent.putExtras(bundle);
        sendBroadcast(intent);
        finish();
    }
}
