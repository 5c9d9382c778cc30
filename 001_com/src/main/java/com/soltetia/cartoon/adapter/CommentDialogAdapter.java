/*
 * Binds comment rows for the comment dialog screen. Each bind fills in the avatar, name, relative
 * time, like count and state, the content with any reply prefix, and the VIP and tag icons, then
 * wires the click handlers. A tap on the like button clears its tag so repeated taps send nothing,
 * then calls praiseComment or cancelPraise. Their async callbacks update the entity, redraw its
 * visible row through refreshCommentItem and set the tag back. listView is supplied from outside
 * through setListView, and niceView is one field shared by all rows. Taps on the comment content
 * go to the hosting MangaCommentDialogActivity.
 */
package com.soltetia.cartoon.adapter;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.soltetia.cartoon.activities.MangaCommentDialogActivity;
import com.soltetia.cartoon.activities.OtherHomeActivity;
import com.soltetia.cartoon.base.ManhuarenApplication;
import com.soltetia.cartoon.bean.ContentParserBean;
import com.soltetia.cartoon.bean.PraiseCommentBean;
import com.soltetia.cartoon.common.utils.ContentSpanUtils;
import com.soltetia.cartoon.common.utils.DateUtils;
import com.soltetia.cartoon.common.utils.Logger;
import com.soltetia.cartoon.common.utils.StringUtils;
import com.soltetia.cartoon.common.utils.ToastUtils;
import com.soltetia.cartoon.common.utils.ViewUtils;
import com.soltetia.cartoon.common.view.ExpandableTextView;
import com.soltetia.cartoon.entity.CommentDialogEntity;
import com.soltetia.cartoon.module.http.ApiRequests;
import com.soltetia.cartoon.module.http.callback.MHRCallbackListener;
import com.brinotor.http.exception.HttpException;
import com.cynoren.cynoren.R;

/**
 * Rows are CommentDialogEntity items; the layout id and per-row binding come from the overrides
 * here, while getView, getCount and view reuse come from HolderAdapter.
 */
public class CommentDialogAdapter extends HolderAdapter<CommentDialogEntity> {

    /**
     * Used only to find the visible row after a like request; while it is null, entities still
     * change but no row is redrawn.
     */
    private ListView listView;
    /**
     * Not per row: each bind overwrites it and each like tap points it at the tapped view, so a
     * finishing callback re-arms whichever view was assigned last.
     */
    private TextView niceView;

    public void setListView(ListView listView) {
        this.listView = listView;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.lv_detail_comment_item;
    }

    @Override
    protected void bindItem(CommonViewHolder holder, final CommentDialogEntity entity, final int position) {
        if (entity == null) {
            return;
        }

        SimpleDraweeView userHead = (SimpleDraweeView) holder.findView(R.id.iv_head);
        TextView userName = (TextView) holder.findView(R.id.tv_user_name);
        TextView commentTime = (TextView) holder.findView(R.id.tv_time);
        ImageView ivDelete = (ImageView) holder.findView(R.id.iv_delete_comment);
        ExpandableTextView commentContent = (ExpandableTextView) holder.findView(R.id.text_view_expandable);
        LinearLayout llSubComments = (LinearLayout) holder.findView(R.id.ll_comment_sub);
        TextView tvSubSection = (TextView) holder.findView(R.id.tv_comment_section);
        TextView tvReply = (TextView) holder.findView(R.id.tv_comment_reply);
        TextView userTag = (TextView) holder.findView(R.id.tv_user_tag);
        LinearLayout llUserTag = (LinearLayout) holder.findView(R.id.ll_tag);

        ImageView vipHat = (ImageView) holder.findView(R.id.iv_vip_hat);
        ImageView level = (ImageView) holder.findView(R.id.iv_level);
        ImageView ivLevelYear = (ImageView) holder.findView(R.id.iv_level_year);

        niceView = (TextView) holder.findView(R.id.tv_comment_nice);
        // Arms the button; the click handler sends a request only while the tag is non-null.
        niceView.setTag(1);

        View line = holder.findView(R.id.line);
        TextView seeDialogue = (TextView) holder.findView(R.id.tv_dialogue_look);

        userHead.setImageURI(Uri.parse(StringUtils.safeToStringOrEmpty(entity.getUserHeadimageUrl())));
        userName.setText(StringUtils.safeToStringOrEmpty(entity.getUserName()));

        // A count of zero or below shows the str_nice label instead of a number, for example after
        // an unlike takes 1 down to 0.
        if (entity.getCommentHots() <= 0) {
            niceView.setText(holder.getContext().getResources().getString(R.string.str_nice));
        } else {
            niceView.setText(entity.getCommentHots() + "");
        }

        // Any nonzero value shows the selected state, but the click handler sends an unlike only
        // when the value is exactly 1.
        if (entity.getIsPraise() == 0) {
            niceView.setSelected(false);
        } else {
            niceView.setSelected(true);
        }

        commentTime.setText(DateUtils.formatRelativeChinese(StringUtils.safeToStringOrEmpty(entity.getCommentTime())));

        // Reply threads are never shown by this adapter; hiding the container on every bind keeps
        // a recycled row from showing it.
        llSubComments.setVisibility(View.GONE);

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

        // Only the last row hides its divider; INVISIBLE rather than GONE keeps the space the
        // divider takes.
        if (position == getCount() - 1) {
            line.setVisibility(View.INVISIBLE);
        } else {
            line.setVisibility(View.VISIBLE);
        }

        userHead.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (StringUtils.isBlank(entity.getUserId())) {
                    return;
                }
                Intent intent = new Intent(v.getContext(), OtherHomeActivity.class);
                // A blank user id opens nothing; parseInt still throws on a non-numeric one.
                intent.putExtra("userId", Integer.parseInt(StringUtils.safeToStringOrEmpty(entity.getUserId())));
                v.getContext().startActivity(intent);
            }
        });

        niceView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The cleared tag blocks duplicate requests until the request ends or the next
                // bind sets it back to 1.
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
            }
        });

        // The cast requires this adapter to be shown inside MangaCommentDialogActivity; with any
        // other host, a tap on the content throws ClassCastException.
        commentContent.setOnContentClickListener(new ExpandableTextView.ContentClickListener() {
            @Override
            public void onContentClick() {
                ((MangaCommentDialogActivity) holder.getContext()).showReplyTo(entity, position);
            }
        });

        //根据VIP信息设置图标
        ViewUtils.bindVipIcons(entity.getVip(),vipHat,level,ivLevelYear);

        //可见的等级图标计入偏移量
        int paddingOffset = 0;
        // Adds the space_35 and space_36 dimensions for each level icon that bindVipIcons left
        // visible, so it must run after that call. The sum is passed to bindUserTagWithOffset.
        if (level.getVisibility() == View.VISIBLE){
            paddingOffset += ((int) ManhuarenApplication.getInstance().getResources().getDimension(com.cynoren.pay.R.dimen.space_35));
        }
        if (ivLevelYear.getVisibility() == View.VISIBLE){
            paddingOffset += ((int) ManhuarenApplication.getInstance().getResources().getDimension(com.cynoren.pay.R.dimen.space_36));
        }
        ViewUtils.bindUserTagWithOffset(entity.getIdTags(),userName,userTag,llUserTag, paddingOffset);

    }

    /**
     * On a non-null response, adds one to the count, marks the comment as liked and redraws its
     * visible row. Errors only show a toast and re-arm the button.
     */
    private void praiseComment(final CommentDialogEntity entity){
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
    private void cancelPraise(final CommentDialogEntity entity){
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
            CommentDialogEntity item = (CommentDialogEntity) listView.getItemAtPosition(j);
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
