/*
 * Lets a user request a password reset by email. initViews looks up the views and sets up the
 * title bar. bindListeners then attaches one click handler to the back icon and the submit button,
 * and a focus listener to the email field. A submit tap checks the text locally and only then
 * calls requestPassword, which sends it through ApiRequests.resetPwd and reports the outcome in a
 * toast.
 */
package com.soltetia.cartoon.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.soltetia.cartoon.base.BaseActivity;
import com.soltetia.cartoon.common.stats.UmengEvents;
import com.soltetia.cartoon.common.utils.StringUtils;
import com.soltetia.cartoon.common.utils.ToastUtils;
import com.soltetia.cartoon.module.http.ApiRequests;
import com.soltetia.cartoon.module.http.callback.MHRCallbackListener;
import com.brinotor.http.exception.HttpException;
import com.cynoren.cynoren.R;

import java.util.HashMap;

/**
 * 忘记密码
 */
public class ForgetPasswordActivity extends BaseActivity {
    private ImageView backIcon;
    private TextView titleView;
    private EditText emailInput;
    private Button getPasswordButton;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_forget_password;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    protected void initViews() {
        backIcon = (ImageView) findViewById(R.id.iv_left);
        titleView = (TextView) findViewById(R.id.tv_title);
        emailInput = (EditText) findViewById(R.id.et_mail);
        getPasswordButton = (Button) findViewById(R.id.btn_get_password);
        initTitleBar();
    }

    /**
     * Called from initViews after the views are looked up, because it dereferences titleView and
     * backIcon.
     */
    private void initTitleBar() {
        titleView.setVisibility(View.VISIBLE);
        backIcon.setImageResource(R.mipmap.icon_black_back);
        titleView.setText(getResources().getString(R.string.str_password_get));
    }

    @Override
    protected void bindListeners() {
        backIcon.setOnClickListener(createClickListener());
        getPasswordButton.setOnClickListener(createClickListener());
        //绑定焦点变化时的监听事件
        emailInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            // Swaps the field background between a selected and a normal drawable. It reads
            // emailInput.hasFocus() instead of the hasFocus argument; the two agree because this
            // listener is only attached to emailInput.
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (emailInput.hasFocus()) {
                    emailInput.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_login_et_select));
                } else {
                    emailInput.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_login_et));
                }
            }
        });
    }

    /**
     * Each call returns a new listener that switches on the clicked view's id; ids it does not
     * match are ignored.
     */
    private View.OnClickListener createClickListener() {
        return new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                int viewId = view.getId();
                if (viewId == R.id.iv_left) {
                    finish();
                    UmengEvents.trackForgetPswBack(ForgetPasswordActivity.this);
                } else if (viewId == R.id.btn_get_password) {
                    String e = emailInput.getText().toString();
                    // Text that fails the email check never reaches the server and only shows a
                    // format-error toast. The analytics event is logged only after the request has
                    // been started.
                    if (StringUtils.isEmail(e)) {
                        requestPassword(e);
                        UmengEvents.trackForgetPswFind(ForgetPasswordActivity.this);
                    } else {
                        ToastUtils.showResTextByType(R.string.str_input_email_style_error, ToastUtils.ToastPersonType.NONE);
                    }
                }

            }
        };
    }

    /**
     * On success the server's "message" entry is shown, as empty text if it is absent, and the
     * keyboard is hidden. A null map shows nothing. Server errors and transport failures both show
     * a failure toast, the latter only when the exception is non-null.
     */
    private void requestPassword(String emailStr) {
        ApiRequests.resetPwd(emailStr, new MHRCallbackListener<HashMap<String, String>>() {
            @Override
            public void onSuccess(HashMap<String, String> hashMaps) {
                if (hashMaps != null) {
                    ToastUtils.showTextByType(StringUtils.safeToStringOrEmpty(hashMaps.get("message")), ToastUtils.ToastPersonType.SUCCEED);
                    hideSoftInput(emailInput);
                }
            }

            @Override
            public void onCustomException(String errorCode, String errorMessage) {
                ToastUtils.showTextByType(StringUtils.safeToStringOrEmpty(errorMessage), ToastUtils.ToastPersonType.FAILURE);
            }

            @Override
            public void onFailure(HttpException error) {
                if (error != null) {
                    ToastUtils.showTextByType(StringUtils.safeToStringOrEmpty(error.getErrorMessage()), ToastUtils.ToastPersonType.FAILURE);
                }
            }
        });
    }
}
