/*
 * Shows a loading dialog whose image background runs as a frame animation while visible, with
 * changeable prompt text.
 */
package com.soltetia.cartoon.common.dialog;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.widget.ImageView;
import android.widget.TextView;

import com.soltetia.cartoon.base.BaseDialog;
import com.soltetia.cartoon.common.utils.StringUtils;
import com.cynoren.cynoren.R;

/**
 * 加载弹层
 */
public class LoadingDialog extends BaseDialog {

    private ImageView loadingImage;

    private TextView loadingText;

    /**
     * Held only while the dialog is showing; dismiss clears it, so the next show reads the
     * background again.
     */
    private AnimationDrawable animation;

    @Override
    protected void initListeners() {}

    public LoadingDialog(Context context) {
        super(context, R.style.dialogStyle);
    }

    @Override
    protected void initViews() {
        loadingImage =(ImageView)findViewById(R.id.iv_loading);
        loadingText = (TextView)findViewById(R.id.tv_loading);
    }

    @Override
    protected int getLayoutId(int rid) {
        return R.layout.dialog_loading;
    }

    @Override
    public void show(){
        super.show();

        //start or resume animation.
        if (animation != null) {
            animation.start();
        } else {
            // The background of iv_loading must be an AnimationDrawable, or this cast fails.
            animation = (AnimationDrawable)loadingImage.getBackground();
            animation.start();
        }
    }

    @Override
    public void dismiss(){
        super.dismiss();

        //recycle anyway.
        if (animation != null) {
            animation.stop();
            animation = null;
        }
    }

    /**
     * 设置加载框文本
     *
     * @param text 加载提示文本
     */
    public void setLoadingText(String text) {
        // Calls made before the views are looked up are ignored, since loadingText is still null
        // then.
        if (loadingText != null) {
            loadingText.setText(StringUtils.safeToStringOrEmpty(text));
        }
    }

}
