/*
 * Lets the user set a new password for a phone account and send it to the server. initViews finds
 * the views and, through initTexts, reads a RegisterUserBean from the launching intent.
 * setListeners uses those views and must run after initViews. The submit button starts disabled,
 * and a text watcher enables it while the field holds text. On submit, the typed password is
 * written into the bean and resetPassword sends its key, area code, telephone and password through
 * ApiRequests.phoneResetPwd. A success reply with isSuccess 1 closes the screen.
 */
package com.soltetia.cartoon.activities;

import android.os.Bundle;
import android.text.Editable;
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
import com.soltetia.cartoon.bean.GetForgotPasswordBean;
import com.soltetia.cartoon.bean.RegisterUserBean;
import com.soltetia.cartoon.common.utils.StringUtils;
import com.soltetia.cartoon.common.utils.ToastUtils;
import com.soltetia.cartoon.module.http.ApiRequests;
import com.soltetia.cartoon.module.http.callback.MHRCallbackListener;
import com.brinotor.http.exception.HttpException;
import com.cynoren.cynoren.R;

/**
 * 重置密码
 */
public class ResetPasswordActivity extends BaseActivity {
    private TextView titleText;
    private ImageView leftIcon;
    private EditText passwordInput;
    private CheckBox showPasswordCheckBox;
    private Button submitButton;
    /**
     * Set in initTexts from the intent, or null when the extra is absent. The submit handler
     * writes the new password into this same object before the request.
     */
    private RegisterUserBean resetUser;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_reset_password;
    }

    @Override
    protected void initBundle(Bundle bundle) {

    }

    @Override
    protected void initViews() {
        findViewById(R.id.rl_title).setBackgroundResource(R.color.color_cr_4);
        titleText = (TextView) findViewById(R.id.tv_title);
        leftIcon = (ImageView) findViewById(R.id.iv_left);
        passwordInput = (EditText) findViewById(R.id.et_pwd_input);
        showPasswordCheckBox = (CheckBox) findViewById(R.id.cb_password_forget);
        submitButton = (Button) findViewById(R.id.btn_verification);

        titleText.setVisibility(View.VISIBLE);
        leftIcon.setVisibility(View.VISIBLE);
        // initTexts also loads resetUser, so a submit click sees whatever the intent held when the
        // views were built.
        initTexts();
    }


    protected void initTexts() {
        titleText.setText(StringUtils.safeToStringOrEmpty(getString(R.string.str_password_reset)));
        leftIcon.setImageResource(R.mipmap.icon_black_back);
        submitButton.setText(StringUtils.safeToStringOrEmpty(getString(R.string.str_complete)));
        // getSerializableExtra gives null if no "phoneResetPassword" extra was passed, which the
        // submit handler turns into an error toast.
        resetUser = (RegisterUserBean) getIntent().getSerializableExtra("phoneResetPassword");
    }


    @Override
    protected void setListeners() {
        showPasswordCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When checked, HideReturnsTransformationMethod shows the password as plain text;
                // when unchecked, PasswordTransformationMethod masks it again.
                if (showPasswordCheckBox.isChecked()) {
                    showPasswordCheckBox.setChecked(true);
                    passwordInput.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    showPasswordCheckBox.setChecked(false);
                    passwordInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
                // Puts the cursor back at the end of the text after the transformation method is
                // swapped.
                passwordInput.setSelection(passwordInput.getText().toString().length());
            }
        });

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in order: a blank password is reported first, then a missing user
                // bean, and only then is the request sent.
                if (StringUtils.isBlank(passwordInput.getText().toString())) {
                    ToastUtils.showContextText(ResetPasswordActivity.this, getString(R.string.str_input_null));
                } else if (null == resetUser) {
                    ToastUtils.showContextText(ResetPasswordActivity.this, getString(R.string.str_err));
                } else {
                    resetUser.setUserPassword(passwordInput.getText().toString());
                    resetPassword(resetUser);
                }
            }
        });

        if (StringUtils.isBlank(passwordInput.getText().toString())) {
            submitButton.setEnabled(false);
        }

        // The button starts disabled whatever the check above decided; only the text watcher below
        // enables it.
        submitButton.setEnabled(false);
        passwordInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Typing "a" gives length 1, which enables the button with bg_phone_register_btn;
                // clearing back to "" greys and disables it. Whitespace-only input enables the
                // button, and the click handler's own blank check handles that case.
                if (passwordInput.getText().toString().length() < 1) {
                    submitButton.setBackgroundResource(R.drawable.bg_phone_register_grey_btn);
                    submitButton.setEnabled(false);
                } else {
                    submitButton.setBackgroundResource(R.drawable.bg_phone_register_btn);
                    submitButton.setEnabled(true);
                }
            }
        });
    }

    /**
     * 重置密码
     */
    private void resetPassword(RegisterUserBean resetUser) {
        // Guards against null even though the click handler already checks, so other callers can't
        // start a request without a user.
        if (null != resetUser) {
            // Every callback path below calls hideLoading, so the indicator is cleared on success,
            // server error and network failure.
            showLoading();
            ApiRequests.phoneResetPwd(resetUser.getKey(), resetUser.getAreaCode(), resetUser.getTelephone(), resetUser.getUserPassword(), new MHRCallbackListener<GetForgotPasswordBean>() {
                @Override
                public void onSuccess(GetForgotPasswordBean bean) {
                    hideLoading();
                    if (null != bean) {
                        // With isSuccess 1 the screen finishes and the message still toasts. Any
                        // other value keeps the screen open with the server's message, so the user
                        // can retry.
                        if (bean.getIsSuccess() == 1) {
                            finish();
                        }
                        showToast(StringUtils.safeToStringOrEmpty(bean.getMes()));
                    }
                }

                @Override
                public void onCustomException(String errorCode, String msg) {
                    hideLoading();
                    showToast(StringUtils.safeToStringOrEmpty(msg));
                }

                @Override
                public void onFailure(HttpException e) {
                    hideLoading();
                    // A null exception still hides the loading indicator but shows no toast.
                    if (null != e) {
                        showToast(StringUtils.safeToStringOrEmpty(e.getErrorMessage()));
                    }
                }
            });
        }
    }
}
