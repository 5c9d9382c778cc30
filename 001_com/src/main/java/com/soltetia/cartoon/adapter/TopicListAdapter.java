/*
 * Binds TopicEntity items into list rows for several post listings. The mode given to the
 * constructor decides which parts of a row are shown, what the time label reads and which
 * analytics event a tap records. getItemView inflates or reuses one of two layouts, chosen per
 * item by getItemViewType: a post row held by TopicViewHolder, or an ad row held by AdViewHolder.
 * Post rows get new listeners on every bind, and createItemClickListener routes praise, comment,
 * content and delete taps to the TopicActionListener. Closing an ad removes that item from the
 * adapter's list and refreshes it.
 */
package com.soltetia.cartoon.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.soltetia.cartoon.activities.CircleContentsActivity;
import com.soltetia.cartoon.activities.DetailActivity;
import com.soltetia.cartoon.activities.TopicDetailActivity;
import com.soltetia.cartoon.base.ManhuarenApplication;
import com.soltetia.cartoon.bean.ContentParserBean;
import com.soltetia.cartoon.common.stats.UmengEvents;
import com.soltetia.cartoon.common.utils.ContentSpanUtils;
import com.soltetia.cartoon.common.utils.DateUtils;
import com.soltetia.cartoon.common.utils.StringUtils;
import com.soltetia.cartoon.common.utils.ViewUtils;
import com.soltetia.cartoon.common.view.TopicPicView;
import com.soltetia.cartoon.common.view.adview.HotTopicAdDescriptor;
import com.soltetia.cartoon.common.view.adview.HotTopicAdView;
import com.soltetia.cartoon.common.view.subview.PostHeadView;
import com.soltetia.cartoon.common.view.subview.SourceView;
import com.soltetia.cartoon.entity.TopicEntity;
import com.cynoren.cynoren.R;

/**
 * Description:
 * <br> 热门帖，最新帖，精华帖，置顶帖 公共适配器
 */
public class TopicListAdapter extends BaseListAdapter<TopicEntity> {

    /**
     * Receives praise, content and delete taps. It may stay null; every call site checks it first,
     * so those taps then do nothing.
     */
    private TopicActionListener listener;

    /**
     * Used only to start CircleContentsActivity from the source-label tap. Inflation and the other
     * launches use the parent's or the tapped view's context.
     */
    private Context context;

    /**
     * Can be called at any time, including after rows are bound. Listeners from
     * createItemClickListener read this field when tapped, so earlier rows also reach the new
     * listener.
     */
    public void setTopicActionListener(TopicActionListener listener) {
        this.listener = listener;
    }

    /**
     * Caches the child views of the post layout so a recycled row is rebound without repeating
     * findViewById. It is stored as the row view's tag.
     */
    private class TopicViewHolder {
        //头部View
        private PostHeadView headView;
        private TextView nameView;
        private TextView timeView;
        private SourceView sourceView;
        private TextView rightFromCircleView;
        //评论点赞View
        private RelativeLayout commentaryLayout;
        private TextView commentaryCountView;
        private RelativeLayout praiseLayout;
        private ImageView praiseIcon;
        private TextView praiseCountView;
        //帖子内容指定到热门&最新view
        private TextView contentView;
        private ImageView hotIcon;
        private ImageView wonderfulIcon;
        private ImageView supportIcon;
        private LinearLayout rewardLayout;
        //图片控件
        private TopicPicView picView;
        //置顶帖
        private RelativeLayout topItemLayout;
        private View lineView;
        private TextView userTagView;

        /**
         * The post layout must contain every one of these ids, because getItemView uses each field
         * without a null check.
         */
        public TopicViewHolder(View convertView) {
            headView = convertView.findViewById(R.id.iv_left_head);
            nameView = convertView.findViewById(R.id.tv_left_name);
            timeView = convertView.findViewById(R.id.tv_left_time);
            sourceView = convertView.findViewById(R.id.tv_from_circle);
            rightFromCircleView = convertView.findViewById(R.id.tv_right_from_circle);
            rewardLayout = convertView.findViewById(R.id.ll_right_post_reward);
            wonderfulIcon = convertView.findViewById(R.id.iv_right_wonderful);
            supportIcon = convertView.findViewById(R.id.iv_right_support);
            hotIcon = convertView.findViewById(R.id.iv_right_hot);
            contentView = convertView.findViewById(R.id.tv_center);
            commentaryLayout = convertView.findViewById(R.id.rl_bottom_commentary);
            commentaryCountView = convertView.findViewById(R.id.tv_bottom_commentary);
            picView = convertView.findViewById(R.id.ll_center);
            praiseLayout = convertView.findViewById(R.id.ib_bottom_praise);
            praiseIcon = convertView.findViewById(R.id.iv_bottom_praise);
            praiseCountView = convertView.findViewById(R.id.tv_bottom_praise);
            topItemLayout = convertView.findViewById(R.id.lv_top_topic_item);
            lineView = convertView.findViewById(R.id.v_line);
            userTagView = convertView.findViewById(R.id.tv_user_tag);
        }

    }

    /**
     * Holds the ad layout's single HotTopicAdView, which is reconfigured from its descriptor on
     * each bind.
     */
    private class AdViewHolder {
        private HotTopicAdView adView;

        public AdViewHolder(View convertView) {
            adView = convertView.findViewById(R.id.adview);
        }
    }

    /**
     * Returned by TopicEntity.getViewType and compared in getItemView to pick the layout and
     * holder.
     */
    public static final int VIEW_TYPE_POST = 0;//帖子
    public static final int VIEW_TYPE_AD = 1;//广告

    /**
     * Mode values passed to the constructor. getItemView branches on them for visibility, the time
     * label, the reply box and analytics events.
     */
    public static final int MODE_HOT = 1;//热门帖
    public static final int MODE_NEW = 2;//最新帖
    public static final int MODE_ESSENCE = 3;//精华帖
    public static final int MODE_TOP = 4;//置顶帖
    public static final int MODE_MY_POST = 5; //我的帖子
    public static final int MODE_MY_COMMENT = 6; //我的评论
    public static final int MODE_CIRCLE = 7; //圈子
    public static final int MODE_SEARCH = 8; //搜索里的帖子
    public static final int MODE_REPLY = 9; //我的回复

    /**
     * Fixed at construction. It is read both while binding and later inside click callbacks, which
     * therefore always see the same mode.
     */
    private int mode;

    public TopicListAdapter(Context context, int mode) {
        this.context = context;
        this.mode = mode;
    }

    /**
     * Tells the list how many recycling pools to keep. getItemViewType must return a value below
     * this count; the two constants 0 and 1 satisfy that.
     */
    @Override
    public int getViewTypeCount() {
        return 3;
    }

    /**
     * An empty list reports the post type without reading any item. Otherwise the entity's own
     * view type decides whether the row is drawn as a post or an ad.
     */
    @Override
    public int getItemViewType(int position) {
        return StringUtils.isEmptyList(getItems()) ? VIEW_TYPE_POST : getItem(position).getViewType();
    }

    @Override
    protected View getItemView(final int position, View convertView, final ViewGroup parent) {
        TopicViewHolder holder = null;
        AdViewHolder adViewHolder = null;
        int viewType = getItemViewType(position);

        // A view is inflated only when the list has none to recycle. Its holder is stored as the
        // tag so a later reuse skips the id lookups.
        if (convertView == null) {
            if (viewType == VIEW_TYPE_AD) {
                // Inflated with a null root, so the inflater applies no layout params from the XML
                // root element.
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_circle_hot_post_ad, null);
                adViewHolder = new AdViewHolder(convertView);
                convertView.setTag(adViewHolder);
            } else if (viewType == VIEW_TYPE_POST) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_circle_hot_post, null);
                holder = new TopicViewHolder(convertView);
                convertView.setTag(holder);
            }
        } else {
            // The list recycles views per type from getItemViewType, so the tag cast matches the
            // holder class created for that type.
            if (viewType == VIEW_TYPE_POST) {
                holder = (TopicViewHolder) convertView.getTag();
            } else if (viewType == VIEW_TYPE_AD) {
                adViewHolder = (AdViewHolder) convertView.getTag();
            }
        }
        final TopicEntity topic = getItem(position);
        if (viewType == VIEW_TYPE_POST) {//帖子
            // A blank id marks a placeholder entry. The row is collapsed to 1 pixel high and
            // hidden instead of being removed from the list.
            if (StringUtils.isBlank(topic.getId())) {
                holder.topItemLayout.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, 1));
                holder.topItemLayout.setVisibility(View.GONE);
            } else {
                // Full size is restored only when the recycled row had been collapsed, so rows
                // that are already visible keep their current layout params.
                if (holder.topItemLayout.getVisibility() == View.GONE) {
                    holder.topItemLayout.setVisibility(View.VISIBLE);
                    holder.topItemLayout.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
                }
            }
            //热门
            holder.hotIcon.setVisibility(topic.isHot() ? View.VISIBLE : View.GONE);
            //置顶帖
            holder.supportIcon.setVisibility(topic.isTop() ? View.VISIBLE : View.GONE);
            //精华帖
            holder.wonderfulIcon.setVisibility(topic.isEssential() ? View.VISIBLE : View.GONE);
            // The topic's own text is the default. When the item wraps another post, that post's
            // text replaces it.
            String content = StringUtils.safeToStringOrEmpty(topic.getContent());
            // Stays empty unless parent content exists further down, and is displayed only in
            // MODE_MY_POST.
            SpannableStringBuilder reply = new SpannableStringBuilder();
            // The time label is written up to four times in this method and the last write wins.
            // Example: with wrapped post info, an author and MODE_HOT, the like time set here is
            // replaced by the post time below.
            if (topic.getPostBeanInfo() != null) {
                content = topic.getPostBeanInfo().getContent();
                //"已赞成"的情况，发帖人的时间是作为被点赞的时间的
                holder.timeView.setText(DateUtils.formatRelativeChinese(topic.getLikeTime()));
            }
            // Content is turned into clickable spans. The touch listener from ContentSpanUtils is
            // what lets taps on those spans register.
            holder.contentView.setText(ContentSpanUtils.buildClickableText(parent.getContext(), content));
            holder.contentView.setOnTouchListener(ContentSpanUtils.createLinkTouchListener());
            // A count of zero or below, for example -2, is written back to the entity as 0 and the
            // label shows the placeholder string. A positive count such as 15 is shown as "15".
            if (topic.getZanTotal() <= 0) {
                topic.setZanTotal(0);
                holder.praiseCountView.setText(ManhuarenApplication.getInstance().getResources().getString(R.string.str_nice));
            } else {
                holder.praiseCountView.setText("" + topic.getZanTotal());
            }
            // Comments follow the same rule as praise: a non-positive total is stored back as 0
            // and replaced by the placeholder text.
            if (topic.getCommentTotal() <= 0) {
                topic.setCommentTotal(0);
                holder.commentaryCountView.setText(ManhuarenApplication.getInstance().getResources().getString(R.string.str_no_commen_title));
            } else {
                holder.commentaryCountView.setText("" + topic.getCommentTotal());
            }
            // Avatar, name, time and user id come from the author. Without an author they are
            // cleared and the head view gets user id -1.
            if (topic.getAuthor() != null) {
                holder.headView.setImageURI(Uri.parse(StringUtils.safeToStringOrEmpty(topic.getAuthor().getAvatar())));
                holder.nameView.setText(StringUtils.safeToStringOrEmpty(topic.getAuthor().getNickName()));
                holder.timeView.setText(DateUtils.formatRelativeChinese(topic.getPostTime()));
                holder.headView.setUserId(topic.getAuthor().getIntId());
            } else {
                holder.headView.setImageURI(Uri.parse(""));
                holder.nameView.setText("");
                if (!StringUtils.isBlank(topic.getPostTime())) {
                    holder.timeView.setText(DateUtils.formatRelativeChinese(topic.getPostTime()));
                }
                // When both times exist, the like time wins because it is written after the post
                // time.
                if (!StringUtils.isBlank(topic.getPostLikeTime())) {
                    holder.timeView.setText(DateUtils.formatRelativeChinese(topic.getPostLikeTime()));
                }
                holder.headView.setUserId(-1);
            }

            //回复文本
            if (!StringUtils.isBlank(topic.getParentContent())) {//回复具体帖子
                reply = ContentSpanUtils.buildClickableText(parent.getContext(), topic.getParentContent());
            }
            //time
            if (mode == MODE_MY_COMMENT) {//我的评论
                holder.timeView.setText(DateUtils.formatRelativeChinese(StringUtils.safeToStringOrEmpty(topic.getPostLikeTime())));
            } else if (mode == MODE_MY_POST) {//我的帖子
                holder.timeView.setText(DateUtils.formatRelativeChinese(StringUtils.safeToStringOrEmpty(topic.getReplyTime())));
            }
            //来自圈子
            if (topic.getSourceClubBean() != null) {
                if (!StringUtils.isBlank(StringUtils.safeToStringOrEmpty(topic.getSourceClubBean().getName()))) {
                    holder.sourceView.setClubId(topic.getSourceClubBean().getId());
                    holder.sourceView.setText(ManhuarenApplication.getInstance().getResources().getString(R.string.str_from) + StringUtils.safeToStringOrEmpty(topic.getSourceClubBean().getName()));
                } else {
                    if (topic.getSourceClubBean().isManga()) {//来自漫画
                        if (!StringUtils.isBlank(StringUtils.safeToStringOrEmpty(topic.getSourceClubBean().getMangaName()))) {
                            holder.sourceView.setMangaId(topic.getSourceClubBean().getIntMangaId());
                            // The manga name is placed between the two resource prefixes and a
                            // closing "》".
                            holder.sourceView.setText(ManhuarenApplication.getInstance().getResources().getString(R.string.str_from) + ManhuarenApplication.getInstance().getResources().getString(R.string.str_manage_from) + topic.getSourceClubBean().getMangaName() + "》");
                        } else {
                            holder.sourceView.setText("");
                        }
                    } else {//来自圈子
                        if (!StringUtils.isBlank(StringUtils.safeToStringOrEmpty(topic.getSourceClubBean().getClubName()))) {
                            holder.sourceView.setClubId(StringUtils.safeToStringOrEmpty(topic.getSourceClubBean().getClubId()));
                            holder.sourceView.setText(ManhuarenApplication.getInstance().getResources().getString(R.string.str_from) + topic.getSourceClubBean().getClubName());
                        } else {
                            holder.sourceView.setText("");
                        }
                    }
                }
            } else {
                holder.sourceView.setText("");
            }
            // Applied in every mode: content is clamped to two lines with an ellipsis at the end.
            holder.contentView.setMaxLines(2);
            holder.contentView.setEllipsize(TextUtils.TruncateAt.END);

            // These six modes show the praise, comment and source views and fill the picture area.
            // A null picture list clears any pictures left by a recycled row.
            if (mode == MODE_HOT || mode == MODE_ESSENCE || mode == MODE_TOP || mode == MODE_MY_COMMENT || mode == MODE_CIRCLE || mode == MODE_SEARCH) {
                holder.praiseLayout.setVisibility(View.VISIBLE);
                holder.commentaryLayout.setVisibility(View.VISIBLE);
                holder.sourceView.setVisibility(View.VISIBLE);
                if (topic.getPictures() == null) {
                    holder.picView.removeAllViews();
                } else {
                    holder.picView.getDescriptor().setPictures(topic.getPictures());
                    holder.picView.refresh();
                }
            } else if (mode == MODE_MY_POST) {//我的帖子，头部的关注区域替换成时间与删除
                // In this mode the reward area is hidden and the right-hand label becomes a delete
                // action with an icon. Its tap is routed to onRightFromCircleClick.
                holder.sourceView.setVisibility(View.VISIBLE);
                holder.rewardLayout.setVisibility(View.GONE);
                holder.rightFromCircleView.setVisibility(View.VISIBLE);
                holder.rightFromCircleView.setText(ManhuarenApplication.getInstance().getResources().getString(R.string.str_delete));
                Drawable drawable = ManhuarenApplication.getInstance().getResources().getDrawable(R.mipmap.icon_delete_my_post);
                // setCompoundDrawables sizes the drawable from its bounds, so the bounds are set
                // to the drawable's minimum size first.
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight()); //设置边界
                holder.rightFromCircleView.setCompoundDrawables(drawable, null, null, null);
                holder.rightFromCircleView.setCompoundDrawablePadding((int) ManhuarenApplication.getInstance().getResources().getDimension(R.dimen.space_5));
                // Content and the picture area are both indented on the left by the space_59
                // dimension in this mode.
                holder.contentView.setPadding((int) ManhuarenApplication.getInstance().getResources().getDimension(R.dimen.space_59), 0, 0, 0);
                holder.picView.setPadding((int) ManhuarenApplication.getInstance().getResources().getDimension(R.dimen.space_59), 0, 0, 0);

                //绘制自己的回复
                holder.picView.removeAllViews();
                // The picture area is emptied just above and then given a new TextView on every
                // bind, so it holds at most this one reply box.
                final TextView myReplyView = new TextView(parent.getContext());
                myReplyView.setTextColor(ManhuarenApplication.getInstance().getResources().getColor(R.color.color_3));
                myReplyView.setTextSize(13);
                myReplyView.setMaxLines(3);
                myReplyView.setEllipsize(TextUtils.TruncateAt.END);
                myReplyView.setBackgroundResource(R.mipmap.bg_d_recommend);
                myReplyView.setPadding((int) ManhuarenApplication.getInstance().getResources().getDimension(R.dimen.space_10), (int) ManhuarenApplication.getInstance().getResources().getDimension(R.dimen.space_9), (int) ManhuarenApplication.getInstance().getResources().getDimension(R.dimen.space_5), (int) ManhuarenApplication.getInstance().getResources().getDimension(R.dimen.space_9));
                holder.picView.addView(myReplyView);
                // With a parent post, the reply text is a mention of the parent author. Resource
                // strings that differ for root and nested replies are placed around it, followed
                // by the parent content.
                if (topic.getParentPostInfo() != null) {
                    //构造回复文本
                    ContentParserBean replyBean = new ContentParserBean();
                    replyBean.setType("mention");
                    replyBean.setUserId(topic.getParentPostInfo().getIntId());
                    replyBean.setUserName(StringUtils.safeToStringOrEmpty(topic.getParentPostInfo().getUserName()));
                    // Asks the bracket form of the mention to leave out the at sign.
                    replyBean.setIgnoreAtSymbol(1);
                    if (!StringUtils.isBlank(ContentSpanUtils.toBracketString(replyBean))) {
                        String replyStr;
                        if (topic.isRootReply()) {
                            replyStr = ManhuarenApplication.getInstance().getResources().getString(R.string.str_self_daily_comment) + ContentSpanUtils.toBracketString(replyBean) + ManhuarenApplication.getInstance().getResources().getString(R.string.str_self_daily_anther);
                        } else {
                            replyStr = ManhuarenApplication.getInstance().getResources().getString(R.string.str_c_publish_topic_detail_replay) + ContentSpanUtils.toBracketString(replyBean) + ManhuarenApplication.getInstance().getResources().getString(R.string.str_self_daily_comment_anther);
                        }
                        // The clickable prefix is joined with the linked form of the parent
                        // content. Tapping the box opens the source manga or post through
                        // openSourceDetail.
                        myReplyView.setText(ContentSpanUtils.buildClickableText(parent.getContext(), replyStr).append(ContentSpanUtils.buildLinkedText(StringUtils.safeToStringOrEmpty(reply), null)));
                    } else {
                        myReplyView.setText(StringUtils.safeToStringOrEmpty(reply));
                    }
                    myReplyView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            openSourceDetail(v, topic);
                        }
                    });
                    myReplyView.setOnTouchListener(ContentSpanUtils.createLinkTouchListener());
                } else if (!StringUtils.isBlank(reply.toString())) {//回复评论 回复帖子等情况
                    myReplyView.setText(StringUtils.safeToStringOrEmpty(reply));
                } else if (myReplyView != null) {
                    holder.picView.removeView(myReplyView);
                }
                //头像&name
                if (topic.getMyCommentaAuthor() != null) {
                    holder.headView.setImageURI(Uri.parse(StringUtils.safeToStringOrEmpty(topic.getMyCommentaAuthor().getAvatar())));
                    holder.nameView.setText(StringUtils.safeToStringOrEmpty(topic.getMyCommentaAuthor().getUserName()));
                    holder.headView.setUserId(topic.getMyCommentaAuthor().getIntId());
                } else {
                    holder.headView.setImageURI(Uri.parse(""));
                    holder.nameView.setText("");
                    holder.headView.setUserId(-1);
                }
            } else if (mode == MODE_NEW) {//最新帖子
                // INVISIBLE hides the source label but keeps its space in the layout.
                holder.sourceView.setVisibility(View.INVISIBLE);
                holder.praiseLayout.setVisibility(View.VISIBLE);
                holder.commentaryLayout.setVisibility(View.VISIBLE);
                if (topic.getPictures() == null) {
                    holder.picView.removeAllViews();
                } else {
                    holder.picView.getDescriptor().setPictures(topic.getPictures());
                    holder.picView.refresh();
                }
            }
            //图片控件点击事件
            holder.picView.setOnClick(new TopicPicView.PicClickListener() {
                @Override
                public void onClicked() {
                    if (mode == MODE_HOT) {
                        UmengEvents.trackHotTopicPicShow(parent.getContext());
                    } else if (mode == MODE_TOP) {
                        UmengEvents.trackSelfDailyTopicPicShow(parent.getContext());
                    } else if (mode == MODE_MY_POST) {
                        UmengEvents.trackSelfDailyCommentPicShow(parent.getContext());
                    } else if (mode == MODE_MY_COMMENT) {
                        UmengEvents.trackSelfDailyLikePicShow(parent.getContext());
                    } else if (mode == MODE_NEW) {
                        UmengEvents.trackCircleShowPic(parent.getContext());
                    }
                }
            });

            // A head tap records a per-mode event following the same mode mapping as picture taps.
            holder.headView.setOnClick(new PostHeadView.HeadClickListener() {
                @Override
                public void onHeadClick() {
                    if (mode == MODE_HOT) {
                        UmengEvents.trackHotTopicHead(parent.getContext());
                    } else if (mode == MODE_TOP) {
                        UmengEvents.trackSelfDailyTopicHead(parent.getContext());
                    } else if (mode == MODE_MY_POST) {
                        UmengEvents.trackSelfDailyCommentHead(parent.getContext());
                    } else if (mode == MODE_MY_COMMENT) {
                        UmengEvents.trackSelfDailyLikeHead(parent.getContext());
                    } else if (mode == MODE_NEW) {
                        UmengEvents.trackCircleHead(parent.getContext());
                    }
                }
            });
            // A source tap records an event only in hot, top, my-posts and my-comments modes.
            holder.sourceView.setOnClick(new SourceView.OnSourceClickListener() {
                @Override
                public void onSourceClick() {
                    if (mode == MODE_HOT) {
                        UmengEvents.trackHotTopicFrom(parent.getContext());
                    } else if (mode == MODE_TOP) {
                        UmengEvents.trackSelfDailyTopicFrom(parent.getContext());
                    } else if (mode == MODE_MY_POST) {
                        UmengEvents.trackSelfDailyCommentFrom(parent.getContext());
                    } else if (mode == MODE_MY_COMMENT) {
                        UmengEvents.trackSelfDailyLikeFrom(parent.getContext());
                    }
                }
            });

            // Each of these four views gets a new listener per bind, capturing this position and
            // holder. The listener tells the four views apart by their id.
            holder.praiseLayout.setOnClickListener(createItemClickListener(position, holder));
            holder.commentaryLayout.setOnClickListener(createItemClickListener(position, holder));
            holder.contentView.setOnClickListener(createItemClickListener(position, holder));
            holder.rightFromCircleView.setOnClickListener(createItemClickListener(position, holder));
            // Liked rows get the on icon, the praise background and white text. Other rows get the
            // off icon, the commentary background and color_4 text. Both get 10 px of left
            // padding.
            if (!topic.isAlreadyLiked()) {
                holder.praiseLayout.setPadding(10, 0, 0, 0);
                holder.praiseIcon.setImageResource(R.mipmap.icon_praise_off);
                holder.praiseLayout.setBackgroundResource(R.drawable.bg_commentary_btn);
                holder.praiseCountView.setTextColor(ManhuarenApplication.getInstance().getResources().getColor(R.color.color_4));
            } else {
                holder.praiseLayout.setPadding(10, 0, 0, 0);
                holder.praiseIcon.setImageResource(R.mipmap.icon_praise_on);
                holder.praiseLayout.setBackgroundResource(R.drawable.bg_praise_btn);
                holder.praiseCountView.setTextColor(0xffffffff);
            }
            //刷新点赞状态
            updatePraiseState(position, holder);
            // Fills the user tag view from the topic's tags, next to the name view.
            ViewUtils.bindUserTag(topic.getIdTags(), holder.nameView, holder.userTagView);
        } else if (viewType == VIEW_TYPE_AD) {//广告
            // The ad view's own descriptor is changed in place and set back, and resetViews then
            // redraws the ad from it.
            HotTopicAdDescriptor descriptor = adViewHolder.adView.getDescriptor();
            descriptor.setAds(topic.getAd().getAds());
            descriptor.setPosition(position);
            descriptor.setStartIndex(0);
            // Hot mode adds space above and below the ad, and new mode removes it. Other modes
            // keep whatever spacing the descriptor already held. Divider lines are off in both
            // branches.
            if (mode == MODE_HOT) {
                descriptor.setShowTopSpace(true);
                descriptor.setShowBottomSpace(true);
                descriptor.setShowTopLine(false);
                descriptor.setShowBottomLine(false);
            } else if (mode == MODE_NEW) {
                descriptor.setShowTopSpace(false);
                descriptor.setShowBottomSpace(false);
                descriptor.setShowTopLine(false);
                descriptor.setShowBottomLine(false);
            }
            descriptor.setMode(mode);

            adViewHolder.adView.setDescriptor(descriptor);
            adViewHolder.adView.resetViews();

            // Removes the item at the position the ad view reports and refreshes the list, so
            // every later item moves up by one.
            adViewHolder.adView.setCloseAdCallback(new HotTopicAdView.CloseAdCallback() {
                @Override
                public void onCloseAd(int adPos) {
                    getItems().remove(adPos);
                    notifyDataSetChanged();
                }
            });
        }
        return convertView;
    }

    //打开来自帖子或漫画
    private void openSourceDetail(View view, TopicEntity topic) {
        if (topic.getSourceClubBean() != null) {
            if (topic.getSourceClubBean().isManga()) {//来自漫画
                if (topic.getSourceClubBean() != null) {
                    Intent intent = new Intent(view.getContext(), DetailActivity.class);
                    intent.putExtra("mangaId", topic.getSourceClubBean().getIntMangaId());
                    view.getContext().startActivity(intent);
                }
            } else {//来自帖子
                if (topic.getSourceClubBean() != null) {
                    Intent intent = new Intent(view.getContext(), TopicDetailActivity.class);
                    intent.putExtra("topicDetailAtyId", topic.getSourceClubBean().getPostId());
                    view.getContext().startActivity(intent);
                }
            }
        }
    }

    /**
     * Returns one listener that can serve several views of a row and branches on the tapped view's
     * id.
     */
    private View.OnClickListener createItemClickListener(final int position, final TopicViewHolder holder) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int viewId = v.getId();
                // Taps on the comment area and on the content both go to onContentClick.
                if (viewId == R.id.rl_bottom_commentary//评论
                        || viewId == R.id.tv_center) {//帖子内容
                    if (listener != null) {
                        listener.onContentClick(getItem(position));
                    }
                } else if (viewId == R.id.ib_bottom_praise) {
                    if (listener != null && holder != null) {
                        TopicEntity item = getItem(position);
                        // Stores the row position on the entity before handing it over, so the
                        // receiver can locate the row again.
                        item.setPosition(position);
                        // The liked state read at tap time decides whether the tap cancels or adds
                        // praise.
                        if (getItem(position).isAlreadyLiked()) {
                            listener.onCancelPraiseClick(item, holder.praiseLayout);
                        } else {
                            listener.onPraiseClick(item, holder.praiseLayout);
                        }
                    }
                } else if (viewId == R.id.tv_from_circle) {//"我发表的帖子来自哪"， "打开来源与位置"
                    // The club id comes from getId, falling back to getClubId when getId is blank.
                    if (getItem(position).getSourceClubBean() != null) {
                        Intent intent = new Intent(context, CircleContentsActivity.class);
                        if (!StringUtils.isBlank(StringUtils.safeToStringOrEmpty(getItem(position).getSourceClubBean().getId()))) {
                            intent.putExtra("clubId", StringUtils.safeToStringOrEmpty(getItem(position).getSourceClubBean().getId()));
                        } else {
                            intent.putExtra("clubId", StringUtils.safeToStringOrEmpty(getItem(position).getSourceClubBean().getClubId()));
                        }
                        context.startActivity(intent);
                    }
                } else if (viewId == R.id.tv_right_from_circle) {// 帖子详情-我的帖子-删除
                    // Passes the row position with the item so the receiver can remove that row.
                    if (listener != null) {
                        listener.onRightFromCircleClick(getItem(position), position);
                    }
                }
            }
        };
    }


    /**
     * Restyles the praise button from the item's current liked state. A null holder leaves
     * everything unchanged.
     */
    private void updatePraiseState(int position, TopicViewHolder holder) {
        if (holder != null) {
            if (getItem(position).isAlreadyLiked()) {
                holder.praiseLayout.setPadding(10, 0, 0, 0);
                holder.praiseIcon.setImageResource(R.mipmap.icon_praise_on);
                holder.praiseLayout.setBackgroundResource(R.drawable.bg_praise_btn);
                holder.praiseCountView.setTextColor(0xffffffff);
            } else {
                holder.praiseLayout.setPadding(10, 0, 0, 0);
                holder.praiseIcon.setImageResource(R.mipmap.icon_praise_off);
                holder.praiseLayout.setBackgroundResource(R.drawable.bg_commentary_btn);
                holder.praiseCountView.setTextColor(ManhuarenApplication.getInstance().getResources().getColor(R.color.color_4));
            }
        }
    }

    /**
     * 点赞，回帖，点击帖子的监听
     */
    public interface TopicActionListener {
        /**
         * Called when an unliked row's praise button is tapped. It receives the entity with its
         * position set and the button layout.
         */
        void onPraiseClick(TopicEntity entity, RelativeLayout layout);

        /**
         * Called instead of onPraiseClick when the row is already liked.
         */
        void onCancelPraiseClick(TopicEntity entity, RelativeLayout layout);

        /**
         * Called for taps on the content text or on the comment area.
         */
        void onContentClick(TopicEntity entity);

        /**
         * Called for taps on the delete label shown in own-posts mode, with the row position.
         */
        void onRightFromCircleClick(TopicEntity entity, int position);
    }

}
