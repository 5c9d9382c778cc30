/*
 * Runs a two-route password recovery screen. The user first enters a phone number or email plus an
 * image captcha fetched by loadImageCode. submitPhone sends these to the server, and a successful
 * reply either has no area code, which switches the screen to an email reminder, or has one, which
 * switches to a code-and-new-password step and sends an SMS code through sendCode. That step
 * checks the code with submitVerification, whose returned key goes to resetPassword, which closes
 * the screen on success. Whether verificationLayout is visible is the only record of the current
 * step, and areaCode, phone and registerRule carry data from one step to the next.
 */
package com.soltetia.cartoon.activities;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.smssdk.EventHandler;
import cn.smssdk.SMSSDK;

import com.soltetia.cartoon.base.BaseActivity;
import com.soltetia.cartoon.bean.GetForgotPasswordBean;
import com.soltetia.cartoon.bean.GlobalConfigBean;
import com.soltetia.cartoon.bean.RegisterUserBean;
import com.soltetia.cartoon.bean.VerificationCodeBean;
import com.soltetia.cartoon.common.utils.BitmapUtils;
import com.soltetia.cartoon.common.utils.StringUtils;
import com.soltetia.cartoon.common.utils.ToastUtils;
import com.soltetia.cartoon.module.http.ApiRequests;
import com.soltetia.cartoon.module.http.callback.MHRCallbackListener;
import com.soltetia.cartoon.module.save.SaveDataStore;
import com.soltetia.cartoon.module.save.cache.BeanCache;
import com.brinotor.http.exception.HttpException;
import com.cynoren.cynoren.R;

import java.util.HashMap;

/**
 * Screen built on BaseActivity: getLayoutId supplies the layout, initView binds the views and
 * starts in the phone step, and initListener wires the clicks and the input check.
 */
public class RetrievePasswordActivity extends BaseActivity {

    private TextView titleView;
    private ImageView leftImage;
    private View accountLayout;
    private RelativeLayout retrieveLayout;
    private EditText inputEdit, codeEdit;
    private Button codeButton, nextButton;
    private TextView customerServiceText;
    private RelativeLayout codeLayout, verificationLayout, passwordLayout, emailRemindLayout;
    private TextView sendText, emailRemindText;
    private EditText contentEdit, passwordEdit;
    private EventHandler eventHandler;
    /**
     * Counts down the 60-second wait before sendText can request another SMS code; created once in
     * initView and cancelled in onDestroy.
     */
    private CodeCountDownTimer timer;
    /**
     * Set only from a successful submitPhone reply. sendCode and submitVerification read them, so
     * both stay null until the server has accepted the account.
     */
    private String areaCode, phone;
    /**
     * Chooses how SMS codes are sent: 0 or less uses the app's own endpoint and anything greater
     * uses SMSSDK. It is also passed to the verification request.
     */
    private int registerRule;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_retrieve_password;
    }

    @Override
    protected void initData(Bundle bundle) {
    }

    @Override
    protected void initView() {
        findViewById(R.id.rl_title).setBackgroundResource(R.color.color_cr_4);
        titleView = (TextView) findViewById(R.id.tv_title);
        leftImage = (ImageView) findViewById(R.id.iv_left);
        accountLayout = findViewById(R.id.rl_account_input);
        retrieveLayout = (RelativeLayout) findViewById(R.id.rl_retrieve_password);
        inputEdit = (EditText) findViewById(R.id.et_input);
        codeEdit = (EditText) findViewById(R.id.et_code_input);
        codeButton = (Button) findViewById(R.id.btn_code);
        nextButton = (Button) findViewById(R.id.btn_verification);
        customerServiceText = (TextView) findViewById(R.id.tv_verification);
        codeLayout = (RelativeLayout) findViewById(R.id.rl_code_input);
        verificationLayout = (RelativeLayout) findViewById(R.id.rl_verification_code);
        passwordLayout = (RelativeLayout) findViewById(R.id.rl_password);
        sendText = (TextView) findViewById(R.id.tv_send_child);
        sendText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        contentEdit = (EditText) findViewById(R.id.et_content_child);
        passwordEdit = (EditText) findViewById(R.id.et_password);
        emailRemindLayout = (RelativeLayout) findViewById(R.id.rl_email_remind);
        emailRemindText = (TextView) findViewById(R.id.tv_email_remind);
        // 60000 ms in total with 1000 ms ticks, so the resend label counts down once per second
        // for one minute.
        timer = new CodeCountDownTimer(60000, 1000);
        titleView.setVisibility(View.VISIBLE);
        leftImage.setVisibility(View.VISIBLE);
        nextButton.setTextColor(Color.WHITE);
        // showPhoneStep sets the button text to the recovery title, and initDefaults then replaces
        // it with the "next" string, so this order decides the first label.
        showPhoneStep();
        initDefaults();
    }

    /**
     * 显示邮箱提醒布局
     */
    private void showEmailRemind(String str) {
        // Hides the whole form and the next button, so the email route ends on this message with
        // only back navigation left.
        retrieveLayout.setVisibility(View.GONE);
        nextButton.setVisibility(View.GONE);
        emailRemindLayout.setVisibility(View.VISIBLE);
        titleView.setText(StringUtils.safeToStringOrEmpty(getString(R.string.str_send_ok)));
        emailRemindText.setText(StringUtils.safeToStringOrEmpty(getString(R.string.str_send_email_remind))
                + '\n' + str + '\n' +
                StringUtils.safeToStringOrEmpty(getString(R.string.str_send_email_remind_login)));
    }

    /**
     * 显示密码设置布局
     */
    private void showPasswordStep() {
        // Registers the SMSSDK event handler here, before sendCode can call SMSSDK, so the send
        // confirmation has a listener.
        initSms();//初始化短信
        retrieveLayout.setVisibility(View.VISIBLE);
        emailRemindLayout.setVisibility(View.GONE);
        inputEdit.setVisibility(View.GONE);
        accountLayout.setVisibility(View.GONE);
        customerServiceText.setVisibility(View.GONE);
        codeLayout.setVisibility(View.GONE);
        // Showing verificationLayout is what makes the next-button handler take the
        // code-and-password branch.
        verificationLayout.setVisibility(View.VISIBLE);
        passwordLayout.setVisibility(View.VISIBLE);
        nextButton.setText(StringUtils.safeToStringOrEmpty(getString(R.string.str_password_get)));
        titleView.setText(StringUtils.safeToStringOrEmpty(getString(R.string.str_password_get)));
    }

    /**
     * 显示手机步骤布局
     */
    private void showPhoneStep() {
        retrieveLayout.setVisibility(View.VISIBLE);
        emailRemindLayout.setVisibility(View.GONE);
        inputEdit.setVisibility(View.VISIBLE);
        customerServiceText.setVisibility(View.GONE);
        codeLayout.setVisibility(View.VISIBLE);
        verificationLayout.setVisibility(View.GONE);
        passwordLayout.setVisibility(View.GONE);
        nextButton.setText(StringUtils.safeToStringOrEmpty(getString(R.string.str_password_get)));
        titleView.setText(StringUtils.safeToStringOrEmpty(getString(R.string.str_password_get)));
    }


    /**
     * 初始化默认参数
     */
    private void initDefaults() {
        leftImage.setImageResource(R.mipmap.icon_black_back);
        nextButton.setText(StringUtils.safeToStringOrEmpty(getString(R.string.str_next)));
        customerServiceText.setText(StringUtils.safeToStringOrEmpty(getString(R.string.str_connection_customer_service)));
        // Read from stored data with a default of 1, which selects the SMSSDK path in sendCode
        // when nothing was saved.
        registerRule = SaveDataStore.getInt("register_rule", 1);
        // Fetches the first captcha at once, so the phone step can be submitted without tapping
        // codeButton.
        loadImageCode();
        loadCustomerServiceConfig();
    }

    /**
     * 初始化监听器
     */
    @Override
    protected void initListener() {
        leftImage.setOnClickListener(createClickListener());
        findViewById(R.id.btn_back).setOnClickListener(createClickListener());
        nextButton.setOnClickListener(createClickListener());
        codeButton.setOnClickListener(createClickListener());
        customerServiceText.setOnClickListener(createClickListener());
        sendText.setOnClickListener(createClickListener());
        // The watcher below reacts only to later edits, so the empty starting state has to disable
        // the button here.
        if (StringUtils.isBlank(inputEdit.getText().toString())) {
            nextButton.setEnabled(false);
            nextButton.setTextColor(Color.WHITE);
        }
        inputEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Any non-empty text enables the button. Only inputEdit is watched, so an empty
                // codeEdit is caught at click time instead.
                if (inputEdit.getText().toString().length() < 1) {
                    nextButton.setBackgroundResource(R.drawable.bg_phone_register_grey_btn);
                    nextButton.setTextColor(Color.WHITE);
                    nextButton.setEnabled(false);
                } else {
                    nextButton.setBackgroundResource(R.drawable.bg_phone_register_btn);
                    nextButton.setTextColor(Color.WHITE);
                    nextButton.setEnabled(true);
                }
            }
        });
    }

    /**
     * 获取页面点击监听器
     */
    private View.OnClickListener createClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (view.getId() == R.id.iv_left || view.getId() == R.id.btn_back) {
                    finish();
                } else if (view.getId() == R.id.tv_verification) {
                    // These defaults send the user to FeedbackActivity when no customer service
                    // configuration was cached.
                    String uri = "";
                    int isReady = 0;
                    if (customerServiceText.getTag() != null) {
                        // The tag is the map built in loadCustomerServiceConfig, whose "isReady"
                        // entry is always an integer written as text, so parseInt succeeds on it.
                        HashMap<String, String> map = (HashMap<String, String>) customerServiceText.getTag();
                        isReady = Integer.parseInt(String.valueOf(map.get("isReady")));
                        uri = String.valueOf(map.get("uri"));
                    }
                    // A positive flag opens the configured uri in a web page. For example, isReady
                    // "1" opens MHRWebActivity with the feedback type, while "0" opens
                    // FeedbackActivity.
                    Intent intent = isReady <= 0 ?
                            new Intent(RetrievePasswordActivity.this, FeedbackActivity.class)
                            : new Intent(RetrievePasswordActivity.this, MHRWebActivity.class);
                    if (isReady > 0) {
                        intent.putExtra("webType", MHRWebActivity.TYPE_FEEDBACK);
                        intent.putExtra("webAdUrl", uri);
                    }
                    startActivity(intent);
                } else if (view.getId() == R.id.btn_verification) {
                    // The layout's visibility serves as the step flag: visible means the password
                    // step, hidden means the phone or email step.
                    if (verificationLayout.getVisibility() == View.VISIBLE) {
                        if (StringUtils.isBlankObject(contentEdit.getText()) || StringUtils.isBlankObject(passwordEdit.getText())) {
                            ToastUtils.showContextText(RetrievePasswordActivity.this, StringUtils.safeToStringOrEmpty(getString(R.string.str_input_null)));
                            return;
                        }
                        // registerRule is passed as the verTime argument, and areaCode and phone
                        // come from the earlier submitPhone success.
                        submitVerification(areaCode, phone, registerRule,
                                StringUtils.safeToStringOrEmpty(contentEdit.getText().toString()), "YOUR_SMSSDK_APP_KEY");
                    } else {
                        if (StringUtils.isBlank(inputEdit.getText().toString()) || StringUtils.isBlank(codeEdit.getText().toString())) {
                            ToastUtils.showContextText(RetrievePasswordActivity.this, StringUtils.safeToStringOrEmpty(getString(R.string.str_input_message_not_null)));
                            return;
                        }
                        // 0：手机号，1：邮箱
                        int type = 0;
                        // One field accepts both kinds of account: text that passes the email
                        // check is sent with type 1, anything else with type 0.
                        if (StringUtils.isEmail(inputEdit.getText().toString())) {
                            type = 1;
                        }
                        String key = "";
                        // The tag holds the key of the captcha set by loadImageCode. If no captcha
                        // has loaded, an empty key is submitted.
                        if (codeButton.getTag() != null) {
                            key = codeButton.getTag().toString();
                        }
                        submitPhone(inputEdit.getText().toString(), codeEdit.getText().toString(), key, type);
                    }
                } else if (view.getId() == R.id.btn_code) {
                    // Tapping the captcha image fetches a new one, which replaces both the picture
                    // and the stored key.
                    loadImageCode();
                } else if (view.getId() == R.id.tv_send_child) {
                    sendCode();
                }
            }
        };
    }

    /**
     * 发送验证码
     */
    private void sendCode() {
        // Exceptions from the own-endpoint call are caught, so the countdown below still starts.
        if (registerRule <= 0) {
            try {
                sendVerificationCode(areaCode, phone);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            SMSSDK.getVerificationCode(areaCode, phone);
        }
        // Starts the countdown whichever path sent the code. Its first tick makes sendText
        // unclickable.
        timer.start();
    }


    /**
     * 初始化手机短信验证码接口
     */
    private void initSms() {
        // 初始化短信SDK
        SMSSDK.initSDK(this, "YOUR_SMSSDK_APP_KEY", "YOUR_SMSSDK_APP_SECRET");
        eventHandler = new EventHandler() {
            @Override
            public void afterEvent(int event, int result, Object data) {
                // Only a completed get-code event produces a toast, and other completed events are
                // ignored. For any other result, data is cast to Throwable and printed.
                if (result == SMSSDK.RESULT_COMPLETE) {
                    if (event == SMSSDK.EVENT_GET_VERIFICATION_CODE) {//验证码
                        // The toast is posted with runOnUiThread so it appears on the main thread,
                        // whatever thread the SDK callback arrives on.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ToastUtils.showContextText(RetrievePasswordActivity.this, getString(R.string.str_code_send_phone));
                            }
                        });
                    }
                } else {
                    ((Throwable) data).printStackTrace();
                }
            }
        };
        // Unregistered in onDestroy through the eventHandler field.
        SMSSDK.registerEventHandler(eventHandler);
    }

    /**
     * 提交找回密码信息
     *
     * @param phone 手机号或邮箱
     */
    private void submitPhone(final String phone, String code, String key, int type) {
        showLoading();
        // The type argument tells the server whether the account text is a phone number (0) or an
        // email (1).
        ApiRequests.forgotPassword(phone, code, key, type, new MHRCallbackListener<GetForgotPasswordBean>() {
            @Override
            public void onSuccess(GetForgotPasswordBean result) {
                dismissLoading();
                if (result != null) {
                    if (result.getIsSuccess() == 1) {
                        // A blank area code means the email route: the screen shows the reminder
                        // with the entered address and no code is sent.
                        if (StringUtils.isBlank(result.getAreaCode())) {
                            showEmailRemind(phone);
                        } else {
                            showPasswordStep();
                            // areaCode and phone must be stored before sendCode runs, because it
                            // reads these fields instead of taking arguments.
                            areaCode = result.getAreaCode();
                            RetrievePasswordActivity.this.phone = phone;
                            sendCode();
                        }
                    }
                    // Shown after the success check whatever isSuccess was, so a refusal from the
                    // server also appears as a toast.
                    showToast(StringUtils.safeToStringOrEmpty(result.getMes()));
                }
            }

            @Override
            public void onCustomException(String errorCode, String errorMessage) {
                dismissLoading();
                showToast(StringUtils.safeToStringOrEmpty(errorMessage));
            }

            @Override
            public void onFailure(HttpException error) {
                dismissLoading();
                if (error != null) {
                    showToast(StringUtils.safeToStringOrEmpty(error.getErrorMessage()));
                }
            }
        });
    }

    /**
     * 加载客服配置
     */
    private void loadCustomerServiceConfig() {
        // The configuration is read from a cache. When nothing is cached the tag stays null, and
        // the click handler falls back to FeedbackActivity.
        Object object = BeanCache.readFromCache("GlobalConfigBean");
        if (object != null) {
            GlobalConfigBean configBean = ((GlobalConfigBean) object);
            HashMap<String, String> map = new HashMap<>();
            map.put("uri", StringUtils.safeToStringOrEmpty(configBean.getOpinionConfig().getH5PageUrl()));
            // The readiness flag is stored as text by appending it to an empty string, to match
            // the String values of the map.
            map.put("isReady", configBean.getOpinionConfig().getIsH5PageReady() + "");
            customerServiceText.setTag(map);
        }
    }

    /**
     * 加载图片验证码
     */
    private void loadImageCode() {
        ApiRequests.getVerificationCode(new MHRCallbackListener<VerificationCodeBean>() {
            @Override
            public void onPreExecute() {
                // Shows a placeholder background while the request runs.
                codeButton.setBackgroundResource(R.mipmap.icon_code_onclick);
                super.onPreExecute();
            }

            @Override
            public void onSuccess(VerificationCodeBean result) {
                if (result != null && result.getVerificationCodeImage() != null) {
                    Drawable drawable = BitmapUtils.decodeDrawable(result.getVerificationCodeImage());
                    // The key and the picture are replaced together only when the image decodes,
                    // so a failed decode leaves the previous key in the tag.
                    if (drawable != null) {
                        codeButton.setTag(StringUtils.safeToStringOrEmpty(result.getKey()));
                        codeButton.setText("");
                        codeButton.setBackgroundDrawable(drawable);
                    }
                }
            }

            @Override
            public void onCustomException(String errorCode, String errorMessage) {
                showToast(StringUtils.safeToStringOrEmpty(errorMessage));
            }

            @Override
            public void onFailure(HttpException error) {
                if (error != null) {
                    showToast(StringUtils.safeToStringOrEmpty(error.getErrorMessage()));
                }
            }
        });
    }

    /**
     * 发送手机验证码
     */
    private void sendVerificationCode(String areaCode, String phone) {
        ApiRequests.sendPhoneCode(areaCode, phone, new MHRCallbackListener<HashMap<String, Object>>() {

            @Override
            public void onSuccess(HashMap<String, Object> result) {
                if (result != null) {
                    // The success flag arrives as an untyped value, so it is converted through its
                    // text before being compared with 1. A missing flag shows nothing.
                    if (result.get("isSuccess") != null && Integer.parseInt(result.get("isSuccess").toString()) == 1) {
                        ToastUtils.showContextText(RetrievePasswordActivity.this, getString(R.string.str_code_send_phone));
                    }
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

    /**
     * 提交手机验证码
     *
     * @param areaCode  国家码
     * @param tel       手机号
     * @param captcha   验证码
     * @param appKey    应用app key
     */
    private void submitVerification(final String areaCode, final String tel, int verTime, String captcha, String appKey) {
        ApiRequests.verificationPhoneCode(areaCode, tel, verTime, captcha, appKey, new MHRCallbackListener<HashMap<String, String>>() {
            @Override
            public void onPreExecute() {
                // The loading indicator shown here stays up on success because resetPassword takes
                // over; each other outcome dismisses it.
                showLoading();
            }

            @Override
            public void onSuccess(HashMap<String, String> result) {
                // A non-blank "key" from the server is the proof of verification that
                // phoneResetPwd needs. Without one, loading is dismissed and no message is shown.
                if (result != null && result.get("key") != null && !StringUtils.isBlank(result.get("key"))) {
                    RegisterUserBean registerUserBean = new RegisterUserBean();
                    registerUserBean.setAreaCode(areaCode);
                    // Reads the phone field set in submitPhone, not the tel parameter.
                    registerUserBean.setTelephone(phone);
                    registerUserBean.setKey(result.get("key"));
                    registerUserBean.setUserPassword(passwordEdit.getText().toString());
                    resetPassword(registerUserBean);
                } else {
                    dismissLoading();
                }
            }

            @Override
            public void onCustomException(String errorCode, String errorMessage) {
                dismissLoading();
                ToastUtils.showTextByType(StringUtils.safeToStringOrEmpty(errorMessage), ToastUtils.ToastPersonType.FAILURE);
            }

            @Override
            public void onFailure(HttpException error) {
                dismissLoading();
                if (error != null) {
                    ToastUtils.showTextByType(StringUtils.safeToStringOrEmpty(error.getErrorMessage()), ToastUtils.ToastPersonType.FAILURE);
                }
            }
        });
    }

    /**
     * 重置密码
     */
    private void resetPassword(RegisterUserBean bean) {
        if (bean == null) {
            dismissLoading();
            return;
        }
        // On the SMS route loading is already showing from submitVerification. It is shown again
        // here and dismissed by each outcome of the reset request below.
        showLoading();
        ApiRequests.phoneResetPwd(bean.getKey(), bean.getAreaCode(), bean.getTelephone(), bean.getUserPassword(), new MHRCallbackListener<GetForgotPasswordBean>() {

            @Override
            public void onSuccess(GetForgotPasswordBean result) {
                dismissLoading();
                if (result != null) {
                    // Success closes the screen, and the server message is shown either way.
                    if (result.getIsSuccess() == 1) {
                        finish();
                    }
                    showToast(StringUtils.safeToStringOrEmpty(result.getMes()));
                }
            }

            @Override
            public void onCustomException(String errorCode, String errorMessage) {
                dismissLoading();
                showToast(StringUtils.safeToStringOrEmpty(errorMessage));
            }

            @Override
            public void onFailure(HttpException error) {
                dismissLoading();
                if (error != null) {
                    showToast(StringUtils.safeToStringOrEmpty(error.getErrorMessage()));
                }
            }
        });
    }

    /**
     * 释放倒计时和短信回调
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling stops further ticks from touching sendText after the activity is gone.
        timer.resetTimer();
        if (eventHandler != null) {
            SMSSDK.unregisterEventHandler(eventHandler);
        }
    }

    /**
     * 验证码重发倒计时
     */
    private class CodeCountDownTimer extends CountDownTimer {
        public CodeCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            sendText.setText(StringUtils.safeToStringOrEmpty(getString(R.string.str_get_identifying_code)));
            sendText.setClickable(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            sendText.setClickable(false);
            // Integer division drops the remainder, so for example 45500 ms remaining shows "45
            // s".
            sendText.setText(String.valueOf(millisUntilFinished / 1000) + " s");
        }

        /**
         * Unlike onFinish, this leaves the countdown text as it is and only makes the label
         * clickable again.
         */
        public void resetTimer() {
            super.cancel();
            sendText.setClickable(true);
        }
    }
}
