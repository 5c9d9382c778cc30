/*
 * Binds one hot-comment row per HotCommentEntity and wires its actions: avatar, name, relative
 * time, praise count, reply text and a delete button. Taps on the reply view or the comment text
 * go to the DetailActivityOld that hosts the row. The dialogue link opens
 * MangaCommentDialogActivity, and the avatar opens OtherHomeActivity. Praise, unpraise and delete
 * each send an ApiRequests call. When it succeeds they change the entity or the list and call
 * notifyDataSetChanged, so bindItem redraws the rows from the updated data. The nicePraiseView
 * field is shared between bindItem, the praise click handler and the request callbacks.
 */
package com.soltetia.cartoon.adapter;

import android.text.SpannableStringBuilder;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.soltetia.cartoon.activities.DetailActivityOld;
import com.soltetia.cartoon.activities.MangaCommentDialogActivity;
import com.soltetia.cartoon.activities.OtherHomeActivity;
import com.soltetia.cartoon.base.BaseActivity;
import com.soltetia.cartoon.bean.ContentParserBean;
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
import com.soltetia.cartoon.entity.HotCommentEntity;
import com.soltetia.cartoon.module.http.ApiRequests;
import com.soltetia.cartoon.module.http.callback.MHRCallbackListener;
import com.soltetia.cartoon.module.save.UserSession;
import com.brinotor.http.exception.HttpException;
import com.cynoren.cynoren.R;

import java.util.HashMap;

/**
 * 热门评论Adapter Text
 */
@Deprecated
public class HotCommentAdapter4 extends HolderAdapter<HotCommentEntity> {
    /**
     * Host for the loading dialog shown around a delete. After a successful delete it is cast to
     * DetailActivityOld so updateCommentEmpty can be called.
     */
    private BaseActivity activity;
    private ListView listView;
    /**
     * Sent as the "mangaId" extra when the dialogue view opens MangaCommentDialogActivity. It
     * stays 0 until setMangaId is called.
     */
    private int mangaId;

    /**
     * 点赞控件
     */
    private TextView nicePraiseView;

    public void setMangaId(int mangaId) {
        this.mangaId = mangaId;
    }

    public void setListView(ListView listView) {
        this.listView = listView;
    }

    public void setActivity(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.lv_detail_hotcomment_item;
    }

    /**
     * A null entity binds nothing. Views are looked up through the holder on every bind, and every
     * listener is created again so it captures this row's entity and position rather than those of
     * a recycled row.
     */
    @Override
    protected void bindItem(final CommonViewHolder holder, final HotCommentEntity entity, final int position) {
        if (entity != null) {
            SimpleDraweeView headView = (SimpleDraweeView) holder.findView(R.id.sdv_head);
            TextView nameView = (TextView) holder.findView(R.id.tv_user_name);
            TextView timeView = (TextView) holder.findView(R.id.tv_time);
            ImageView deleteView = (ImageView) holder.findView(R.id.iv_delete_comment);
            TextView contentView = (TextView) holder.findView(R.id.tv_comment_reply);
            TextView dialogueView = (TextView) holder.findView(R.id.tv_dialogue_look);
            TextView tagView = (TextView) holder.findView(R.id.tv_user_tag);
            // The shared field is pointed at this row's praise view on every bind, so after a pass
            // over the list it refers to the last row bound. The click handler points it at the
            // tapped view before a request, so the callbacks re-arm the field's view when the
            // request ends.
            nicePraiseView = (TextView) holder.findView(R.id.tv_comment_nice);
            // A non-null tag arms the praise button; the click handler clears it and the request
            // sets it again when it ends, so repeated taps are ignored while it is pending.
            nicePraiseView.setTag(1);
            ExpandableTextView expandableTextView = (ExpandableTextView) holder.findView(R.id.text_view_expandable);
            View lineView = holder.findView(R.id.line);

            headView.setImageURI(Uri.parse(StringUtils.safeToStringOrEmpty(entity.getUserHeadimageUrl())));
            nameView.setText(StringUtils.safeToStringOrEmpty(entity.getUserName()));
            timeView.setText(DateUtils.formatRelativeChinese(StringUtils.safeToStringOrEmpty(entity.getCommentTime())));

            // A count of zero or below shows the str_nice label instead of a number. For example,
            // 0 shows the label and 3 shows "3".
            if (entity.getCommentHots() <= 0) {
                nicePraiseView.setText(holder.getContext().getResources().getString(R.string.str_nice));
            } else {
                nicePraiseView.setText("" + entity.getCommentHots());
            }

            // The selected state mirrors isPraise. The click handler reads the same flag to choose
            // between unpraise and praise.
            if (entity.getIsPraise() == 1) {
                nicePraiseView.setSelected(true);
            } else {
                nicePraiseView.setSelected(false);
            }

            // An isShowDialog of 0 hides the dialogue link; any other value shows it.
            if (entity.getIsShowDialog() == 0) {
                dialogueView.setVisibility(View.GONE);
            } else {
                dialogueView.setVisibility(View.VISIBLE);
            }

            // A reply (toUserId above 0) is built as str_reply, then the mention from
            // ContentSpanUtils.toBracketString with the at sign ignored, then ": ", then the
            // comment. The whole string is passed to buildClickableText in one piece.
            if (entity.getToUserId() > 0) {
                ContentParserBean contentParserBean = new ContentParserBean();
                contentParserBean.setType("mention");
                contentParserBean.setUserId(entity.getToUserId());
                contentParserBean.setUserName(entity.getToUserName());
                contentParserBean.setIgnoreAtSymbol(1);
                String toUserName = ContentSpanUtils.toBracketString(contentParserBean);
                String replyText = holder.getContext().getResources().getString(R.string.str_reply) + toUserName + ": ";
                SpannableStringBuilder contentCharSequence = ContentSpanUtils.buildClickableText(holder.getContext(), replyText + StringUtils.safeToStringOrEmpty(entity.getCommentContent()));
                expandableTextView.setText(contentCharSequence);
            } else {
                // A top-level comment passes only its content, and a null content becomes an empty
                // string first.
                SpannableStringBuilder contentCharSequence = ContentSpanUtils.buildClickableText(holder.getContext(), StringUtils.safeToStringOrEmpty(entity.getCommentContent()));
                expandableTextView.setText(contentCharSequence);
            }

            // Delete is hidden when the comment's user id is blank. Otherwise the current user id
            // is turned into a string and compared with the comment's, so 42 matches "42". An
            // authority type of 1 shows delete on every comment.
            if (StringUtils.isBlank(entity.getUserId())) {
                deleteView.setVisibility(View.GONE);
            } else {
                if (("" + UserSession.getCurrentUserId()).equals(entity.getUserId()) || UserSession.getAuthorityType() == 1) {
                    deleteView.setVisibility(View.VISIBLE);
                } else {
                    deleteView.setVisibility(View.GONE);
                }
            }

            // Delete asks for confirmation first. Only the right button calls deleteComment, with
            // this row's comment id, topic id and bound position. Opening the dialog and pressing
            // either button each log their own Umeng event.
            deleteView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    final DownloadDialog dialog = new DownloadDialog(v.getContext());
                    dialog.setInfo(v.getContext().getString(R.string.str_comment_delete));
                    dialog.setLeftButton(v.getContext().getString(R.string.str_cancel), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                            UmengEvents.trackDetailDelDialogCancel(v.getContext());
                        }
                    });
                    dialog.setRightButton(v.getContext().getString(R.string.str_confirm_d), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                            deleteComment(entity.getCommentId(), entity.getTopicId(), position);
                            UmengEvents.trackDetailDelDialogConfirm(v.getContext());
                        }
                    });
                    if (dialog != null && !dialog.isShowing()) {
                        dialog.show();
                    }
                    UmengEvents.trackDetailDelDialog(v.getContext());
                }
            });

            //回复
            final DetailActivityOld old = (DetailActivityOld) holder.getContext();
            // The row's context is cast to DetailActivityOld, so the adapter depends on being
            // shown inside that activity. Both this view and a tap on the expandable text hand the
            // entity and position to replyToComment. Only this path also logs trackDetailReply.
            contentView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    old.replyToComment(entity, position);
                    UmengEvents.trackDetailReply(holder.getContext());
                }
            });

            //对话
            dialogueView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Passes the comment id, topic id, target user id, author id and this
                    // adapter's mangaId to the dialogue screen.
                    Intent intent = new Intent(holder.getContext(), MangaCommentDialogActivity.class);
                    intent.putExtra("mangaCommentId", entity.getCommentId());
                    intent.putExtra("mangaTopicId", entity.getTopicId());
                    intent.putExtra("mangaToUserId", entity.getToUserId());
                    intent.putExtra("mangaUserId", entity.getUserId());
                    intent.putExtra("mangaId", mangaId);
                    holder.getContext().startActivity(intent);
                }
            });

            //点击内容回复
            expandableTextView.setOnContentClickListener(new ExpandableTextView.ContentClickListener() {
                @Override
                public void onContentClick() {
                    old.replyToComment(entity, position);
                }
            });

            // The tapped view is stored in nicePraiseView before the request starts, so the
            // callbacks put the tag back on the button that was pressed. isPraise equal to 1 sends
            // unpraise; any other value sends praise.
            nicePraiseView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (v.getTag() != null) {
                        v.setTag(null);
                        nicePraiseView = (TextView) v;
                        if (entity.getIsPraise() == 1) {
                            unpraise(entity);
                        } else {
                            praise(entity);
                        }
                        UmengEvents.trackDetailLike(holder.getContext());
                    }
                }
            });

            headView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (StringUtils.isBlank(entity.getUserId())) {
                        return;
                    }
                    Intent homeIntent = new Intent(holder.getContext(), OtherHomeActivity.class);
                    // A blank user id opens nothing; parseInt still throws NumberFormatException
                    // when the user id is not numeric.
                    homeIntent.putExtra("userId", Integer.parseInt(StringUtils.safeToStringOrEmpty(entity.getUserId())));
                    holder.getContext().startActivity(homeIntent);
                    UmengEvents.trackDetailHead(v.getContext());
                }
            });

            // The divider is invisible on the last row, which keeps its space, and visible on
            // every other row. getCount is read at bind time, so the check follows the current
            // list size.
            if (position == getCount() - 1) {
                lineView.setVisibility(View.INVISIBLE);
            } else {
                lineView.setVisibility(View.VISIBLE);
            }

            // User tags are bound after the name text has been set.
            ViewUtils.bindUserTag(entity.getIdTags(), nameView, tagView);
        }
    }

    /**
     * 点赞评论
     */
    private void praise(final HotCommentEntity hotCommentEntity) {
        // Sends a praise request for this comment. On success with a bean it adds one to
        // commentHots, sets isPraise to 1 and redraws, so a count of 2 becomes 3 and the view
        // turns selected. A success with a bean, a custom error and a failure each set the tag
        // back to 1, so the button accepts taps again.
        if (hotCommentEntity != null) {
            ApiRequests.praiseComment(hotCommentEntity.getCommentId(), new MHRCallbackListener<PraiseCommentBean>() {
                @Override
                public void onAsyncPreOriginal(String s) {
                    Logger.logDebugStatic(s);
                }

                @Override
                public void onSuccess(PraiseCommentBean bean) {
                    if (bean != null) {
                        hotCommentEntity.setCommentHots(hotCommentEntity.getCommentHots() + 1);
                        hotCommentEntity.setIsPraise(1);
                        notifyDataSetChanged();
                        nicePraiseView.setTag(1);
                    }
                }

                @Override
                public void onCustomException(String s, String s1) {
                    // The second string of a custom exception is shown as a failure toast; null
                    // becomes empty text.
                    ToastUtils.showTextByType(StringUtils.safeToStringOrEmpty(s1), ToastUtils.ToastPersonType.FAILURE);
                    nicePraiseView.setTag(1);
                }

                @Override
                public void onFailure(HttpException e) {
                    if (e != null) {
                        ToastUtils.showTextByType(StringUtils.safeToStringOrEmpty(e.getErrorMessage()), ToastUtils.ToastPersonType.FAILURE);
                    }
                    nicePraiseView.setTag(1);
                }
            });
        }
    }

    /**
     * 取消点赞评论
     */
    private void unpraise(final HotCommentEntity hotCommentEntity) {
        // Mirrors praise: on success it subtracts one and sets isPraise to 0. A count of 1 drops
        // to 0, so the row goes back to showing the str_nice label. The tag is set back to 1 on
        // the same outcomes as in praise.
        if (hotCommentEntity != null) {
            ApiRequests.cancelCommentPraise(hotCommentEntity.getCommentId(), new MHRCallbackListener<PraiseCommentBean>() {
                @Override
                public void onAsyncPreOriginal(String s) {
                    Logger.logDebugStatic(s);
                }

                @Override
                public void onSuccess(PraiseCommentBean bean) {
                    if (bean != null) {
                        hotCommentEntity.setCommentHots(hotCommentEntity.getCommentHots() - 1);
                        hotCommentEntity.setIsPraise(0);
                        notifyDataSetChanged();
                        nicePraiseView.setTag(1);
                    }
                }

                @Override
                public void onCustomException(String s, String s1) {
                    ToastUtils.showTextByType(StringUtils.safeToStringOrEmpty(s1), ToastUtils.ToastPersonType.FAILURE);
                    nicePraiseView.setTag(1);
                }

                @Override
                public void onFailure(HttpException e) {
                    if (e != null) {
                        ToastUtils.showTextByType(StringUtils.safeToStringOrEmpty(e.getErrorMessage()), ToastUtils.ToastPersonType.FAILURE);
                    }
                    nicePraiseView.setTag(1);
                }
            });
        }
    }

    /**
     * 删除评论
     *
     * @param commentId 评论id
     * @param topicId   话题id
     * @param position  位置
     */
    private void deleteComment(final int commentId, final int topicId, final int position) {
        // The loading dialog is shown before the request and dismissed in each of the three
        // callbacks, whether the delete succeeded or not.
        if (activity != null) {
            activity.showLoadingDialog();
        }
        ApiRequests.deleteComment(commentId, topicId, new MHRCallbackListener<HashMap<String, String>>() {
            @Override
            public void onSuccess(HashMap<String, String> s) {
                if (activity != null) {
                    activity.dismissLoadingDialog();
                }
                if (s != null) {
                    // The success toast reads the "message" key of the returned map. removeItem
                    // gets the position captured when the row was bound, then the host is told and
                    // the list is redrawn.
                    ToastUtils.showTextByType(StringUtils.safeToStringOrEmpty(s.get("message")), ToastUtils.ToastPersonType.SUCCEED);
                    removeItem(position);
                    ((DetailActivityOld) activity).updateCommentEmpty();
                    notifyDataSetChanged();
                }
            }

            @Override
            public void onCustomException(String s, String s1) {
                if (activity != null) {
                    activity.dismissLoadingDialog();
                }
                ToastUtils.showTextByType(StringUtils.safeToStringOrEmpty(s1), ToastUtils.ToastPersonType.FAILURE);
            }

            @Override
            public void onFailure(HttpException e) {
                if (activity != null) {
                    activity.dismissLoadingDialog();
                }
                if (e != null) {
                    ToastUtils.showTextByType(StringUtils.safeToStringOrEmpty(e.getErrorMessage()), ToastUtils.ToastPersonType.FAILURE);
                }
            }
        });
    }

}
