/*
 * Binds one circle (a ClubInfoEntity) into a list row. The row shows the cover, the name, today's
 * new members and releases, and either a plain-text preview of the last post or a no-posts note,
 * plus an activity value. Text, colour and the left icon are set in both branches, so a reused row
 * shows nothing of a previous circle. A show event is tracked the first time an entity is bound,
 * and a flag kept on that entity records it.
 */
package com.soltetia.cartoon.adapter;

import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.soltetia.cartoon.common.stats.UmengEvents;
import com.soltetia.cartoon.common.utils.ContentSpanUtils;
import com.soltetia.cartoon.common.utils.StringUtils;
import com.soltetia.cartoon.entity.ClubInfoEntity;
import com.cynoren.cynoren.R;

/**
 * 圈子
 */

public class CircleListAdapter extends HolderAdapter<ClubInfoEntity> {


    @Override
    protected int getLayoutId() {
        return R.layout.lv_item_circles;
    }

    @Override
    protected void bindItem(CommonViewHolder holder, ClubInfoEntity newVo, final int position) {
        SimpleDraweeView iv_left_head = (SimpleDraweeView) holder.findView(R.id.iv_left_head); // 左边的头像
        TextView tv_circle_title = (TextView) holder.findView(R.id.tv_circle_title); // 左边的标题
        TextView tv_circle_content = (TextView) holder.findView(R.id.tv_circle_content); // 左边的内容
        TextView iv_members_number = (TextView) holder.findView(R.id.iv_members_number); // 右边的成员数
        TextView iv_msg_number = (TextView) holder.findView(R.id.iv_msg_number); // 右边的信息数
        TextView tv_reactive_value = (TextView) holder.findView(R.id.tv_reactive_value); // 热度值
        holder.findView(R.id.v_line);
        if (newVo != null) {
            iv_left_head.setImageURI(Uri.parse(StringUtils.safeToStringOrEmpty(newVo.getCover()))); // 头像
            tv_circle_title.setText(StringUtils.safeToStringOrEmpty(newVo.getName())); // 标题
            iv_members_number.setText(newVo.getNewMembersToday() + holder.getContext().getResources().getString(R.string.str_people_added)); // 成员数

            // setCompoundDrawables draws a drawable at its own bounds, so the bounds are set to
            // its intrinsic size first.
            Drawable drawable = holder.getContext().getResources().getDrawable(R.mipmap.icon_circle_reply); // 图标
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            // With no releases today, the row shows the no-posts text in color_4 and drops the
            // icon. Otherwise it shows the last post's content in color_8 with the reply icon on
            // the left. That content goes through span building and then toString(), so only its
            // plain text remains.
            if (newVo.getPcrsToday() <= 0) {
                tv_circle_content.setText(holder.getContext().getResources().getString(R.string.str_not_have_post));
                tv_circle_content.setTextColor(holder.getContext().getResources().getColor(R.color.color_4));
                tv_circle_content.setCompoundDrawables(null, null, null, null);
            } else {
                tv_circle_content.setText(ContentSpanUtils.buildTextWithSpans(StringUtils.safeToStringOrEmpty(newVo.getLastPostContent()), null).toString());
                tv_circle_content.setTextColor(holder.getContext().getResources().getColor(R.color.color_8));
                tv_circle_content.setCompoundDrawablePadding((int) holder.getContext().getResources().getDimension(com.cynoren.pay.R.dimen.space_5));
                tv_circle_content.setCompoundDrawables(drawable, null, null, null);
            }
            iv_msg_number.setText(newVo.getPcrsToday() + holder.getContext().getResources().getString(R.string.str_release)); // 信息数
            // A non-blank vitality string is shown as it is. Otherwise the number is shown, and
            // the next block replaces it with a capped form.
            if (!StringUtils.isBlank(newVo.getVitalityString())) {
                tv_reactive_value.setText(holder.getContext().getResources().getString(R.string.str_active) + "\n" + newVo.getVitalityString()); // 热度值
            } else {
                tv_reactive_value.setText(holder.getContext().getResources().getString(R.string.str_active) + "\n" + newVo.getVitality()); // 热度值
            }
            // Numeric vitality is capped for display. Values of 99 or more show "99+" (for example
            // both 150 and 99), and lower values such as 42 show as they are.
            if(StringUtils.isBlank(newVo.getVitalityString())){
                if(newVo.getVitality() >= 99){
                    tv_reactive_value.setText(holder.getContext().getResources().getString(R.string.str_active) + "\n" + "99+"); // 热度值
                } else {
                    tv_reactive_value.setText(holder.getContext().getResources().getString(R.string.str_active) + "\n" + newVo.getVitality()); // 热度值
                }
            }
            // The flag is written on the entity, so binding the same entity again does not send
            // the show event a second time.
            if(!newVo.isShow()){
                UmengEvents.trackCircleItemShow(holder.getContext(), newVo.getName(), position);
                newVo.setIsShow(true);
            }
        }
    }

}
