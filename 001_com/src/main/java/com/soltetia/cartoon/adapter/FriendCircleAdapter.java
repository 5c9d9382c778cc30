/*
 * Fills a list view with feed entries in two row layouts: post rows and manga rows. getItemView
 * asks getItemViewType for the layout. On first use it inflates the row and stores a holder in the
 * view's tag; for a recycled view it takes the holder back from the tag. It then hands the holder
 * to bindHotPost or bindMangaAction. Praise taps go to postActionListener, read when the tap
 * happens; comment, manga-info and read taps go to itemClickListener, which each bind attaches to
 * the views along with the bound entity as the view's tag.
 */
package com.soltetia.cartoon.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.soltetia.cartoon.base.ManhuarenApplication;
import com.soltetia.cartoon.common.stats.UmengEvents;
import com.soltetia.cartoon.common.utils.ContentSpanUtils;
import com.soltetia.cartoon.common.utils.DateUtils;
import com.soltetia.cartoon.common.utils.StringUtils;
import com.soltetia.cartoon.common.utils.ViewUtils;
import com.soltetia.cartoon.common.view.TopicPicView;
import com.soltetia.cartoon.common.view.subview.PostHeadView;
import com.soltetia.cartoon.common.view.subview.SourceView;
import com.cynoren.cynoren.R;
import com.soltetia.cartoon.entity.FriendCircleEntity;
import com.soltetia.cartoon.entity.MangaActionEntity;
import com.soltetia.cartoon.entity.PostActionEntity;
import com.soltetia.cartoon.entity.ReadhistoryInfoEntity;
import com.soltetia.cartoon.module.save.ReadhistoryManager;
import com.soltetia.cartoon.module.save.UserSession;

/**
 * 动态列表适配器
 */
public class FriendCircleAdapter extends BaseListAdapter<FriendCircleEntity> {
    /**
     * ListView uses these values as indices into its recycle pool, so they must stay within 0 to
     * getViewTypeCount() - 1.
     */
    public static final int VIEW_TYPE_HOT_POST = 0;
    public static final int VIEW_TYPE_CIRCLE_ITEM = 1;

    /**
     * Read inside the click callback rather than at bind time, so setting it later also affects
     * rows that are already bound.
     */
    private PostActionListener postActionListener;
    /**
     * Attached to views while binding, so rows bound before setItemClickListener keep the old,
     * possibly null, listener until they are bound again.
     */
    private View.OnClickListener itemClickListener = null;
    public void setPostActionListener(PostActionListener postActionListener) {
        this.postActionListener = postActionListener;
    }

    public void setItemClickListener(View.OnClickListener itemClickListener){
        this.itemClickListener = itemClickListener;
    }

    @Override
    protected View getItemView(int position, View convertView, ViewGroup parent) {
        // Only the holder matching the row's view type is assigned; the other stays null and is
        // never used in this call.
        HotPostViewHolder hotPostViewHolder = null;
        FriendCircleViewHolder friendCircleViewHolder = null;
        int type = getItemViewType(position);
        final FriendCircleEntity friendCircleEntity = getItem(position);
        if (convertView == null) {
            switch (type) {
                case VIEW_TYPE_HOT_POST:
                    // Inflated without a parent, so the root element's layout_ attributes are not
                    // applied; the list assigns its own layout params when it adds the row.
                    convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_circle_hot_post, null);
                    hotPostViewHolder = new HotPostViewHolder(convertView);
                    convertView.setTag(hotPostViewHolder);
                    break;
                case VIEW_TYPE_CIRCLE_ITEM:
                    convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.lv_friend_circle_item, null);
                    friendCircleViewHolder = new FriendCircleViewHolder(convertView);
                    convertView.setTag(friendCircleViewHolder);
                    break;
            }
        } else {
            // ListView only passes back a convertView that was created for the same view type, so
            // the tag cast matches the holder created above.
            switch (type) {
                case VIEW_TYPE_HOT_POST:
                    hotPostViewHolder = (HotPostViewHolder) convertView.getTag();
                    break;
                case VIEW_TYPE_CIRCLE_ITEM:
                    friendCircleViewHolder = (FriendCircleViewHolder) convertView.getTag();
                    break;

            }
        }
        switch (type) {
            case VIEW_TYPE_HOT_POST:
                bindHotPost(parent.getContext(), hotPostViewHolder, friendCircleEntity, position);
                break;
            case VIEW_TYPE_CIRCLE_ITEM:
                // Type 2 binds the read action and type 1 the save action. The type is passed on
                // so bindMangaAction can choose the centre text. getItemViewType sends every other
                // type to the post layout, so no other value reaches this branch.
                if (friendCircleEntity.getType() == 2) {
                    bindMangaAction(friendCircleViewHolder, friendCircleEntity.getReadMangaAction(), friendCircleEntity.getType(), parent.getContext());
                } else if (friendCircleEntity.getType() == 1) {
                    bindMangaAction(friendCircleViewHolder, friendCircleEntity.getSaveMangaAction(), friendCircleEntity.getType(), parent.getContext());
                }

                break;
        }


        return convertView;
    }

    /**
     * 绑定热帖对象
     * @param context
     * @param holder
     * @param friendCircleEntity
     * @param position
     */
    private void bindHotPost(Context context, HotPostViewHolder holder, final FriendCircleEntity friendCircleEntity, int position) {

        // 没有帖子信息，则不显示
        if (friendCircleEntity == null
            || friendCircleEntity.getPostAction() == null
            || friendCircleEntity.getPostAction().getPostInfo() == null) {
            return;
        }

        // 作者信息部分
        if (friendCircleEntity.getPostAction().getAuthor() != null) {
            // Nick name and avatar go through safeToStringOrEmpty, so a null value gives empty
            // text and Uri.parse("") rather than a null argument.
            holder.authorName.setText(StringUtils.safeToStringOrEmpty(friendCircleEntity.getPostAction().getAuthor().getNickName()));
            holder.authorHead.setImageURI(Uri.parse(StringUtils.safeToStringOrEmpty(friendCircleEntity.getPostAction().getAuthor().getAvatar())));
            holder.authorHead.setUserId(friendCircleEntity.getPostAction().getAuthor().getIntId());
            holder.authorHead.setOnClick(new PostHeadView.HeadClickListener() {
                @Override
                public void onHeadClick() {
                    // The head callback only records a stats event through UmengEvents.
                    UmengEvents.trackFriendHead(context);
                }
            });
            ViewUtils.bindUserTag(friendCircleEntity.getPostAction().getAuthor().getIdTags(), holder.authorName, holder.userTag);
        } else {
            // Every author view is reset here because a recycled row may still show another item's
            // author.
            holder.authorName.setText("");
            holder.authorHead.setImageURI(Uri.parse(""));
            holder.authorHead.setUserId(-1);
            holder.userTag.setVisibility(View.GONE);
        }
        // The action time is shown as a relative time in Chinese.
        holder.publishTime.setText(DateUtils.formatRelativeChinese(friendCircleEntity.getPostAction().getActionTime()));

        // 来源和标示信息
        if (friendCircleEntity.getPostAction().getPostInfo().getSourceClubBean() != null) {
            // The label is the "from" string resource followed directly by the club name, and the
            // club id goes to the SourceView.
            holder.sourceView.setText(context.getResources().getString(R.string.str_from) + StringUtils.safeToStringOrEmpty(friendCircleEntity.getPostAction().getPostInfo().getSourceClubBean().getName()));
            holder.sourceView.setClubId(friendCircleEntity.getPostAction().getPostInfo().getSourceClubBean().getId());
            holder.sourceView.setOnClick(new SourceView.OnSourceClickListener() {
                @Override
                public void onSourceClick() {
                    UmengEvents.trackFriendFrom(context);
                }
            });
        } else {
            holder.sourceView.setText("");
        }

        // All three badges are hidden on every bind, so post rows in this list never show them.
        holder.hotBadge.setVisibility(View.GONE);
        holder.supportBadge.setVisibility(View.GONE);
        holder.wonderfulBadge.setVisibility(View.GONE);
        // 帖子内容信息
        holder.centerText.setText(ContentSpanUtils.buildClickableText(context, StringUtils.safeToStringOrEmpty(friendCircleEntity.getPostAction().getPostInfo().getContent())));
        // Long content is cut to two lines with an ellipsis at the end; TruncateAt.valueOf("END")
        // is the END constant.
        holder.centerText.setMaxLines(2);
        holder.centerText.setEllipsize(TextUtils.TruncateAt.valueOf("END"));
        // The touch listener from ContentSpanUtils goes with the text that buildClickableText
        // produced above.
        holder.centerText.setOnTouchListener(ContentSpanUtils.createLinkTouchListener());
        // 评论按钮信息
        if (friendCircleEntity.getPostAction().getPostInfo().getReplyTotal() == 0) {
            // Zero replies shows a placeholder string instead of "0"; for example, 5 replies shows
            // "5".
            holder.commentaryCount.setText(context.getString(R.string.str_no_commen_title));
        } else {
            holder.commentaryCount.setText(StringUtils.safeToStringOrEmpty(friendCircleEntity.getPostAction().getPostInfo().getReplyTotal()));
        }

        // isAlreadyLiked is checked when the tap happens, not when the row is bound, so a like
        // state changed after binding still picks the matching callback. The position and the
        // button are the ones captured in this bind.
        holder.praiseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (postActionListener != null) {
                    if (friendCircleEntity.getPostAction().getPostInfo().isAlreadyLiked()) {
                        postActionListener.onCancelPraise(friendCircleEntity.getPostAction(), position, holder.praiseButton);
                    } else {
                        postActionListener.onPraise(friendCircleEntity.getPostAction(), position, holder.praiseButton);
                    }
                }
            }
        });
        // The tag carries the row position, while the commentary button's tag carries the post
        // itself.
        holder.praiseButton.setTag(position);
        holder.praiseButton.setVisibility(View.VISIBLE);
        holder.commentaryButton.setVisibility(View.VISIBLE);
        // The commentary button shares itemClickListener with the manga rows; its tag is a
        // PostActionEntity, whereas manga views carry their manga info, so the listener can tell
        // them apart by tag type.
        holder.commentaryButton.setOnClickListener(itemClickListener);
        holder.commentaryButton.setTag(friendCircleEntity.getPostAction());
        holder.sourceView.setVisibility(View.VISIBLE);
        // Runs last, after the praise listener is set, and also accepts any existing holder, so it
        // can be called again to restyle a row when the post's like data changes.
        bindPraiseState(context,holder,friendCircleEntity.getPostAction());

        // 帖子的图片部分
        if (StringUtils.isEmptyList(friendCircleEntity.getPostAction().getPostInfo().getPictures())) {
            // Hidden here and made visible again in the other branch, so a recycled row shows the
            // grid only when the current post has pictures.
            holder.picView.setVisibility(View.GONE);
        } else {
            holder.picView.setVisibility(View.VISIBLE);
            // The descriptor gets this post's picture list before refresh() runs, so the refresh
            // works on the current pictures.
            holder.picView.getDescriptor().setPictures(friendCircleEntity.getPostAction().getPostInfo().getPictures());
            holder.picView.refresh();
            holder.picView.setOnClick(new TopicPicView.PicClickListener() {
                @Override
                public void onClicked() {
                    UmengEvents.trackFriendShowPic(context);
                }
            });
        }

    }

    /**
     * Restyles the praise button from the post's like state. A null holder, post or post info
     * leaves the button unchanged. Liked shows the "on" icon, the praise background and white
     * count text; not liked shows the "off" icon, the commentary background and color_4 text. Both
     * states use 10 raw pixels of left padding, since setPadding takes pixels.
     */
    public void bindPraiseState(Context context, HotPostViewHolder holder, PostActionEntity postActionEntity){
        if(holder == null || postActionEntity == null || postActionEntity.getPostInfo() == null){
            return;
        }
        Resources res = context.getResources();
        if(!postActionEntity.getPostInfo().isAlreadyLiked()){
            holder.praiseButton.setPadding(10, 0, 0, 0);
            holder.praiseIcon.setImageResource(R.mipmap.icon_praise_off);
            holder.praiseButton.setBackgroundResource(R.drawable.bg_commentary_btn);
            holder.praiseCount.setTextColor(res.getColor(R.color.color_4));
        }else{
            holder.praiseButton.setPadding(10, 0, 0, 0);
            holder.praiseIcon.setImageResource(R.mipmap.icon_praise_on);
            holder.praiseButton.setBackgroundResource(R.drawable.bg_praise_btn);
            holder.praiseCount.setTextColor(Color.WHITE);
        }
        // A zero like count shows a word from resources instead of "0"; a count of 12 shows "12".
        if (postActionEntity.getPostInfo().getLikeTotal() == 0) {
            holder.praiseCount.setText(context.getString(R.string.str_nice));
        } else {
            holder.praiseCount.setText(StringUtils.safeToStringOrEmpty(postActionEntity.getPostInfo().getLikeTotal()));
        }
    }

    /**
     * 绑定漫画收藏/阅读对象
     * @param holder
     * @param mangaActionEntity
     * @param type
     */
    private void bindMangaAction(FriendCircleViewHolder holder, MangaActionEntity mangaActionEntity, int type, final Context context) {

        // A null action returns before any view is touched.
        if (mangaActionEntity == null) {
            return;
        }

        if (mangaActionEntity.getMangaInfo() != null) {
            // A blank manga id collapses the row: 1 pixel high, GONE, and nothing else is bound.
            if (StringUtils.isBlank(mangaActionEntity.getMangaInfo().getId())) {
                holder.topTopicLayout.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
                holder.topTopicLayout.setVisibility(View.GONE);
                return;
            } else {
                // Full-width, wrap-content params are restored only when an earlier blank-id item
                // collapsed this recycled row; visible rows keep their params. With null manga
                // info, neither branch runs and the layout stays as it was last set.
                if (holder.topTopicLayout.getVisibility() == View.GONE) {
                    holder.topTopicLayout.setVisibility(View.VISIBLE);
                    holder.topTopicLayout.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                }
            }
        }
        // 作者信息部分
        if (mangaActionEntity.getAuthor() != null) {
            holder.authorName.setText(StringUtils.safeToStringOrEmpty(mangaActionEntity.getAuthor().getNickName()));
            holder.authorHead.setImageURI(Uri.parse(StringUtils.safeToStringOrEmpty(mangaActionEntity.getAuthor().getAvatar())));
            holder.authorHead.setUserId(mangaActionEntity.getAuthor().getIntId());
            holder.authorHead.setOnClick(new PostHeadView.HeadClickListener() {
                @Override
                public void onHeadClick() {
                    UmengEvents.trackFriendHead(context);
                }
            });
            ViewUtils.bindUserTag(mangaActionEntity.getAuthor().getIdTags(), holder.authorName, holder.userTag);
        } else {
            holder.authorName.setText("");
            holder.authorHead.setImageURI(Uri.parse(""));
            holder.authorHead.setUserId(-1);
            holder.userTag.setVisibility(View.GONE);
        }
        // Uses the same relative Chinese time format as post rows.
        holder.publishTime.setText(DateUtils.formatRelativeChinese(mangaActionEntity.getActionTime()));

        // For a read action, only the "looking" prefix is coloured color_4.
        // SPAN_EXCLUSIVE_EXCLUSIVE keeps the two spaces and the chapter name appended after it in
        // the default colour; for chapter "Ch 5" the text is the prefix, two spaces, then "Ch 5".
        if (type == 2) {
            SpannableStringBuilder style = new SpannableStringBuilder(ManhuarenApplication.getInstance().getString(R.string.str_fc_looking));
            style.setSpan(new ForegroundColorSpan(ManhuarenApplication.getInstance().getResources().getColor(R.color.color_4)), 0, ManhuarenApplication.getInstance().getString(R.string.str_fc_looking).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            style.append("  " + StringUtils.safeToStringOrEmpty(mangaActionEntity.getChapterName()));
            holder.centerText.setText(style);
        } else if (type == 1) {
            // A save action shows only the collect string, with no chapter name.
            holder.centerText.setText(ManhuarenApplication.getInstance().getString(R.string.str_fc_collect));
        }

        // 漫画部分信息
        if (mangaActionEntity.getMangaInfo() != null) {
            holder.mangaCover.setImageURI(Uri.parse(StringUtils.safeToStringOrEmpty(mangaActionEntity.getMangaInfo().getLogo())));
            holder.mangaName.setText(StringUtils.safeToStringOrEmpty(mangaActionEntity.getMangaInfo().getName()));
            // Positive click totals are formatted with a unit by StringUtils; zero or negative
            // totals show "0".
            if(mangaActionEntity.getMangaInfo().getClickTotal() > 0){
                holder.mangaHot.setText(StringUtils.formatCountWithUnit(mangaActionEntity.getMangaInfo().getClickTotal()));
            }else{
                holder.mangaHot.setText("0");
            }

            holder.mangaType.setText(StringUtils.safeToStringOrEmpty(mangaActionEntity.getMangaInfo().getTypes()));
            holder.mangaAuthor.setText(StringUtils.safeToStringOrEmpty(mangaActionEntity.getMangaInfo().getAuthor()));
            // The info area and the read button share itemClickListener, and both carry the same
            // manga info object as their tag.
            holder.mangaInfoView.setOnClickListener(itemClickListener);
            holder.mangaInfoView.setTag(mangaActionEntity.getMangaInfo());
            holder.readButton.setOnClickListener(itemClickListener);
            holder.readButton.setTag(mangaActionEntity.getMangaInfo());
            // The default read icon is set first so a recycled row does not keep the "continue"
            // icon of another manga; the isRead branches below may replace it.
            holder.readButton.setImageResource(R.mipmap.icon_friend_read);
            // isRead caches the read-history lookup on the entity. A value of -1 looks up history
            // for the current user and this manga's int id. A match sets 1 and copies the section
            // id and pages onto the manga info, which is the tag on both views; no match sets 0.
            // Later binds of the same entity skip the lookup.
            if(mangaActionEntity.getMangaInfo().getIsRead() == -1){
                //未设置过阅读状态
                ReadhistoryInfoEntity readhistoryInfoEntity = ReadhistoryManager.getReadhistoryEntity(UserSession.getCurrentUserId(),mangaActionEntity.getMangaInfo().getIntId());
                if(readhistoryInfoEntity != null){
                    //有阅读记录，显示继续看
                    holder.readButton.setImageResource(R.mipmap.icon_friend_read_goon);
                    mangaActionEntity.getMangaInfo().setIsRead(1);
                    mangaActionEntity.getMangaInfo().setReadSectionAppPage(readhistoryInfoEntity.getSectionApppage());
                    mangaActionEntity.getMangaInfo().setReadSectionPage(readhistoryInfoEntity.getSectionPage());
                    mangaActionEntity.getMangaInfo().setSectionId(readhistoryInfoEntity.getSectionId());
                }else{
                    //无阅读记录，显示看漫画
                    mangaActionEntity.getMangaInfo().setIsRead(0);
                }
            }else if(mangaActionEntity.getMangaInfo().getIsRead() == 0){
                //显示看漫画
                holder.readButton.setImageResource(R.mipmap.icon_friend_read);
            }else if(mangaActionEntity.getMangaInfo().getIsRead() == 1){
                //显示继续看
                holder.readButton.setImageResource(R.mipmap.icon_friend_read_goon);
            }
            // The finished badge is shown when isOver is true and hidden otherwise, which also
            // clears it on recycled rows.
            holder.overBadge.setVisibility(mangaActionEntity.getMangaInfo().isOver() ? View.VISIBLE : View.GONE);
        }

    }

    /**
     * Maps entity type to a row layout: 0 is a hot post, and 1 and 2 are manga actions. Any other
     * type uses the hot-post layout, showing the post that FriendCircleEntity builds for it.
     */
    @Override
    public int getItemViewType(int position) {
        // getItem must return a non-null entity here, since its type is read without a check.
        int type = getItem(position).getType();
        switch (type) {
            case 0:
                return VIEW_TYPE_HOT_POST;
            case 1:
            case 2:
                return VIEW_TYPE_CIRCLE_ITEM;
            default:
                return VIEW_TYPE_HOT_POST;
        }
    }

    @Override
    public int getViewTypeCount() {
        // Must cover both view type constants; a new row layout needs a higher count and a new
        // constant below it.
        return 2;
    }

    /**
     * Caches the views of the manga action layout so recycled rows skip findViewById.
     */
    private class FriendCircleViewHolder {
        private RelativeLayout topTopicLayout;
        private View mangaInfoView;
        private PostHeadView authorHead;
        private TextView authorName;
        private TextView publishTime;
        private TextView authorLevel;
        private TextView centerText;

        private SimpleDraweeView mangaCover;
        private TextView mangaName;
        private TextView mangaHot;
        private TextView mangaType;
        private TextView mangaAuthor;
        private ImageView overBadge;
        private ImageView readButton;
        private TextView userTag;

        public FriendCircleViewHolder(View convertView) {
            // topTopicLayout is the view that bindMangaAction collapses or restores, depending on
            // whether the manga id is blank.
            topTopicLayout = (RelativeLayout)convertView.findViewById(R.id.lv_top_topic_item);
            mangaInfoView = convertView.findViewById(R.id.ic_manga_info);
            authorHead = (PostHeadView) convertView.findViewById(R.id.iv_left_head);
            authorName = (TextView) convertView.findViewById(R.id.tv_left_name);
            publishTime = (TextView) convertView.findViewById(R.id.tv_left_time);
            authorLevel = (TextView) convertView.findViewById(R.id.tv_left_lv);
            centerText = (TextView) convertView.findViewById(R.id.tv_center);
            mangaCover = (SimpleDraweeView)convertView.findViewById(R.id.iv_manga_cover);
            mangaName = (TextView) convertView.findViewById(R.id.tv_manga_name);
            mangaHot = (TextView) convertView.findViewById(R.id.tv_manga_hot);
            mangaAuthor = (TextView) convertView.findViewById(R.id.tv_manga_author);
            mangaType = (TextView) convertView.findViewById(R.id.tv_manga_type);
            readButton = (ImageView) convertView.findViewById(R.id.iv_read_btn);
            overBadge = (ImageView)convertView.findViewById(R.id.iv_is_over);
            userTag = (TextView) convertView.findViewById(R.id.tv_user_tag);
        }
    }

    /**
     * Public because the public bindPraiseState takes it as a parameter.
     */
    public class HotPostViewHolder {
        private PostHeadView authorHead;
        private TextView authorName;
        private TextView publishTime;
        private TextView authorLevel;
        private SourceView sourceView;
        private TextView centerText;
        private TopicPicView picView;
        private LinearLayout rewardLayout;
        private TextView rightSource;
        private ImageView wonderfulBadge;
        private ImageView supportBadge;
        private ImageView hotBadge;

        /**
         * The commentary and praise "buttons" are RelativeLayouts holding an icon and a count; the
         * praise layout is the one passed to PostActionListener.
         */
        private RelativeLayout commentaryButton;
        private TextView commentaryCount;

        private RelativeLayout praiseButton;
        private ImageView praiseIcon;
        private TextView praiseCount;
        private TextView userTag;

        public HotPostViewHolder(View convertView) {
            authorHead = (PostHeadView) convertView.findViewById(R.id.iv_left_head);
            authorName = (TextView) convertView.findViewById(R.id.tv_left_name);
            publishTime = (TextView) convertView.findViewById(R.id.tv_left_time);
            authorLevel = (TextView) convertView.findViewById(R.id.tv_left_lv);
            sourceView = (SourceView) convertView.findViewById(R.id.tv_from_circle);

            rightSource = (TextView) convertView.findViewById(R.id.tv_right_from_circle);
            rewardLayout = (LinearLayout) convertView.findViewById(R.id.ll_right_post_reward);
            wonderfulBadge = (ImageView) convertView.findViewById(R.id.iv_right_wonderful);
            supportBadge = (ImageView) convertView.findViewById(R.id.iv_right_support);
            hotBadge = (ImageView) convertView.findViewById(R.id.iv_right_hot);

            centerText = (TextView) convertView.findViewById(R.id.tv_center);
            commentaryButton = (RelativeLayout) convertView.findViewById(R.id.rl_bottom_commentary);
            commentaryCount = (TextView) convertView.findViewById(R.id.tv_bottom_commentary);
            picView = (TopicPicView) convertView.findViewById(R.id.ll_center);
            praiseButton = (RelativeLayout) convertView.findViewById(R.id.ib_bottom_praise);
            praiseIcon = (ImageView) convertView.findViewById(R.id.iv_bottom_praise);
            praiseCount = (TextView) convertView.findViewById(R.id.tv_bottom_praise);
            userTag = (TextView) convertView.findViewById(R.id.tv_user_tag);
        }
    }

    /**
     * onPraise is called for a post that is not yet liked, and onCancelPraise for one that is.
     * Each gets the post action, the row position and the praise button layout.
     */
    public interface PostActionListener {
        void onPraise(PostActionEntity postActionEntity, int position, RelativeLayout praiseView);
        void onCancelPraise(PostActionEntity postActionEntity, int position, RelativeLayout praiseView);
    }

}
