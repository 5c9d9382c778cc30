/*
 * Reports exactly one of two outcomes through PmLimitCallback: onConfirm when the confirm view is
 * tapped, or onDismissedWithoutConfirm when the dialog closes any other way. The confirmed flag is
 * the only state linking the click handler to the dismiss listener.
 */
package com.soltetia.cartoon.common.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import com.soltetia.cartoon.base.BaseDialog;
import com.cynoren.cynoren.R;

/**
 * 提示弹窗：点击确认时回调确认，未确认而关闭时回调通知。
 */
public class VipPmLimitDialog extends BaseDialog {


    private TextView confirmView;

    private PmLimitCallback callback;

    //用户是否点击了确认
    boolean confirmed = false;

    public VipPmLimitDialog(Context context) {
        super(context, R.style.dialogStyle);
    }

    @Override
    protected void initViews() {
        confirmView = (TextView) findViewById(R.id.tv_confirm);
    }

    @Override
    protected void initListeners() {
        // Runs on every dismissal, including the one caused by the confirm click, so it needs
        // confirmed to tell the two cases apart.
        setOnDismissListener(new OnDismissListener() {

            @Override
            public void onDismiss(DialogInterface dialog) {
                if (callback != null && !confirmed) {
                    callback.onDismissedWithoutConfirm();
                }

            }
        });

        confirmView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (callback != null) {
                    // The flag is set before dismiss() so the dismiss listener sees it and stays
                    // silent. It is set only when a callback exists and is never reset, so a
                    // dialog shown again still counts as confirmed.
                    confirmed = true;
                    callback.onConfirm();
                }
                dismiss();
            }
        });

    }

    @Override
    protected int getLayoutId(int index) {
        return R.layout.dialog_vip_pm_limit;
    }

    public void setCallback(PmLimitCallback callback) {
        this.callback = callback;
    }

    public interface PmLimitCallback {
        void onConfirm();

        void onDismissedWithoutConfirm();
    }
}
