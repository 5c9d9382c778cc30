/*
 * Binds each comment into a row of the comment item layout, filling in the author's avatar, name
 * and tag, the like count, the relative post time, the content (with a reply prefix when needed),
 * the divider and the delete icon. Reply, like and content taps all go to one shared
 * actionListener supplied by the host. That listener tells rows apart through the comment and
 * position stored as view tags. A delete goes through a confirmation dialog and then
 * ApiRequests.deletePost, and the row is removed locally only after the server reports success.
 * The loading indicator appears during the delete only after setActivity has been called.
 */
package com.soltetia.cartoon.adapter;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.soltetia.cartoon.activities.PostCommentDialogActivity;
import com.soltetia.cartoon.base.BaseActivity;
import com.soltetia.cartoon.bean.ContentParserBean;
import com.soltetia.cartoon.common.dialog.DownloadDialog;
import com.soltetia.cartoon.common.stats.UmengEvents;
import com.soltetia.cartoon.common.utils.ContentSpanUtils;
import com.soltetia.cartoon.common.utils.DateUtils;
import com.soltetia.cartoon.common.utils.StringUtils;
import com.soltetia.cartoon.common.utils.ToastUtils;
import com.soltetia.cartoon.common.utils.ViewUtils;
import com.soltetia.cartoon.common.view.ExpandableTextView;
import com.cynoren.cynoren.R;
import com.soltetia.cartoon.entity.CommentInfoEntity;
import com.soltetia.cartoon.module.http.ApiRequests;
import com.soltetia.cartoon.module.http.callback.MHRCallbackListener;
import com.soltetia.cartoon.module.save.UserSession;
import com.brinotor.http.exception.HttpException;

import java.util.HashMap;

public class CommentListAdapter extends HolderAdapter<CommentInfoEntity> {
    /**
     * Shared by the reply, like and content views of every row, so the listener must read the view
     * tags to know which comment was tapped; while null, those views get no click handler.
     */
    private View.OnClickListener actionListener;
    /**
     * Used only to show and hide the loading indicator around a delete request; when null, the
     * request still runs without the indicator.
     */
    private BaseActivity activity;

    public void setActionListener(View.OnClickListener l) {
        this.actionListener = l;
    }

    public void setActivity(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.lv_detail_comment_item;
    }

    @Override
    protected void bindItem(CommonViewHolder holder, final CommentInfoEntity comment, final int position) {
        // A null item binds nothing, so the row keeps whatever its views already show.
        if (comment != null) {
            SimpleDraweeView headImage = (SimpleDraweeView) holder.findView(R.id.iv_head);
            TextView nameText = (TextView) holder.findView(R.id.tv_user_name);
            TextView tvTime = (TextView) holder.findView(R.id.tv_time);
            ImageView deleteComment = (ImageView) holder.findView(R.id.iv_delete_comment);
            ExpandableTextView contentText = (ExpandableTextView) holder.findView(R.id.text_view_expandable);
            LinearLayout subCommentView = (LinearLayout) holder.findView(R.id.ll_comment_sub);
            TextView commentSection = (TextView) holder.findView(R.id.tv_comment_section);
            TextView replyText = (TextView) holder.findView(R.id.tv_comment_reply);
            TextView tvNice = (TextView) holder.findView(R.id.tv_comment_nice);
            View line = holder.findView(R.id.line);
            TextView dialogue = (TextView) holder.findView(R.id.tv_dialogue_look);
            TextView tvSpecialTag = (TextView)holder.findView(R.id.tv_user_tag);
            // With no author, the avatar, name and tag are cleared or hidden rather than left
            // alone, so a reused row never keeps the previous author's data.
            if (comment.getAuthor() != null) {
                headImage.setImageURI(Uri.parse(StringUtils.safeToStringOrEmpty(comment.getAuthor().getAvatar())));
                nameText.setText(StringUtils.safeToStringOrEmpty(comment.getAuthor().getNickName()));
                ViewUtils.bindUserTag(comment.getAuthor().getIdTags(),nameText,tvSpecialTag);
            } else {
                headImage.setImageURI(Uri.parse(""));
                nameText.setText("");
                tvSpecialTag.setVisibility(View.GONE);
            }
            // A count of zero or less shows the localized str_nice label instead of a number; for
            // example, 0 shows the label and 12 shows "12".
            if (comment.getZanTotal() <= 0) {
                tvNice.setText(holder.getContext().getResources().getString(R.string.str_nice));
            } else {
                tvNice.setText(comment.getZanTotal() + "");
            }
            // The dialogue link appears only when the comment has a session id, which its click
            // handler passes to PostCommentDialogActivity.
            if (StringUtils.isBlank(comment.getSessionId())) {
                dialogue.setVisibility(View.GONE);
            } else {
                dialogue.setVisibility(View.VISIBLE);
            }
            // The selected state follows whether the current user already liked the comment.
            tvNice.setSelected(comment.isAlreadyZan());
            tvTime.setText(DateUtils.formatRelativeChinese(StringUtils.safeToStringOrEmpty(comment.getPostTime())));
            subCommentView.setVisibility(View.GONE);
            // For a reply, a mention bean with ignoreAtSymbol set to 1 is turned into bracket
            // markup by toBracketString. The localized reply word, that markup and ": " are placed
            // in front of the content, and buildClickableText then parses the whole string at
            // once.
            if (comment.getReplyAuthor() != null) {
                ContentParserBean replyUser = new ContentParserBean();
                replyUser.setType("mention");
                replyUser.setUserId(comment.getReplyAuthor().getIntId());
                replyUser.setUserName(comment.getReplyAuthor().getNickName());
                replyUser.setIgnoreAtSymbol(1);
                String name = ContentSpanUtils.toBracketString(replyUser);
                String commentText = holder.getContext().getResources().getString(R.string.str_reply) + name + ":" + " ";
                commentText = commentText + StringUtils.safeToStringOrEmpty(comment.getContent());
                contentText.setText(ContentSpanUtils.buildClickableText(holder.getContext(), commentText));
            } else {
                contentText.setText(ContentSpanUtils.buildClickableText(holder.getContext(), StringUtils.safeToStringOrEmpty(comment.getContent())));
            }
            // The last row hides its divider with INVISIBLE, so the space is kept. Both branches
            // set visibility explicitly because rows are rebound.
            if(position == getCount()-1){
                line.setVisibility(View.INVISIBLE);
            }else{
                line.setVisibility(View.VISIBLE);
            }
            // The delete icon shows only when the current user wrote the comment or has authority
            // type 1; a comment without an author never shows it.
            if (comment.getAuthor() != null) {
                if (UserSession.getCurrentUserId() != comment.getAuthor().getIntId() && UserSession
                        .getAuthorityType() != 1) {
                    deleteComment.setVisibility(View.GONE);
                } else {
                    deleteComment.setVisibility(View.VISIBLE);
                }
            } else {
                deleteComment.setVisibility(View.GONE);
            }
            // Cancel only dismisses the dialog. Confirm dismisses it and deletes this comment at
            // the position captured when the row was bound. Opening the dialog and pressing either
            // button each fire a tracking call.
            deleteComment.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    final DownloadDialog dialog = new DownloadDialog(view.getContext());
                    dialog.setInfo(view.getContext().getString(R.string.str_comment_delete));
                    dialog.setLeftButton(view.getContext().getString(R.string
                            .str_cancel), new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dialog.dismiss();
                            UmengEvents.trackTopicCommentDelDialogCancel(view.getContext());
                        }
                    });
                    dialog.setRightButton(view.getContext().getString(R.string
                            .str_confirm_d), new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dialog.dismiss();
                            deleteComment(comment.getId(), position);
                            UmengEvents.trackTopicCommentDelDialogConfirm(view.getContext());
                        }
                    });
                    dialog.show();
                    UmengEvents.trackTopicCommentDelDialog(view.getContext());
                }
            });
            headImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                }
            });
            dialogue.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(holder.getContext(), PostCommentDialogActivity
                            .class);
                    intent.putExtra("strPostSessionId", comment.getSessionId());
                    holder.getContext().startActivity(intent);
                }
            });
            // Both views share the host listener; the tags set below tell it which comment the tap
            // belongs to.
            replyText.setOnClickListener(actionListener);
            tvNice.setOnClickListener(actionListener);
            // The inner text view may be null, in which case the content tap and its tags are
            // skipped.
            if (contentText.getTextViewContent() != null) {
                contentText.getTextViewContent().setOnClickListener(actionListener);
                contentText.getTextViewContent().setTag(R.id.tag_detail_comment, comment);
                contentText.getTextViewContent().setTag(R.id.tag_detail_comment_position, position);
            }
            replyText.setTag(R.id.tag_detail_comment, comment);
            replyText.setTag(R.id.tag_detail_comment_position, position);
            // The like view holds the comment under the untagged slot, unlike the reply and
            // content views, which use keyed tags and also carry the position, so the listener has
            // to read them differently.
            tvNice.setTag(comment);
        }
    }

    @Override
    protected void notifyBottomReached() {
        if (bottomListener != null) {
            bottomListener.onReached(getCount());
        }
    }

    /**
     * 删除评论
     */
    private void deleteComment(String strCommentId, final int lastPosition) {
        if (activity != null) {
            activity.showLoading();
        }
        ApiRequests.deletePost(strCommentId,
                new MHRCallbackListener<HashMap<String, String>>() {
                    @Override
                    public void onSuccess(HashMap<String, String> stringMap) {
                        if (activity != null) {
                            activity.hideLoading();
                        }
                        if (stringMap != null) {
                            ToastUtils.showTextByType(StringUtils.safeToStringOrEmpty(stringMap.get(
                                    "message")), ToastUtils.ToastPersonType.SUCCEED);
                            removeItem(lastPosition);
                            notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onCustomException(String code, String message) {
                        if (activity != null) {
                            activity.hideLoading();
                        }
                        ToastUtils.showTextByType(StringUtils.safeToStringOrEmpty(message),
                                ToastUtils.ToastPersonType.FAILURE);
                    }

                    @Override
                    public void onFailure(HttpException e) {
                        if (activity != null) {
                            activity.hideLoading();
                        }
                        if (e != null)
                            ToastUtils.showTextByType(StringUtils.safeToStringOrEmpty(e
                                    .getErrorMessage()), ToastUtils.ToastPersonType.FAILURE);
                    }
                });
    }
}
