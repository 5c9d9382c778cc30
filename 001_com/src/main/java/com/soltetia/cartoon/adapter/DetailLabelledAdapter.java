/*
 * Shows a grid of bitmaps, each with a caption and a heart checkbox, and remembers for each
 * position whether it is checked. Checking dims the picture and the caption. Tapping the cell
 * toggles the checkbox, and the checkbox listener stores the new state.
 */
package com.soltetia.cartoon.adapter;

import android.annotation.TargetApi;
import android.graphics.Bitmap;
import android.os.Build;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cynoren.cynoren.R;

/**
 * Griview适配器
 */
@Deprecated
public class DetailLabelledAdapter extends HolderAdapter<Bitmap> {

    /**
     * Checked state keyed by adapter position; a position that was never set reads as false.
     */
    private final SparseBooleanArray checkedItems = new SparseBooleanArray();

    @Override
    protected int getLayoutId() {
        return R.layout.gv_item_detail_labelled;
    }

    @Override
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    protected void bindItem(CommonViewHolder holder, Bitmap newVo, int position) {
        TextView tv = (TextView) holder.findView(R.id.tv_detail_labelled); // 文字描述
        final CheckBox loveCheckBox = (CheckBox) holder.findView(R.id.cb_detail_labelled_love); // 被制定时的  爱心复选框
        final ImageView imageView = (ImageView) holder.findView(R.id.iv_detail_labelled); // 图片
        final RelativeLayout rl = (RelativeLayout) holder.findView(R.id.rl_detail_labelled); // 布局
        imageView.setImageBitmap(getItems().get(position));
        // Drawable alpha runs from 0 to 255, so the caption background is drawn partly
        // transparent.
        tv.getBackground().setAlpha(153);
        // The listener is replaced before setChecked below. Restoring this position's state
        // therefore cannot reach a listener still bound to an earlier position and store the value
        // under that position.
        loveCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                checkedItems.put(position, isChecked);
                if (loveCheckBox.isChecked()) {
                    imageView.setAlpha(0.5f);
                    tv.setAlpha(0.3f);
                } else {
                    imageView.setAlpha(1f);
                    tv.setAlpha(0.8f);
                }
            }
        });
        
        // Restores the stored state; CompoundButton calls the listener only when this changes the
        // checkbox.
        loveCheckBox.setChecked(checkedItems.get(position));
        // A tap on the cell sets the alpha values directly and flips the checkbox, whose listener
        // then records the state under this position.
        rl.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (loveCheckBox.isChecked()) {
                    imageView.setAlpha(1f);
                    tv.setAlpha(0.8f);

                    loveCheckBox.setChecked(false);
                } else {
                    imageView.setAlpha(0.5f);
                    tv.setAlpha(0.3f);
                    loveCheckBox.setChecked(true);
                }
            }
        });
    }
}
