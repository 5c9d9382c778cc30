/*
 * Fills one row of a joined-circle list from an AddedClubInfoEntity. The row shows the cover, the
 * name, the recent member count, either a "no post" notice or the latest post text with a reply
 * icon, the post count and an activity value. getLayoutId names the row layout, and bindItem looks
 * up its views through the holder on every bind. When item is null nothing is written, so a reused
 * row keeps whatever it showed before.
 */
package com.soltetia.cartoon.adapter;

import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.soltetia.cartoon.common.utils.ContentSpanUtils;
import com.soltetia.cartoon.common.utils.StringUtils;
import com.soltetia.cartoon.entity.AddedClubInfoEntity;
import com.cynoren.cynoren.R;

public class CircleAdapter extends HolderAdapter<AddedClubInfoEntity> {
    
    @Override
    protected int getLayoutId() {
        return R.layout.lv_item_circles;
    }

    @Override
    protected void bindItem(CommonViewHolder holder, final AddedClubInfoEntity item, final int position) {
        SimpleDraweeView imageView = (SimpleDraweeView) holder.findView(R.id.iv_left_head);
        TextView contentView = (TextView) holder.findView(R.id.tv_circle_title);
        TextView descView = (TextView) holder.findView(R.id.tv_circle_content);
        TextView membersView = (TextView) holder.findView(R.id.iv_members_number);
        TextView messageView = (TextView) holder.findView(R.id.iv_msg_number);
        TextView reactiveView = (TextView) holder.findView(R.id.tv_reactive_value);
        holder.findView(R.id.v_line);
        if (item != null) {
            // The cover value is turned into a string before Uri.parse, so a missing cover is
            // never passed to the parser as an object.
            imageView.setImageURI(Uri.parse(StringUtils.safeToStringOrEmpty((Object) item.getCover())));
            contentView.setText(StringUtils.safeToStringOrEmpty((Object) item.getName()));
            membersView.setText(item.getRecentMembers() + holder.getContext().getResources().getString(R.string.str_people_added));
            Drawable replyDrawable = holder.getContext().getResources().getDrawable(R.mipmap.icon_circle_reply);
            // setCompoundDrawables draws a drawable within its bounds, so without this line the
            // reply icon would have zero size and not appear.
            replyDrawable.setBounds(0, 0, replyDrawable.getIntrinsicWidth(), replyDrawable.getIntrinsicHeight());
            // A count of zero or below shows the notice and clears the icon. Both branches set
            // text, colour and drawables, so a recycled row never keeps the other branch's
            // styling.
            if (item.getRecentPosts() <= 0) {
                descView.setText(holder.getContext().getResources().getString(R.string.str_not_have_post));
                descView.setTextColor(holder.getContext().getResources().getColor(R.color.color_4));
                descView.setCompoundDrawables(null, null, null, null);
            } else {
                // toString keeps only the characters of the spanned result, so any spans built
                // here are dropped before display.
                descView.setText(ContentSpanUtils.buildTextWithSpans(StringUtils.safeToStringOrEmpty((Object) item.getLastPostContent()), null).toString());
                descView.setTextColor(holder.getContext().getResources().getColor(R.color.color_8));
                descView.setCompoundDrawablePadding((int) holder.getContext().getResources().getDimension(com.cynoren.pay.R.dimen.space_5));
                descView.setCompoundDrawables(replyDrawable, null, null, null);
            }
            messageView.setText(item.getRecentPosts() + holder.getContext().getResources().getString(R.string.str_release));
            reactiveView.setText(holder.getContext().getResources().getString(R.string.str_active) + '\n' + item.getVitalityString());
            // A blank vitality string falls back to the number, capped for display: 150 or 99
            // shows "99+", and 42 shows "42".
            if (StringUtils.isBlank(item.getVitalityString())) {
                if (item.getVitality() >= 99) {
                    reactiveView.setText(holder.getContext().getResources().getString(R.string.str_active) + '\n' + "99+");
                } else {
                    reactiveView.setText(holder.getContext().getResources().getString(R.string.str_active) + '\n' + item.getVitality());
                }
            }
        }
    }
}
