/*
 * Builds one data row of the member-privilege matrix at bind time. The first string becomes a text
 * label, and each later string becomes an icon chosen by its value. The weights are 1.3 for the
 * label and 1.0 for each icon, the same as in ColumnNamesViewHolder, so the cells line up under
 * the header names as long as both lists have the same length.
 */
package com.soltetia.cartoon.adapter.myvip;

import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.soltetia.cartoon.common.utils.StringUtils;
import com.cynoren.cynoren.R;

import java.util.ArrayList;

public class DataRowsViewHolder extends RecyclerView.ViewHolder {

    private LinearLayout rootLayout;

    public DataRowsViewHolder(View itemView) {
        super(itemView);
        rootLayout = (LinearLayout) itemView.findViewById(R.id.ll_root_layout);
    }

    public void bindDataRows(ArrayList<String> data) {
        // The old label and icons are removed so a recycled row does not keep cells from its
        // previous bind.
        rootLayout.removeAllViews();
        if (!StringUtils.isEmptyList(data)&&itemView.getContext()!=null) {
            for (int i = 0; i < data.size(); i++) {
                // The label is styled like a header cell, except it uses color_front1 instead of
                // color_front2.
                if (i == 0) { //第一概列名
                    TextView textView = new TextView(itemView.getContext());
                    textView.setTextColor(itemView.getContext().getResources().getColor(R.color.color_front1));
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)itemView.getContext().getResources().getDimension(com.cynoren.pay.R.dimen.text_size_12));
                    textView.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1.3f));
                    textView.setText(data.get(i));
                    textView.setGravity(Gravity.LEFT);
                    textView.setPadding((int)itemView.getContext().getResources().getDimension(com.cynoren.pay.R.dimen.text_size_10),0,0,0);
                    rootLayout.addView(textView);
                } else {
                    ImageView imageView = new ImageView(itemView.getContext());
                    // The cell fills the row height, and CENTER scaling places the icon unscaled
                    // in the middle of its cell.
                    imageView.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1.0f));
                    imageView.setScaleType(ImageView.ScaleType.CENTER);
                    // Only the exact string "0" selects icon_my_vip_false. Any other value, such
                    // as "1" or "2", selects icon_my_vip_true. A null entry throws a
                    // NullPointerException.
                    imageView.setImageResource((data.get(i).equals("0") ? R.mipmap.icon_my_vip_false : R.mipmap.icon_my_vip_true));
                    rootLayout.addView(imageView);
                }
            }
        }

    }

}
