/*
 * Binds or rebinds the signed-in user's phone number in three steps: the user picks an area code
 * and enters a number, the app checks the number on the server, and then sends an SMS code. A
 * shared 60-second CountDownTimerHelper locks the "send code" link while a code is pending, and
 * the SMSSDK event handler resets it when sending fails. When the code is submitted, a
 * RegisterUserBean passed in the Intent chooses between a rebind call that carries the old area
 * code, phone and key, and a plain bind call. On success, the number is written into the cached
 * UserSession user and the screen closes.
 */
package com.soltetia.cartoon.activities;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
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
import com.soltetia.cartoon.bean.MHRUserBean;
import com.soltetia.cartoon.bean.RegisterUserBean;
import com.soltetia.cartoon.common.utils.StringUtils;
import com.soltetia.cartoon.common.utils.ToastUtils;
import com.soltetia.cartoon.module.http.ApiRequests;
import com.soltetia.cartoon.module.http.callback.MHRCallbackListener;
import com.soltetia.cartoon.module.save.SaveDataStore;
import com.soltetia.cartoon.module.save.UserSession;
import com.brinotor.http.exception.HttpException;
import com.cynoren.cynoren.R;

import java.util.HashMap;

/**
 * Reuses the registration layout. initViews hides the nickname and password rows and the
 * verification label, so only the area, phone and code inputs stay visible.
 */
public class PhoneBindingActivity extends BaseActivity {

    private TextView titleView;// 顶部标题
    private ImageView backButton;// 返回按钮

    private TextView areaCodeView;// 区号
    private EditText phoneEdit;// 手机号
    private EditText codeEdit;// 验证码
    private TextView sendCodeView;// 倒计时
    private Button verifyButton;//提交验证码
    /**
     * Label that initViews hides. Nothing else in this class shows it again.
     */
    private TextView verificationTextView;

    private RelativeLayout areaLayout;// 选择区号

    /**
     * Request code passed to startActivityForResult for the area picker. onActivityResult checks
     * the result code and never reads this value.
     */
    public static final int AREA_REQUEST_CODE = 100;//选择区域吗返回码

    /**
     * Kept so onDestroy can unregister the same instance from SMSSDK.
     */
    private EventHandler smsEventHandler;//短信

    /**
     * Created in setupViews, so it exists before any click can start it. onDestroy and the SMS
     * failure handler both call it without creating it again.
     */
    private CountDownTimerHelper countDownTimer;//倒计时
    /**
     * Null unless the launching Intent carries the "fansRefresh" extra. When it is set, submitting
     * does a rebind using its area code, telephone and key instead of a first-time bind.
     */
    private RegisterUserBean registerUser;//绑定手机本地key

    /**
     * Chooses who sends the code. A value of 0 or less goes through the app server in
     * requestSmsCode; any positive value goes through SMSSDK. It is also passed to the bind calls.
     */
    private int registerRule = 1;// 注册验证规则 0：关闭 1：启用

    @Override
    protected int getLayoutId() {
        return R.layout.activity_phone_register;
    }

    /**
     * Finds the views and configures them, then runs setupViews and initSmsSdk. setListeners uses
     * the fields set here, so it depends on these views already being found.
     */
    @Override
    protected void initViews() {
        findViewById(R.id.rl_title).setBackgroundResource(R.color.color_cr_4);
        findViewById(R.id.rl_nickname).setVisibility(View.GONE);
        titleView = (TextView) findViewById(R.id.tv_title);
        backButton = (ImageView) findViewById(R.id.iv_left);
        areaCodeView = (TextView) findViewById(R.id.tv_area);
        areaLayout = (RelativeLayout) findViewById(R.id.rl_area);
        phoneEdit = (EditText) findViewById(R.id.et_phone_number);
        codeEdit = (EditText) findViewById(R.id.et_verification_code);
        findViewById(R.id.rl_password).setVisibility(View.GONE);

        sendCodeView = (TextView) findViewById(R.id.tv_send_child);
        // Adds an underline to the existing paint flags so the countdown text looks like a link.
        sendCodeView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);

        verifyButton = (Button) findViewById(R.id.btn_verification);
        verifyButton.setTextColor(Color.WHITE);
        verificationTextView = (TextView) findViewById(R.id.tv_verification);
        titleView.setVisibility(View.VISIBLE);
        backButton.setVisibility(View.VISIBLE);

        verificationTextView.setVisibility(View.GONE);

        setupViews();
        initSmsSdk();// 初始化短信设置
    }

    @Override
    protected void initData(Bundle bundle) {
    }

    /**
     * 初始化UI事件
     */
    protected void setupViews() {
        backButton.setImageResource(R.mipmap.icon_black_back);

        // A 60-second timer that ticks once per second and drives the countdown shown in
        // sendCodeView.
        countDownTimer = new CountDownTimerHelper(60 * 1000, 1000);
        // getSerializableExtra returns null when the extra is missing, and that selects the
        // first-time bind path on submit.
        registerUser =(RegisterUserBean) getIntent().getSerializableExtra("fansRefresh");
        titleView.setText("綁定手機號碼");
        verifyButton.setText("");

        // Reads the stored rule and falls back to 1, the SMSSDK path, when nothing has been saved.
        registerRule = SaveDataStore.getInt("register_rule", 1);
    }

    /**
     * Every clickable view gets its own listener from getClickListener, and each listener
     * dispatches on the id of the clicked view.
     */
    @Override
    protected void setListeners() {
        backButton.setOnClickListener(getClickListener());
        areaLayout.setOnClickListener(getClickListener());
        codeEdit.setOnClickListener(getClickListener());
        sendCodeView.setOnClickListener(getClickListener());
        verifyButton.setOnClickListener(getClickListener());

        // Disables submit at start-up when the code field is blank. Without this, the button would
        // stay enabled until the watcher first fires.
        if (StringUtils.isBlank(codeEdit.getText().toString())) {
            verifyButton.setEnabled(false);
            verifyButton.setTextColor(Color.WHITE);
        }

        codeEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // A single character is enough to enable submit. For example, typing "1" switches
                // to the active background and enables the button, and deleting it greys the
                // button out and disables it again.
                if (codeEdit.getText().toString().length() < 1) {
                    verifyButton.setBackgroundResource(R.drawable.bg_phone_register_grey_btn);
                    verifyButton.setTextColor(Color.WHITE);
                    verifyButton.setEnabled(false);
                } else {
                    verifyButton.setBackgroundResource(R.drawable.bg_phone_register_btn);
                    verifyButton.setTextColor(Color.WHITE);
                    verifyButton.setEnabled(true);
                }
            }
        });
    }

    /**
     * 获取点击监听器
     */
    private View.OnClickListener getClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getId() == R.id.iv_left) {
                    finish();

                } else if (v.getId() == R.id.rl_area) {
                    Intent intent = new Intent(PhoneBindingActivity.this, AccountAreaActivity.class);
                    startActivityForResult(intent, AREA_REQUEST_CODE);
                } else if (v.getId() == R.id.et_content_child) {
                } else if (v.getId() == R.id.tv_send_child) {
                    // Only checks that the phone field is not blank. Format is left to the
                    // server's registration check, which in turn decides whether a code is sent.
                    if (StringUtils.isBlank(phoneEdit.getText().toString())) {
                        ToastUtils.showText(StringUtils.safeToStringOrEmpty(getString(R.string.str_input_null)));

                    } else {
                        checkPhoneRegistered();
                    }
                } else if (v.getId() == R.id.btn_verification) {
                    // With a RegisterUserBean, rebinds by sending both the new number and the old
                    // area code, telephone and key, with an empty mhId. Without one, binds with an
                    // empty key.
                    if (registerUser!=null) {
                        //修改绑定手机
                        bindPhoneWithKey(getAreaCode(),
                                StringUtils.safeToStringOrEmpty(phoneEdit.getText().toString()),
                                registerRule,
                                StringUtils.safeToStringOrEmpty(codeEdit.getText().toString()),
                                "",
                                StringUtils.safeToStringOrEmpty(registerUser.getAreaCode()),
                                StringUtils.safeToStringOrEmpty(registerUser.getTelephone()),
                                StringUtils.safeToStringOrEmpty(registerUser.getKey()));
                    } else {
                        //绑定手机
                        bindPhone("",
                                getAreaCode(),
                                StringUtils.safeToStringOrEmpty(phoneEdit.getText().toString()),
                                registerRule,
                                StringUtils.safeToStringOrEmpty(codeEdit.getText().toString()));
                    }
                }
            }
        };
    }

    /**
     * 检查手机号是否已经注册
     */
    private void checkPhoneRegistered() {
        // Step one of sending a code: the number must not be registered yet. Only a non-registered
        // answer reaches sendVerificationCode.
        ApiRequests.verifyPhoneRegister(getAreaCode(), StringUtils.safeToStringOrEmpty(phoneEdit.getText()),
                new MHRCallbackListener<HashMap<String, Object>>() {
                    @Override
                    public void onSuccess(HashMap<String, Object> result) {
                        // A null result does nothing: no toast and no code sent.
                        if (result != null) {
                            // A missing or non-numeric isRegister parses to 0, so the code is
                            // still sent. Only exactly 1 blocks it, and in that case the server's
                            // message is shown instead.
                            int isRegister = StringUtils.parseIntOrZero(result.get("isRegister"));
                            if (isRegister == 1) {
                                ToastUtils.showContextText(PhoneBindingActivity.this,
                                        StringUtils.safeToStringOrEmpty(result.get("message")));
                            } else {
                                sendVerificationCode();
                            }
                        }
                    }

                    @Override
                    public void onCustomException(String resultCode, String message) {
                        ToastUtils.showTextByType(StringUtils.safeToStringOrEmpty(message), ToastUtils.ToastPersonType.FAILURE);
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
     * 发送验证码
     */
    private void sendVerificationCode() {

        String areaCode = getAreaCode();

        // For example, a stored rule of 0 calls the app server's sendPhoneCode, while 1 lets
        // SMSSDK send the SMS. Both paths receive the same area code with the "+" removed.
        if (registerRule <= 0) {// 关闭验证码拦机制
            requestSmsCode(areaCode, StringUtils.safeToStringOrEmpty(phoneEdit.getText().toString()));

        } else {// 启动验证码机制 验证码相同
            SMSSDK.getVerificationCode(areaCode, phoneEdit.getText().toString());
        }

        // The countdown starts as soon as the request is made, without waiting for a reply. Only
        // the SMSSDK failure event stops it early.
        countDownTimer.start();
    }

    /**
     * 获取区号
     */
    private String getAreaCode() {

        // Turns the area label into a plain numeric prefix. For example, "Area +44" splits into
        // two tokens, which gives "+44" and then "44". A single token "+44" also becomes "44". A
        // blank or missing label gives "".
        String areaCode = "";
        if (areaCodeView != null) {
            areaCode = StringUtils.safeToStringOrEmpty(areaCodeView.getText().toString());

            if (StringUtils.isBlank(areaCode)) {
                areaCode = "";

            } else {
                // Keeps the second token only when there are exactly two. For example, a label of
                // three words keeps the whole text, and only the "+" signs are removed.
                String[] data = areaCode.split(" ");
                if (data.length == 2) {
                    areaCode = data[1];
                }

                if (areaCode.indexOf("+") >= 0) {
                    areaCode = areaCode.replaceAll("\\+", "");
                }
            }
        }

        return areaCode;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Cancels the timer so no onTick or onFinish runs against the views after the activity is
        // gone.
        countDownTimer.reset();

        // Unregisters the same handler that initSmsSdk registered, so SMSSDK stops calling into
        // this destroyed activity.
        if (smsEventHandler != null) {
            SMSSDK.unregisterEventHandler(smsEventHandler);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // The branch is chosen by the result code alone. When the picker returns 86, its
        // "area_code" extra replaces the area label, which getAreaCode parses later.
        switch (resultCode) {
            // 区域返回码
            case 86:
                String area = data.getExtras().getString("area_code");

                areaCodeView.setText(StringUtils.safeToStringOrEmpty(area));
                break;
            default:
                break;
        }
    }

    /**
     * 初始化短信SDK
     */
    private void initSmsSdk() {

        SMSSDK.initSDK(this, "", "");
        // Handles every SMSSDK event. A completed code request shows a "code sent" toast, and any
        // non-complete result shows a failure toast and releases the countdown.
        smsEventHandler = new EventHandler() {
            @Override
            public void afterEvent(int event, int result, Object data) {
                if (result == SMSSDK.RESULT_COMPLETE) {
                    if (event == SMSSDK.EVENT_GET_VERIFICATION_CODE) {

                        // The toast is posted through runOnUiThread, so the UI work runs on the
                        // main thread whatever thread delivers the event.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ToastUtils.showContextText(PhoneBindingActivity.this, getString(R.string.str_code_send_phone));
                            }
                        });
                    }

                } else {
                    showToast("短信发送失败,请检查当前网络环境");

                    // Calling cancel alone would leave the digits on screen, so onFinish is then
                    // called by hand to restore the "get code" text and make the link clickable
                    // again.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (countDownTimer != null) {
                                countDownTimer.cancel();
                                countDownTimer.onFinish();
                            }
                        }
                    });
                }
            }
        };
        SMSSDK.registerEventHandler(smsEventHandler);
    }

    /**
     * 发送验证码请求
     */
    private void requestSmsCode(String areaCode, String telephone) {

        // Used only when registerRule is 0 or less. A success toast appears only when isSuccess is
        // 1, and any other reply is silent.
        ApiRequests.sendPhoneCode(areaCode, telephone,
                new MHRCallbackListener<HashMap<String, Object>>() {
                    @Override
                    public void onSuccess(HashMap<String, Object> result) {
                        if (result != null) {
                            Object isSuccess = result.get("isSuccess");
                            if (isSuccess != null
                                    && 1 == Integer.parseInt(isSuccess.toString())) {
                                ToastUtils.showContextText(PhoneBindingActivity.this, getString(R.string.str_code_send_phone));
                            }
                        }
                    }

                    @Override
                    public void onCustomException(String resultCode, String message) {
                        ToastUtils.showTextByType(StringUtils.safeToStringOrEmpty(message), ToastUtils.ToastPersonType.FAILURE);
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
     * 绑定手机
     */
    private void bindPhone(String key, String areaCode, final String telephone, int verificationRule, String verificationCode) {
        // Binds the number for the first time. The loading dialog opens in onPreExecute and is
        // dismissed in every reply path: success, custom exception and failure.
        ApiRequests.bindPhone(key, areaCode, telephone, verificationRule, verificationCode,
                new MHRCallbackListener<HashMap<String, Object>>() {

                    @Override
                    public void onPreExecute() {
                        showLoadingDialog();
                    }

                    @Override
                    public void onSuccess(HashMap<String, Object> result) {

                        dismissLoadingDialog();

                        if (result != null) {
                            Object isSuccess = result.get("isSuccess");
                            // Only isSuccess equal to 1 counts as success. Any other value leaves
                            // the screen open with no message.
                            if (isSuccess != null
                                    && 1 == Integer.parseInt(isSuccess.toString())) {
                                showToast(StringUtils.safeToStringOrEmpty(getString(R.string.str_bind_success)));

                                // Updates the cached user's telephone so other screens read the
                                // new number without fetching it again. When no user is cached,
                                // only the toast and finish happen.
                                MHRUserBean user = UserSession.getUser();
                                if (user!=null){
                                    user.setTelephone(telephone);
                                    UserSession.saveUser(user);
                                }

                                finish();
                            }
                        }
                    }

                    @Override
                    public void onCustomException(String resultCode, String message) {
                        dismissLoadingDialog();
                        ToastUtils.showTextByType(StringUtils.safeToStringOrEmpty(message), ToastUtils.ToastPersonType.FAILURE);
                    }

                    @Override
                    public void onFailure(HttpException error) {
                        dismissLoadingDialog();
                        if (error != null) {
                            ToastUtils.showTextByType(StringUtils.safeToStringOrEmpty(error.getErrorMessage()), ToastUtils.ToastPersonType.FAILURE);
                        }
                    }
                });
    }

    /**
     * 修改绑定手机
     */
    private void bindPhoneWithKey(String areaCode, final String telephone, int verificationRule, String verificationCode, String mhId, String oldAreaCode, String oldTelephone, String key) {
        // Rebinds the number. It has the same reply handling as bindPhone but also sends the old
        // area code, telephone and key taken from registerUser.
        ApiRequests.modifyBindPhone(areaCode, telephone, verificationRule, verificationCode, mhId, oldAreaCode, oldTelephone, key,
                new MHRCallbackListener<HashMap<String, Object>>() {

                    @Override
                    public void onPreExecute() {
                        showLoadingDialog();
                    }

                    @Override
                    public void onSuccess(HashMap<String, Object> result) {

                        dismissLoadingDialog();

                        if (result != null) {
                            Object isSuccess = result.get("isSuccess");
                            if (isSuccess != null
                                    && 1 == Integer.parseInt(isSuccess.toString())) {
                                showToast(StringUtils.safeToStringOrEmpty(getString(R.string.str_bind_success)));

                                MHRUserBean user = UserSession.getUser();
                                if (user!=null){
                                    // The new number passed in, not the old one from registerUser,
                                    // is what gets saved to the session user.
                                    user.setTelephone(telephone);
                                    UserSession.saveUser(user);
                                }

                                finish();
                            }
                        }
                    }

                    @Override
                    public void onCustomException(String resultCode, String message) {
                        dismissLoadingDialog();
                        ToastUtils.showTextByType(StringUtils.safeToStringOrEmpty(message), ToastUtils.ToastPersonType.FAILURE);
                    }

                    @Override
                    public void onFailure(HttpException error) {
                        dismissLoadingDialog();
                        if (error != null) {
                            ToastUtils.showTextByType(StringUtils.safeToStringOrEmpty(error.getErrorMessage()), ToastUtils.ToastPersonType.FAILURE);
                        }
                    }
                });
    }
    /**
     * 60秒多少秒内无法再次获取
     */
    private class CountDownTimerHelper extends CountDownTimer {

        public CountDownTimerHelper(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Turns off clicks on every tick, so no second code request can start while the
            // countdown is running.
            sendCodeView.setClickable(false);
            // Integer division shows whole seconds. For example, 59,999 ms left displays "59", and
            // the last tick before onFinish shows a small number such as "0" or "1".
            sendCodeView.setText(millisUntilFinished / 1000 + "");
        }

        @Override
        public void onFinish() {
            sendCodeView.setText(StringUtils.safeToStringOrEmpty(getString(R.string.str_get_identifying_code)));
            sendCodeView.setClickable(true);
        }

        public void reset() {
            // Stops the countdown and makes the link clickable again without resetting its text.
            // It is used on destroy, where the text no longer matters.
            cancel();// 防止重复计时
            sendCodeView.setClickable(true);
        }
    }
}
