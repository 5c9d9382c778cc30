/*
 * Binds a topic's comment list to list rows of two kinds, ordinary comments and inline ad slots,
 * choosing the layout from each entity's own view type. Comment rows show author, like count, time
 * and content, and they wire the delete, avatar, reply, like, content and dialogue-look controls.
 * The shared click listener handles the reply, like, content and look controls, telling rows apart
 * by the comment and position stored in view tags. Deleting asks for confirmation and then calls
 * the delete API. On success it removes the row and has the activity given through setActivity
 * refresh its empty view and comments.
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
import com.soltetia.cartoon.activities.OtherHomeActivity;
import com.soltetia.cartoon.activities.TopicDetailActivity;
import com.soltetia.cartoon.base.BaseActivity;
import com.soltetia.cartoon.base.ManhuarenApplication;
import com.soltetia.cartoon.bean.ContentParserBean;
import com.soltetia.cartoon.common.dialog.DownloadDialog;
import com.soltetia.cartoon.common.stats.UmengEvents;
import com.soltetia.cartoon.common.utils.ContentSpanUtils;
import com.soltetia.cartoon.common.utils.DateUtils;
import com.soltetia.cartoon.common.utils.StringUtils;
import com.soltetia.cartoon.common.utils.ToastUtils;
import com.soltetia.cartoon.common.utils.ViewUtils;
import com.soltetia.cartoon.common.view.ExpandableTextView;
import com.soltetia.cartoon.common.view.adview.TopicDetailCommentAdDescriptor;
import com.soltetia.cartoon.common.view.adview.TopicDetailCommentAdView;
import com.soltetia.cartoon.entity.CommentInfoEntity;
import com.soltetia.cartoon.module.http.ApiRequests;
import com.soltetia.cartoon.module.http.callback.MHRCallbackListener;
import com.soltetia.cartoon.module.save.UserSession;
import com.brinotor.http.exception.HttpException;
import com.cynoren.cynoren.R;

import java.util.HashMap;

public class TopicDetailCommentAdapter extends BaseListAdapter<CommentInfoEntity> {

    public static final int TYPE_COMMENT = 0;
    public static final int TYPE_AD = 1;

    private String filterText = "";
    private BaseActivity activity;
    /**
     * One listener shared by every row; it identifies the tapped comment from the tags set in
     * getItemView.
     */
    private View.OnClickListener clickListener;

    public void setClickListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void setFilterText(String filterText) {
        this.filterText = filterText;
    }

    public void setActivity(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public int getViewTypeCount() {
        return 3;
    }

    @Override
    public int getItemViewType(int position) {
        // An empty list reports the comment type. Otherwise each entity carries its own type, so
        // ad entries sit in the same list as comments.
        return StringUtils.isEmptyList(getItems()) ? TYPE_COMMENT : getItem(position).getViewType();
    }

    @Override
    protected View getItemView(int position, View convertView, ViewGroup parent) {
        CommentViewHolder viewHolder = null;
        AdViewHolder adVh = null;
        int viewType = getItemViewType(position);
        // A fresh row inflates the layout for its type and keeps its holder in the tag, while a
        // recycled row reads the holder back. Reporting view types lets the list hand back only a
        // row of the same kind.
        if (convertView == null) {
            //为convertView设置holder
            if (viewType == TYPE_COMMENT) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.lv_detail_comment_item, null);
                viewHolder = new CommentViewHolder(convertView);
                convertView.setTag(viewHolder);
            } else if (viewType == TYPE_AD) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.lv_topic_detail_comment_ad, null);
                adVh = new AdViewHolder(convertView);
                convertView.setTag(adVh);
            }
        } else {
            if (viewType == TYPE_COMMENT) {
                //取出holder
                viewHolder = (CommentViewHolder) convertView.getTag();
            } else if (viewType == TYPE_AD) {
                adVh = (AdViewHolder) convertView.getTag();
            }
        }

        final CommentInfoEntity comment = getItem(position);
        if (viewType == TYPE_COMMENT) {
            //设置头像
            if (comment.getAuthor() != null) {
                // Author fields go through safeToStringOrEmpty, so a null avatar or nickname is
                // bound as an empty string.
                viewHolder.avatar.setImageURI(Uri.parse(StringUtils.safeToStringOrEmpty(comment.getAuthor().getAvatar())));
                viewHolder.userName.setText(StringUtils.safeToStringOrEmpty(comment.getAuthor().getNickName()));
                ViewUtils.bindUserTag(comment.getAuthor().getIdTags(), viewHolder.userName, viewHolder.userTag);
            } else {
                viewHolder.avatar.setImageURI(Uri.parse(""));
                viewHolder.userName.setText("");
                viewHolder.userTag.setVisibility(View.GONE);
            }
            // A count of zero or less shows the "nice" label instead of a number. For example, 0
            // shows the label and 12 shows "12".
            if (comment.getZanTotal() <= 0) {
                viewHolder.niceText.setText(ManhuarenApplication.getInstance().getResources().getString(R.string.str_nice));
            } else {
                viewHolder.niceText.setText("" + comment.getZanTotal());
            }

            // The dialogue-look link is shown only when the comment has a non-blank session id.
            if (StringUtils.isBlank(comment.getSessionId())) {
                viewHolder.lookText.setVisibility(View.GONE);
            } else {
                viewHolder.lookText.setVisibility(View.VISIBLE);
            }

            // The selected state marks a comment the current user has already liked.
            viewHolder.niceText.setSelected(comment.isAlreadyZan());

            viewHolder.timeText.setText(DateUtils.formatRelativeChinese(StringUtils.safeToStringOrEmpty(comment.getPostTime())));
            // The sub-comment section is always hidden in this adapter.
            viewHolder.subCommentLayout.setVisibility(View.GONE);

            // For a reply, the replied-to user is built into a mention bean and turned into a
            // string by toBracketString. That string is prefixed with the reply label and followed
            // by ": " and the content, and the whole text then passes through buildClickableText.
            if (comment.getReplyAuthor() != null) {
                ContentParserBean bean = new ContentParserBean();
                bean.setType("mention");
                bean.setUserId(comment.getReplyAuthor().getIntId());
                bean.setUserName(comment.getReplyAuthor().getNickName());
                bean.setIgnoreAtSymbol(1);
                String name = ContentSpanUtils.toBracketString(bean);
                String userMessage = ManhuarenApplication.getInstance().getResources().getString(R.string.str_reply) + name + ": ";
                viewHolder.contentText.setText(ContentSpanUtils.buildClickableText(parent.getContext(), userMessage + StringUtils.safeToStringOrEmpty(comment.getContent())));
            } else {
                viewHolder.contentText.setText(ContentSpanUtils.buildClickableText(parent.getContext(),StringUtils.safeToStringOrEmpty(comment.getContent())));
            }

            // The last row hides its divider; INVISIBLE keeps the space. With 5 items, only
            // position 4 hides it.
            if (position == getCount() - 1) {
                viewHolder.divider.setVisibility(View.INVISIBLE);
            } else {
                viewHolder.divider.setVisibility(View.VISIBLE);
            }
            // 设置删除权限
            if (comment.getAuthor() != null && (UserSession.getCurrentUserId() == comment.getAuthor().getIntId() || UserSession.getAuthorityType() == 1)) {
                viewHolder.deleteIcon.setVisibility(View.VISIBLE);
            } else {
                viewHolder.deleteIcon.setVisibility(View.GONE);
            }
            // 删除评论
            viewHolder.deleteIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final DownloadDialog dialog = new DownloadDialog(v.getContext());
                    dialog.setInfo(v.getContext().getString(R.string.str_comment_delete));
                    dialog.setLeftButton(v.getContext().getString(R.string.str_cancel), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                            UmengEvents.trackTopicCommentDelDialogCancel(v.getContext());
                        }
                    });
                    dialog.setRightButton(v.getContext().getString(R.string.str_confirm_d), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                            // This is the position captured when the row was bound, and
                            // requestDeleteComment removes the item at it.
                            requestDeleteComment(comment.getId(), position);
                            UmengEvents.trackTopicCommentDelDialogConfirm(v.getContext());
                        }
                    });
                    dialog.show();
                    UmengEvents.trackTopicCommentDelDialog(v.getContext());
                }
            });

            viewHolder.avatar.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (comment.getAuthor() == null) {
                        ToastUtils.showTextByType(StringUtils.safeToStringOrEmpty(v.getContext().getResources().getString(R.string.str_not_people)), ToastUtils.ToastPersonType.NONE);
                    } else {
                        Intent intent = new Intent(v.getContext(), OtherHomeActivity.class);
                        // The author's int id is converted to a string and parsed back into the
                        // int "userId" extra.
                        intent.putExtra("userId", Integer.parseInt(StringUtils.safeToStringOrEmpty(comment.getAuthor().getIntId())));
                        v.getContext().startActivity(intent);
                        UmengEvents.trackTopicCommentHead(v.getContext());
                    }
                }
            });

            viewHolder.lookText.setOnClickListener(clickListener);
            viewHolder.replyText.setOnClickListener(clickListener);
            viewHolder.niceText.setOnClickListener(clickListener);
            // The inner text view is tagged with the comment and position under the same keys as
            // replyText, so the shared listener reads both the same way.
            if (viewHolder.contentText.getTextViewContent() != null) {
                viewHolder.contentText.getTextViewContent().setOnClickListener(clickListener);
                viewHolder.contentText.getTextViewContent().setTag(R.id.tag_detail_comment,comment);
                viewHolder.contentText.getTextViewContent().setTag(R.id.tag_detail_comment_position,position);
            }
            viewHolder.replyText.setTag(R.id.tag_detail_comment, comment);
            viewHolder.replyText.setTag(R.id.tag_detail_comment_position, position);
            // The like and look views carry the comment as a plain tag rather than a keyed one.
            viewHolder.niceText.setTag(comment);
            viewHolder.lookText.setTag(comment);

        } else if (viewType == TYPE_AD) {
            // The view's own descriptor is filled with this entry's ads and position, set back,
            // and then the ad is shown.
            TopicDetailCommentAdDescriptor d = adVh.adView.getDescriptor();
            d.setAds(comment.getAd().getAds());
            d.setPosition(position);
            d.setAdType(0);
            // The bottom line follows the same last-row rule as the comment divider.
            if (position == getCount() - 1) {
                d.setShowBottomLine(false);
            } else {
                d.setShowBottomLine(true);
            }

            d.setShowTopLine(false);
            adVh.adView.setDescriptor(d);
            adVh.adView.showAd();
            // On close, the entry at the reported position is removed from the backing list and
            // the list is redrawn.
            adVh.adView.setCloseAdCallback(new TopicDetailCommentAdView.CloseAdCallback() {
                @Override
                public void onAdClosed(int position) {
                    getItems().remove(position);
                    notifyDataSetChanged();
                }
            });
        }
        return convertView;
    }

    @Override
    protected void notifyBottomReached() {
        if (bottomListener != null) {
            // Passes the current item count to the bottom listener.
            bottomListener.onReached(getCount());
        }
    }

    private class CommentViewHolder {
        private SimpleDraweeView avatar;
        private TextView userName;
        private TextView timeText;
        private ImageView deleteIcon;
        private ExpandableTextView contentText;
        private LinearLayout subCommentLayout;
        private TextView sectionText;
        private TextView replyText;
        private TextView niceText, userTag;
        private View divider;
        private TextView lookText;

        public CommentViewHolder(View view) {
            this.avatar = (SimpleDraweeView) view.findViewById(R.id.iv_head);
            this.userName = (TextView) view.findViewById(R.id.tv_user_name);
            this.timeText = (TextView) view.findViewById(R.id.tv_time);
            this.deleteIcon = (ImageView) view.findViewById(R.id.iv_delete_comment);
            this.contentText = (ExpandableTextView) view.findViewById(R.id.text_view_expandable);
            this.subCommentLayout = (LinearLayout) view.findViewById(R.id.ll_comment_sub);
            this.sectionText = (TextView) view.findViewById(R.id.tv_comment_section);
            this.replyText = (TextView) view.findViewById(R.id.tv_comment_reply);
            this.niceText = (TextView) view.findViewById(R.id.tv_comment_nice);
            this.userTag = (TextView) view.findViewById(R.id.tv_user_tag);
            this.divider = view.findViewById(R.id.line);
            this.lookText = (TextView) view.findViewById(R.id.tv_dialogue_look);
        }
    }

    private class AdViewHolder {
        private TopicDetailCommentAdView adView;

        public AdViewHolder(View view) {
            this.adView = (TopicDetailCommentAdView) view.findViewById(R.id.adview);
        }
    }

    /**
     * Shows the activity's loading state if an activity is set, then calls deletePost. Every
     * outcome dismisses the loading state.
     */
    private void requestDeleteComment(String id, final int position) {
        if (activity != null) {
            activity.showLoading();
        }
        ApiRequests.deletePost(id, new MHRCallbackListener<HashMap<String, String>>() {

            @Override
            public void onSuccess(HashMap<String, String> data) {
                if (activity != null) {
                    activity.dismissLoading();
                }
                // With null data, the loading state is dismissed but nothing is shown or removed.
                if (data != null) {
                    ToastUtils.showTextByType(StringUtils.safeToStringOrEmpty(data.get("message")), ToastUtils.ToastPersonType.SUCCEED);
                    removeItem(position);
                    notifyDataSetChanged();
                    // On this path the host activity must be a TopicDetailActivity, so it can
                    // update its empty view and reload the comments.
                    TopicDetailActivity activity_ = (TopicDetailActivity) activity;
                    activity_.updateEmptyView();
                    activity_.reloadComments();
                }
            }

            @Override
            public void onCustomException(String code, String message) {
                if (activity != null) {
                    activity.dismissLoading();
                }
                // An API-reported error only shows its message, so the list is left unchanged.
                ToastUtils.showTextByType(StringUtils.safeToStringOrEmpty(message), ToastUtils.ToastPersonType.FAILURE);
            }

            @Override
            public void onFailure(HttpException e) {
                if (activity != null) {
                    activity.dismissLoading();
                }
                if (e != null) {
                    ToastUtils.showTextByType(StringUtils.safeToStringOrEmpty(e.getErrorMessage()), ToastUtils.ToastPersonType.FAILURE);
                }
            }
        });
    }

}
