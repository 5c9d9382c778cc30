/*
 * Binds one like record into the hot-post row layout, showing who liked, when, and the liked
 * post's text. Each bind resets the visibility, color and padding of the layout's widgets. It then
 * rebuilds the center content view from scratch and fills in text from the record's liker, like
 * time and post. Every shown value goes through StringUtils.safeToStringOrEmpty.
 */
package com.soltetia.cartoon.adapter;

import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.soltetia.cartoon.base.ManhuarenApplication;
import com.soltetia.cartoon.common.utils.StringUtils;
import com.soltetia.cartoon.entity.LikesResultEntity;
import com.cynoren.cynoren.R;

public class CircleLikeAdapter extends HolderAdapter<LikesResultEntity> {

    @Override
    protected int getLayoutId() {
        return R.layout.view_circle_hot_post;
    }

    @Override
    protected void bindItem(CommonViewHolder holder, LikesResultEntity item, int position) {
        SimpleDraweeView ivLeftHead = holder.findView(R.id.iv_left_head);
        TextView tvLeftName = holder.findView(R.id.tv_left_name);
        TextView tvLeftTime = holder.findView(R.id.tv_left_time);
        TextView tvLeftLv = holder.findView(R.id.tv_left_lv);
        TextView tvFromCircle = holder.findView(R.id.tv_from_circle);
        LinearLayout llRightPostReward = holder.findView(R.id.ll_right_post_reward);
        ImageView ivRightWonderful = holder.findView(R.id.iv_right_wonderful);
        ImageView ivRightSupport = holder.findView(R.id.iv_right_support);
        ImageView ivRightHot = holder.findView(R.id.iv_right_hot);
        TextView tvCenter = holder.findView(R.id.tv_center);
        RelativeLayout rlBottomCommentary = holder.findView(R.id.rl_bottom_commentary);
        LinearLayout llCenter = holder.findView(R.id.ll_center);
        RelativeLayout ibBottomPraise = holder.findView(R.id.ib_bottom_praise);
        ImageView ivBottomPraise = holder.findView(R.id.iv_bottom_praise);
        TextView tvBottomPraise = holder.findView(R.id.tv_bottom_praise);
        TextView tvRightFromCircle = holder.findView(R.id.tv_right_from_circle);
        
        // Visibility and color are set on every bind so the row shows the left circle label and
        // hides the reward block and right circle label, whatever state the layout had before.
        tvFromCircle.setVisibility(View.VISIBLE);
        tvFromCircle.setTextColor(ManhuarenApplication.getInstance().getResources().getColor(R.color.color_4));
        llRightPostReward.setVisibility(View.GONE);
        tvRightFromCircle.setVisibility(View.GONE);
        
        tvCenter.setText("點贊了妳的評論");
        // The label and the content block are both indented by the space_65 dimension from the pay
        // module's resources; getDimension returns pixels as a float, which the int cast
        // truncates.
        tvCenter.setPadding((int) holder.getContext().getResources().getDimension(com.cynoren.pay.R.dimen.space_65), 0, 0, 0);
        llCenter.setPadding((int) holder.getContext().getResources().getDimension(com.cynoren.pay.R.dimen.space_65), 0, 0, 0);
        // Clearing the children before adding a new TextView keeps a single content view in
        // llCenter; otherwise each later bind on the same holder would stack another one.
        llCenter.removeAllViews();
        TextView contentView = new TextView(holder.getContext());
        contentView.setText("這是內容");
        contentView.setTextColor(holder.getContext().getResources().getColor(R.color.color_3));
        contentView.setTextSize(13);
        // Content is limited to three lines with an ellipsis at the end, drawn on the recommend
        // background with left, top, right and bottom padding from space_10, space_9, space_5 and
        // space_9.
        contentView.setMaxLines(3);
        contentView.setEllipsize(TextUtils.TruncateAt.END);
        contentView.setBackgroundResource(R.mipmap.bg_d_recommend);
        contentView.setPadding(
                (int) holder.getContext().getResources().getDimension(com.cynoren.pay.R.dimen.space_10),
                (int) holder.getContext().getResources().getDimension(com.cynoren.pay.R.dimen.space_9),
                (int) holder.getContext().getResources().getDimension(com.cynoren.pay.R.dimen.space_5),
                (int) holder.getContext().getResources().getDimension(com.cynoren.pay.R.dimen.space_9));
        llCenter.addView(contentView);
        
        // Avatar and nickname are set only when a liker is present; with no liker these widgets
        // keep whatever they showed before.
        if(item.getLiker()!=null){
            ivLeftHead.setImageURI(Uri.parse(StringUtils.safeToStringOrEmpty(item.getLiker().getAvatar())));
            tvLeftName.setText(StringUtils.safeToStringOrEmpty(item.getLiker().getNickName()));
        }
        tvLeftTime.setText(StringUtils.safeToStringOrEmpty(item.getLikeTime()));
      
        if(item.getLiker()!=null){
            tvLeftName.setText(StringUtils.safeToStringOrEmpty(item.getLiker().getNickName()));
        }
        tvLeftTime.setText(StringUtils.safeToStringOrEmpty(item.getLikeTime()));
        // Both branches overwrite the text set when the view was created, using an empty string if
        // there is no post.
        if(item.getPost() == null) {
            contentView.setText("");
        }else{
            contentView.setText(StringUtils.safeToStringOrEmpty(item.getPost().getContent()));
        }
    }

}
