/*
 * Shows a section title above a blank spacer whose height the caller sets on each bind.
 */
package com.soltetia.cartoon.adapter.myvip;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.soltetia.cartoon.common.utils.StringUtils;
import com.cynoren.cynoren.R;

/**
 * 带留白的标题
 */
public class VipSpaceTitleHolder extends RecyclerView.ViewHolder{
    private View whiteSpaceView;
    private TextView titleText;


    public VipSpaceTitleHolder(View itemView) {
        super(itemView);
        whiteSpaceView = itemView.findViewById(R.id.white_space);
        titleText = (TextView) itemView.findViewById(R.id.tv_title);
    }

    public void bind(String title, int space) {
        titleText.setText(StringUtils.safeToStringOrEmpty(title));
        // The cast assumes the spacer sits in a RelativeLayout. space is in pixels, so 20 gives a
        // 20-pixel gap, and setLayoutParams triggers the relayout.
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) whiteSpaceView.getLayoutParams();
        if (null != lp) {
            lp.height = space;
            whiteSpaceView.setLayoutParams(lp);
        }
    }
}
