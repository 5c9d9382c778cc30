/*
 * Binds one hot-gift entry into a reused list row: the game icon, a one-line title made of the
 * game name and the gift name, and the gift text. The count view and the down arrow are hidden on
 * every bind.
 */
package com.soltetia.cartoon.adapter.gamecenter;

import android.net.Uri;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.soltetia.cartoon.adapter.CommonViewHolder;
import com.soltetia.cartoon.adapter.HolderAdapter;
import com.soltetia.cartoon.common.utils.StringUtils;
import com.soltetia.cartoon.entity.GameHotGiftItemEntity;
import com.cynoren.cynoren.R;

public class GameHotGiftAdapter extends HolderAdapter<GameHotGiftItemEntity> {

    @Override
    protected int getLayoutId() {
        return R.layout.lv_game_circle_item;
    }

    @Override
    protected void bindItem(CommonViewHolder holder, GameHotGiftItemEntity entity, int position) {
        RelativeLayout rlGameCircle = (RelativeLayout) holder.findView(R.id.rl_game_circle);
        SimpleDraweeView ivLeftHead = (SimpleDraweeView) holder.findView(R.id.iv_left_head);
        LinearLayout tvGameContentLl = (LinearLayout) holder.findView(R.id.ll_game_circle);
        TextView tvGameTitle = (TextView) holder.findView(R.id.tv_game_title);
        TextView tvGameContent = (TextView) holder.findView(R.id.tv_game_content);
        TextView tvCircleNum = (TextView) holder.findView(R.id.tv_circle_num);
        ImageView mIvDownMore = (ImageView) holder.findView(R.id.iv_down_more);
        View lineView = holder.findView(R.id.v_line);
        tvCircleNum.setVisibility(View.GONE);
        mIvDownMore.setVisibility(View.GONE);
        // Positions at or past the item count put a space_10 left inset on the whole row and a
        // right gap after the icon. Every other position insets the icon and the text block
        // instead. Both branches show the divider line.
        if (position >= getItems().size()) {
            lineView.setVisibility(View.VISIBLE);
            rlGameCircle.setPadding((int) holder.getContext().getResources().getDimension(R.dimen.space_10), 0, 0, 0);
            ivLeftHead.setPadding(0, 0, (int) holder.getContext().getResources().getDimension(R.dimen.space_10), 0);
            tvGameContentLl.setPadding(0, 0, 0, 0);
        } else {
            lineView.setVisibility(View.VISIBLE);
            rlGameCircle.setPadding(0, 0, 0, 0);
            ivLeftHead.setPadding((int) holder.getContext().getResources().getDimension(R.dimen.space_10), 0, 0, 0);
            tvGameContentLl.setPadding((int) holder.getContext().getResources().getDimension(R.dimen.space_10), 0, 0, 0);
        }
        // A null icon becomes an empty string before parsing, so Uri.parse always receives a
        // string.
        ivLeftHead.setImageURI(Uri.parse(StringUtils.safeToStringOrEmpty(entity.getIcon())));
        // The title is HTML: the game name, then the gift name in parentheses in a smaller blue
        // font. For example, name "A" and gift "B" show as A(B), with "(B)" small and blue.
        tvGameTitle.setText(Html.fromHtml(entity.getName() + "<small><font color=#2dbcff  >(" + entity.getGiftName() + ")</font></small>"));
        // Long titles are cut to a single line that ends in an ellipsis.
        tvGameTitle.setSingleLine(true);
        tvGameTitle.setMaxLines(1);
        tvGameTitle.setEllipsize(TextUtils.TruncateAt.END);
        tvGameContent.setText(StringUtils.safeToStringOrEmpty(entity.getGiftContent()));
    }
}
