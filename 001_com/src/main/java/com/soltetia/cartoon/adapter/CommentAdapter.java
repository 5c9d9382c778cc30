/*
 * Binds comment entities into list rows, picking a comment layout or an ad layout from each item's
 * view type and storing a holder in each row view's tag, so recycled views reuse their looked-up
 * children. Comment rows show the author, like count, relative time, an optional reply prefix and
 * a dialogue link, and they wire the delete, avatar and dialogue clicks. Reply, like and content
 * clicks go to the listener set from outside, which reads the comment and its position from view
 * tags. Deleting asks for confirmation, calls the delete API, and removes the row on success. Ad
 * rows fill a descriptor and remove themselves from the items when closed.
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
import com.soltetia.cartoon.activities.PostCommentDialogActivity;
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

public class CommentAdapter extends BaseListAdapter<CommentInfoEntity> {

    /**
     * Matched against CommentInfoEntity.getViewType(); an item whose type is neither value is
     * given no holder and no data binding.
     */
    public static final int TYPE_COMMENT = 0;
    public static final int TYPE_AD = 1;
    private View.OnClickListener itemClickListener;
    private BaseActivity activity;
    /**
     * Starts as an empty string rather than null; it is passed unchanged as the topic extra when
     * the dialogue screen opens.
     */
    private String topicId = "";

    public void setItemClickListener(View.OnClickListener listener) {
        this.itemClickListener = listener;
    }

    public void setTopicId(String topicId) {
        this.topicId = topicId;
    }

    public void setActivity(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public int getViewTypeCount() {
        // The list keeps a separate pool of recycled views for each type, so every value from
        // getItemViewType must stay below this count.
        return 3;
    }

    @Override
    public int getItemViewType(int position) {
        // When the list is empty this returns TYPE_COMMENT without calling getItem, so no item
        // lookup happens on empty data.
        return StringUtils.isEmptyList(getItems()) ? TYPE_COMMENT : getItem(position).getViewType();
    }

    @Override
    protected View getItemView(final int position, View view, ViewGroup parent) {
        final CommentViewHolder holder;
        AdViewHolder adHolder = null;
        int viewType = getItemViewType(position);
        // A new row is inflated for its type and its holder is stored as the tag. A recycled row
        // reads the holder back from the tag, which relies on the framework only passing back
        // views of the same type.
        if (view == null) {
            if (viewType == TYPE_COMMENT) {
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.lv_detail_comment_item, null);
                holder = new CommentViewHolder(view);
                view.setTag(holder);
            } else if (viewType == TYPE_AD) {
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.lv_topic_detail_comment_ad, null);
                adHolder = new AdViewHolder(view);
                holder = null;
                view.setTag(adHolder);
            } else {
                holder = null;
            }
        } else {
            if (viewType == TYPE_COMMENT) {
                holder = (CommentViewHolder) view.getTag();
            } else if (viewType == TYPE_AD) {
                holder = null;
                adHolder = (AdViewHolder) view.getTag();
            } else {
                holder = null;
            }
        }

        // The item is read once here; both branches use it, and the click handlers below capture
        // it.
        final CommentInfoEntity comment = getItem(position);
        if (viewType == TYPE_COMMENT) {
            // Every field is set on both paths, so a recycled row never keeps the previous
            // author's avatar, name or tag when the author is null.
            if (comment.getAuthor() != null) {
                holder.avatar.setImageURI(Uri.parse(StringUtils.safeToStringOrEmpty(comment.getAuthor().getAvatar())));
                holder.nickname.setText(StringUtils.safeToStringOrEmpty(comment.getAuthor().getNickName()));
                ViewUtils.bindUserTag(comment.getAuthor().getIdTags(), holder.nickname, holder.userTagView);
            } else {
                holder.avatar.setImageURI(Uri.parse(""));
                holder.nickname.setText("");
                holder.userTagView.setVisibility(View.GONE);
            }

            // A count of zero or less shows the "nice" label instead of a number; for example, 0
            // shows the label and 12 shows "12".
            if (comment.getZanTotal() <= 0)
                holder.niceText.setText(ManhuarenApplication.getInstance().getResources().getString(R.string.str_nice));
            else
                holder.niceText.setText(comment.getZanTotal() + "");

            // The link to the reply dialogue is shown only when the comment has a non-blank
            // session id.
            if (StringUtils.isBlank(comment.getSessionId())) {
                holder.dialogueLookView.setVisibility(View.GONE);
            } else {
                holder.dialogueLookView.setVisibility(View.VISIBLE);
            }

            // Selected state marks a comment the current user has already liked.
            holder.niceText.setSelected(comment.isAlreadyZan());
            holder.time.setText(DateUtils.formatRelativeChinese(StringUtils.safeToStringOrEmpty(comment.getPostTime())));

            //不显示二级评论区域
            holder.subCommentContainer.setVisibility(View.GONE);

            // The reply author's id and name go into a "mention" bean with the @ symbol ignored,
            // and that bean is turned into bracket markup. The markup, the reply label and ": "
            // are then parsed together with the content by buildClickableText.
            if (comment.getReplyAuthor() != null) {
                ContentParserBean parserBean = new ContentParserBean();
                parserBean.setType("mention");
                parserBean.setUserId(comment.getReplyAuthor().getIntId());
                parserBean.setUserName(comment.getReplyAuthor().getNickName());
                parserBean.setIgnoreAtSymbol(1);
                String replyAuthor = ContentSpanUtils.toBracketString(parserBean);
                String strReply = ManhuarenApplication.getInstance().getResources().getString(R.string.str_reply) + replyAuthor + ": ";
                holder.content.setText(ContentSpanUtils.buildClickableText(parent.getContext(), strReply + StringUtils.safeToStringOrEmpty(comment.getContent())));
            } else {
                holder.content.setText(ContentSpanUtils.buildClickableText(parent.getContext(), StringUtils.safeToStringOrEmpty(comment.getContent())));
            }
            // The last row hides its divider with INVISIBLE, so the divider's space stays in the
            // layout.
            if (position == getCount() - 1) {
                holder.divider.setVisibility(View.INVISIBLE);
            } else {
                holder.divider.setVisibility(View.VISIBLE);
            }
            // Delete is offered only when the author's id equals the current user's id, or when
            // the user's authority type is 1.
            if (comment.getAuthor() != null && (UserSession.getCurrentUserId() == comment.getAuthor().getIntId() || UserSession.getAuthorityType() == 1)) {
                holder.deleteButton.setVisibility(View.VISIBLE);
            } else {
                holder.deleteButton.setVisibility(View.GONE);
            }
            // Each bind sets a new listener, so the handler always holds this row's comment and
            // position.
            holder.deleteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only the right button deletes; showing the dialog and pressing either button
                    // are each sent as a stats event.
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
                            // Uses the position captured when the row was bound.
                            deleteComment(comment.getId(), position);
                            UmengEvents.trackTopicCommentDelDialogConfirm(v.getContext());
                        }
                    });
                    dialog.show();
                    UmengEvents.trackTopicCommentDelDialog(v.getContext());
                }
            });
            holder.avatar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A comment with no author opens no profile; a toast is shown instead.
                    if (comment.getAuthor() == null) {
                        ToastUtils.showTextByType(StringUtils.safeToStringOrEmpty(v.getContext().getResources().getString(R.string.str_not_people)), ToastUtils.ToastPersonType.NONE);
                        return;
                    }
                    Intent intent = new Intent(v.getContext(), OtherHomeActivity.class);
                    // The userId extra is parsed as an int from the string form of the author's
                    // id.
                    intent.putExtra("userId", Integer.parseInt(StringUtils.safeToStringOrEmpty(comment.getAuthor().getIntId())));
                    v.getContext().startActivity(intent);
                    UmengEvents.trackTopicCommentHead(v.getContext());
                }
            });
            holder.dialogueLookView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the dialogue screen with this comment's session id and the topic id
                    // given to setTopicId.
                    Intent intent = new Intent(parent.getContext(), PostCommentDialogActivity.class);
                    intent.putExtra("strPostSessionId", comment.getSessionId());
                    intent.putExtra("topicDetailAtyId", topicId);
                    parent.getContext().startActivity(intent);
                }
            });

            // Both views share the outside listener, which tells rows apart by the tags set below.
            holder.replyText.setOnClickListener(itemClickListener);
            holder.niceText.setOnClickListener(itemClickListener);

            // The content tags are set only when the expandable view exposes its inner TextView.
            if (holder.content.getTextViewContent() != null) {
                holder.content.getTextViewContent().setOnClickListener(itemClickListener);
                holder.content.getTextViewContent().setTag(R.id.tag_detail_comment, comment);
                holder.content.getTextViewContent().setTag(R.id.tag_detail_comment_position, position);
            }
            holder.replyText.setTag(R.id.tag_detail_comment, comment);
            holder.replyText.setTag(R.id.tag_detail_comment_position, position);
            // The like view's tag holds the comment object alone, with no position key, unlike the
            // reply view's keyed tags.
            holder.niceText.setTag(comment);
        } else if (viewType == TYPE_AD) {
            // The ad view's descriptor is given this item's ads, its position, type 0, a divider
            // on every row but the last, and closeable set to true. It is then put back on the
            // view and the view is refreshed.
            TopicDetailCommentAdDescriptor adViewDescriptor = adHolder.adView.getDescriptor();
            adViewDescriptor.setAds(comment.getAd().getAds());
            adViewDescriptor.setPosition(position);
            adViewDescriptor.setType(0);
            if (position == getCount() - 1) {
                adViewDescriptor.setShowDivider(false);
            } else {
                adViewDescriptor.setShowDivider(true);
            }
            adViewDescriptor.setCloseable(true);
            adHolder.adView.setDescriptor(adViewDescriptor);
            adHolder.adView.refresh();
            // On close, the item at the position reported by the ad view is removed and the whole
            // list is redrawn.
            adHolder.adView.setCloseAdCallback(new TopicDetailCommentAdView.CloseAdCallback() {
                @Override
                public void onAdClosed(int position) {
                    getItems().remove(position);
                    notifyDataSetChanged();
                }
            });
        }
        return view;
    }

    @Override
    protected void notifyBottomReached() {
        if (bottomListener != null) {
            bottomListener.onReached(getCount());
        }
    }

    /**
     * The loading dialog appears only when an activity was set, and each callback dismisses it. On
     * success with a non-null map, the server's "message" is shown and the item at the given
     * position is removed; a null map leaves the list unchanged. Custom errors and failures only
     * show a toast.
     */
    private void deleteComment(String commentId, final int position) {
        if (activity != null) {
            activity.showLoadingDialog();
        }
        ApiRequests.deletePost(commentId, new MHRCallbackListener<HashMap<String, String>>() {
            @Override
            public void onSuccess(HashMap<String, String> responseDataMap) {
                if (activity != null) {
                    activity.dismissLoadingDialog();
                }
                if (responseDataMap != null) {
                    ToastUtils.showTextByType(StringUtils.safeToStringOrEmpty(responseDataMap.get("message")), ToastUtils.ToastPersonType.SUCCEED);
                    removeItem(position);
                    notifyDataSetChanged();
                }
            }

            @Override
            public void onCustomException(String code, String msg) {
                if (activity != null) {
                    activity.dismissLoadingDialog();
                }
                ToastUtils.showTextByType(StringUtils.safeToStringOrEmpty(msg), ToastUtils.ToastPersonType.FAILURE);
            }

            @Override
            public void onFailure(HttpException error) {
                if (activity != null) {
                    activity.dismissLoadingDialog();
                }
                if (error != null) {
                    ToastUtils.showTextByType(StringUtils.safeToStringOrEmpty(error.getErrorMessage()), ToastUtils.ToastPersonType.FAILURE);
                }
            }
        });
    }

    /**
     * Children of one comment row, looked up once when the row is inflated and reused on every
     * later bind.
     */
    private class CommentViewHolder {
        private SimpleDraweeView avatar;
        private TextView nickname;
        private TextView time;
        private ImageView deleteButton;
        private TextView replyText;
        private TextView commentSection;
        private LinearLayout subCommentContainer;
        private ExpandableTextView content;
        private TextView niceText;
        private TextView userTagView;
        private View divider;
        private TextView dialogueLookView;

        public CommentViewHolder(View view) {
            avatar = view.findViewById(R.id.iv_head);
            nickname = view.findViewById(R.id.tv_user_name);
            time = view.findViewById(R.id.tv_time);
            deleteButton = view.findViewById(R.id.iv_delete_comment);
            content = view.findViewById(R.id.text_view_expandable);
            //回复列表和评论部分
            subCommentContainer = view.findViewById(R.id.ll_comment_sub);
            commentSection = view.findViewById(R.id.tv_comment_section);
            replyText = view.findViewById(R.id.tv_comment_reply);
            niceText = view.findViewById(R.id.tv_comment_nice);
            //用户头衔
            userTagView = view.findViewById(R.id.tv_user_tag);
            //分割线
            divider = view.findViewById(R.id.line);
            dialogueLookView = view.findViewById(R.id.tv_dialogue_look);
        }

    }

    /**
     * Holds the single ad view of an ad row.
     */
    private class AdViewHolder {
        private TopicDetailCommentAdView adView;

        public AdViewHolder(View view) {
            adView = view.findViewById(R.id.adview);
        }
    }
}
