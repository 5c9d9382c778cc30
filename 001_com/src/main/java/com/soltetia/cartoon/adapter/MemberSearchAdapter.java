/*
 * Shows only each member's user name in lv_member_search_item rows. A null name appears as empty
 * text, and no other view is touched on a bind.
 */
package com.soltetia.cartoon.adapter;

import android.widget.TextView;

import com.soltetia.cartoon.common.utils.StringUtils;
import com.soltetia.cartoon.entity.MemberEntity;
import com.cynoren.cynoren.R;

/**
 * 关注-粉丝
 */
public class MemberSearchAdapter extends HolderAdapter<MemberEntity> {

    public MemberSearchAdapter() {
    }

    @Override
    protected int getLayoutId() {
        return R.layout.lv_member_search_item;
    }

    @Override
    protected void bindItem(final CommonViewHolder holder, final MemberEntity t, final int position) {
        TextView nameView = (TextView) holder.findView(R.id.tv_content);
        nameView.setText(StringUtils.safeToStringOrEmpty(t.getUserName()));
    }

}
