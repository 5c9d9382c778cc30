/*
 * Runs the email sign-up screen: initViews binds and labels the widgets, initListeners routes taps
 * through one id-based click handler and polices the nickname field, and a tap on the register
 * button checks the three inputs before register sends them through ApiRequests. A successful
 * register or third-party login stores the returned user through UserSession and then hands it to
 * sendLoginBroadcast, which announces the login inside the app and closes this screen.
 * initListeners uses the view fields that initViews fills, so it can only run after initViews.
 */
package com.soltetia.cartoon.activities;

import android.content.Intent;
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.soltetia.cartoon.base.BaseActivity;
import com.soltetia.cartoon.bean.MHRUserBean;
import com.soltetia.cartoon.bean.RegisterUserBean;
import com.soltetia.cartoon.common.stats.UmengEvents;
import com.soltetia.cartoon.common.utils.StringUtils;
import com.soltetia.cartoon.common.utils.ToastUtils;
import com.soltetia.cartoon.module.http.ApiRequests;
import com.soltetia.cartoon.module.http.callback.MHRCallbackListener;
import com.soltetia.cartoon.module.save.UserSession;
import com.brinotor.http.exception.HttpException;
import com.cynoren.cynoren.R;

import java.io.UnsupportedEncodingException;

/**
 * 自建账号注册页面
 */
@Deprecated
public class RegisterActivity extends BaseActivity {

    public static final int REQUEST_CODE = 301;
    //返回图标
    private ImageView backIcon;
    //主题
    private TextView titleText;


    private EditText emailInput,//邮箱
                     nickNameInput,//昵称
                     passwordInput,//密码
                     spareInput,//备用
                     identifyingCodeInput;//验证码

    //密码显示
    private CheckBox passwordToggle;
    //发送验证码
    private TextView sendCodeText;

    private LinearLayout otherLoginLayout;

    private Button otherLoginOneButton,
                   otherLoginTwoButton,
                   registerButton,
                   otherLoginThreeButton,
                   otherLoginFourButton,
                   otherLoginFiveButton;
    private TextView memberClauseText;
    private TextView loginText;
    private TextView passwordForgetText;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_register;
    }

    @Override
    protected void initViews() {
        backIcon = (ImageView)findViewById(R.id.iv_left);
        titleText = (TextView) findViewById(R.id.tv_title);
        emailInput = (EditText) findViewById(R.id.et_mail);
        nickNameInput = (EditText) findViewById(R.id.et_nick_name);
        passwordInput = (EditText) findViewById(R.id.et_password);
        passwordToggle = (CheckBox) findViewById(R.id.cb_password_forget);
        identifyingCodeInput = (EditText) findViewById(R.id.et_identifying_code);
        sendCodeText = (TextView) findViewById(R.id.tv_identifying_code);
        registerButton = (Button) findViewById(R.id.btn_register);
        otherLoginOneButton = (Button) findViewById(R.id.btn_other_login_one);
        otherLoginTwoButton = (Button) findViewById(R.id.btn_other_login_two);
        otherLoginThreeButton = (Button) findViewById(R.id.btn_other_login_third);
        otherLoginFourButton = (Button) findViewById(R.id.btn_other_login_four);
        otherLoginFiveButton = (Button) findViewById(R.id.btn_other_login_five);
        otherLoginLayout = (LinearLayout) findViewById(R.id.ll_other_login);
        memberClauseText = (TextView) findViewById(R.id.tv_member_clause);
        loginText = (TextView) findViewById(R.id.tv_login);
        passwordForgetText = (TextView) findViewById(R.id.tv_password_forget);

        backIcon.setVisibility(View.VISIBLE);
        titleText.setVisibility(View.VISIBLE);
        memberClauseText.setVisibility(View.VISIBLE);
        titleText.setText(getResources().getString(R.string.str_self_reg));
        backIcon.setImageResource(R.mipmap.icon_black_back);
        // Builds the agreement line as HTML: the agreement text followed by the member-clause text
        // inside a font tag, so Html.fromHtml shows the clause part in the blue colour. Tapping
        // this view opens the clause page.
        memberClauseText.setText(Html.fromHtml(
                getResources().getString(R.string.str_register_agree)
                        + "<font color=\"#2dbcff\">"
                        + getResources().getString(R.string.str_member_clause)
                        + "</font"));

    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    protected void initListeners() {
        // Each call makes a new listener, but all of them share the id dispatch in
        // createClickListener, so a new clickable view only needs a branch there.
        passwordToggle.setOnClickListener(createClickListener());
        loginText.setOnClickListener(createClickListener());
        passwordForgetText.setOnClickListener(createClickListener());
        memberClauseText.setOnClickListener(createClickListener());
        sendCodeText.setOnClickListener(createClickListener());
        backIcon.setOnClickListener(createClickListener());
        registerButton.setOnClickListener(createClickListener());
        otherLoginOneButton.setOnClickListener(createClickListener());
        otherLoginTwoButton.setOnClickListener(createClickListener());
        otherLoginThreeButton.setOnClickListener(createClickListener());
        otherLoginFourButton.setOnClickListener(createClickListener());
        otherLoginFiveButton.setOnClickListener(createClickListener());

        // Only email, password and nickname get the focus highlight; the code input keeps the
        // background from its layout.
        setFocusHighlight(emailInput);
        setFocusHighlight(passwordInput);
        setFocusHighlight(nickNameInput);

        nickNameInput.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Reads the field itself rather than s, and replaces the text with the
                // StringUtils.sanitizeFileName result only when the two differ.
                String content = nickNameInput.getText().toString();
                String repmStr = StringUtils.sanitizeFileName(content.toString());
                if (!content.equals(repmStr)) {   //不相等，表示有特殊字符
                    nickNameInput.setText(repmStr);

                    // setText resets the selection, so the cursor is put back at the end to let
                    // typing continue.
                    nickNameInput.setSelection(nickNameInput.getText().length());
                }

            }

            @Override
            public void afterTextChanged(Editable s) {
                try {
                    // Caps the nickname at 20 bytes in GBK, where a Chinese character takes 2
                    // bytes and ASCII 1: ten Chinese characters (20 bytes) pass, and an eleventh
                    // makes 22 and triggers a toast. The removed character is always the last one,
                    // wherever the new one was typed. The delete edits the Editable again, so this
                    // watcher runs once more and trims one character per pass until the text is
                    // within 20 bytes.
                    if(nickNameInput.getText().toString().getBytes("GBK").length > 20){
                        ToastUtils.showTextByType(RegisterActivity.this.getString(R.string.str_input_exceed), ToastUtils.ToastPersonType.PRIDE);
                        nickNameInput.getText().delete(nickNameInput.getText().length() - 1, nickNameInput.getText().length());
                    }
                } catch (UnsupportedEncodingException e) {
                    // If GBK is unavailable the length check is skipped and the text is kept as
                    // typed.
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Swaps the field between the selected and normal login backgrounds as focus arrives and
     * leaves, so only the focused field looks active.
     */
    private void setFocusHighlight(final EditText editText) {
        editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(editText.hasFocus()){
                    editText.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_login_et_select));
                }else{
                    editText.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_login_et));
                }
            }
        });
    }

    /**
     * Dispatches on the view id, so the back icon, register button, code sender, clause link,
     * login link and password toggle share one listener; ids without a branch are ignored.
     */
    private View.OnClickListener createClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(v.getId() == R.id.iv_left){
                    // finish only schedules the close, so the back-tracking call after it still
                    // runs.
                    finish();
                    UmengEvents.trackRegBack(RegisterActivity.this);
                } else if(v.getId() == R.id.btn_register){
                    //注册
                    String email = StringUtils.safeToStringOrEmpty(emailInput.getText().toString());
                    String nickName = StringUtils.safeToStringOrEmpty(nickNameInput.getText().toString());
                    String password = StringUtils.safeToStringOrEmpty(passwordInput.getText().toString());
                    // Any empty field stops the request with a single toast; the email format is
                    // checked only once all three are filled.
                    if(email.equals("") || nickName.equals("") || password.equals("")){
                        ToastUtils.showTextByType(getResources().getString(R.string.str_input_message_not_null), ToastUtils.ToastPersonType.NONE);
                    } else {
                        // Once the emptiness check passes, all three fields go back to the normal
                        // background, clearing any focus highlight.
                        emailInput.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_login_et));
                        passwordInput.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_login_et));
                        nickNameInput.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_login_et));
                        if(StringUtils.isEmail(email)){
                            register(email, nickName, password);
                        } else {
                            ToastUtils.showTextByType(getResources().getString(R.string.str_input_email_style_error), ToastUtils.ToastPersonType.FAILURE);
                        }
                    }
                    // Tracked on every register tap, whether validation passed and a request was
                    // sent or not.
                    UmengEvents.trackRegAndLogin(RegisterActivity.this);
                } else if(v.getId() == R.id.tv_identifying_code){
                    //验证码发送
                } else if(v.getId() == R.id.tv_member_clause){
                    //会员条款
                    Intent intent = new Intent(RegisterActivity.this, MHRWebActivity.class);
                    intent.putExtra("webType", MHRWebActivity.TYPE_USER_CLAUSE);
                    startActivity(intent);
                } else if(v.getId() == R.id.tv_login){
                    //跳转到登录页面
                    Intent intent = new Intent(RegisterActivity.this, LoginActivity.class);
                    startActivity(intent);
                    // Register is closed when moving to login, so going back from login does not
                    // return here.
                    finish();
                    UmengEvents.trackRegLogin(RegisterActivity.this);
                } else if(v.getId() == R.id.cb_password_forget){
                    //密码显示
                    if(passwordToggle.isChecked()){
                        // A CheckBox flips its own state before onClick runs, so isChecked already
                        // gives the new state: checked shows the password as plain text, unchecked
                        // masks it again.
                        passwordToggle.setChecked(true);
                        //显示为文本
                        passwordInput.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    } else {
                        passwordToggle.setChecked(false);
                        //显示密码
                        passwordInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    }
                    passwordInput.setSelection(passwordInput.getText().toString().length()); //将光标移至文字末尾
                }
            }
        };
    }

    /**
     * Fills a RegisterUserBean with mode 0 and sends it. On success the user is stored with user
     * type 1 (the thirdLogin path in login stores 2) and broadcast with the register-and-login
     * message. A server error or HTTP failure only shows a failure toast, leaving the screen open
     * for another try.
     */
    private void register(String email, String userName, String userPassword){
        RegisterUserBean bean = new RegisterUserBean();
        bean.setUserMailbox(email);
        bean.setUserName(userName);
        bean.setUserPassword(userPassword);
        bean.setMode(0);
        ApiRequests.register(bean, new MHRCallbackListener<MHRUserBean>() {
            @Override
            public void onAsyncPreSuccess(MHRUserBean userBean) {
                // Stores the user in the pre-success hook and still calls super so the base
                // listener keeps its own handling.
                if (userBean != null) {
                    userBean.setUserType(1);
                    UserSession.saveUser(userBean);
                }
                super.onAsyncPreSuccess(userBean);
            }

            @Override
            public void onSuccess(MHRUserBean dataContent) {
                // A null body skips the broadcast, so the screen stays open with no message.
                if (dataContent != null) {
                    sendLoginBroadcast(dataContent, getResources().getString(R.string.str_register_and_login));
                }
            }

            @Override
            public void onCustomException(String errorCode, String errorMessage) {
                ToastUtils.showTextByType(StringUtils.safeToStringOrEmpty(errorMessage), ToastUtils.ToastPersonType.FAILURE);
            }

            @Override
            public void onFailure(HttpException error) {
                if (error != null) {
                    // A null error shows no toast at all.
                    ToastUtils.showTextByType(StringUtils.safeToStringOrEmpty(error.getErrorMessage()), ToastUtils.ToastPersonType.FAILURE);
                }
            }
        });
    }

    /**
     * Signs in through ApiRequests.thirdLogin with the given source type, open id, token and name.
     * It follows the same steps as register but stores user type 2, uses the self-login message
     * and also reports trackDisabledToggle with true.
     */
    protected void login(boolean isVisitor, int sourceType, String openId, String accessToken, String userName) {
        ApiRequests.thirdLogin(sourceType, openId, accessToken, userName, new MHRCallbackListener<MHRUserBean>() {
            @Override
            public void onAsyncPreSuccess(MHRUserBean userBean) {
                if (userBean != null) {
                    userBean.setUserType(2);
                    UserSession.saveUser(userBean);
                }
                super.onAsyncPreSuccess(userBean);
            }

            @Override
            public void onSuccess(MHRUserBean dataContent) {
                if (dataContent != null) {
                    sendLoginBroadcast(dataContent, getResources().getString(R.string.str_self_login_success));
                    UmengEvents.trackDisabledToggle(RegisterActivity.this, true);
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
     * Copies the toast text into the user's message field and puts the user into a bundle under
     * "loginSuccess". It then broadcasts with the SelfFragment action, and setPackage limits
     * delivery to receivers in this app. A receiver has to use that same action and key. The
     * activity finishes afterwards, so each successful sign-in ends this screen.
     */
    private void sendLoginBroadcast(MHRUserBean senderUrlsBean, String toastMessage) {
        Intent intent = new Intent();
        intent.setAction("com.soltetia.cartoon.fragments.SelfFragment");
        intent.setPackage(getPackageName());
        Bundle bundle = new Bundle();
        senderUrlsBean.setMessage(toastMessage);
        bundle.putSerializable("loginSuccess", senderUrlsBean);
        intent.putExtras(bundle);
        sendBroadcast(intent);
        //注册账号登录成功,直接退出登录页面
        RegisterActivity.this.finish();
    }

}
