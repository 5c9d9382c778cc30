/*
 * Runs the screen that checks the user's bound phone by SMS code before the phone can be changed.
 * initViews registers the SMS callback and then calls bindPhoneInfo, which loads the stored phone
 * and area code, reads the send rule and sends the first code. The rule picks the route: SMSSDK
 * when above zero, otherwise the app server. The fields phoneNumber, areaCode and registerRule are
 * shared by the send and submit paths. A correct code returns a server key, which is packed into a
 * RegisterUserBean and passed to PhoneBindingActivity.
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
import com.soltetia.cartoon.common.utils.ToastUtils;
import com.soltetia.cartoon.common.utils.StringUtils;
import com.soltetia.cartoon.module.http.ApiRequests;
import com.soltetia.cartoon.module.http.callback.MHRCallbackListener;
import com.soltetia.cartoon.module.save.SaveDataStore;
import com.soltetia.cartoon.module.save.UserSession;
import com.brinotor.http.exception.HttpException;
import com.cynoren.cynoren.R;

import java.util.HashMap;

/**
 * Screen that sends a verification code to the saved phone and opens PhoneBindingActivity once the
 * server accepts the code.
 */
public class PhoneModificationActivity extends BaseActivity {

    private ImageView backButton;

    private TextView titleView;
    private RelativeLayout areaLayout;

    /**
     * Request code used when opening AccountAreaActivity for a result.
     */
    public static final int REQUEST_AREA_CODE = 100;//区号请求码
    private TextView areaCodeView;// 国家区号
    private EditText codeInput;
    private TextView sendCodeView;

    private Button verifyButton;

    // 短信平台的回调函数
    private EventHandler smsEventHandler;
    /**
     * Read from SaveDataStore in bindPhoneInfo with 1 as the default, so codes go through SMSSDK
     * unless a stored value of zero or less says otherwise.
     */
    private int registerRule = 1;//大于0时通过SMSSDK获取验证码

    /** 倒计时 */
    private ResendTimer resendTimer;

    /**
     * Both start empty and are filled only when the session user has a non-blank telephone;
     * normalizeAreaCode later rewrites areaCode in place.
     */
    private String phoneNumber = "";
    private String areaCode = "";
    private TextView remindView;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_phone_modification;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {


    }

    @Override
    protected void initViews() {
        findViewById(R.id.rl_title).setBackgroundResource(R.color.color_cr_4);

        titleView = (TextView) findViewById(R.id.tv_title);
        backButton = (ImageView) findViewById(R.id.iv_left);

        areaCodeView = (TextView)findViewById(R.id.tv_area);
        remindView = (TextView)findViewById(R.id.tv_phone_remind);
        areaLayout = (RelativeLayout)findViewById(R.id.rl_area);
        codeInput = (EditText)findViewById(R.id.et_verification_code);
        sendCodeView=(TextView)findViewById(R.id.tv_send_child);
        sendCodeView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);

        verifyButton=(Button)findViewById(R.id.btn_verification);
        verifyButton.setTextColor(Color.WHITE);
        titleView.setVisibility(View.VISIBLE);
        backButton.setVisibility(View.VISIBLE);

        // The handler is registered here, before bindPhoneInfo sends the first code, so the result
        // of that first SMSSDK request reaches it.
        initSmsSdk();

        bindPhoneInfo();

    }

    /**
     * Order matters: the timer must exist and registerRule must be loaded before
     * sendVerificationCode runs, because that method starts the timer and branches on the rule.
     */
    protected void bindPhoneInfo(){
        titleView.setText(StringUtils.safeToStringOrEmpty(getString(R.string.str_identifying_phone_number)));

        backButton.setImageResource(R.mipmap.icon_black_back);

        verifyButton.setText(StringUtils.safeToStringOrEmpty(getString(R.string.str_next)));

        MHRUserBean mhrUserBean = UserSession.getUser();
        if(null != mhrUserBean && !StringUtils.isBlank(mhrUserBean.getTelephone())){
            phoneNumber = mhrUserBean.getTelephone();
            areaCode = mhrUserBean.getAreaCode();
        }

        // The masked number comes from StringUtils; with no saved user, phoneNumber is still ""
        // and the prompt is built around an empty value.
        remindView.setText(StringUtils.safeToStringOrEmpty("请输入已绑定手机")+StringUtils.maskPhoneNumber(phoneNumber)+"收到的短信验证码");

        // 倒计时
        resendTimer = new ResendTimer(60000, 1000);

        // Read before the first send so the first code and later resends use the same route.
        registerRule = SaveDataStore.getInt("register_rule",1);

        // A code is sent as soon as the screen opens, without a tap.
        sendVerificationCode();
    }

    @Override
    protected void initListeners() {
        backButton.setOnClickListener(getClickListener());
        sendCodeView.setOnClickListener(getClickListener());
        verifyButton.setOnClickListener(getClickListener());

        // The button starts disabled when the field is empty; from then on afterTextChanged keeps
        // its state in step with the input.
        if(StringUtils.isBlank(codeInput.getText().toString())){
            verifyButton.setEnabled(false);
            verifyButton.setTextColor(Color.WHITE);
        }

        codeInput.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {

            }

            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1,
                                          int arg2, int arg3) {

            }

            @Override
            public void afterTextChanged(Editable arg0) {
                // Any non-empty input enables the button with the active background; clearing the
                // field greys it out and disables it again.
                if (codeInput.getText().toString().length() < 1) {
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
     * 描述：获取ActivityOnClickListener
     */
    private View.OnClickListener getClickListener() {
        return new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Each click is routed by view id; the back arrow only closes the screen.
                if (view.getId() == R.id.iv_left) {

                    finish();

                } else if (view.getId() == R.id.rl_area) {// 区号

                    Intent intent = new Intent(PhoneModificationActivity.this,AccountAreaActivity.class);
                    startActivityForResult(intent, REQUEST_AREA_CODE);

                }else if (view.getId()==R.id.tv_send_child){//验证码

                    sendVerificationCode();
                }else if (view.getId()==R.id.btn_verification){//下一步
                    // The button is normally disabled while the field is empty, but the text is
                    // checked again and a toast is shown if it is blank.
                    if(StringUtils.isBlank(codeInput.getText().toString())){
                        showToast(getString(R.string.str_input_null));
                    }else{
                        // The area code is normalized from the stored field, not taken from the
                        // on-screen area text, and registerRule is sent as the verify mode.
                        submitPhoneBinding(normalizeAreaCode(), phoneNumber, registerRule, StringUtils.safeToStringOrEmpty(codeInput.getText().toString()), "YOUR_SMS_APP_KEY");
                    }

                }
            }
        };
    }

    /**
     * The local areaCode hides the field; calling normalizeAreaCode also updates the field, so
     * later calls get the cleaned value.
     */
    private void sendVerificationCode() {

        String areaCode = normalizeAreaCode();

        if (registerRule > 0) {

            SMSSDK.getVerificationCode(areaCode, phoneNumber);

        } else {

            // Exceptions thrown while starting the server request are printed and do not stop the
            // timer from starting.
            try {
                requestSmsCode(areaCode,StringUtils.safeToStringOrEmpty(phoneNumber));
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        // The countdown starts whether or not the request succeeds, blocking resends for 60
        // seconds.
        resendTimer.start();


    }

    /**
     * Defaults a blank code to "86" and strips every plus sign, e.g. "+852" becomes "852"; the
     * result is saved back into the field.
     */
    private String normalizeAreaCode() {
        if(StringUtils.isBlank(areaCode)){
            areaCode = "86";
        }
        if (areaCode.indexOf("+") >= 0) {
            areaCode = areaCode.replaceAll("\\+", "");
        }
        return areaCode;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling stops onTick from touching the views after the screen is destroyed.
        resendTimer.resetTimer();
        if (smsEventHandler != null) {
            // 解除监听
            SMSSDK.unregisterEventHandler(smsEventHandler);
        }
    }

    /**
     * While running, each tick keeps the send link unclickable and shows whole seconds left; when
     * it ends, the label returns and resending is allowed again.
     */
    private class ResendTimer extends CountDownTimer {

        public ResendTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        /**
         * 在倒计时过程中回调
         */
        @Override
        public void onTick(long millisUntilFinished) {
            sendCodeView.setClickable(false);
            // Integer division drops the remainder, e.g. 42,700 ms left shows "42 s".
            sendCodeView.setText(millisUntilFinished / 1000 + " s");
        }

        /**
         * 在倒计时完成后回调
         */
        @Override
        public void onFinish() {
            sendCodeView.setText(StringUtils.safeToStringOrEmpty(getString(R.string.str_get_identifying_code)));
            sendCodeView.setClickable(true);
        }

        /**
         * 重置计时器
         */
        public void resetTimer() {
            // cancel stops further ticks, but the label keeps whatever countdown text it last
            // showed.
            this.cancel();
            sendCodeView.setClickable(true);
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Branches on resultCode, not requestCode; a result of 86 only changes the displayed area
        // text, while the areaCode field used for requests stays as loaded.
        switch (resultCode) {
            case 86://区号
                Bundle bd = data.getExtras();
                String codeStr = bd.getString("area_code");
                areaCodeView.setText(StringUtils.safeToStringOrEmpty(codeStr));
                break;

            default:
                break;
        }
    }

    private void initSmsSdk() {
        // 初始化SMSSDK
        SMSSDK.initSDK(this, "YOUR_SMS_APP_KEY", "YOUR_SMS_APP_SECRET");
        // 创建EventHandler对象
        smsEventHandler = new EventHandler() {
            @Override
            public void afterEvent(int event, int result, Object data) {
                // Only a completed get-code event shows the sent toast; any other result treats
                // data as a Throwable and prints it.
                if (result == SMSSDK.RESULT_COMPLETE) {
                    if (event == SMSSDK.EVENT_GET_VERIFICATION_CODE) {

                        // The toast is posted to the UI thread because afterEvent may be called
                        // from another thread.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ToastUtils.showContextText(PhoneModificationActivity.this,getString(R.string.str_code_send_phone));
                            }
                        });

                    }
                } else {
                    ((Throwable) data).printStackTrace();
                }
            }

        };
        // 注册监听器
        SMSSDK.registerEventHandler(smsEventHandler);
    }



    /**
     * Server route for sending a code, used when registerRule is zero or less.
     */
    private void requestSmsCode(String areaCode,String phoneNum){

        ApiRequests.sendPhoneCode(areaCode,phoneNum, new MHRCallbackListener<HashMap<String, Object>>() {

            @Override
            public void onSuccess(HashMap<String, Object> reObj) {
                // The flag is parsed from its string form, so both 1 and "1" count as success; any
                // other number shows nothing.
                if(null != reObj && null!=reObj.get("isSuccess") && Integer.parseInt(reObj.get("isSuccess").toString())==1){
                    ToastUtils.showContextText(PhoneModificationActivity.this,getString(R.string.str_code_send_phone));
                }
            }

            @Override
            public void onCustomException(String errorMessage, String errorCode){

                // The toast shows the error code text, not the error message.
                showToast(StringUtils.safeToStringOrEmpty(errorCode));

            }

            @Override
            public void onFailure(HttpException httpException) {

                if(null != httpException){
                    showToast(StringUtils.safeToStringOrEmpty(httpException.getErrorMessage()));
                }
            }
        });
    }

    /**
     * Submits the entered code and, when the server returns a key, hands the verified phone to
     * PhoneBindingActivity.
     */
    private void submitPhoneBinding(String areaCode, final String mobile, final int phoneCodeVerify, final String captcha,final String appKey){

        ApiRequests.verificationPhoneCode(areaCode,mobile,phoneCodeVerify,captcha,appKey, new MHRCallbackListener<HashMap<String,String>>() {

            @Override
            public void onPreExecute() {
                showLoading();
            }

            @Override
            public void onSuccess(HashMap<String, String> reObj) {

                // Loading is dismissed first in every callback, so the spinner shown in
                // onPreExecute never stays on screen after a reply.
                dismissLoading();

                // A reply without a non-blank "key" just ends loading and leaves the user on this
                // screen.
                if(null != reObj && null!=reObj.get("key") && !StringUtils.isBlank(reObj.get("key"))) {

                    RegisterUserBean mRegisterUserBean = new RegisterUserBean();

                    // Built from the activity's fields, not from the method's parameters, with
                    // mode fixed at 1.
                    mRegisterUserBean.setAreaCode(normalizeAreaCode());
                    mRegisterUserBean.setTelephone(phoneNumber);
                    mRegisterUserBean.setPhoneCodeVerify(registerRule);
                    mRegisterUserBean.setMode(1);
                    mRegisterUserBean.setKey(reObj.get("key"));

                    Intent mIntent = new Intent(PhoneModificationActivity.this, PhoneBindingActivity.class);
                    Bundle mBundle = new Bundle();
                    // PhoneBindingActivity has to read the bean under this same extra name.
                    mBundle.putSerializable("fansRefresh", mRegisterUserBean);
                    mIntent.putExtras(mBundle);
                    startActivity(mIntent);

                    // Closing this screen means going back from the binding screen skips the
                    // verification step.
                    finish();
                }
            }

            @Override
            public void onCustomException(String errorMessage, String errorCode){
                dismissLoading();
                ToastUtils.showTextByType(StringUtils.safeToStringOrEmpty(errorCode), ToastUtils.ToastPersonType.FAILURE);

            }

            @Override
            public void onFailure(HttpException httpException) {
                dismissLoading();
                if(null != httpException){
                    // Null exceptions are ignored, so a failure without an exception object shows
                    // no toast.
                    ToastUtils.showTextByType(StringUtils.safeToStringOrEmpty(httpException.getErrorMessage()), ToastUtils.ToastPersonType.FAILURE);
                }
            }

        });

    }


}
