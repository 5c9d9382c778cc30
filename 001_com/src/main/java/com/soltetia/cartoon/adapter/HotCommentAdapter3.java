/*
 * Backs a ListView of hot comments on a work's detail page, where each HotCommentEntity becomes
 * one of three row kinds: a full comment row, a section title row or an ad row. getItemViewType
 * picks the kind, and getItemView inflates or reuses a row whose tag holds the matching holder,
 * then binds the entity and wires the click handlers. Like, unlike and delete clicks go to
 * ApiRequests; on success their callbacks change the entity or the list and call
 * notifyDataSetChanged so the rows are bound again. setActivity, setMangaId and
 * setOnDeleteListener should be called before rows are clicked: without them the loading dialog
 * and the delete notice are skipped, and the dialogue screen gets -1.
 */
package com.soltetia.cartoon.adapter;

import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.soltetia.cartoon.activities.MangaCommentDialogActivity;
import com.soltetia.cartoon.base.BaseActivity;
import com.soltetia.cartoon.base.ManhuarenApplication;
import com.soltetia.cartoon.bean.PraiseCommentBean;
import com.soltetia.cartoon.common.dialog.DownloadDialog;
import com.soltetia.cartoon.common.stats.UmengEvents;
import com.soltetia.cartoon.common.utils.ContentSpanUtils;
import com.soltetia.cartoon.common.utils.DateUtils;
import com.soltetia.cartoon.common.utils.Logger;
import com.soltetia.cartoon.common.utils.StringUtils;
import com.soltetia.cartoon.common.utils.ToastUtils;
import com.soltetia.cartoon.common.utils.ViewUtils;
import com.soltetia.cartoon.common.view.ExpandableTextView;
import com.soltetia.cartoon.common.view.adview.AdDescriptor;
import com.soltetia.cartoon.common.view.adview.DetailCommentAdView;
import com.soltetia.cartoon.entity.HotCommentEntity;
import com.soltetia.cartoon.module.http.ApiRequests;
import com.soltetia.cartoon.module.http.callback.MHRCallbackListener;
import com.soltetia.cartoon.module.save.UserSession;
import com.brinotor.http.exception.HttpException;
import com.cynoren.cynoren.R;

import java.util.HashMap;

/**
 * 作品详情页热门评论列表适配器（列表包含评论、标题和广告item）
 */
public class HotCommentAdapter3 extends BaseListAdapter<HotCommentEntity> {
    /**
     * Row kinds returned by getItemViewType; ListView needs them to stay in
     * 0..getViewTypeCount()-1. TYPE_TITLE rows are drawn with the comment layout and
     * CommentViewHolder, and TYPE_COMMENT rows with the title layout and TitleViewHolder.
     */
    public static final int TYPE_TITLE = 0;
    public static final int TYPE_COMMENT = 1;
    public static final int TYPE_AD = 2;

    /**
     * Used only to show and dismiss a loading dialog around deleteComment; when it is null the
     * request still runs, just without the dialog.
     */
    private BaseActivity activity;
    /**
     * Sent as the mangaId extra when the dialogue screen is opened; stays -1 until setMangaId is
     * called.
     */
    private int mangaId = -1;
    /**
     * Told after a delete succeeds and the row has been removed; may be null, in which case
     * nothing is told.
     */
    private OnDeleteListener deleteListener;

    public void setActivity(BaseActivity activity) {
        this.activity = activity;
    }

    public void setMangaId(int mangaId) {
        this.mangaId = mangaId;
    }

    public void setOnDeleteListener(OnDeleteListener deleteListener) {
        this.deleteListener = deleteListener;
    }

    @Override
    public int getViewTypeCount() {
        // Three kinds: TYPE_TITLE, TYPE_COMMENT and TYPE_AD.
        return 3;
    }

    @Override
    public int getItemViewType(int position) {
        // An empty list gives TYPE_TITLE without reading position. Otherwise an item with a
        // non-blank title is a TYPE_COMMENT row (the title layout), and an item with a blank title
        // uses its own stored view type, so comment and ad entities must carry TYPE_TITLE or
        // TYPE_AD there. Example: an entity whose title is set is type 1 whatever its stored type
        // is.
        return StringUtils.isEmptyList(getItems()) ? TYPE_TITLE : StringUtils.isBlank(getItem(position).getTitle()) ? getItem(position).getViewType() : TYPE_COMMENT;
    }

    @Override
    protected View getItemView(final int position, View convertView, final ViewGroup parent) {
        // Only the holder that matches this row's type gets set below, and the bind step reads
        // only that one.
        CommentViewHolder holder = null;
        TitleViewHolder titleHolder = null;
        AdViewHolder adHolder = null;

        // The type is worked out once and used both to choose the layout and to bind. ListView
        // hands back only a convertView of the same type, so a reused row's tag holds the holder
        // class this type expects.
        int type = getItemViewType(position);
        // 适配器没有缓存，需要调inflate到缓存中
        if (convertView == null) {
            if (type == TYPE_TITLE) {
                // Inflated with a null parent, so the list does not apply the layout params of the
                // layout's root view.
                convertView = (LayoutInflater.from(parent.getContext())).inflate(R.layout.lv_md_comment_item, null);
                holder = new CommentViewHolder(convertView);
                convertView.setTag(holder);
            } else if (type == TYPE_COMMENT) {
                convertView = (LayoutInflater.from(parent.getContext())).inflate(R.layout.lv_md_comment_title, null);
                titleHolder = new TitleViewHolder(convertView);
                convertView.setTag(titleHolder);
            } else if (type == TYPE_AD) {
                convertView = (LayoutInflater.from(parent.getContext())).inflate(R.layout.lv_md_comment_ad, null);
                adHolder = new AdViewHolder(convertView);
                convertView.setTag(adHolder);
            }
        } else {
            // 适配器中有缓存
            if (type == TYPE_TITLE) {
                // The cast works because the recycled view had its tag set to this holder class
                // when it was inflated for the same type.
                holder = (CommentViewHolder) convertView.getTag();
            } else if (type == TYPE_COMMENT) {
                titleHolder = (TitleViewHolder) convertView.getTag();
            } else if (type == TYPE_AD) {
                adHolder = (AdViewHolder) convertView.getTag();
            }
        }

        final HotCommentEntity item = getItem(position);

        if (type == TYPE_TITLE) {
            // Every field is set on each bind, with empty strings for nulls, because a recycled
            // row may still show another entity's data.
            holder.avatar.setImageURI(Uri.parse(StringUtils.safeToStringOrEmpty(item.getUserHeadimageUrl())));
            holder.userName.setText(StringUtils.safeToStringOrEmpty(item.getUserName()));
            holder.commentTime.setText(DateUtils.formatRelativeChinese(StringUtils.safeToStringOrEmpty(item.getCommentTime())));
            // A count of zero or less shows the prompt string instead of a number. For example, 0
            // shows the prompt and 5 shows "5".
            if (item.getCommentHots() <= 0) {
                holder.niceCount.setText(parent.getContext().getResources().getString(R.string.str_d_comment_click_nice));
            } else {
                holder.niceCount.setText("" + item.getCommentHots());
            }
            // isPraise 1 marks the current user's like. The selected state lets the layout style
            // the count, and the click handler below reads the same flag to choose between unlike
            // and like.
            if (item.getIsPraise() == 1) {
                holder.niceCount.setSelected(true);
            } else {
                holder.niceCount.setSelected(false);
            }
            holder.commentContent.setText(ContentSpanUtils.buildClickableText(parent.getContext(), StringUtils.safeToStringOrEmpty(item.getCommentContent())));

            // The delete icon shows only when the comment has a user id and either that id equals
            // the current user's id as a string or the session authority type is 1. Example: for
            // current user 42, an item user "42" shows it, while an item user "7" shows it only
            // with authority type 1.
            if (StringUtils.isBlank(item.getUserId())) {
                holder.deleteIcon.setVisibility(View.GONE);
            } else if (!("" + UserSession.getCurrentUserId()).equals(item.getUserId())
                    && UserSession.getAuthorityType() != 1) {
                holder.deleteIcon.setVisibility(View.GONE);
            } else {
                holder.deleteIcon.setVisibility(View.VISIBLE);
            }

            // Cleared first so a recycled row cannot keep the previous comment's area or reply
            // text.
            holder.area.setText("");
            holder.replyContent.setText("");
            if (StringUtils.isBlank(item.getCommentArea())) {
                holder.area.setVisibility(View.GONE);
            } else {
                holder.area.setVisibility(View.VISIBLE);
                holder.area.setText(StringUtils.safeToStringOrEmpty(item.getCommentArea()));
            }
            // The quoted-reply block is shown only when the entity names a user being replied to;
            // its name and content are filled in either way.
            if (StringUtils.isBlank(item.getToUserName())) {
                holder.citeLayout.setVisibility(View.GONE);
            } else {
                holder.citeLayout.setVisibility(View.VISIBLE);
            }
            // A colon is added even to an empty name; in that case the check above hides the
            // block.
            holder.replyName.setText(StringUtils.safeToStringOrEmpty(item.getToUserName()) + ":");
            holder.replyNameTag.setVisibility(View.GONE);
            holder.replyContent.setText(StringUtils.safeToStringOrEmpty(item.getToCommentContent()));

            // An isShowDialog of 0 hides the link to the dialogue screen, and any other value
            // shows it.
            if (item.getIsShowDialog() == 0) {
                holder.dialogueLook.setVisibility(View.GONE);
            } else {
                holder.dialogueLook.setVisibility(View.VISIBLE);
            }

            // A new listener is set on every bind because each one captures this bind's item and
            // position. Confirm dismisses the dialog and calls deleteComment with the captured ids
            // and position, while cancel only dismisses. Showing, cancelling and confirming are
            // each tracked.
            holder.deleteIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    final DownloadDialog deleteDialog = new DownloadDialog(view.getContext());
                    deleteDialog.setInfo(view.getContext().getString(R.string.str_comment_delete));
                    deleteDialog.setLeftButton(view.getContext().getString(R.string.str_cancel), new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            deleteDialog.dismiss();
                            UmengEvents.trackDetailDelDialogCancelAlt(view.getContext());
                        }
                    });
                    deleteDialog.setRightButton(view.getContext().getString(R.string.str_confirm_d), new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            deleteDialog.dismiss();
                            deleteComment(item.getCommentId(), item.getTopicId(), position);
                            UmengEvents.trackDetailDelDialogConfirmAlt(view.getContext());
                        }
                    });
                    if (deleteDialog != null && !deleteDialog.isShowing()) {
                        deleteDialog.show();
                    }
                    UmengEvents.trackDetailDelDialogAlt(view.getContext());
                }
            });
            holder.dialogueLook.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Passes the ids the dialogue screen reads, plus the adapter's mangaId, which
                    // is -1 if setMangaId was never called.
                    Intent intent = new Intent(parent.getContext(), MangaCommentDialogActivity.class);
                    intent.putExtra("mangaCommentId", item.getCommentId());
                    intent.putExtra("mangaTopicId", item.getTopicId());
                    intent.putExtra("mangaUserId", item.getUserId());
                    intent.putExtra("mangaToUserId", item.getToUserId());
                    intent.putExtra("mangaId", mangaId);
                    parent.getContext().startActivity(intent);
                }
            });

            holder.niceCount.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The request follows the local isPraise flag. The flag and count change only
                    // when the server call succeeds, so a second click before that sends the same
                    // request again.
                    if (item.getIsPraise() == 1) {
                        cancelPraise(item);
                    } else {
                        praiseComment(item);
                    }
                    //统计 点赞漫评
                    UmengEvents.trackMangaCommentLike(parent.getContext());
                }
            });

            holder.avatar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                }
            });

            // line is always shown; isShowLine picks which one of lineSpace and space is visible,
            // and the other is hidden.
            holder.line.setVisibility(View.VISIBLE);
            holder.lineSpace.setVisibility(item.isShowLine() ? View.VISIBLE : View.GONE);
            holder.space.setVisibility(item.isShowLine() ? View.GONE : View.VISIBLE);

            // bindVipIcons sets the visibility of the VIP views and the offset below reads that
            // visibility, so this call must come first.
            ViewUtils.bindVipIcons(item.getVip(), holder.vipHat, holder.level, holder.levelYear);
            // 计算偏移量
            int offsetWidth = 0;
            // The width of each visible badge is added up; for example, with both level and year
            // visible the offset is space_35 plus space_36. The sum is passed as the offset for
            // laying out the user name and tags.
            if (holder.level.getVisibility() == View.VISIBLE) {
                offsetWidth += (int) ManhuarenApplication.getInstance().getResources().getDimension(com.cynoren.pay.R.dimen.space_35);
            }
            if (holder.levelYear.getVisibility() == View.VISIBLE) {
                offsetWidth += (int) ManhuarenApplication.getInstance().getResources().getDimension(com.cynoren.pay.R.dimen.space_36);
            }
            ViewUtils.bindUserTagWithOffset(item.getIdTags(), holder.userName, holder.userTag, holder.tagLayout, offsetWidth);
        } else if (type == TYPE_COMMENT) {
            // A title row only shows the entity's title text.
            titleHolder.title.setText(StringUtils.safeToStringOrEmpty(item.getTitle()));
        } else if (type == TYPE_AD) {
            // The ad view's own descriptor is reused and refilled with this entity's ads and this
            // row's position. It is then set back and the view is reset, so a recycled ad view
            // redraws for the new data.
            AdDescriptor adDescriptor = adHolder.adView.getDescriptor();
            adDescriptor.setAds(item.getAd().getAds());
            adDescriptor.setPosition(position);
            adDescriptor.setType(0);
            adDescriptor.setShowLine(item.isShowLine());
            adDescriptor.setHotComment(item.isHotComment());
            adHolder.adView.setDescriptor(adDescriptor);
            adHolder.adView.reset();
            // A new close callback is set on every bind. It removes the list entry at the index
            // the ad view passes back and redraws the list. Because position is an int,
            // List.remove removes by index, not by value.
            adHolder.adView.setCloseAdCallback(new DetailCommentAdView.CloseAdCallback() {
                @Override
                public void onAdClosed(int position) {
                    getItems().remove(position);
                    notifyDataSetChanged();
                }
            });
        }

        return convertView;
    }

    /**
     * 点赞漫评
     * 
     * @param data
     *            集合中的某项数据
     */
    private void praiseComment(final HotCommentEntity data) {
        // A null entity is ignored. On a non-null server reply the local count goes up by one and
        // isPraise becomes 1, then the list is redrawn, so 5 likes shows 6. Server errors and HTTP
        // failures only show a failure toast and leave the entity unchanged.
        if (data != null) {
            ApiRequests.praiseComment(data.getCommentId(), new MHRCallbackListener<PraiseCommentBean>() {
                @Override
                public void onAsyncPreOriginal(String jsonResult) {
                    // Logs the raw JSON string this callback receives.
                    Logger.logDebugStatic(jsonResult);
                }

                @Override
                public void onSuccess(PraiseCommentBean t) {
                    if (t != null) {
                        data.setCommentHots(data.getCommentHots() + 1);
                        data.setIsPraise(1);
                        notifyDataSetChanged();
                    }
                }

                @Override
                public void onCustomException(String errorCode, String e) {
                    ToastUtils.showTextByType(StringUtils.safeToStringOrEmpty(e), ToastUtils.ToastPersonType.FAILURE);
                }

                @Override
                public void onFailure(HttpException fail) {
                    if (fail != null) {
                        ToastUtils.showTextByType(StringUtils.safeToStringOrEmpty(fail.getErrorMessage()), ToastUtils.ToastPersonType.FAILURE);
                    }
                }
            });
        }
    }

    /**
     * 取消赞漫评
     * 
     * @param data
     *            集合中的某项数据
     */
    private void cancelPraise(final HotCommentEntity data) {
        // Works like praiseComment in reverse: a non-null reply lowers the count by one and sets
        // isPraise to 0. For example, 1 like becomes 0, which the row then shows as the prompt
        // text. A null entity is ignored and failures only toast.
        if (data != null) {
            ApiRequests.cancelCommentPraise(data.getCommentId(), new MHRCallbackListener<PraiseCommentBean>() {
                @Override
                public void onAsyncPreOriginal(String jsonResult) {
                    Logger.logDebugStatic(jsonResult);
                }

                @Override
                public void onSuccess(PraiseCommentBean t) {
                    if (t != null) {
                        data.setCommentHots(data.getCommentHots() - 1);
                        data.setIsPraise(0);
                        notifyDataSetChanged();
                    }
                }

                @Override
                public void onCustomException(String errorCode, String e) {
                    ToastUtils.showTextByType(StringUtils.safeToStringOrEmpty(e), ToastUtils.ToastPersonType.FAILURE);
                }

                @Override
                public void onFailure(HttpException fail) {
                    if (fail != null) {
                        ToastUtils.showTextByType(StringUtils.safeToStringOrEmpty(fail.getErrorMessage()), ToastUtils.ToastPersonType.FAILURE);
                    }
                }
            });
        }
    }

    /**
     * 删除漫评
     * 
     * @param commentId
     *            漫评ID
     * @param topicId
     *            话题ID
     * @param position
     *            评论位置
     */
    private void deleteComment(final int commentId, final int topicId, final int position) {
        // The loading dialog shown here is dismissed in every callback branch below, so any new
        // branch must dismiss it too.
        if (null != activity) {
            activity.showLoadingDialog();
        }
        ApiRequests.deleteComment(commentId, topicId, new MHRCallbackListener<HashMap<String, String>>() {
            @Override
            public void onSuccess(HashMap<String, String> t) {
                if (null != activity) {
                    activity.dismissLoadingDialog();
                }
                // A null reply leaves the row in place with no toast. Otherwise the server's
                // "message" value is shown, the entry at position is removed, the list is redrawn
                // and the listener is told.
                if (t != null) {
                    ToastUtils.showTextByType(StringUtils.safeToStringOrEmpty(t.get("message")), ToastUtils.ToastPersonType.SUCCEED);
                    removeItem(position);
                    notifyDataSetChanged();
                    if (deleteListener != null) {
                        deleteListener.onDelete();
                    }
                }
            }

            @Override
            public void onCustomException(String errorCode, String e) {
                if (null != activity) {
                    activity.dismissLoadingDialog();
                }
                ToastUtils.showTextByType(StringUtils.safeToStringOrEmpty(e), ToastUtils.ToastPersonType.FAILURE);
            }

            @Override
            public void onFailure(HttpException fail) {
                if (null != activity) {
                    activity.dismissLoadingDialog();
                }
                if (fail != null) {
                    ToastUtils.showTextByType(StringUtils.safeToStringOrEmpty(fail.getErrorMessage()), ToastUtils.ToastPersonType.FAILURE);
                }
            }
        });

    }

    /**
     * Called with no arguments after a successful delete, once the row is gone and the list has
     * been refreshed.
     */
    public interface OnDeleteListener {
        void onDelete();
    }

    /**
     * Holds the views of one comment row; they are looked up once when the row is inflated and
     * kept in the row's tag.
     */
    public class CommentViewHolder {
        // 用户头像
        private SimpleDraweeView avatar;
        // 用户名字
        private TextView userName;
        // 用户标签
        private TextView userTag;
        // 漫评时间
        private TextView commentTime;
        // 删除
        private ImageView deleteIcon;
        // 对话查看
        private TextView dialogueLook;
        // 喜欢人数
        private TextView niceCount;
        // 评论块
        private LinearLayout citeLayout;
        // 漫评内容
        private ExpandableTextView commentContent;
        // 地区
        private TextView area;
        // 被评论人名字
        private TextView replyName;
        /**
         * Always hidden by getItemView.
         */
        private TextView replyNameTag;
        // 被评论内容
        private ExpandableTextView replyContent;
        // 枝杈线
        private View line;
        // 占位
        private View space;
        // 线占位
        private View lineSpace;

        /**
         * Container passed to bindUserTagWithOffset together with the name and tag views.
         */
        private LinearLayout tagLayout;

        /**
         * 会员标识
         */
        private ImageView vipHat;

        /**
         * VIP等级
         */
        private ImageView level;

        /**
         * VIP 年份
         */
        private ImageView levelYear;

        public CommentViewHolder(View convertView) {
            avatar = (SimpleDraweeView) convertView.findViewById(R.id.sdv_head);
            userName = (TextView) convertView.findViewById(R.id.tv_user_name);
            commentTime = (TextView) convertView.findViewById(R.id.tv_time);
            deleteIcon = (ImageView) convertView.findViewById(R.id.iv_delete_comment);
            dialogueLook = (TextView) convertView.findViewById(R.id.tv_dialogue_look);
            userTag = (TextView) convertView.findViewById(R.id.tv_user_tag);
            niceCount = (TextView) convertView.findViewById(R.id.tv_comment_nice);
            commentContent = (ExpandableTextView) convertView.findViewById(R.id.text_view_expandable);
            area = (TextView) convertView.findViewById(R.id.tv_area);
            citeLayout = (LinearLayout) convertView.findViewById(R.id.ll_comment_cite);
            replyName = (TextView) convertView.findViewById(R.id.tv_be_replyname);
            replyNameTag = (TextView) convertView.findViewById(R.id.tv_be_replyname_tag);
            replyContent = (ExpandableTextView) convertView.findViewById(R.id.etv_be_replyname_context);
            line = convertView.findViewById(R.id.line);
            space = convertView.findViewById(R.id.space);
            lineSpace = convertView.findViewById(R.id.line_space);
            tagLayout = (LinearLayout) convertView.findViewById(R.id.ll_tag);
            vipHat = (ImageView) convertView.findViewById(R.id.iv_vip_hat);
            level = (ImageView) convertView.findViewById(R.id.iv_level);
            levelYear = (ImageView) convertView.findViewById(R.id.iv_level_year);
        }
    }

    /**
     * Holds the single text view of a title row.
     */
    public class TitleViewHolder {
        private TextView title;

        public TitleViewHolder(View convertView) {
            title = (TextView) convertView.findViewById(R.id.tv_title);
        }
    }

    /**
     * Holds the ad view of an ad row; its descriptor is refilled on each bind.
     */
    public class AdViewHolder {
        private DetailCommentAdView adView;

        public AdViewHolder(View convertView) {
            adView = (DetailCommentAdView) convertView.findViewById(R.id.adview);
        }
    }
}
