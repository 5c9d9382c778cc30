/*
 * Lets a user create an account from an area code, phone number, SMS code, password and nickname.
 * Tapping the send-code label first asks the server whether the number is already registered. Only
 * when it is not does the screen request a code, either through the server or through the SMS SDK
 * depending on a stored mode, and a 60-second countdown then locks the label. The register button
 * builds a RegisterUserBean and posts it. On success the returned user is saved to UserSession
 * before the main-thread callback runs, a broadcast carries the user to listeners, and the
 * activity closes. The SMS event handler registered during initView is unregistered in onDestroy,
 * and the area label is filled from the area picker's result.
 */
package com.soltetia.cartoon.activities;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Html;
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
import com.soltetia.cartoon.common.utils.LogUtils;
import com.soltetia.cartoon.common.utils.StringUtils;
import com.soltetia.cartoon.common.utils.ToastUtils;
import com.soltetia.cartoon.fragments.home.HomeModularFragment;
import com.soltetia.cartoon.module.http.ApiRequests;
import com.soltetia.cartoon.module.http.callback.MHRCallbackListener;
import com.soltetia.cartoon.module.save.SaveDataStore;
import com.soltetia.cartoon.module.save.UserSession;
import com.brinotor.http.exception.HttpException;
import com.cynoren.cynoren.R;

import java.util.HashMap;

public class PhoneRegisterActivity extends BaseActivity {

    /**
     * Request code passed to startActivityForResult when opening the area picker; onActivityResult
     * switches only on the result code, so this value is not read back.
     */
    public static final int requestAreaCode = 100;

    /**
     * Builds a listener that dispatches on view id. initListener calls this once per view, so each
     * view gets its own instance, but the instances behave identically because they hold no state.
     */
    private View.OnClickListener createClickListener(){
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 返回
                if(view.getId() == R.id.iv_left){
                    finish();
                }else if(view.getId() == R.id.tv_right){
                    // 邮箱注册
                    Intent intent = new Intent(PhoneRegisterActivity.this,EmailRegisterActivity.class);
                    startActivity(intent);
                    finish();
                }else if(view.getId() == R.id.rl_area){
                    Intent intent = new Intent(PhoneRegisterActivity.this, AccountAreaActivity.class);
                    startActivityForResult(intent, requestAreaCode);
                }else if(view.getId() == R.id.et_content_child){

                }else if(view.getId() == R.id.tv_send_child){
                    // An empty or whitespace-only number shows the input-empty toast; any other
                    // text goes through the registered check, which may then send the code.
                    if(phoneEdit != null && StringUtils.isBlank(phoneEdit.getText().toString())){
                        ToastUtils.showText(StringUtils.safeToStringOrEmpty(getResources().getString(R.string.str_input_null)));
                    }else{
                        checkPhoneRegistered();
                    }
                }else if(view.getId() == R.id.btn_verification){
                    // All four text fields must be non-blank. The area code is not checked here,
                    // so it reaches the request as an empty string when the area label is blank.
                    if(StringUtils.isBlankObject(phoneEdit.getText()) ||
                            StringUtils.isBlankObject(codeEdit.getText())||
                            StringUtils.isBlankObject(passwordEdit.getText())||
                            StringUtils.isBlank(nicknameEdit.getText().toString())){
                        ToastUtils.showText(StringUtils.safeToStringOrEmpty(getResources().getString(R.string.str_input_null)));
                    }else{
                        // The final argument is the request key, which this screen always sends as
                        // an empty string.
                        submitRegister(getAreaCode(), StringUtils.safeToStringOrEmpty(nicknameEdit.getText()),
                                StringUtils.safeToStringOrEmpty(phoneEdit.getText().toString()),
                                StringUtils.safeToStringOrEmpty(passwordEdit.getText().toString()),
                                StringUtils.safeToStringOrEmpty(codeEdit.getText().toString()),"");
                    }
                } else if (view.getId() == R.id.tv_verification) {
                    // Opens the web screen in user-agreement mode through the webType extra.
                    Intent intent = new Intent(PhoneRegisterActivity.this, MHRWebActivity.class);
                    intent.putExtra("webType",MHRWebActivity.TYPE_USER_CLAUSE);
                    startActivity(intent);
                }

            }
        };
    }


    private TextView emailRegisterText;
    private ImageView backImage;
    private TextView areaCodeText;
    private EditText phoneEdit;
    private EditText codeEdit;
    private EditText passwordEdit;
    private EditText nicknameEdit;
    private TextView sendCodeText;
    private Button registerButton;

    private RelativeLayout areaLayout;

    // 验证码倒计时
    private SendCodeTimer countDownTimer;

    //短信平台回调事件
    private EventHandler smsEventHandler;

    /**
     * Read from SaveDataStore under "register_rule" in initViewContent, defaulting to 1. It is
     * also sent with the register request as phoneCodeVerify, so the request reports which channel
     * issued the code.
     */
    private int phoneCodeMode = 1;//小于等于0时走服务端接口发送验证码,否则走短信sdk

    private TextView userAgreementText;

    @Override
    protected void initExtras(Bundle savedInstanceState) {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_phone_register;
    }

    @Override
    protected void initView() {
        findViewById(R.id.rl_title).setBackgroundResource(R.color.color_cr_4);
        emailRegisterText = findViewById(R.id.tv_right);
        backImage = findViewById(R.id.iv_left);
        areaCodeText = findViewById(R.id.tv_area);
        areaLayout = findViewById(R.id.rl_area);
        phoneEdit = findViewById(R.id.et_phone_number);
        codeEdit = findViewById(R.id.et_verification_code);
        passwordEdit = findViewById(R.id.et_password);
        nicknameEdit = findViewById(R.id.et_nickname);
        sendCodeText = findViewById(R.id.tv_send_child);
        sendCodeText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        registerButton = findViewById(R.id.btn_verification);
        userAgreementText = findViewById(R.id.tv_verification);

        backImage.setVisibility(View.VISIBLE);
        emailRegisterText.setVisibility(View.VISIBLE);

        // initViewContent creates the countdown timer and reads the code mode, so both are set
        // before initSmsSdk registers the SMS event handler that can reset the timer.
        initViewContent();
        initSmsSdk();
    }

    protected void initViewContent(){
        emailRegisterText.setTextSize(12);
        emailRegisterText.setText(StringUtils.safeToStringOrEmpty(getString(R.string.str_email_register)));

        backImage.setImageResource(R.mipmap.icon_black_back);

        registerButton.setText(StringUtils.safeToStringOrEmpty(getString(R.string.str_register_done)));

        // A 60000 ms run ticking every 1000 ms, so the label counts down whole seconds for about a
        // minute.
        countDownTimer = new SendCodeTimer(60000, 1000);

        // The whole TextView, not only the underlined part, is clickable and opens the agreement
        // page.
        userAgreementText.setText(Html.fromHtml("註冊即視爲同意  <u>"+"<font color=\"#000\">" + "\"用戶服務協議\""+ "</font>"+"</u> "));
        phoneCodeMode = SaveDataStore.getInt("register_rule", 1);
    }

    @Override
    protected void initListener() {
        backImage.setOnClickListener(createClickListener());
        emailRegisterText.setOnClickListener(createClickListener());
        areaLayout.setOnClickListener(createClickListener());
        codeEdit.setOnClickListener(createClickListener());
        sendCodeText.setOnClickListener(createClickListener());
        registerButton.setOnClickListener(createClickListener());
        userAgreementText.setOnClickListener(createClickListener());
    }

    //解析区号
    private String getAreaCode() {
        // Turns the area label's text into bare digits; a null view or blank text yields an empty
        // string.
        String areaStr = "";
        if(null != areaCodeText) {
            areaStr = StringUtils.safeToStringOrEmpty(areaCodeText.getText().toString());
            if (StringUtils.isBlank(areaStr)) {
                areaStr = "";
            } else {
                // Splits on a single space. For example, "China +86" gives two parts, keeps "+86",
                // and the step below yields "86". "+852" has no space, stays whole, and becomes
                // "852". Text with more than one space is kept whole apart from plus signs.
                String[] tempSplit = areaStr.split(" ");
                if (tempSplit.length == 2) {
                    areaStr = tempSplit[1];
                }
                if(areaStr.indexOf("+")>=0){
                    // replaceAll takes a regex, so the plus is escaped; every plus in the string
                    // is removed, not only the first.
                    areaStr = areaStr.replaceAll("\\+","");
                }
            }
        }
        return areaStr;
    }

    /**
     * 验证码倒计时器
     */
    private class SendCodeTimer extends CountDownTimer {
        public SendCodeTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Each tick keeps the label unclickable and shows the remaining seconds. Integer
            // division truncates, so 59999 ms shows 59.
            sendCodeText.setClickable(false);
            sendCodeText.setTextColor(Color.parseColor(""));
            sendCodeText.setText((millisUntilFinished / 1000) + "");
        }

        @Override
        public void onFinish() {
            // Restores clickability and the get-code text. It is also called by hand after an SMS
            // SDK failure to reset the label early.
            sendCodeText.setClickable(true);
            sendCodeText.setText(StringUtils.safeToStringOrEmpty(getString(R.string.str_get_identifying_code)));
            sendCodeText.setTextColor(Color.parseColor(""));
        }

        public void cancelTimer() {
            // Stops further ticks and re-enables the label but leaves the last countdown digits as
            // its text, unlike onFinish.
            cancel();
            sendCodeText.setClickable(true);
            sendCodeText.setTextColor(Color.parseColor(""));
        }
    }

    //发送验证码并开始倒计时
    private void sendVerificationCode(){
        // Reached only from checkPhoneRegistered, after the server reports the number as not
        // registered.
        String areaCode = getAreaCode();
        if(phoneCodeMode<=0){
            // A mode of zero or less uses the server endpoint; any positive mode uses the SMS SDK
            // below.
            requestSmsCode(areaCode, StringUtils.safeToStringOrEmpty(phoneEdit.getText()));
        }else {
            try {
                SMSSDK.getVerificationCode(areaCode, phoneEdit.getText().toString());
            }catch (Exception e){
                // SDK exceptions are only logged; the countdown below still starts.
                LogUtils.e(e);
            }
        }
        // The countdown starts as soon as the request is issued, regardless of its outcome. SMS
        // SDK failures reset it later through the event handler, while server-path failures only
        // show a toast and leave the countdown running.
        countDownTimer.start();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Runs after super.onDestroy; the timer always exists here because initViewContent creates
        // it.
        countDownTimer.cancelTimer();
        if (null!=smsEventHandler) {
            // Unregistering stops SDK events from reaching this finished activity's views.
            SMSSDK.unregisterEventHandler(smsEventHandler);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Keys on result code 86, returned by the area picker, rather than on requestCode. Any
        // other result, including a cancel, leaves the label unchanged.
        switch (resultCode) {
            case 86:

                Bundle extras = data.getExtras();
                String areaCode = extras.getString("area_code");
                // The picked "area_code" extra is shown as received; getAreaCode strips it to
                // digits when a request is built.
                areaCodeText.setText(StringUtils.safeToStringOrEmpty(areaCode));

                break;

            default:
                break;
        }
    }

    private void initSmsSdk(){
        SMSSDK.initSDK(this,"","");
        // On a complete result, only the get-code event shows a toast. Any other result shows a
        // failure toast and resets the countdown so the user can request a code again.
        smsEventHandler = new EventHandler() {
            @Override
            public void afterEvent(int event, int result, Object data) {
                if (result == SMSSDK.RESULT_COMPLETE) {
                    //回调完成
                    if (event == SMSSDK.EVENT_GET_VERIFICATION_CODE) {
                        //获取验证码成功
                        showToast(StringUtils.defaultIfBlank(getResources().getString(R.string.str_code_send_phone),"驗證碼已發送至手機"));
                    }
                } else {
                    //处理错误的结果
                    showToast("短信發送失敗,請檢查當前網絡環境");
                    // The timer reset is posted to the UI thread because it changes the label
                    // view.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if(null != countDownTimer){
                                countDownTimer.cancel();
                                // cancel stops further ticks; onFinish is then called directly to
                                // restore the label's text, colour and clickability.
                                countDownTimer.onFinish();
                            }
                        }
                    });
                }
            }
        };
        SMSSDK.registerEventHandler(smsEventHandler);
    }

    private void checkPhoneRegistered(){
        // Asks the server whether this area and number are registered. On a result of 1 it shows
        // the server's message; on any other value it sends the code. A null result does nothing.
        ApiRequests.verifyPhoneRegister(getAreaCode(),StringUtils.safeToStringOrEmpty(phoneEdit.getText()),new MHRCallbackListener<HashMap<String,Object>>(){

            @Override
            public void onSuccess(HashMap<String, Object> result) {
                if(null != result){
                    int isRegister = StringUtils.parseIntOrZero(result.get("isRegister"));
                    if(isRegister == 1){
                        ToastUtils.showContextText(PhoneRegisterActivity.this, StringUtils.safeToStringOrEmpty(result.get("message")));
                    }else{
                        sendVerificationCode();
                    }
                }
            }

            @Override
            public void onCustomException(String code, String errorMsg) {
                // Business errors and HTTP failures only show a failure toast, so no code is sent
                // and no countdown starts.
                ToastUtils.showTextByType(StringUtils.safeToStringOrEmpty(errorMsg), ToastUtils.ToastPersonType.FAILURE);
            }

            @Override
            public void onFailure(HttpException error) {
                if(null != error){
                    ToastUtils.showTextByType(StringUtils.safeToStringOrEmpty(error.getErrorMessage()), ToastUtils.ToastPersonType.FAILURE);
                }
            }
        });
    }

    private void requestSmsCode(String areaCode, String phone){
        ApiRequests.sendPhoneCode(areaCode,phone,new MHRCallbackListener<HashMap<String,Object>>(){

            @Override
            public void onSuccess(HashMap<String, Object> result) {
                // Only an isSuccess value of 1 shows the sent toast. Any other value shows
                // nothing, and the countdown that has already started keeps running.
                if(null != result
                        && null != result.get("isSuccess")
                        && Integer.parseInt(result.get("isSuccess").toString())==1){

                    ToastUtils.showContextText(PhoneRegisterActivity.this, getString(R.string.str_code_send_phone));
                }
            }

            @Override
            public void onCustomException(String code, String errorMsg) {
                ToastUtils.showTextByType(StringUtils.safeToStringOrEmpty(errorMsg), ToastUtils.ToastPersonType.FAILURE);
            }

            @Override
            public void onFailure(HttpException error) {
                if(null != error){
                    ToastUtils.showTextByType(StringUtils.safeToStringOrEmpty(error.getErrorMessage()), ToastUtils.ToastPersonType.FAILURE);
                }
            }
        });
    }

    private void submitRegister(String areaCode, String nickName,
                               String telephone, String userPassword,
                               String verficationCode, String key){
        // Mode is fixed to 1 for this phone flow, while phoneCodeVerify carries the code-channel
        // mode read at startup.
        RegisterUserBean registerBean = new RegisterUserBean();
        registerBean.setPhoneCodeVerify(phoneCodeMode);
        registerBean.setMode(1);
        registerBean.setNickName(nickName);
        registerBean.setTelephone(telephone);
        registerBean.setVerificationCode(verficationCode);
        registerBean.setKey(key);
        registerBean.setAreaCode(areaCode);
        registerBean.setTelephone(telephone);
        registerBean.setUserPassword(userPassword);
        doRegister(registerBean);
    }

    private void doRegister(RegisterUserBean registerUserBean){
        // A null bean sends nothing. Otherwise loading is shown here and hidden in onOver.
        if(null != registerUserBean){
            showLoading();
            ApiRequests.register(registerUserBean,new MHRCallbackListener<MHRUserBean>(){

                @Override
                public void onAsyncPreSuccess(MHRUserBean result) {
                    if(null != result){
                        // userType is set to 1 and the user is saved in the pre-success callback,
                        // so the session already holds the user by the time onSuccess broadcasts
                        // it.
                        result.setUserType(1);
                        UserSession.saveUser(result);
                    }
                    // The base callback is still called so that its own pre-success handling runs.
                    super.onAsyncPreSuccess(result);
                }

                @Override
                public void onSuccess(MHRUserBean result) {
                    if(null != result){
                        onRegisterSuccess(result,getResources().getString(R.string.str_register_and_login));
                    }
                }

                @Override
                public void onCustomException(String code, String errorMsg) {
                    ToastUtils.showTextByType(StringUtils.safeToStringOrEmpty(errorMsg), ToastUtils.ToastPersonType.FAILURE);
                }

                @Override
                public void onFailure(HttpException error) {
                    if(null != error){
                        ToastUtils.showTextByType(StringUtils.safeToStringOrEmpty(error.getErrorMessage()), ToastUtils.ToastPersonType.FAILURE);
                    }
                }

                @Override
                public void onOver() {
                    hideLoading();
                }
            });
        }
    }

    private void onRegisterSuccess(MHRUserBean userBean,String message){
        // A static flag the home fragment can check so that it reloads for the newly logged-in
        // user.
        HomeModularFragment.needsRefresh = true;
        Intent intent = new Intent();
        intent.setAction("com.soltetia.cartoon.fragments.SelfFragment");
        // setPackage limits delivery to receivers in this app that listen for this action.
        intent.setPackage(getPackageName());
        Bundle bundle = new Bundle();
        userBean.setMessage(message);
        // The user bean travels under "loginSuccess", with its message set to the
        // register-and-login text passed in.
        bundle.putSerializable("loginSuccess",userBean);
        intent.putExtras(bundle);
        sendBroadcast(intent);
        finish();
    }
}
