/*
 * Asks for the current password and checks it with the server before a new one may be set. The
 * verify button rejects blank input with a message; otherwise verifyPassword shows the loader and
 * sends the password through ApiRequests.verifyPassword. Only a reply holding a non-null "key"
 * opens PasswordSetupActivity, with that key's text as the "phoneResetPassword" extra, and closes
 * this screen. Server errors and network failures hide the loader and show their message.
 */
package com.soltetia.cartoon.activities;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.soltetia.cartoon.base.BaseActivity;
import com.soltetia.cartoon.common.utils.StringUtils;
import com.soltetia.cartoon.module.http.ApiRequests;
import com.soltetia.cartoon.module.http.callback.MHRCallbackListener;
import com.brinotor.http.exception.HttpException;
import com.cynoren.cynoren.R;

import java.util.HashMap;

/**
 * 修改密码：先验证原密码，通过后进入设置新密码（PasswordSetupActivity）
 */
public class PasswordModificationActivity extends BaseActivity {
    /**
     * Set in initViews and read only when the verify button is tapped, so initViews must run
     * before initListeners.
     */
    private EditText passwordInput;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_password_modification;
    }

    @Override
    protected void initViews() {
        ((TextView) findViewById(R.id.tv_title)).setText(R.string.str_personal_update_pwd);
        passwordInput = (EditText) findViewById(R.id.et_password_input);
    }

    @Override
    protected void initListeners() {
        findViewById(R.id.iv_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ((Button) findViewById(R.id.btn_verification)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String password = passwordInput.getText().toString();
                // A blank entry never reaches the server; the user gets the empty-password message
                // instead.
                if (StringUtils.isBlank(password)) {
                    showMessage(getString(R.string.str_input_password_null));
                } else {
                    verifyPassword(password);
                }
            }
        });
    }

    private void verifyPassword(String password) {
        showLoading();
        ApiRequests.verifyPassword(password, new MHRCallbackListener<HashMap<String, Object>>() {
            @Override
            public void onSuccess(HashMap<String, Object> data) {
                hideLoading();
                // A null reply or one without "key" only hides the loader: the screen stays open
                // and no message is shown.
                if (data != null && data.get("key") != null) {
                    Intent intent = new Intent(PasswordModificationActivity.this, PasswordSetupActivity.class);
                    intent.putExtra("phoneResetPassword", data.get("key").toString());
                    startActivity(intent);
                    // Closing this screen means going back from the setup screen does not return
                    // to the old-password step.
                    finish();
                }
            }

            @Override
            public void onCustomException(String code, String msg) {
                hideLoading();
                showMessage(StringUtils.safeToStringOrEmpty(msg));
            }

            @Override
            public void onFailure(HttpException error) {
                hideLoading();
                // A null error hides the loader and shows nothing.
                if (error != null) {
                    showMessage(StringUtils.safeToStringOrEmpty(error.getErrorMessage()));
                }
            }
        });
    }
}
