/*
 * Binds hot comment rows for a manga's comment screen, where users can like, unlike, delete or
 * reply to a comment and open its thread. Each bind fills in the row, decides whether the delete
 * and see-dialogue controls are shown, and wires click handlers that capture the row's entity and
 * position. praiseComment and cancelPraise update the entity on success and redraw its visible row
 * through refreshCommentItem. Deleting asks for confirmation in a DownloadDialog; deleteComment
 * then removes the row and refreshes the list. setListView, setActivity and setMangaId supply the
 * list, the loading-indicator host and the manga id these actions use.
 */
package com.soltetia.cartoon.adapter;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.soltetia.cartoon.activities.CommentMangaActivity;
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

public class HotCommentAdapter2 extends HolderAdapter<HotCommentEntity> {

    /**
     * One field for all rows: each bind overwrites it and each like tap points it at the tapped
     * view, so a finishing callback re-arms whichever view was assigned last.
     */
    private TextView niceView;
    /**
     * Searched by refreshCommentItem; while it is null, likes still change the entity but no row
     * is redrawn.
     */
    private ListView listView;
    /**
     * Can be left unset. When it is set, deleteComment shows its loading indicator during the
     * request, and each callback hides it.
     */
    private BaseActivity activity;
    /**
     * Passed unchanged in the see-dialogue intent, so the thread screen gets -1 when setMangaId is
     * never called.
     */
    private int mangaId = -1;

    public void setListView(ListView listView) {
        this.listView = listView;
    }

    public void setActivity(BaseActivity activity) {
        this.activity = activity;
    }

    public void setMangaId(int mangaId) {
        this.mangaId = mangaId;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.lv_detail_hotcomment_item;
    }

    @Override
    protected void bindItem(CommonViewHolder holder, final HotCommentEntity entity, final int position) {
        if (entity == null) {
            return;
        }

        SimpleDraweeView imageView = (SimpleDraweeView) holder.findView(R.id.sdv_head);
        TextView userName = (TextView) holder.findView(R.id.tv_user_name);
        TextView commentTime = (TextView) holder.findView(R.id.tv_time);
        ImageView deleteComment = (ImageView) holder.findView(R.id.iv_delete_comment);
        TextView replyTv = (TextView) holder.findView(R.id.tv_comment_reply);
        TextView seeDialogue = (TextView) holder.findView(R.id.tv_dialogue_look);
        TextView userTag = (TextView) holder.findView(R.id.tv_user_tag);
        niceView = (TextView) holder.findView(R.id.tv_comment_nice);
        // Arms the button; the click handler sends a request only while the tag is non-null.
        niceView.setTag(1);

        ExpandableTextView commentContent = (ExpandableTextView) holder.findView(R.id.text_view_expandable);

        imageView.setImageURI(Uri.parse(StringUtils.safeToStringOrEmpty(entity.getUserHeadimageUrl())));
        userName.setText(StringUtils.safeToStringOrEmpty(entity.getUserName()));
        commentTime.setText(DateUtils.formatRelativeChinese(StringUtils.safeToStringOrEmpty(entity.getCommentTime())));

        // A count of zero or below shows the str_nice label instead of a number, for example after
        // an unlike takes 1 down to 0.
        if (entity.getCommentHots() <= 0) {
            niceView.setText(holder.getContext().getResources().getString(R.string.str_nice));
        } else {
            niceView.setText(entity.getCommentHots() + "");
        }
        if (entity.getIsPraise() == 1) {
            niceView.setSelected(true);
        } else {
            niceView.setSelected(false);
        }
        // Only 0 hides the see-dialogue link; any other value shows it.
        if (entity.getIsShowDialog() == 0) {
            seeDialogue.setVisibility(View.GONE);
        } else {
            seeDialogue.setVisibility(View.VISIBLE);
        }
        //显示评论内容
        if (entity.getToUserId() > 0) {
            //回复
            ContentParserBean parserBean = new ContentParserBean();
            // A reply builds a mention token for the target user with the @ sign suppressed. The
            // content then becomes str_reply text + token + ": " + the comment, and
            // buildClickableText parses that whole string.
            parserBean.setType("mention");
            parserBean.setUserId(entity.getToUserId());
            parserBean.setUserName(entity.getToUserName());
            parserBean.setIgnoreAtSymbol(1);

            String replyTo = ContentSpanUtils.toBracketString(parserBean);
            String contentBefore = holder.getContext().getResources().getString(R.string.str_reply) + replyTo + ": ";

            commentContent.setText(ContentSpanUtils.buildClickableText(holder.getContext(), contentBefore + StringUtils.safeToStringOrEmpty(entity.getCommentContent())));
        } else {
            commentContent.setText(ContentSpanUtils.buildClickableText(holder.getContext(), StringUtils.safeToStringOrEmpty(entity.getCommentContent())));
        }

        if (StringUtils.isBlank(entity.getUserId())) {
            //没有用户id,无法删除
            deleteComment.setVisibility(View.GONE);
        } else {
            //若评论为自己的或用户类型为1，展示删除
            if ((UserSession.getCurrentUserId() + "").equals(entity.getUserId()) || UserSession.getUserType() == 1) {
                deleteComment.setVisibility(View.VISIBLE);
            } else {
                deleteComment.setVisibility(View.GONE);
            }
        }

        deleteComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing is deleted until the right button is tapped; the left button only
                // dismisses. Showing the dialog, cancelling and confirming are each tracked as
                // separate events.
                final DownloadDialog dialog = new DownloadDialog(v.getContext());
                dialog.setInfo(v.getContext().getString(R.string.str_comment_delete));
                dialog.setLeftButton(v.getContext().getString(R.string.str_cancel),
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                                UmengEvents.trackDetailDelDialogCancelAlt(v.getContext());
                            }
                        });
                dialog.setRightButton(v.getContext().getString(R.string.str_confirm_d),
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                                // The position was captured when the row was bound; deleteComment
                                // later passes it to removeItem when the response arrives.
                                deleteComment(entity.getCommentId(), entity.getTopicId(), position);
                                UmengEvents.trackDetailDelDialogConfirmAlt(v.getContext());
                            }
                        });

                if (dialog != null && !dialog.isShowing()) {
                    dialog.show();
                }
                UmengEvents.trackDetailDelDialogAlt(v.getContext());
            }
        });

        seeDialogue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the thread screen with this comment's comment, topic, user and
                // reply-target ids, plus the adapter's mangaId.
                Intent intent = new Intent(holder.getContext(), MangaCommentDialogActivity.class);
                intent.putExtra("mangaCommentId", entity.getCommentId());
                intent.putExtra("mangaTopicId", entity.getTopicId());
                intent.putExtra("mangaUserId", entity.getUserId());
                intent.putExtra("mangaToUserId", entity.getToUserId());
                intent.putExtra("mangaId", mangaId);
                holder.getContext().startActivity(intent);
            }
        });

        replyTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((CommentMangaActivity) holder.getContext()).replyToComment(entity, position);
                //设置友盟统计事件
                UmengEvents.trackMangaCommentReply(holder.getContext());
            }
        });

        // This cast runs on every bind, not only on a click, so binding the adapter in any host
        // other than CommentMangaActivity throws ClassCastException at once.
        final CommentMangaActivity commentActivity = (CommentMangaActivity) holder.getContext();
        commentContent.setOnContentClickListener(new ExpandableTextView.ContentClickListener() {
            @Override
            public void onContentClick() {
                commentActivity.replyToComment(entity, position);
            }
        });


        niceView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the tag blocks further like or unlike requests from repeated taps. The
                // tag is set back to 1 when the request ends and on the next bind.
                if (v.getTag() != null) {
                    v.setTag(null);
                    niceView = (TextView) v;

                    // The entity's state at tap time picks the request: 1 sends an unlike and
                    // anything else sends a like.
                    if (entity.getIsPraise() == 1) {
                        //取消赞
                        cancelPraise(entity);
                    } else {
                        //赞
                        praiseComment(entity);
                    }
                }
                //设置友盟统计事件
                UmengEvents.trackMangaCommentLike(holder.getContext());
            }
        });

        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (StringUtils.isBlank(entity.getUserId())) {
                    return;
                }
                Intent intent = new Intent(holder.getContext(), OtherHomeActivity.class);
                // A blank user id opens nothing; parseInt still throws NumberFormatException if
                // the user id is not numeric.
                intent.putExtra("userId", Integer.parseInt(StringUtils.safeToStringOrEmpty(entity.getUserId())));
                holder.getContext().startActivity(intent);
                //设置友盟统计事件
                UmengEvents.trackMangaCommentHead(v.getContext());
            }
        });

        // Only the id tags are bound here; this adapter applies no VIP icons and no padding
        // offset.
        ViewUtils.bindUserTag(entity.getIdTags(),userName,userTag);

    }

    /**
     * Sends a like request. On a non-null response, it adds one to the count, marks the comment as
     * liked and redraws the visible row. Errors only show a toast and re-arm the button.
     */
    private void praiseComment(final HotCommentEntity entity){
        if(entity == null){
            return;
        }
        ApiRequests.praiseComment(entity.getCommentId(),new MHRCallbackListener<PraiseCommentBean>() {
            @Override
            public void onAsyncPreOriginal(String originalString) {
                Logger.logDebugStatic(originalString);
            }

            @Override
            public void onSuccess(PraiseCommentBean successPojo) {
                // A null response leaves the entity unchanged and the tag cleared, so the button
                // stays disarmed until the row is bound again.
                if(successPojo != null){
                    entity.setCommentHots(entity.getCommentHots() + 1);//评论喜欢加一
                    entity.setIsPraise(1);//评论已喜欢

                    // The entity is updated before the redraw so the row shows the new count and
                    // selected state; rows that are off screen pick it up on their next bind.
                    refreshCommentItem(listView,entity.getCommentId());
                    niceView.setTag(1);
                }
            }

            @Override
            public void onCustomException(String errorCode, String errorMessage) {
                ToastUtils.showTextByType(StringUtils.safeToStringOrEmpty(errorMessage), ToastUtils.ToastPersonType.FAILURE);
                niceView.setTag(1);
            }

            @Override
            public void onFailure(HttpException error) {
                if(error != null){
                    ToastUtils.showTextByType(StringUtils.safeToStringOrEmpty(error.getErrorMessage()), ToastUtils.ToastPersonType.FAILURE);
                }
                niceView.setTag(1);
            }
        });
    }

    /**
     * Mirrors praiseComment: a non-null response takes one off the count, sets the liked flag to 0
     * and redraws the row. The count has no lower limit, so 0 becomes -1, which still shows the
     * str_nice label. Errors show a toast and re-arm the button.
     */
    private void cancelPraise(final HotCommentEntity entity){
        if(entity == null){
            return;
        }
        ApiRequests.cancelCommentPraise(entity.getCommentId(),new MHRCallbackListener<PraiseCommentBean>() {
            @Override
            public void onAsyncPreOriginal(String originalString) {
                Logger.logDebugStatic(originalString);
            }

            @Override
            public void onSuccess(PraiseCommentBean successPojo) {
                if(successPojo != null){
                    entity.setCommentHots(entity.getCommentHots() - 1);//评论喜欢减一
                    entity.setIsPraise(0);//评论取消喜欢

                    refreshCommentItem(listView,entity.getCommentId());
                    niceView.setTag(1);
                }
            }

            @Override
            public void onCustomException(String errorCode, String errorMessage) {
                ToastUtils.showTextByType(StringUtils.safeToStringOrEmpty(errorMessage), ToastUtils.ToastPersonType.FAILURE);
                niceView.setTag(1);
            }

            @Override
            public void onFailure(HttpException error) {
                if(error != null){
                    ToastUtils.showTextByType(StringUtils.safeToStringOrEmpty(error.getErrorMessage()), ToastUtils.ToastPersonType.FAILURE);
                }
                niceView.setTag(1);
            }
        });
    }

    /**
     * 删除评论
     */
    private void deleteComment(int commentId, int topicId, final int position) {
        // The loading indicator is shown before the request starts, and every callback hides it
        // first, so the hide happens whatever the outcome.
        if (activity != null) {
            activity.showLoading();
        }
        ApiRequests.deleteComment(commentId, topicId, new MHRCallbackListener<HashMap<String, String>>() {
            @Override
            public void onSuccess(HashMap<String, String> successPojo) {
                if (activity != null) {
                    activity.hideLoading();
                }
                // Only a non-null response removes the row: the response's "message" value is
                // shown as a success toast, the item at the bound position is removed, and
                // notifyDataSetChanged redraws the list.
                if (successPojo != null) {
                    ToastUtils.showTextByType(StringUtils.safeToStringOrEmpty(successPojo.get("message")), ToastUtils.ToastPersonType.SUCCEED);
                    removeItem(position);
                    notifyDataSetChanged();
                }
            }

            @Override
            public void onCustomException(String errorCode, String errorMessage) {
                if (activity != null) {
                    activity.hideLoading();
                }
                // Errors leave the row in place and only show a failure toast.
                ToastUtils.showTextByType(StringUtils.safeToStringOrEmpty(errorMessage), ToastUtils.ToastPersonType.FAILURE);
            }

            @Override
            public void onFailure(HttpException error) {
                if (activity != null) {
                    activity.hideLoading();
                }
                if (error != null) {
                    ToastUtils.showTextByType(StringUtils.safeToStringOrEmpty(error.getErrorMessage()), ToastUtils.ToastPersonType.FAILURE);
                }
            }
        });
    }

    /**
     * 刷新单个可见的评论项
     */
    private void refreshCommentItem(ListView listView, int targetCommentId) {
        // Without a list view the entity keeps its new values, but nothing is redrawn until the
        // next bind.
        if (listView == null) {
            return;
        }
        //获取第一个和最后一个可见项的位置
        int first = listView.getFirstVisiblePosition();
        // Only on-screen positions are scanned. Child views count from the first visible one, so
        // with first = 3 and a match at 5 the row's view is getChildAt(2). The loop stops at the
        // first matching comment id.
        int last = listView.getLastVisiblePosition();
        for (int j = first; j <= last; j++) {
            HotCommentEntity item = (HotCommentEntity) listView.getItemAtPosition(j);
            if (item != null) {
                if (targetCommentId == item.getCommentId()) {
                    // Passes the on-screen row as the convert view so only that row is rebound in
                    // place, not the whole list.
                    getView(j, listView.getChildAt(j - first), listView);
                    break;
                }
            }
        }
    }

}
