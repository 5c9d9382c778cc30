/*
 * Lists followed or follower users, one row per MemberEntity, with avatar, name, user tags and a
 * follow icon. The icon's image depends on mode and on the member's two follow flags. New members
 * get a color_6 background and a white divider; others get the reverse. Tapping the icon reports a
 * follow or unfollow to the OnFansClickListener together with the current mode, then redraws the
 * icon. bindItem and updateFansIcon share the member and fansIcon fields, so the helper draws
 * whichever row those fields last point at.
 */
package com.soltetia.cartoon.adapter;

import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.soltetia.cartoon.common.utils.StringUtils;
import com.soltetia.cartoon.common.utils.ToastUtils;
import com.soltetia.cartoon.common.utils.ViewUtils;
import com.soltetia.cartoon.entity.MemberEntity;
import com.soltetia.cartoon.module.save.UserSession;
import com.cynoren.cynoren.R;

/**
 * 关注-粉丝
 */
public class MemberAdapter extends HolderAdapter<MemberEntity> {

    /**
     * Chooses the icon rules in updateFansIcon: 1, or 2 and 3 together, each select a set; any
     * other value hides the icon. It is also passed to the listener as the type.
     */
    private int mode;
    private ListView listView;
    /**
     * When no listener is set, a tap only redraws the icon.
     */
    private OnFansClickListener listener;

    public MemberAdapter() {
    }


    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setOnFansClickListener(OnFansClickListener listener) {
        this.listener = listener;
    }


    /**
     * Fields hold the last-bound row only; updateFansIcon reads them, so a click points them at
     * the tapped row before calling it.
     */
    private MemberEntity member;

    @Override
    protected int getLayoutId() {
        return R.layout.lv_member_item;
    }

    private ImageView fansIcon;

    @Override
    protected void bindItem(final CommonViewHolder holder, final MemberEntity t, final int position) {
        if (t != null) {
            // Points the shared field at this row so the updateFansIcon call below draws it.
            member = t;

            SimpleDraweeView imageView = (SimpleDraweeView) holder.findView(R.id.iv_left);
            TextView nameView = (TextView) holder.findView(R.id.tv_content);
            fansIcon = (ImageView) holder.findView(R.id.iv_right);
            RelativeLayout layout = (RelativeLayout) holder.findView(R.id.rl_child);
            final View lineView = holder.findView(R.id.v_line);
            TextView tagView = (TextView) holder.findView(R.id.tv_user_tag);

            if (t.isNew()) {
                layout.setBackgroundColor(holder.getContext().getResources().getColor(R.color.color_6));
                lineView.setBackgroundColor(0xFFFFFFFF);
            } else {
                layout.setBackgroundColor(0xFFFFFFFF);
                lineView.setBackgroundColor(holder.getContext().getResources().getColor(R.color.color_6));
            }

            imageView.setImageURI(Uri.parse(StringUtils.safeToStringOrEmpty(t.getAvatar())));
            nameView.setText(StringUtils.safeToStringOrEmpty(t.getUserName()));

            updateFansIcon();
            fansIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A user id of -1 gets only the reminder toast. No listener call is made and
                    // the icon is left as it is.
                    if (UserSession.getUserId() == -1) {
                        ToastUtils.showTextByType(holder.getContext().getResources().getString(R.string.str_add_default_remind), ToastUtils.ToastPersonType.NONE);
                    } else {
                        if (listener != null) {
                            // isFollowedByVistor picks the callback: true reports onUnfollow and
                            // false reports onFollow. The item is read again through getItem with
                            // the bound position.
                            if (t.isFollowedByVistor()) {
                                listener.onUnfollow(getItem(position), mode);
                            } else {
                                listener.onFollow(getItem(position), mode);
                            }
                        }
                        // Points the shared fields back at the tapped row. updateFansIcon then
                        // reads t's flags as they stand once the listener call has returned.
                        member = t;
                        fansIcon = (ImageView) v;
                        updateFansIcon();
                    }

                }
            });


            ViewUtils.bindUserTag(t.getIdTags(), nameView, tagView);
        }
    }

    /**
     * 更新粉丝icon
     */
    private void updateFansIcon() {
        // Mode 1: when both flags are set, or only isFollowedByVistor, the icon is mutual_fans.
        // When only isFollowedVistor is set, it is not_fans. When neither flag is set, no image is
        // set and the view keeps its previous one.
        if (mode == 1) {
            if (member.isFollowedVistor() && member.isFollowedByVistor()) {//vistor关注ta，ta关注vistor
                fansIcon.setImageResource(R.mipmap.icon_self_mutual_fans);
            } else if (member.isFollowedVistor() && !member.isFollowedByVistor()) {//ta关注vistor
                fansIcon.setImageResource(R.mipmap.icon_self_not_fans);
            } else if (!member.isFollowedVistor() && member.isFollowedByVistor()) {//vistor关注
                fansIcon.setImageResource(R.mipmap.icon_self_mutual_fans);
            }
        } else if (mode == 2 || mode == 3) {
            // Modes 2 and 3: both flags show mutual_fans and only isFollowedByVistor shows
            // yes_fans. Every other combination shows not_fans.
            if (member.isFollowedVistor() && member.isFollowedByVistor()) {//vistor关注ta，ta关注vistor
                fansIcon.setImageResource(R.mipmap.icon_self_mutual_fans);
            } else if (!member.isFollowedVistor() && member.isFollowedByVistor()) {//vistor关注
                fansIcon.setImageResource(R.mipmap.icon_self_yes_fans);
            } else if (member.isFollowedVistor() && !member.isFollowedByVistor()) {//ta关注vistor
                fansIcon.setImageResource(R.mipmap.icon_self_not_fans);
            } else {
                fansIcon.setImageResource(R.mipmap.icon_self_not_fans);
            }
        } else {
            // Any mode other than 1, 2 or 3 hides the icon.
            fansIcon.setVisibility(View.GONE);
        }
    }

    /**
     * Both callbacks receive the member and the adapter's mode as type.
     */
    public interface OnFansClickListener {
        /**
         * 关注
         */
        void onFollow(MemberEntity bean, int type);

        /**
         * 取消关注
         */
        void onUnfollow(MemberEntity bean, int type);
    }

}
