/*
 * Lets the user pick a gender. A tap on either option updates the check icons, gives the listener
 * the localized label, sends the one-letter code to the server through ApiRequests.modifyUserInfo
 * and dismisses the dialog. The constructor pre-selects an icon when given a non-blank sex and a
 * non-null listener. The server request is fire-and-forget: failures are ignored, and a success
 * only builds a ModifyUserInfoEntity from the result.
 */
package com.soltetia.cartoon.common.dialog;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.soltetia.cartoon.base.BaseDialog;
import com.soltetia.cartoon.bean.ModifyUserInfoBean;
import com.soltetia.cartoon.common.utils.StringUtils;
import com.soltetia.cartoon.entity.ModifyUserInfoEntity;
import com.soltetia.cartoon.module.http.ApiRequests;
import com.soltetia.cartoon.module.http.callback.MHRCallbackListener;
import com.brinotor.http.exception.HttpException;
import com.cynoren.cynoren.R;

/**
 * Description:设置用户性别的dialog
 */

public class SexDialog extends BaseDialog {
    private SexSelectListener listener;// 选择性别回调
    /**
     * Compared with the localized str_man string; any other non-blank value counts as the women
     * option.
     */
    private String sex;// 默认选中的性别

    private TextView manView;// 男按钮
    private TextView womenView;// 女按钮
    private ImageView manSelectIcon;
    private ImageView womenSelectIcon;


    public SexDialog(Context context, String sex, SexSelectListener listener) {
        super(context, R.style.dialogStyle);
        this.listener = listener;
        this.sex = sex;

        // This uses manSelectIcon and womenSelectIcon, so those fields must already be set by the
        // time the constructor reaches this line. Pre-selection is skipped when the listener is
        // null.
        if (!StringUtils.isBlank(this.sex) && this.listener != null) {
            // A value equal to the str_man text shows the man icon. Any other non-blank text, even
            // one that is not the women string, shows the women icon.
            if (this.sex.equals(this.context.getString(R.string.str_man))) {
                manSelectIcon.setVisibility(View.VISIBLE);
                womenSelectIcon.setVisibility(View.GONE);
            } else {
                manSelectIcon.setVisibility(View.GONE);
                womenSelectIcon.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    protected void initViews() {
        manView = (TextView) findViewById(R.id.tv_man);
        womenView = (TextView) findViewById(R.id.tv_women);
        manSelectIcon = (ImageView) findViewById(R.id.iv_man_select);
        womenSelectIcon = (ImageView) findViewById(R.id.iv_women_select);

    }

    @Override
    protected void initListeners() {
        manView.setOnClickListener(createClickListener());
        womenView.setOnClickListener(createClickListener());
    }

    @Override
    protected int getLayoutId(int uiStyle) {
        return R.layout.dialog_sex;
    }

    private View.OnClickListener createClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int id = v.getId();// 获取以下被点击的view的id

                if (id == R.id.tv_man) {
                    manSelectIcon.setVisibility(View.VISIBLE);
                    womenSelectIcon.setVisibility(View.GONE);
                    if (listener != null) {
                        // The listener receives the localized label, while the server receives "m"
                        // or "f".
                        listener.onSexSelected(context.getString(R.string.str_man));
                    }
                    // Arguments are positional: only the sex slot is non-null, so password, date
                    // and signature are sent as null.
                    submitUserInfo(null, null, "m", null, null);
                } else if (id == R.id.tv_women) {
                    manSelectIcon.setVisibility(View.GONE);
                    womenSelectIcon.setVisibility(View.VISIBLE);
                    if (listener != null) {
                        listener.onSexSelected(context.getString(R.string.str_women));
                    }
                    submitUserInfo(null, null, "f", null, null);

                }

                // Runs after either option, right after the request is sent and before its result
                // arrives.
                dismiss();

            }
        };
    }

    /**
     * 设置修改用户的信息
     */
    private void submitUserInfo(final String password, String verifypassword, String sex, String date, String signature) {
        // The two extra null arguments fill the remaining parameters of modifyUserInfo, and the
        // callback below handles the reply.
        ApiRequests.modifyUserInfo(password, verifypassword, sex, date, signature, null, null, new MHRCallbackListener<ModifyUserInfoBean>() {

            @Override
            public void onSuccess(ModifyUserInfoBean data) {
                if (data != null) {
                    // The result is only passed to a new ModifyUserInfoEntity, and the reference
                    // is not kept.
                    new ModifyUserInfoEntity(data);
                }
            }

            // Errors are ignored, so the icons and the listener's value are not rolled back when
            // the update fails.
            @Override
            public void onFailure(HttpException e) {

            }

            @Override
            public void onCustomException(String errorCode, String error) {

            }
        });
    }

    public interface SexSelectListener {
        void onSexSelected(String sex);
    }

}
