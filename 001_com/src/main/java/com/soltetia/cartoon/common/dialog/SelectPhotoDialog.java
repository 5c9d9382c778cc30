/*
 * Shows a bottom sheet offering to take a photo, pick an existing photo or cancel. The window
 * spans the reported screen width, sits at the bottom and uses the bottom animation style. Every
 * tap dismisses the dialog first and then calls the matching listener method. The listener is
 * fixed in the constructor and may be null.
 */
package com.soltetia.cartoon.common.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.soltetia.cartoon.base.BaseDialog;
import com.soltetia.cartoon.base.ManhuarenApplication;
import com.cynoren.cynoren.R;

public class SelectPhotoDialog extends BaseDialog {
    /**
     * Set only in the constructor; each callback is skipped when it is null.
     */
    private SelectPhotoListener listener;

    private TextView takePhotoView;
    private TextView selectPhotoView;
    private TextView cancelView;


    public SelectPhotoDialog(Context context, SelectPhotoListener listener) {
        super(context, R.style.dialogStyle);
        this.listener = listener;
    }

    @Override
    protected void initViews() {
        takePhotoView = (TextView) findViewById(R.id.tv_take_photo);
        selectPhotoView = (TextView) findViewById(R.id.tv_select_photo);
        cancelView = (TextView) findViewById(R.id.tv_cancel);

        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = ManhuarenApplication.getScreenWidth();
        dialogWindow.setGravity(Gravity.BOTTOM);
        dialogWindow.setWindowAnimations(R.style.dialogBottomAnimStyle);
        dialogWindow.setAttributes(lp);
    }

    @Override
    protected void initListeners() {
        takePhotoView.setOnClickListener(createClickListener());
        selectPhotoView.setOnClickListener(createClickListener());
        cancelView.setOnClickListener(createClickListener());
    }

    @Override
    protected int getLayoutId(int uiStyle) {
        return R.layout.dialog_select_pic;
    }

    private View.OnClickListener createClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int id = v.getId();// 获取以下被点击的view的id
                // Runs for every tap, cancel included, before any callback, so a listener always
                // sees the dialog already dismissed.
                dismiss();
                if (id == R.id.tv_take_photo) {
                    if (listener != null) {
                        listener.onTakePhoto();
                    }
                } else if (id == R.id.tv_select_photo) {
                    if (listener != null) {
                        listener.onSelectPhoto();
                    }
                }
            }
        };
    }

    /**
     * The caller implements this to launch the camera or picker; each method is called at most
     * once per tap.
     */
    public interface SelectPhotoListener {
        void onTakePhoto();

        void onSelectPhoto();

        void onCancel();
    }

}
