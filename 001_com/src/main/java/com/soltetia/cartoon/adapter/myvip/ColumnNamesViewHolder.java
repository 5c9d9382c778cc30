/*
 * Builds the header row of the member-privilege matrix at bind time: each string in the list
 * becomes one TextView added to the row's horizontal LinearLayout. The first column is
 * left-aligned, indented and wider. The rest are centred and share the remaining width equally.
 */
package com.soltetia.cartoon.adapter.myvip;

import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.soltetia.cartoon.common.utils.StringUtils;
import com.cynoren.cynoren.R;

import java.util.ArrayList;

/**
 * 漫画会员特权矩阵标题列名条目
 **/

public class ColumnNamesViewHolder extends RecyclerView.ViewHolder {

    private LinearLayout rootLayout;

    public ColumnNamesViewHolder(View itemView) {
        super(itemView);
        rootLayout = (LinearLayout) itemView.findViewById(R.id.ll_root_layout);
    }

    public void bindColumnNames(ArrayList<String> data) {
        // A recycled holder still holds the TextViews from its last bind, so they are cleared
        // first. Without this, columns would pile up on every rebind.
        rootLayout.removeAllViews();
        // An empty list or a missing context leaves the row blank.
        if (!StringUtils.isEmptyList(data)&&itemView.getContext()!=null) {
            for (int i = 0; i < data.size(); i++) {
                TextView textView = new TextView(itemView.getContext());
                textView.setTextColor(itemView.getContext().getResources().getColor(R.color.color_front2));
                // getDimension already returns pixels, so the size is set in COMPLEX_UNIT_PX to
                // avoid scaling it a second time.
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)itemView.getContext().getResources().getDimension(com.cynoren.pay.R.dimen.text_size_12));
                textView.setText(data.get(i));
                if (i == 0) { //第一概列名
                    // Each width is 0 and the space is split by weight. With four names, the first
                    // column gets 1.3/4.3 of the row and each of the others 1.0/4.3.
                    textView.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1.3f));
                    textView.setGravity(Gravity.LEFT);
                    // Only the first column gets a left indent, taken from the text_size_10
                    // dimension.
                    textView.setPadding((int)itemView.getContext().getResources().getDimension(com.cynoren.pay.R.dimen.text_size_10),0,0,0);
                } else {
                    textView.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f));
                    textView.setGravity(Gravity.CENTER);
                }
                rootLayout.addView(textView);
            }

        }
    }

}
