/*
 * Shows one emoticon grid cell from a FacialBean, either as an image resource or as a text face,
 * bound through HolderAdapter's view holder.
 */
package com.soltetia.cartoon.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.soltetia.cartoon.bean.FacialBean;
import com.cynoren.cynoren.R;

public class FacialAdapter extends HolderAdapter<FacialBean> {

    @Override
    protected int getLayoutId() {
        return R.layout.gv_item_facial;
    }

    @Override
    protected void bindItem(CommonViewHolder holder, FacialBean item, int position) {
        ImageView ivFacial = (ImageView) holder.findView(R.id.iv_facial);
        TextView tvFacial = (TextView) holder.findView(R.id.tv_yan_text);
        // Both branches set the visibility of both views, since a recycled cell may have shown the
        // other kind.
        if (item.isPic()) {
            ivFacial.setVisibility(View.VISIBLE);
            tvFacial.setVisibility(View.GONE);
            ivFacial.setImageResource(item.getId());
        } else {
            ivFacial.setVisibility(View.GONE);
            tvFacial.setText(item.getName());
            tvFacial.setVisibility(View.VISIBLE);
        }
    }
}
