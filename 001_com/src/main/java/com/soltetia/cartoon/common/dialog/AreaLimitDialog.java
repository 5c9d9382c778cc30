/*
 * Shows a region-restriction notice with an area label, a content text and three controls. Close
 * and cancel end the hosting activity, and confirm only dismisses the dialog. Callers fill the
 * texts through setAreaAndContent after the views exist.
 */
package com.soltetia.cartoon.common.dialog;

import android.app.Activity;
import android.content.Context;
import android.graphics.Paint;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.soltetia.cartoon.base.BaseDialog;
import com.soltetia.cartoon.common.utils.StringUtils;
import com.cynoren.cynoren.R;

public class AreaLimitDialog extends BaseDialog{

    private ImageView     closeButton;
    private TextView      areaView;
    private TextView      confirmButton;
    private TextView      cancelButton;
    private TextView      contentView;

    public AreaLimitDialog(Context context) {
        super(context, R.style.dialogStyle);
    }

    @Override
    protected void initView() {
        closeButton = (ImageView) findViewById(R.id.iv_close);
        areaView = (TextView) findViewById(R.id.tv_area);
        confirmButton = (TextView) findViewById(R.id.tv_confirm);
        cancelButton = (TextView) findViewById(R.id.tv_cancel);
        contentView = (TextView) findViewById(R.id.tv_content);
        // Paint.setFlags replaces the whole flag set, which also clears anti-aliasing, so the next
        // line turns it back on for the underlined cancel text.
        cancelButton.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        cancelButton.getPaint().setAntiAlias(true);
    }

    @Override
    protected void initEvent() {
        // Each control gets its own listener instance, but all of them share the same id-based
        // dispatch in createClickListener.
        closeButton.setOnClickListener(createClickListener());
        confirmButton.setOnClickListener(createClickListener());
        cancelButton.setOnClickListener(createClickListener());
    }

    @Override
    protected int getLayoutId(int orientation) {
        return R.layout.dialog_vip_area_limit;
    }

    private View.OnClickListener createClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int id = v.getId();
                // Close and cancel finish the activity behind the dialog. If the context is not an
                // Activity, the tap does nothing and the dialog stays open.
                if(id == R.id.iv_close || id == R.id.tv_cancel) {
                    if(context instanceof Activity) {
                        ((Activity)context).finish();
                    }
                } else if(id == R.id.tv_confirm) {
                    // Confirm only closes the dialog and leaves the activity running.
                    dismiss();
                }
            }
        };
    }

    /**
     * Needs initView to have run first, because it writes straight into the looked-up views.
     */
    public void setAreaAndContent(String area, String content) {
        areaView.setText(StringUtils.safeToStringOrEmpty((Object) area));
        contentView.setText(StringUtils.safeToStringOrEmpty((Object) content));
    }

}
