/*
 * Binds one entry of a personal menu list: its icon, a label from a string resource, an optional
 * count badge, and dividers chosen by the entry's type. The right-hand text is always cleared and
 * the head image hidden.
 */
package com.soltetia.cartoon.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.soltetia.cartoon.common.utils.StringUtils;
import com.soltetia.cartoon.entity.SelfListEntity;
import com.cynoren.cynoren.R;

/**
 * 类描述:个人信息适配器
 */
public class SelfMessageAdapter extends HolderAdapter<SelfListEntity>{

    @Override
    protected int getLayoutId() {
        return R.layout.lv_item_self_message;
    }
    
    @Override
    protected void bindItem(CommonViewHolder holder, SelfListEntity item,int position) {
        
        View lineAll = holder.findView(R.id.line_all);
        View lineHalf = holder.findView(R.id.line_half);
        ImageView ivIcon = holder.findView(R.id.iv_icon);
        TextView tvContent = holder.findView(R.id.tv_content);
        TextView tvRedPoint = holder.findView(R.id.tv_red_point);
        TextView tvContextRight = holder.findView(R.id.tv_context_right);
        ImageView ivHead = holder.findView(R.id.iv_head);
        View lineBottom = holder.findView(R.id.line_bottom);
        View lineSpace = holder.findView(R.id.line_space);
        
        // All four dividers are hidden first and then the type turns some back on, so a type
        // outside 0–3 shows none of them.
        lineAll.setVisibility(View.GONE);
        lineHalf.setVisibility(View.GONE);
        lineBottom.setVisibility(View.GONE);
        lineSpace.setVisibility(View.GONE);
        // Type 0 shows the full line, 1 the half line, 2 the half line plus bottom line and
        // spacer, and 3 the full line plus bottom line and spacer.
        if(item.getType()==0){
            lineAll.setVisibility(View.VISIBLE);
        }else if(item.getType()==1){
            lineHalf.setVisibility(View.VISIBLE);
        }else if(item.getType()==2){
            lineHalf.setVisibility(View.VISIBLE);
            lineBottom.setVisibility(View.VISIBLE);
            lineSpace.setVisibility(View.VISIBLE);
        }else if(item.getType()==3){
            lineAll.setVisibility(View.VISIBLE);
            lineBottom.setVisibility(View.VISIBLE);
            lineSpace.setVisibility(View.VISIBLE);
        }
        
        ivIcon.setImageResource(item.getIconId());
        // getContentId must be a valid string resource id, since getString throws
        // Resources.NotFoundException otherwise.
        tvContent.setText(StringUtils.safeToStringOrEmpty(holder.getContext().getString(item.getContentId())));
        
        // The badge is shown only for a positive count; zero or negative hides it.
        if (item.getRedCount() > 0) {
            tvRedPoint.setVisibility(View.VISIBLE);
            tvRedPoint.setText(StringUtils.formatCountWithUnit(item.getRedCount()));
        } else {
            tvRedPoint.setVisibility(View.GONE);
        }
        tvContextRight.setText("");
        ivHead.setVisibility(View.GONE);
    }

}
