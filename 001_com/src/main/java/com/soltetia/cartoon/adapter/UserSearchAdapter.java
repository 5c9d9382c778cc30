/*
 * Binds user search results, showing each user's avatar, nickname and a fixed icon; a null entry
 * leaves the row's views unchanged.
 */
package com.soltetia.cartoon.adapter;

import android.net.Uri;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.soltetia.cartoon.common.utils.StringUtils;
import com.soltetia.cartoon.entity.UserInfoEntity;
import com.cynoren.cynoren.R;

/**
 * UserSearchAdapter 用户搜索列表适配器
 */
public class UserSearchAdapter extends HolderAdapter<UserInfoEntity> {

    @Override
    protected int getLayoutId() {
        return R.layout.lv_search_user_item;
    }

    @Override
    protected void bindItem(CommonViewHolder holder, UserInfoEntity entity, int position) {
        SimpleDraweeView ivHead = (SimpleDraweeView) holder.findView(R.id.iv_head);
        ImageView ivRight = (ImageView) holder.findView(R.id.iv_right);
        TextView tvContent = (TextView) holder.findView(R.id.tv_content);
        if (entity != null) {
            // A missing avatar becomes an empty string, so the image view gets an empty Uri rather
            // than null.
            ivHead.setImageURI(Uri.parse(StringUtils.safeToStringOrEmpty(entity.getAvatar())));
            // The right icon is the same for every user.
            ivRight.setImageResource(R.mipmap.icon_oh_atteation_normal);
            tvContent.setText(StringUtils.safeToStringOrEmpty(entity.getNickName()));
        }
    }
}
