/*
 * Binds one gift record into a list row: game icon, an HTML title of the game and gift names, the
 * gift content, a validity line, and the secret key on the right. A long press on the red-point
 * view copies the key currently shown to the clipboard and shows a confirmation toast.
 */
package com.soltetia.cartoon.adapter.gamecenter;

import android.annotation.TargetApi;
import android.content.ClipData;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.soltetia.cartoon.adapter.CommonViewHolder;
import com.soltetia.cartoon.adapter.HolderAdapter;
import com.soltetia.cartoon.common.utils.ToastUtils;
import com.soltetia.cartoon.common.utils.StringUtils;
import com.soltetia.cartoon.common.utils.DateUtils;
import com.soltetia.cartoon.entity.GamePacketNotesEntity;
import com.cynoren.cynoren.R;

public class GamePacketNotesAdapter extends HolderAdapter<GamePacketNotesEntity> {

    @Override
    protected int getLayoutId() {
        return R.layout.lv_game_packet_nots_item;
    }

    /**
     * Label attached to the ClipData that carries the copied key.
     */
    private final String clipLabel = "text";


    @Override
    protected void bindItem(final CommonViewHolder holder, GamePacketNotesEntity entity, int position) {
        SimpleDraweeView ivLeftHead = (SimpleDraweeView) holder.findView(R.id.iv_left_head);
        TextView tvGameTitle = (TextView) holder.findView(R.id.tv_game_title);
        TextView tvGameContent = (TextView) holder.findView(R.id.tv_game_content);
        TextView tvGiftTime = (TextView) holder.findView(R.id.tv_gift_time);
        tvGiftTime.setVisibility(View.VISIBLE);
        final TextView tvRightContent = (TextView) holder.findView(R.id.tv_context_right);
        final TextView tvRedPoint = (TextView) holder.findView(R.id.tv_red_point);
        if (entity != null) {
            // As in the hot-gift adapter, the icon is parsed only when present.
            ivLeftHead.setImageURI(entity.getIcon() == null ? null : Uri.parse(entity.getIcon()));
            tvGameTitle.setText(Html.fromHtml(entity.getName() + "<small><font color=#2dbcff  >(" + entity.getGiftName() + ")</font></small>"));
            tvGameContent.setText(entity.getGiftContent());
            // The validity text is the str_g_valid_time string followed by the expiry date as
            // formatted by DateUtils.normalizeDateTimeGmt.
            tvGiftTime.setText(StringUtils.safeToStringOrEmpty(holder.getContext().getResources()
                    .getString(R.string.str_g_valid_time)) + DateUtils.normalizeDateTimeGmt(entity.getGiftExpiryDate()));
            tvRightContent.setText(entity.getSecretKey());
            // The key is read from tvRightContent at press time, so it is whatever text that view
            // shows at that moment.
            tvRedPoint.setOnLongClickListener(new View.OnLongClickListener() {
                @SuppressWarnings("deprecation")
                @TargetApi(Build.VERSION_CODES.HONEYCOMB)
                @Override
                public boolean onLongClick(View arg0) {
                    // Below Honeycomb only the older text ClipboardManager is used, and it takes
                    // plain text. Later versions receive a ClipData labelled with clipLabel.
                    if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.HONEYCOMB) {
                        android.text.ClipboardManager clip = (android.text.ClipboardManager) holder.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                        clip.setText(tvRightContent.getText().toString());
                    } else {
                        android.content.ClipboardManager clip = (android.content.ClipboardManager) holder.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                        ClipData clipData = ClipData.newPlainText(clipLabel, tvRightContent.getText().toString());
                        clip.setPrimaryClip(clipData);
                    }
                    ToastUtils.showText(holder.getContext().getString(R.string.str_copy_ok));
                    // Returning false reports the long click as not consumed, so other long-click
                    // handling on the view may still run.
                    return false;
                }
            });
        }
    }

}
