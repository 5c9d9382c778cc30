/*
 * Binds a list of hot comments to a list view that has two kinds of rows. Rows whose title is
 * non-blank become title rows, and every other row is a comment row. getItemView inflates a row or
 * reuses a recycled one, fills it from the entity and attaches click handlers. Those handlers run
 * the praise, cancel-praise and delete requests, or open MangaCommentDialogActivity. The network
 * callbacks change the entity in place or remove its row, then call notifyDataSetChanged so the
 * list redraws. setActivity and setMangaId are meant to be called before rows are shown: the
 * activity drives the progress indicator while a comment is deleted, and mangaId goes into the
 * dialog intent, staying -1 if it was never set.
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
import com.cynoren.cynoren.R;
import com.soltetia.cartoon.entity.HotCommentEntity;
import com.soltetia.cartoon.module.http.ApiRequests;
import com.soltetia.cartoon.module.http.callback.MHRCallbackListener;
import com.soltetia.cartoon.module.save.UserSession;
import com.brinotor.http.exception.HttpException;

import java.util.HashMap;

public class HotCommentAdapter extends BaseListAdapter<HotCommentEntity> {
    /**
     * The row type values 0 and 1 must stay within 0 to getViewTypeCount() - 1, as the Android
     * Adapter contract requires for recycling.
     */
    public static final int TYPE_COMMENT = 0;
    public static final int TYPE_TITLE = 1;

    /**
     * Used only to show and dismiss the progress indicator around deleteComment; it may be null,
     * and each use checks for that.
     */
    private BaseActivity activity;
    /**
     * Sentinel used when setMangaId is never called; it is passed as-is in the "mangaId" intent
     * extra.
     */
    private int mangaId = -1;

    public void setActivity(BaseActivity activity) {
        this.activity = activity;
    }

    public void setMangaId(int mangaId) {
        this.mangaId = mangaId;
    }

    @Override
    public int getViewTypeCount() {
        // This must equal the number of distinct values getItemViewType can return, here
        // TYPE_COMMENT and TYPE_TITLE.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // With no items, position cannot be looked up, so the comment type is returned as a safe
        // default.
        if (StringUtils.isEmptyList(getItems())) {
            return TYPE_COMMENT;
        } else {
            // A blank title marks an ordinary comment, and a non-blank one marks a section header
            // row.
            if (StringUtils.isBlank(getItem(position).getTitle())) {
                return TYPE_COMMENT;
            }
            return TYPE_TITLE;
        }
    }


    @Override
    protected View getItemView(int position, View convertView, final ViewGroup parent) {
        CommentViewHolder viewHolder = null;
        TitleViewHolder titleViewHolder = null;
        // The type is computed once and reused to choose the layout, the holder cast and the
        // binding branch below.
        int type = getItemViewType(position);

        if (convertView == null) {
            if (type == TYPE_COMMENT) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.lv_comment_item, null);
                viewHolder = new CommentViewHolder(convertView);
                convertView.setTag(viewHolder);
            } else if (type == TYPE_TITLE) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.lv_comment_title, null);
                titleViewHolder = new TitleViewHolder(convertView);
                convertView.setTag(titleViewHolder);
            }
        } else {
            // The list recycles views only between rows of the same type because getViewTypeCount
            // is 2, so the tag holds the holder class that matches type.
            if (type == TYPE_COMMENT) {
                viewHolder = (CommentViewHolder) convertView.getTag();
            } else if (type == TYPE_TITLE) {
                titleViewHolder = (TitleViewHolder) convertView.getTag();
            }
        }

        // The entity is final so the click listeners created below capture this row's data.
        final HotCommentEntity entity = getItem(position);


        if (type == TYPE_COMMENT) {
            // safeToStringOrEmpty keeps a null URL from reaching Uri.parse.
            viewHolder.avatar.setImageURI(Uri.parse(StringUtils.safeToStringOrEmpty((Object) entity.getUserHeadimageUrl())));

            viewHolder.userName.setText(StringUtils.safeToStringOrEmpty((Object) entity.getUserName()));
            viewHolder.time.setText(DateUtils.formatRelativeChinese(StringUtils.safeToStringOrEmpty((Object) entity.getCommentTime())));
            // Zero or negative counts show the str_nice label instead of a number; for example, 0
            // shows the label and 5 shows "5".
            if (entity.getCommentHots() <= 0) {
                viewHolder.niceCount.setText(parent.getContext().getResources().getString(R.string.str_nice));
            } else {
                viewHolder.niceCount.setText(entity.getCommentHots() + "");
            }
            // The selected state reflects the praise flag, so the view can style a comment the
            // user has already praised differently.
            if (entity.getIsPraise() == 1) {
                viewHolder.niceCount.setSelected(true);
            } else {
                viewHolder.niceCount.setSelected(false);
            }
            viewHolder.content.setText(ContentSpanUtils.buildClickableText(parent.getContext(), StringUtils.safeToStringOrEmpty((Object) entity.getCommentContent())));
            // The id is turned into a string so it can be compared with the entity's string user
            // id.
            String loginUserId = UserSession.getUserId() + "";

            // The delete icon appears only when the comment has a user id and it belongs to the
            // logged-in user, or when the session authority type is 1.
            if (StringUtils.isBlank(entity.getUserId())) {
                viewHolder.deleteIcon.setVisibility(View.GONE);
            } else if (loginUserId.equals(entity.getUserId()) || UserSession.getAuthorityType() == 1) {
                viewHolder.deleteIcon.setVisibility(View.VISIBLE);
            } else {
                viewHolder.deleteIcon.setVisibility(View.GONE);
            }

            // The text is cleared first because a recycled row still holds the previous comment's
            // area and reply text.
            viewHolder.area.setText("");
            viewHolder.replyContent.setText("");

            if (StringUtils.isBlank(entity.getCommentArea())) {
                viewHolder.area.setVisibility(View.GONE);

            } else {
                viewHolder.area.setVisibility(View.VISIBLE);
                viewHolder.area.setText(StringUtils.safeToStringOrEmpty((Object) entity.getCommentArea()));
            }
            // The quoted-reply block is shown only when there is a target user name; the reply
            // fields below are still filled, but they stay hidden while citeLayout is gone.
            if (StringUtils.isBlank(entity.getToUserName())) {
                viewHolder.citeLayout.setVisibility(View.GONE);
            } else {
                viewHolder.citeLayout.setVisibility(View.VISIBLE);

            }
            viewHolder.replyName.setText(StringUtils.safeToStringOrEmpty((Object) entity.getToUserName()) + ":");
            viewHolder.replyNameTag.setVisibility(View.GONE);
            viewHolder.replyContent.setText(StringUtils.safeToStringOrEmpty((Object) entity.getToCommentContent()));


            // A flag of 0 hides the link to the conversation view, and any other value shows it.
            if (entity.getIsShowDialog() == 0) {
                viewHolder.dialogueLook.setVisibility(View.GONE);
            } else {
                viewHolder.dialogueLook.setVisibility(View.VISIBLE);
            }


            // Listeners are set again on every bind, replacing those of the row's previous use, so
            // each one captures the current entity and position.
            viewHolder.deleteIcon.setOnClickListener(new View.OnClickListener() {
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
                            // position is the index captured when the row was bound; deleteComment
                            // later removes the item at that index.
                            deleteComment(entity.getCommentId(), entity.getTopicId(), position);
                            UmengEvents.trackDetailDelDialogConfirm(v.getContext());
                        }
                    });
                    // The dialog is shown only if it is not already on screen.
                    if (dialog != null && !dialog.isShowing()) {
                        dialog.show();
                    }
                    UmengEvents.trackDetailDelDialog(v.getContext());
                }
            });


            viewHolder.dialogueLook.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The intent carries the comment id, topic id, author and target user ids, and
                    // the adapter's mangaId.
                    Intent intent = new Intent(parent.getContext(), MangaCommentDialogActivity.class);
                    intent.putExtra("mangaCommentId", entity.getCommentId());
                    intent.putExtra("mangaTopicId", entity.getTopicId());
                    intent.putExtra("mangaUserId", entity.getUserId());
                    intent.putExtra("mangaToUserId", entity.getToUserId());
                    intent.putExtra("mangaId", mangaId);
                    parent.getContext().startActivity(intent);
                }
            });
            //喜欢 赞
            viewHolder.niceCount.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The current praise flag decides between undoing and adding the praise; the
                    // count and flag change only after the server answers.
                    if (entity.getIsPraise() == 1) {
                        cancelPraise(entity);
                    } else {
                        praiseComment(entity);
                    }
                    UmengEvents.trackMangaCommentLike(parent.getContext());
                }
            });
            viewHolder.avatar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // An avatar click only records a tracking event.
                    UmengEvents.trackMangaCommentHead(view.getContext());
                }
            });
            //处理会员等
            ViewUtils.setVipViews(entity.getVip(), viewHolder.vipHat, viewHolder.level, viewHolder.levelYear);
            // space adds up the widths of the visible level icons; for example, with both level
            // and levelYear visible it is space_35 + space_36. It is then handed to setIdTags
            // together with the name and tag views.
            int space = 0;
            if (viewHolder.level.getVisibility() == View.VISIBLE) {
                space += (int) ManhuarenApplication.getInstance().getResources().getDimension(R.dimen.space_35);
            }
            if (viewHolder.levelYear.getVisibility() == View.VISIBLE) {
                space += (int) ManhuarenApplication.getInstance().getResources().getDimension(R.dimen.space_36);
            }
            ViewUtils.setIdTags(entity.getIdTags(), viewHolder.userName, viewHolder.userTag, viewHolder.tagLayout, space);
            if (entity.isShowLine()) {

            }
        } else if (type == TYPE_TITLE) {
            // A title row only shows the entity's title text.
            titleViewHolder.titleView.setText(StringUtils.safeToStringOrEmpty((Object) entity.getTitle()));
        }


        return convertView;
    }

    /**
     * Cached in the row's tag so the findViewById lookups run once per inflated view rather than
     * on every bind.
     */
    public class CommentViewHolder {
        private SimpleDraweeView avatar;

        private TextView userName;

        private ImageView vipHat;

        private ImageView level;

        private ImageView levelYear;

        private TextView userTag;

        private TextView time;

        private ImageView deleteIcon;

        private ExpandableTextView content;

        private TextView niceCount;

        private TextView dialogueLook;

        private TextView area;

        private ExpandableTextView replyContent;

        private TextView replyName;

        private TextView replyNameTag;

        private LinearLayout citeLayout;

        private LinearLayout tagLayout;

        private View line;

        public CommentViewHolder(View convertView) {
            avatar = convertView.findViewById(R.id.sdv_head);
            userName = convertView.findViewById(R.id.tv_user_name);
            time = convertView.findViewById(R.id.tv_time);
            deleteIcon = convertView.findViewById(R.id.iv_delete_comment);
            dialogueLook = convertView.findViewById(R.id.tv_dialogue_look);
            userTag = convertView.findViewById(R.id.tv_user_tag);
            niceCount = convertView.findViewById(R.id.tv_comment_nice);
            content = convertView.findViewById(R.id.text_view_expandable);
            area = convertView.findViewById(R.id.tv_area);
            citeLayout = convertView.findViewById(R.id.ll_comment_cite);
            replyName = convertView.findViewById(R.id.tv_be_replyname);
            replyNameTag = convertView.findViewById(R.id.tv_be_replyname_tag);
            replyContent = convertView.findViewById(R.id.etv_be_replyname_context);
            line = convertView.findViewById(R.id.line);
            tagLayout = convertView.findViewById(R.id.ll_tag);
            vipHat = convertView.findViewById(R.id.iv_vip_hat);
            level = convertView.findViewById(R.id.iv_level);
            levelYear = convertView.findViewById(R.id.iv_level_year);
        }
    }

    /**
     * Holder for header rows; it is stored in the tag the same way as CommentViewHolder.
     */
    public class TitleViewHolder {
        private TextView titleView;

        public TitleViewHolder(View convertView) {
            titleView = convertView.findViewById(R.id.tv_title);
        }
    }


    /**
     * 赞评论
     */
    private void praiseComment(final HotCommentEntity entity) {
        // A null entity is ignored and no request is sent.
        if (entity != null) {
            ApiRequests.praiseComment(entity.getCommentId(), new MHRCallbackListener<PraiseCommentBean>() {
                @Override
                public void onAsyncPreOriginal(String response) {
                    // Logs the raw response body before it is parsed into PraiseCommentBean.
                    Logger.logDebugStatic(response);
                }

                @Override
                public void onSuccess(PraiseCommentBean model) {
                    // Only a non-null model counts as success; the count is raised by one and the
                    // flag set locally without reloading the list, e.g. 4 becomes 5.
                    if (model != null) {
                        entity.setCommentHots(entity.getCommentHots() + 1);
                        entity.setIsPraise(1);
                        HotCommentAdapter.this.notifyDataSetChanged();
                    }
                }

                @Override
                public void onCustomException(String errCode, String errMsg) {
                    // A server-side error code shows its message as a failure toast, and the
                    // entity is left unchanged.
                    ToastUtils.showTextByType(StringUtils.safeToStringOrEmpty((Object) errMsg), ToastUtils.ToastPersonType.FAILURE);
                }

                @Override
                public void onFailure(HttpException e) {
                    // Transport failures show the exception message if one was given.
                    if (e != null) {
                        ToastUtils.showTextByType(StringUtils.safeToStringOrEmpty((Object) e.getErrorMessage()), ToastUtils.ToastPersonType.FAILURE);
                    }
                }
            });
        }
    }

    /**
     * 取消赞评论
     */
    private void cancelPraise(final HotCommentEntity entity) {
        // Mirrors praiseComment, calling the cancel endpoint and reversing the local change on
        // success.
        if (entity != null) {
            ApiRequests.cancelCommentPraise(entity.getCommentId(), new MHRCallbackListener<PraiseCommentBean>() {
                @Override
                public void onAsyncPreOriginal(String response) {
                    Logger.logDebugStatic(response);
                }

                @Override
                public void onSuccess(PraiseCommentBean model) {
                    if (model != null) {
                        // The count is lowered by one locally, e.g. 5 becomes 4, and the praise
                        // flag is cleared.
                        entity.setCommentHots(entity.getCommentHots() - 1);
                        entity.setIsPraise(0);
                        HotCommentAdapter.this.notifyDataSetChanged();
                    }
                }

                @Override
                public void onCustomException(String errCode, String errMsg) {
                    ToastUtils.showTextByType(StringUtils.safeToStringOrEmpty((Object) errMsg), ToastUtils.ToastPersonType.FAILURE);
                }

                @Override
                public void onFailure(HttpException e) {
                    if (e != null) {
                        ToastUtils.showTextByType(StringUtils.safeToStringOrEmpty((Object) e.getErrorMessage()), ToastUtils.ToastPersonType.FAILURE);
                    }
                }
            });
        }
    }


    /**
     * Shows the progress indicator when an activity was set, and each of the three callbacks
     * dismisses it before doing anything else, so it never stays on screen after a response.
     */
    private void deleteComment(final int commentId, final int topicId, final int index) {
        if (null != activity) {
            activity.showProgress();
        }
        ApiRequests.deleteComment(commentId, topicId, new MHRCallbackListener<HashMap<String, String>>() {
            @Override
            public void onSuccess(HashMap<String, String> model) {
                if (null != activity) {
                    activity.dismissProgress();
                }
                if (null != model) {
                    // The success toast text comes from the "message" key of the response map, or
                    // is empty if that key is absent.
                    ToastUtils.showTextByType(StringUtils.safeToStringOrEmpty((Object) model.get("message")), ToastUtils.ToastPersonType.SUCCEED);
                    // The item at the bound index is removed from the adapter's items, and
                    // notifyDataSetChanged then redraws the list without it.
                    removeItem(index);
                    notifyDataSetChanged();
                }
            }

            @Override
            public void onCustomException(String errCode, String errMsg) {
                if (null != activity) {
                    activity.dismissProgress();
                }
                // Server-reported errors show errMsg and leave the list unchanged.
                ToastUtils.showTextByType(StringUtils.safeToStringOrEmpty((Object) errMsg), ToastUtils.ToastPersonType.FAILURE);
            }

            @Override
            public void onFailure(HttpException e) {
                if (null != activity) {
                    activity.dismissProgress();
                }
                // A null exception dismisses the progress indicator without showing a toast.
                if (e != null) {
                    ToastUtils.showTextByType(StringUtils.safeToStringOrEmpty((Object) e.getErrorMessage()), ToastUtils.ToastPersonType.FAILURE);
                }
            }
        });
    }
}
