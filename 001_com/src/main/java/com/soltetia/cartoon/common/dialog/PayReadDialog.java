/*
 * Shows a screen-sized dialog for a paid chapter, with a chapter name, a close icon that dismisses
 * it and a pay button that forwards the tap to an optional PayReadListener. initViews looks up the
 * views and sizes the window to the reported screen width and height. setFullScreen can later
 * resize it, swapping width and height for landscape. setSectionName writes into the view found by
 * initViews, so it only works once that lookup has run. With no listener set, tapping pay does
 * nothing.
 */
package com.soltetia.cartoon.common.dialog;

import android.app.Activity;
import android.os.Build;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.soltetia.cartoon.base.BaseDialog;
import com.soltetia.cartoon.base.ManhuarenApplication;
import com.soltetia.cartoon.common.utils.AppUtils;
import com.soltetia.cartoon.common.utils.StringUtils;
import com.cynoren.cynoren.R;

/**
 * Description:点击付费章节时显示的dialog
 */

public class PayReadDialog extends BaseDialog {
    /**
     * May be null; the click handler checks before calling it, and the dialog stays open after the
     * callback.
     */
    private PayReadListener listener;// 点击付费的回调

    /**
     * Written by setFullScreen and read only inside that method.
     */
    private boolean fullScreen;// 是否横屏显示
    private ImageView closeIcon;// 关闭按钮
    private TextView sectionNameView;// 章节名
    private TextView payButton;// 前往付费按钮

    private Activity activity;

    public PayReadDialog(Activity activity) {
        super(activity, R.style.dialogStyle);
        this.activity = activity;
    }

    @Override
    protected int getLayoutId(int uiStyle) {
        return R.layout.dialog_pay_read;
    }

    @Override
    protected void initViews() {
        closeIcon = (ImageView) findViewById(R.id.iv_left);
        sectionNameView = (TextView) findViewById(R.id.tv_section_name);
        payButton = (TextView) findViewById(R.id.tv_pay_btn);

        // Any exception while resizing is swallowed, which leaves the window at its previous size.
        try {
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.width = ManhuarenApplication.getScreenWidth();
            lp.height = ManhuarenApplication.getScreenHeight();
            getWindow().setAttributes(lp);
        } catch (Exception e) {

        }

    }

    /**
     * 设置dialog是否横屏显示
     */
    public void setFullScreen(boolean fullScreen) {
        this.fullScreen = fullScreen;
        // When fullScreen is false these values are applied unchanged, so the dialog matches the
        // reported screen size.
        int screenWidth = ManhuarenApplication.getScreenWidth();
        int screenHeight = ManhuarenApplication.getScreenHeight();

        if (this.fullScreen) {
            screenWidth = ManhuarenApplication.getScreenWidth();
            screenHeight = ManhuarenApplication.getScreenHeight();
            if (this.fullScreen) {
                // The swap happens only when AppUtils.isApi11OrAbove() is false or the SDK level
                // is N (24) or higher. On other levels a portrait size is kept even in full-screen
                // mode.
                if (!AppUtils.isApi11OrAbove() || Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    //横屏
                    // 高度大于宽度时交换宽高
                    if (screenHeight > screenWidth) {
                        // Swaps without a temporary variable. For example, width 1080 and height
                        // 1920 gives width 3000, then height 3000 - 1920 = 1080, then width 3000 -
                        // 1080 = 1920.
                        screenWidth = screenWidth + screenHeight;
                        screenHeight = screenWidth - screenHeight;
                        screenWidth = screenWidth - screenHeight;
                    }
                }

            }
        }

        try {
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.width = screenWidth;
            lp.height = screenHeight;
            getWindow().setAttributes(lp);
        } catch (Exception e) {

        }
    }

    @Override
    protected void initListeners() {
        // Both views get their own instance of the same handler, which branches on the view id.
        closeIcon.setOnClickListener(createClickListener());
        payButton.setOnClickListener(createClickListener());
    }

    /**
     * 设置章节名
     */
    public void setSectionName(String sectionName) {
        sectionNameView.setText(StringUtils.safeToStringOrEmpty(sectionName));
    }

    /**
     * 设置点击付费的回调监听器
     */
    public void setListener(PayReadListener listener) {
        this.listener = listener;
    }

    @NonNull
    private View.OnClickListener createClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int id = v.getId();// 获取以下被点击的view的id
                // Only the close icon dismisses. The pay branch leaves dismissal to the listener's
                // owner.
                if (id == R.id.iv_left) {// 取消按钮
                    dismiss();
                }else if (id == R.id.tv_pay_btn) {// 去付费按钮
                    if (listener != null) {
                        listener.onPayClick();
                    }
                }
            }
        };
    }

    /**
     * Implemented by the caller to start payment when the pay button is tapped.
     */
    public interface PayReadListener {
        void onPayClick();
    }

}
