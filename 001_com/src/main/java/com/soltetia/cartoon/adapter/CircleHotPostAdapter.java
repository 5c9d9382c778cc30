/*
 * Binds one hot circle post (a TopicEntity) into a list row. It collapses the row when the entity
 * has a blank id, and it toggles the hot, pinned and essence badges. It then sets clickable
 * content text, the praise and comment counts, and the author avatar, name and relative time. Last
 * it picks which of five picture views to show, and hands each chosen view and its picture index
 * to loadPictures. loadPictures attaches a Fresco controller that fetches that picture's url140
 * image. Row visibility, badges and picture views are set on every bind, so those parts never keep
 * what an earlier item showed.
 */
package com.soltetia.cartoon.adapter;

import android.content.res.Resources;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.common.memory.MemoryTrimType;
import com.facebook.common.memory.MemoryTrimmable;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.image.ImageInfo;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.soltetia.cartoon.common.image2.TrimmableRegistry;
import com.soltetia.cartoon.common.utils.ContentSpanUtils;
import com.soltetia.cartoon.common.utils.DateUtils;
import com.soltetia.cartoon.common.utils.Logger;
import com.soltetia.cartoon.common.utils.StringUtils;
import com.soltetia.cartoon.common.view.subview.PostHeadView;
import com.soltetia.cartoon.common.view.subview.SourceView;
import com.soltetia.cartoon.entity.TopicEntity;
import com.cynoren.cynoren.R;

/**
 * Listview适配器
 */

public class CircleHotPostAdapter extends HolderAdapter<TopicEntity> {

    /**
     * Row layout whose child views bindItem looks up by id through the holder.
     */
    @Override
    protected int getLayoutId() {
        return R.layout.view_circle_hot_post2;
    }

    @Override
    protected void bindItem(CommonViewHolder holder, TopicEntity newVo, int position) {
        // A null entity leaves every view in the row as it was, and nothing below runs.
        if (newVo != null) {
            PostHeadView iv_left_head = (PostHeadView) holder.findView(R.id.iv_left_head);// 左边的头像
            TextView tv_left_name = (TextView) holder.findView(R.id.tv_left_name); // 左边的昵称
            TextView tv_left_time = (TextView) holder.findView(R.id.tv_left_time); // 左边的时间
            SourceView tv_from_circle = (SourceView) holder.findView(R.id.tv_from_circle); // 来自帖子
            TextView tv_right_from_circle = (TextView) holder.findView(R.id.tv_right_from_circle); // 转发贴
            LinearLayout ll_right_post_reward = (LinearLayout) holder.findView(R.id.ll_right_post_reward); // 转发贴打赏
            ImageView iv_right_wonderful = (ImageView) holder.findView(R.id.iv_right_wonderful); // 精华标
            ImageView iv_right_support = (ImageView) holder.findView(R.id.iv_right_support); // 置顶标
            ImageView iv_right_hot = (ImageView) holder.findView(R.id.iv_right_hot); // 热门标
            TextView tv_center = (TextView) holder.findView(R.id.tv_center); // 内容文字
            RelativeLayout rl_bottom_commentary = (RelativeLayout) holder.findView(R.id.rl_bottom_commentary); // 评论布局
            TextView tv_bottom_commentary = (TextView) holder.findView(R.id.tv_bottom_commentary); // 底部 评论....
            LinearLayout ll_content = (LinearLayout) holder.findView(R.id.ll_content); // 中间布局
            SimpleDraweeView sdv_a_1 = (SimpleDraweeView) holder.findView(R.id.sdv_a_1);
            SimpleDraweeView sdv_a_2 = (SimpleDraweeView) holder.findView(R.id.sdv_a_2);
            SimpleDraweeView sdv_a_3 = (SimpleDraweeView) holder.findView(R.id.sdv_a_3);
            SimpleDraweeView sdv_a_4 = (SimpleDraweeView) holder.findView(R.id.sdv_a_4);
            SimpleDraweeView sdv_b_1 = (SimpleDraweeView) holder.findView(R.id.sdv_b_1);
            RelativeLayout ib_bottom_praise = (RelativeLayout) holder.findView(R.id.ib_bottom_praise); // 底部 喜欢按钮布局
            ImageView iv_bottom_praise = (ImageView) holder.findView(R.id.iv_bottom_praise); // 图像
            TextView tv_bottom_praise = (TextView) holder.findView(R.id.tv_bottom_praise); // 底部 顶
            RelativeLayout rl_top_topic_item = (RelativeLayout) holder.findView(R.id.lv_top_topic_item); // 布局
            holder.findView(R.id.v_line);
            Resources resources = holder.getContext().getResources();
            // An entity with a blank id turns the row into a gone view 1 pixel high, and the rest
            // of bindItem still binds it.
            if (StringUtils.isBlank(newVo.getId())) {
                rl_top_topic_item.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, 1));
                rl_top_topic_item.setVisibility(View.GONE);
            } else {
                // The row's views can keep what an earlier bind set. A row collapsed for a
                // blank-id entity gets its visibility and wrap-content height back here, and a row
                // that is already visible is left alone.
                if (rl_top_topic_item.getVisibility() == View.GONE) {
                    rl_top_topic_item.setVisibility(View.VISIBLE);
                    rl_top_topic_item.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
                }
            }
            // Each badge shows only when its flag is true and is set to GONE otherwise, so none
            // carries over from a previous item.
            iv_right_hot.setVisibility(newVo.isHot() ? View.VISIBLE : View.GONE);// 热帖
            iv_right_support.setVisibility(newVo.isTop() ? View.VISIBLE : View.GONE);// 置顶
            iv_right_wonderful.setVisibility(newVo.isEssential() ? View.VISIBLE : View.GONE);// 精华

            // 内容
            String content = StringUtils.safeToStringOrEmpty(newVo.getContent());
            SpannableStringBuilder mIndent = new SpannableStringBuilder();
            // When the topic wraps post info, its content replaces the topic's own content, and
            // the time first shows the like time. The author branch below usually overwrites that
            // time. It stays only when there is no author and both post time and post like time
            // are blank.
            if (newVo.getPostBeanInfo() != null) {
                content = newVo.getPostBeanInfo().getContent();
                tv_left_time.setText(DateUtils.formatRelativeChinese(newVo.getLikeTime()));
            }
            // 圈子内容
            tv_center.setText(ContentSpanUtils.buildClickableText(holder.getContext(), content));
            tv_center.setOnTouchListener(ContentSpanUtils.createLinkTouchListener());

            // 赞评总数
            if (newVo.getZanTotal() <= 0) {
                newVo.setZanTotal(0);
                tv_bottom_praise.setText(resources.getString(R.string.str_nice));
            } else {
                tv_bottom_praise.setText(newVo.getZanTotal() + "");
            }

            // Comments are clamped the same way: a non-positive total becomes 0 on the entity and
            // shows the no-comments label.
            if (newVo.getCommentTotal() <= 0) {
                newVo.setCommentTotal(0);
                tv_bottom_commentary.setText(resources.getString(R.string.str_no_commen_title));
            } else {
                tv_bottom_commentary.setText(newVo.getCommentTotal() + "");
            }

            // With an author, the avatar, nickname, post time and user id all come from it.
            if (newVo.getAuthor() != null) {
                iv_left_head.setImageURI(Uri.parse(StringUtils.safeToStringOrEmpty(newVo.getAuthor().getAvatar())));
                tv_left_name.setText(StringUtils.safeToStringOrEmpty(newVo.getAuthor().getNickName()));

                tv_left_time.setText(DateUtils.formatRelativeChinese(newVo.getPostTime()));
                iv_left_head.setUserId(newVo.getAuthor().getIntId());
            } else {
                iv_left_head.setImageURI(Uri.parse(""));
                tv_left_name.setText("");
                // Post like time is applied after post time, so when both are non-blank the like
                // time is what shows. When both are blank, the time text set earlier stays.
                if (!StringUtils.isBlank(newVo.getPostTime())) {
                    tv_left_time.setText(DateUtils.formatRelativeChinese(newVo.getPostTime()));
                }
                if (!StringUtils.isBlank(newVo.getPostLikeTime())) {
                    tv_left_time.setText(DateUtils.formatRelativeChinese(newVo.getPostLikeTime()));
                }
                iv_left_head.setUserId(-1);
            }

            // 中间布局
            if (!StringUtils.isBlank(newVo.getParentContent())) {
                ContentSpanUtils.buildClickableText(holder.getContext(), newVo.getParentContent());

            }
            {
                // Praise, comment and source views are forced visible, and all five picture views
                // are hidden before any is picked. This keeps pictures from a previously bound
                // item off the screen.
                ib_bottom_praise.setVisibility(View.VISIBLE);
                rl_bottom_commentary.setVisibility(View.VISIBLE);
                tv_from_circle.setVisibility(View.VISIBLE);
                sdv_a_1.setVisibility(View.GONE);
                sdv_a_2.setVisibility(View.GONE);
                sdv_a_3.setVisibility(View.GONE);
                sdv_a_4.setVisibility(View.GONE);
                sdv_b_1.setVisibility(View.GONE);
                if (newVo.getPictures() != null) {
                    int imageSize = newVo.getPictures().size();
                    // Two to four pictures fill sdv_a_1 to sdv_a_4 in order, and exactly one
                    // picture uses sdv_b_1. Zero pictures, or five and more, show none. For
                    // example, three pictures make sdv_a_1 to sdv_a_3 visible while sdv_a_4 stays
                    // gone.
                    if (imageSize < 5 && imageSize > 1) {
                        SimpleDraweeView sdv_a = null;
                        // imageSize is below 5 here, so i never passes 3 and sdv_a is always set
                        // before loadPictures uses it.
                        for (int i = 0; i < newVo.getPictures().size(); i++) {
                            if (i == 0) {
                                sdv_a_1.setVisibility(View.VISIBLE);
                                sdv_a = sdv_a_1;
                            } else if (i == 1) {
                                sdv_a_2.setVisibility(View.VISIBLE);
                                sdv_a = sdv_a_2;
                            } else if (i == 2) {
                                sdv_a_3.setVisibility(View.VISIBLE);
                                sdv_a = sdv_a_3;
                            } else if (i == 3) {
                                sdv_a_4.setVisibility(View.VISIBLE);
                                sdv_a = sdv_a_4;
                            }
                            loadPictures(newVo, sdv_a, i);

                        }
                    } else if (imageSize == 1) {
                        sdv_b_1.setVisibility(View.VISIBLE);
                        loadPictures(newVo, sdv_b_1, 0);
                    }
                }
            }
        }

    }

    /**
     * Starts an image load into sdv for the picture at the given index, using that picture's
     * url140 address; a null address becomes an empty string before parsing. The caller must pass
     * an index that lies within getPictures().
     */
    private void loadPictures(TopicEntity newVo, SimpleDraweeView sdv, int position) {
        ImageRequest imageRequest = ImageRequestBuilder.newBuilderWithSource(Uri.parse(StringUtils.safeToStringOrEmpty(newVo.getPictures().get(position).getUrl140())))
                .build();
        // Passing the view's current controller as the old one lets Fresco reuse it for the new
        // request instead of building a fresh controller on each bind.
        DraweeController controller = Fresco.newDraweeControllerBuilder().setOldController(sdv.getController()).setControllerListener(new BaseControllerListener() {

            @Override
            public void onSubmit(String id, Object callerContext) {
            }

            @Override
            public void onFinalImageSet(String id, Object imageInfo, Animatable animatable) {
                // The final-image and intermediate-image callbacks only forward to empty hooks, so
                // they change nothing.
                notifyFinalImage(id, (ImageInfo) imageInfo, animatable);
            }

            public void notifyFinalImage(String id, ImageInfo imageInfo, Animatable animatable) {
            }

            @Override
            public void onIntermediateImageSet(String id, Object imageInfo) {
                notifyIntermediateImage(id, (ImageInfo) imageInfo);
            }

            public void notifyIntermediateImage(String id, ImageInfo imageInfo) {
            }

            @Override
            public void onIntermediateImageFailed(String id, Throwable throwable) {

            }

            @Override
            public void onFailure(String id, Throwable throwable) {
                // A failed load logs the stack trace and then asks every memory trimmable in
                // TrimmableRegistry to trim at the OnAppBackgrounded level.
                Logger.logStackTrace(throwable);
                for (MemoryTrimmable memoryTrimmable : TrimmableRegistry.memoryTrimmables) {
                            System.out.println("====================================fuck");
                            memoryTrimmable.trim(MemoryTrimType.OnAppBackgrounded);
                }
                System.out.println("========onFailure" + throwable.toString());
            }

            @Override
            public void onRelease(String id) {

            }

        })
                .setImageRequest(imageRequest)
                .build();
        // Setting the controller on the view submits the request and replaces any image shown
        // before.
        sdv.setController(controller);
        
    }
}
