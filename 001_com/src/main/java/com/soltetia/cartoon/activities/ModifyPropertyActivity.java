/*
 * Lets the user edit one profile text field (nickname, job or personal signature), chosen by the
 * integer extra "modifyPropertyType" and prefilled from "modifyPropertyValue". initView sets the
 * title and which views show for that type: nickname and job share one single-line input, and the
 * signature has its own input with a character counter. One TextWatcher passes each edit through
 * StringUtils.sanitizeFileName and caps the length. Save sends only the edited field to
 * ApiRequests.modifyUserInfo. On success it updates the stored UserSession user and finishes with
 * RESULT_MODIFIED, carrying the new value and the type back to the caller.
 */
package com.soltetia.cartoon.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.soltetia.cartoon.base.BaseActivity;
import com.soltetia.cartoon.bean.MHRUserBean;
import com.soltetia.cartoon.bean.ModifyUserInfoBean;
import com.soltetia.cartoon.common.dialog.LoadingDialog;
import com.soltetia.cartoon.common.stats.UmengEvents;
import com.soltetia.cartoon.common.utils.StringUtils;
import com.soltetia.cartoon.common.utils.ToastUtils;
import com.cynoren.cynoren.R;
import com.soltetia.cartoon.module.http.ApiRequests;
import com.soltetia.cartoon.module.http.callback.MHRCallbackListener;
import com.soltetia.cartoon.module.save.UserSession;
import com.brinotor.http.exception.HttpException;

/**
 * 用户属性修改页面
 * 昵称、职业、个性签名
 */
public class ModifyPropertyActivity extends BaseActivity {
    /**
     * Result code passed to setResult after a successful save, so the caller can match it in
     * onActivityResult and read the "modifyPropertyValue" and "modifyPropertyType" extras.
     */
    public static final int RESULT_MODIFIED = 316;

    /**
     * Values of the "modifyPropertyType" extra. Any other value matches no branch in initView or
     * in the Save handler, so no title is set and Save makes no request.
     */
    public static final int TYPE_NICKNAME = 0;
    public static final int TYPE_JOB = 1;
    public static final int TYPE_SIGN = 2;

    private ImageView backIcon;
    private TextView titleView;
    private RelativeLayout nicknameLayout;
    private TextView saveView;
    private ImageView deleteIcon;
    private TextView infoView;
    private EditText nicknameInput;
    private RelativeLayout signLayout;
    private EditText signInput;
    private TextView signCountView;
    private View divider1;
    private View divider2;

    /**
     * Type read from the intent in initView. It decides which input the watcher, the Save button
     * and the success result read from.
     */
    private int propertyType;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_modify_nickname;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    protected void initView() {
        backIcon = (ImageView) findViewById(R.id.iv_left);
        titleView = (TextView) findViewById(R.id.tv_title);
        nicknameLayout= (RelativeLayout) findViewById(R.id.rl_nickname);
        saveView = (TextView) findViewById(R.id.tv_right);
        deleteIcon = (ImageView) findViewById(R.id.iv_delete);
        infoView = (TextView) findViewById(R.id.tv_info);
        nicknameInput = (EditText) findViewById(R.id.et_nickname);
        signLayout = (RelativeLayout) findViewById(R.id.rl_sign);
        signInput = (EditText) findViewById(R.id.et_sign);
        signCountView = (TextView) findViewById(R.id.tv_sign);
        divider1 = findViewById(R.id.line1);
        divider2 = findViewById(R.id.line2);

        titleView.setVisibility(View.VISIBLE);
        saveView.setVisibility(View.VISIBLE);

        saveView.setText(getString(R.string.str_save));
        backIcon.setImageResource(R.mipmap.icon_black_back);

        Intent intent = getIntent();

        // A missing extra falls back to the nickname editor.
        propertyType = intent.getIntExtra("modifyPropertyType", TYPE_NICKNAME);
        if (propertyType == TYPE_NICKNAME) {
            titleView.setText(getString(R.string.str_modify_nickname_title));
            showNicknameViews();
            nicknameInput.setText(StringUtils.safeToStringOrEmpty(intent.getStringExtra("modifyPropertyValue")));
        } else if (propertyType == TYPE_JOB) {
            titleView.setText(getString(R.string.str_modify_job_title));
            // The job editor reuses the nickname input, and with it the 10-character cap in the
            // watcher; only the visible views and the request slot differ.
            showJobViews();
            nicknameInput.setText(StringUtils.safeToStringOrEmpty(intent.getStringExtra("modifyPropertyValue")));
        } else if (propertyType == TYPE_SIGN) {
            titleView.setText(getString(R.string.str_personal_sign));
            showSignViews();
            signInput.setText(StringUtils.safeToStringOrEmpty(intent.getStringExtra("modifyPropertyValue")));
        }
    }

    @Override
    protected void initListener() {
        backIcon.setOnClickListener(createClickListener());
        saveView.setOnClickListener(createClickListener());
        // One watcher serves both inputs, and it picks which field to act on from propertyType,
        // not from the field that fired.
        nicknameInput.addTextChangedListener(textWatcher);
        signInput.addTextChangedListener(textWatcher);
    }

    private View.OnClickListener createClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int viewId = v.getId();
                if (viewId == R.id.iv_left) {
                    finish();
                    UmengEvents.trackModifyProBack(ModifyPropertyActivity.this);
                } else if (viewId == R.id.tv_right) {
                    // modifyUserInfo takes positional arguments (avatar, nickname, birthday, job,
                    // location, personal status, status array). Only the slot for the edited
                    // property gets the input text, and every other slot is passed as null.
                    if (propertyType == TYPE_NICKNAME) {
                        updateUserInfo(null, nicknameInput.getText().toString(), null,
                                null, null, null, null);
                    } else if (propertyType == TYPE_JOB) {
                        updateUserInfo(null, null, null,
                                nicknameInput.getText().toString(), null, null, null);
                    } else if (propertyType == TYPE_SIGN) {
                        updateUserInfo(null, null, null,
                                null, null,
                                signInput.getText().toString(), null);
                    }
                    UmengEvents.trackModifyProModify(ModifyPropertyActivity.this);
                } else if (viewId == R.id.iv_delete) {
                    nicknameInput.setText("");
                    UmengEvents.trackModifyProDelete(ModifyPropertyActivity.this);
                }
            }
        };

    }


    private void showNicknameViews(){
        nicknameLayout.setVisibility(View.VISIBLE);
        deleteIcon.setVisibility(View.VISIBLE);
        divider1.setVisibility(View.VISIBLE);
        divider2.setVisibility(View.VISIBLE);
        infoView.setVisibility(View.GONE);
        signLayout.setVisibility(View.GONE);
        // The delete icon gets its listener here and not in initListener, so clearing the input is
        // possible only in the nickname editor.
        deleteIcon.setOnClickListener(createClickListener());
    }

    /**
     * Job mode keeps the single-line input but hides the clear icon and shows the info text, which
     * no other mode shows.
     */
    private void showJobViews(){
        nicknameLayout.setVisibility(View.VISIBLE);
        divider1.setVisibility(View.VISIBLE);
        divider2.setVisibility(View.VISIBLE);
        deleteIcon.setVisibility(View.GONE);
        infoView.setVisibility(View.VISIBLE);
        signLayout.setVisibility(View.GONE);
    }

    /**
     * Signature mode hides the single-line block and both dividers, leaving only the signature
     * input and its counter.
     */
    private void showSignViews(){
        nicknameLayout.setVisibility(View.GONE);
        divider1.setVisibility(View.GONE);
        divider2.setVisibility(View.GONE);
        deleteIcon.setVisibility(View.GONE);
        infoView.setVisibility(View.GONE);
        signLayout.setVisibility(View.VISIBLE);

    }


    /**
     * 修改用户信息
     */
    private void updateUserInfo(final String avatarUrl, final String nickName, final String birthday, final String job, final String location, final String personalStatus, final int[] status) {
        // A new dialog is created for every save, so isShowing is false here and it is shown. The
        // callbacks below dismiss this same instance once they have handled a response.
        final LoadingDialog loadingDialog = new LoadingDialog(this);
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
        ApiRequests.modifyUserInfo(avatarUrl,
                nickName,
                birthday,
                job,
                location,
                personalStatus,
                status,
                new MHRCallbackListener<ModifyUserInfoBean>() {
            @Override
            public void onSuccess(ModifyUserInfoBean modifyUserInfoBean) {
                if (modifyUserInfoBean != null) {
                    MHRUserBean mUser = UserSession.getUser();

                    // Only the field that was sent (non-null) is written back to the stored user,
                    // so the other stored values are left as they were.
                    if (nickName != null) {
                        mUser.setNickName(StringUtils.safeToStringOrEmpty(nickName));
                    }
                    if (personalStatus != null) {
                        mUser.setSign(StringUtils.safeToStringOrEmpty(personalStatus));
                    }
                    UserSession.saveUser(mUser);

                    Intent intent = new Intent();
                    // personalStatus is null for nickname and job saves, so those return the
                    // single-line input's text, while a non-blank signature save returns the
                    // signature input. Example: saving job "Artist" passes personalStatus as null,
                    // so the result carries "Artist" from nicknameInput.
                    if(StringUtils.isBlank(personalStatus)) {
                        intent.putExtra("modifyPropertyValue", nicknameInput.getText().toString());
                    }else{
                        intent.putExtra("modifyPropertyValue", signInput.getText().toString());
                    }
                    intent.putExtra("modifyPropertyType", propertyType);
                    // The dialog is dismissed before finish so its window does not outlive the
                    // activity.
                    if (loadingDialog != null && loadingDialog.isShowing()) {
                        loadingDialog.dismiss();
                    }

                    setResult(ModifyPropertyActivity.RESULT_MODIFIED, intent);
                    finish();
                }
            }

            @Override
            public void onCustomException(String requestCode, String message) {
                // A blank server message is replaced with the timeout string, so this path always
                // shows a failure toast.
                if (StringUtils.isBlank(message)) {
                    ToastUtils.showTextByType(StringUtils.safeToStringOrEmpty(getString(R.string.str_http_time_out)), ToastUtils.ToastPersonType.FAILURE);
                } else {
                    ToastUtils.showTextByType(message, ToastUtils.ToastPersonType.FAILURE);
                }
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            }

            @Override
            public void onFailure(HttpException e) {
                // A null exception shows no toast, but the dialog is still dismissed below.
                if (e != null) {
                    if (StringUtils.isBlank(e.getErrorMessage())) {
                        ToastUtils.showTextByType(StringUtils.safeToStringOrEmpty(getString(R.string.str_http_time_out)), ToastUtils.ToastPersonType.FAILURE);
                    } else {
                        ToastUtils.showTextByType(e.getErrorMessage(), ToastUtils.ToastPersonType.FAILURE);
                    }
                }
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            }
        });
    }

    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Sanitizing runs on every change. When sanitizeFileName returns different text, the
            // field is replaced, and the cursor is moved to the end because setText would
            // otherwise put it back at the start.
            if(propertyType == TYPE_SIGN){
                String sourceStr = signInput.getText().toString();
                String str = StringUtils.sanitizeFileName(sourceStr.toString());
                if (!sourceStr.equals(str)) {
                    signInput.setText(str);
                    signInput.setSelection(signInput.getText().length());
                }
                // The counter is rebuilt from the current length against the 20-character cap
                // enforced in afterTextChanged; for example, 7 characters shows "7/20".
                signCountView.setText(signInput.getText().length() + "/20" );
            }else{
                String sourceStr = nicknameInput.getText().toString();
                String str = StringUtils.sanitizeFileName(sourceStr.toString());
                if (!sourceStr.equals(str)) {
                    nicknameInput.setText(str);
                    nicknameInput.setSelection(nicknameInput.getText().length());
                }

            }
        }

        @Override
        public void afterTextChanged(Editable s) {
            if(propertyType == TYPE_SIGN){
                // Over the cap, one character is removed from the end of the text, not at the
                // cursor. Deleting changes the Editable, which runs this watcher again. Pasting 23
                // characters into the signature therefore leaves 20 after three passes, each
                // showing the toast.
                if (signInput.getText().toString().length() > 20) {
                    ToastUtils.showText(StringUtils.safeToStringOrEmpty(getResources().getString(R.string.str_input_exceed)));
                    signInput.getText().delete(signInput.getText().length() - 1,
                            signInput.getText().length());
                }
            }else{
                // Nickname and job share a 10-character cap, enforced the same way as the
                // signature's.
                if (nicknameInput.getText().toString().length() > 10) {
                    ToastUtils.showText(StringUtils.safeToStringOrEmpty(getResources().getString(R.string.str_input_exceed)));
                    nicknameInput.getText().delete(nicknameInput.getText().length() - 1,
                            nicknameInput.getText().length());
                }
            }

        }

    };
}
