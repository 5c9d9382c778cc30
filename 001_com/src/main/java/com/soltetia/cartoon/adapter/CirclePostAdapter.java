/*
 * Binds one row per MentionsResultEntity: an author header, a "from club" line and the content,
 * then one of three layouts chosen by the item's type (reply, support, or a plain post with
 * badges, counts and pictures), and last the like button state. Each branch sets the visibility of
 * the shared layouts and the padding of the content views, and clears the picture area, because
 * recycled rows may still show another type's setup. Click handlers built at bind time capture the
 * row's position and holder and dispatch by view id. A like click sends a request, flips the
 * item's liked flag and redraws the button. A reply click goes to the listener. A club click opens
 * CircleContentsActivity using the context saved during binding.
 */
package com.soltetia.cartoon.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.soltetia.cartoon.activities.CircleContentsActivity;
import com.soltetia.cartoon.bean.GetHotClubBean;
import com.soltetia.cartoon.common.utils.MediaUtils;
import com.soltetia.cartoon.common.utils.StringUtils;
import com.soltetia.cartoon.common.utils.ToastUtils;
import com.soltetia.cartoon.common.view.TopicPicView;
import com.cynoren.cynoren.R;
import com.soltetia.cartoon.entity.ClubInfoEntity;
import com.soltetia.cartoon.entity.MentionsResultEntity;
import com.soltetia.cartoon.module.http.ApiRequests;
import com.soltetia.cartoon.module.http.callback.MHRCallbackListener;
import com.brinotor.http.exception.HttpException;

import java.util.Objects;

@Deprecated
public class CirclePostAdapter extends HolderAdapter<MentionsResultEntity> {
    /**
     * Context of the most recently bound row; the club click handler starts the activity with it,
     * so it is set only once bindItem has run.
     */
    private Context context;
    /**
     * Compared with item.getType(); any value other than 1 or 2 gets the default post layout.
     */
    private static final int TYPE_NORMAL = 0;
    private static final int TYPE_REPLY = 1;
    private static final int TYPE_SUPPORT = 2;

    public interface OnCircleEventListener{

    }
    /**
     * Both callbacks receive the adapter position captured when the row was bound; onLikeClicked
     * fires only after the like request is sent and the button has been redrawn.
     */
    public interface OnPostActionListener{
        void onLikeClicked(int position);
        void onReplyClicked(int position);
    }
    private OnPostActionListener listener;

    public void setListener(OnPostActionListener listener){
        this.listener=listener;
    }
    @Override
    protected int getLayoutId() {
        return R.layout.view_circle_hot_post;
    }

    @Override
    protected void bindItem(CommonViewHolder holder, final MentionsResultEntity item, final int position) {
        // A null item returns before any view is touched, so the row keeps whatever it last
        // showed.
        if (item == null) return;
        SimpleDraweeView icon = (SimpleDraweeView) holder.findView(R.id.iv_left_head);
        TextView nameView = (TextView) holder.findView(R.id.tv_left_name);
        TextView timeView = (TextView) holder.findView(R.id.tv_left_time);
        TextView lvView = (TextView) holder.findView(R.id.tv_left_lv);
        TextView fromCircle = (TextView) holder.findView(R.id.tv_from_circle);
        LinearLayout rightLayout = (LinearLayout) holder.findView(R.id.ll_right_post_reward);
        ImageView rightImg1 = (ImageView) holder.findView(R.id.iv_right_wonderful);
        ImageView rightImg2 = (ImageView) holder.findView(R.id.iv_right_support);
        ImageView rightImg3 = (ImageView) holder.findView(R.id.iv_right_hot);
        TextView contentTxt = (TextView) holder.findView(R.id.tv_center);
        RelativeLayout bottomLayout1 = (RelativeLayout) holder.findView(R.id.rl_bottom_commentary);
        TopicPicView centerPic = (TopicPicView)holder.findView(R.id.ll_center);
        RelativeLayout bottomLayout2 = (RelativeLayout) holder.findView(R.id.ib_bottom_praise);
        ImageView likeIcon = (ImageView)holder.findView(R.id.iv_bottom_praise);
        TextView likeTitle=(TextView)holder.findView(R.id.tv_bottom_praise);
        TextView commTitle=(TextView)holder.findView(R.id.tv_bottom_commentary);
        TextView fromRight=(TextView)holder.findView(R.id.tv_right_from_circle);
        Context context = holder.getContext();
        // Saved for the club click handler, which runs outside bindItem and has no holder context
        // of its own.
        this.context = context;

        Resources r = context.getResources();
        // Without an author, the default bitmap is made round by MediaUtils.toCircleBitmap before
        // being shown; the name and level views are not written in that case.
        if (item.getAuthor() != null) {
            icon.setImageURI(Uri.parse(StringUtils.safeToStringOrEmpty(item.getAuthor().getAvatar())));
            nameView.setText(StringUtils.safeToStringOrEmpty(item.getAuthor().getNickName()));
            // For example, level 3 shows "Lv3".
            lvView.setText("Lv" + item.getAuthor().getLevel());
        } else {
            Bitmap defView = BitmapFactory.decodeResource(r, R.mipmap.mhr_ic_default);
            new MediaUtils(holder.getContext());
            icon.setImageBitmap(MediaUtils.toCircleBitmap(defView));
        }
        timeView.setText(item.getPostTime());
        fromCircle.setVisibility(View.VISIBLE);
        fromCircle.setTextColor(r.getColor(R.color.color_4));
        // The prefix string is joined directly to the club name with no separator.
        fromCircle.setText(r.getString(R.string.str_from) + item.getClubName());
        contentTxt.setText(item.getContent());
        // Reply layout: hides the badges, shows both bottom buttons and the right-hand reply label
        // with its icon, indents the content by space_65, and puts a single quoted TextView with
        // the content in the picture area, cut to three lines with an ellipsis.
        if (item.getType() == TYPE_REPLY){
            //回复评论 （右上角）视图
            rightLayout.setVisibility(View.GONE);
            bottomLayout2.setVisibility(View.VISIBLE);
            bottomLayout1.setVisibility(View.VISIBLE);
            fromRight.setVisibility(View.VISIBLE);
            fromRight.setText(r.getString(R.string.str_reply));
            Drawable drawable = context.getResources().getDrawable(R.mipmap.icon_replay);
            // setCompoundDrawables draws the drawable only within its bounds, so the icon is sized
            // to space_13 square here first.
            drawable.setBounds(0, 0, (int) r.getDimension(R.dimen.space_13), (int) r.getDimension(R.dimen.space_13));
            fromRight.setCompoundDrawables(drawable,null,null,null);
            fromRight.setTextColor(r.getColor(R.color.color_4));
            // This padding is in raw pixels, not a dimension resource.
            fromRight.setCompoundDrawablePadding(3);
            contentTxt.setPadding((int)r.getDimension(R.dimen.space_65),0,0,0);
            centerPic.setPadding((int)r.getDimension(R.dimen.space_65),0,0,0);
            // The TopicPicView may still hold pictures or a quote box from the row's previous
            // item.
            centerPic.removeAllViews();
            TextView text=new TextView(holder.getContext());
            text.setText(StringUtils.safeToStringOrEmpty(item.getContent()));
            text.setTextColor(r.getColor(R.color.color_3));
            text.setTextSize(13);
            text.setMaxLines(3);
            text.setEllipsize(TextUtils.TruncateAt.END);
            text.setBackgroundResource(R.mipmap.bg_d_recommend);
            text.setPadding((int)r.getDimension(R.dimen.space_10),(int)r.getDimension(R.dimen.space_9),(int)r.getDimension(R.dimen.space_5),(int)r.getDimension(R.dimen.space_9));
            centerPic.addView(text);
        } else if (item.getType() == TYPE_SUPPORT) {
            //支持评论
            rightLayout.setVisibility(View.GONE);
            bottomLayout2.setVisibility(View.GONE);
            bottomLayout1.setVisibility(View.GONE);
            fromRight.setVisibility(View.GONE);
            // Replaces the content text set above with a fixed notice, so the original text
            // appears only in the quoted box.
            contentTxt.setText("點贊了妳的評論");
            contentTxt.setPadding((int)r.getDimension(R.dimen.space_65),0,0,0);
            centerPic.setPadding((int)r.getDimension(R.dimen.space_65),0,0,0);
            centerPic.removeAllViews();
            TextView text=new TextView(holder.getContext());
            text.setText(StringUtils.safeToStringOrEmpty(item.getContent()));
            text.setTextColor(r.getColor(R.color.color_3));
            text.setTextSize(13);
            text.setMaxLines(3);
            text.setEllipsize(TextUtils.TruncateAt.END);
            text.setBackgroundResource(R.mipmap.bg_d_recommend);
            text.setPadding((int)r.getDimension(R.dimen.space_10),(int)r.getDimension(R.dimen.space_9),(int)r.getDimension(R.dimen.space_5),(int)r.getDimension(R.dimen.space_9));
            centerPic.addView(text);
        }else{
            //默认显示帖子数据
            rightImg1.setVisibility(item.isEssential() ? View.VISIBLE : View.GONE);
            rightImg2.setVisibility(item.isTop() ? View.VISIBLE : View.GONE);
            rightImg3.setVisibility(item.isHot() ? View.VISIBLE : View.GONE);
            bottomLayout2.setVisibility(View.VISIBLE);
            bottomLayout1.setVisibility(View.VISIBLE);
            rightLayout.setVisibility(View.VISIBLE);
            fromRight.setVisibility(View.GONE);
            likeTitle.setText(""+item.getLikeTotal());
            commTitle.setText(""+item.getReplyTotal());
            contentTxt.setPadding(0,0,0,0);
            centerPic.setPadding(0,0,0,0);
            centerPic.removeAllViews();
            // Pictures are handed to the view's descriptor and drawn only for a non-empty list;
            // otherwise the area stays empty after removeAllViews.
            if (!StringUtils.isEmptyList(item.getPictures())) {
                centerPic.getDescriptor().setPictures(item.getPictures());
                centerPic.refresh();
            }
        }
        //4个点击事件
        bottomLayout2.setOnClickListener(createClickListener(position, holder));//点赞按钮
        bottomLayout1.setOnClickListener(createClickListener(position, holder));//回复评论按钮
        fromCircle.setOnClickListener(createClickListener(position, holder));//来自的圈子
        fromRight.setOnClickListener(createClickListener(position,holder));//右边的回复视图
        //点赞状态
        if (!item.isAlreadyLiked()) {
            bottomLayout2.setPadding(10, 0, 0, 0);
            likeIcon.setImageResource(R.mipmap.icon_praise_off);
            bottomLayout2.setBackgroundResource(R.drawable.bg_commentary_btn);
            likeTitle.setTextColor(r.getColor(R.color.color_4));
        } else {
            bottomLayout2.setPadding(10, 0,0, 0);
            likeIcon.setImageResource(R.mipmap.icon_praise_on);
            bottomLayout2.setBackgroundResource(R.drawable.bg_praise_btn);
            likeTitle.setTextColor(Color.WHITE);
        }
    }

    /**
     * 事件列表
     * @param position
     * @param holder
     * @return
     */
    private View.OnClickListener createClickListener(final int position, final CommonViewHolder holder) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              // All four views share this handler, so the view id decides the action.
              int id=v.getId();
              if (id== R.id.rl_bottom_commentary){
                  if (listener!=null){
                      listener.onReplyClicked(position);
                  }
              }else if (id== R.id.ib_bottom_praise){
                  // The like is sent with the post's own id, with or without pictures. A post
                  // without an id only shows a failure toast, and its like state stays unchanged.
                  if(!StringUtils.isBlank(getItem(position).getId())){
                      requestLike(getItem(position).getId());
                      // The button is redrawn right after the request is sent, without waiting for
                      // its result.
                      toggleLike(position, holder);
                      if (listener!=null){
                          listener.onLikeClicked(position);
                      }
                  }else {
                      ToastUtils.showText("點贊失敗!");
                  }
              }else if (id==R.id.tv_from_circle){
                  // The club entity carries only the source club's id, passed as a Serializable
                  // extra under "circleInformation"; a post without a source club only shows a
                  // failure toast.
                  ClubInfoEntity entity = new ClubInfoEntity();
                  if (getItem(position).getSourceClub()!=null){
                      entity.setId(getItem(position).getSourceClub().getId());
                      if (entity != null) {
                          Intent intent = new Intent(context, CircleContentsActivity.class);
                          Bundle bundle = new Bundle();
                          bundle.putSerializable("circleInformation", entity);
                          intent.putExtras(bundle);
                          context.startActivity(intent);
                      }
                  }else {
                      ToastUtils.showText("查找該圈子失敗!");
                  }
              }else if (id==R.id.tv_right_from_circle){
                  // The right-hand reply label only shows a toast.
                  ToastUtils.showText("回復評論");
              }
            }
        };
    }
    /**
     * 点赞的Toggle方法
     * @param position
     * @param holder
     */
    private void toggleLike(int position, final CommonViewHolder holder) {
        // Reads the item's current liked flag, draws the opposite style, then stores the new flag
        // on the item so the next bind shows the same state. It uses the holder captured when the
        // row was bound.
        RelativeLayout likeBtn = (RelativeLayout) holder.findView(R.id.ib_bottom_praise);
        ImageView likeIcon =(ImageView)holder.findView(R.id.iv_bottom_praise);
        TextView likeTitle=(TextView)holder.findView(R.id.tv_bottom_praise);
        Context context = holder.getContext();
        Resources r = context.getResources();
        if (!getItem(position).isAlreadyLiked()) {
            likeBtn.setPadding(10, 0,0, 0);
            likeIcon.setImageResource(R.mipmap.icon_praise_on);
            likeBtn.setBackgroundResource(R.drawable.bg_praise_btn);
            likeTitle.setTextColor(Color.WHITE);
            getItem(position).setAlreadyLiked(true);
        } else {
            likeBtn.setPadding(10, 0,0, 0);
            likeIcon.setImageResource(R.mipmap.icon_praise_off);
            likeBtn.setBackgroundResource(R.drawable.bg_commentary_btn);
            likeTitle.setTextColor(r.getColor(R.color.color_4));
            getItem(position).setAlreadyLiked(false);
        }
    }

    /**
     * 帖子点赞请求
     * @param url
     */
    private void requestLike(final String url){
        // Passes the given string straight to ApiRequests.likePost; the outcome is not reported to
        // the row, whose like state is changed locally by toggleLike.
        ApiRequests.likePost(url, new MHRCallbackListener<Objects>() {
            @Override
            public void onSuccess(Objects data) {
            }

            @Override
            public void onFailure(HttpException e) {

            }

            @Override
            public void onCustomException(String errorCode, String message) {

            }

            @Override
            public void onAsyncPreOriginal(String originalData) {
                super.onAsyncPreOriginal(originalData);
            }
        });

    }

    /**
     * 热门圈子请求
     * @param url
     */
    private void loadHotClub(final String url){
        ApiRequests.unlikePost(url, new MHRCallbackListener<GetHotClubBean>() {
            @Override
            public void onSuccess(GetHotClubBean data) {

            }

            @Override
            public void onFailure(HttpException e) {

            }

            @Override
            public void onCustomException(String errorCode, String message) {

            }
        });
    }
}
