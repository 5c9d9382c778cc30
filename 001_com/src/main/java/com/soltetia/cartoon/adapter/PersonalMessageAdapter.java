/*
 * Binds one personal-message entry per list row into the lv_personal_msg_item layout, reached
 * through a CommonViewHolder. For each entry, bindItem first resets views that a reused row may
 * still carry. It then fills the sender header from the subject's user, the message body, an
 * optional related-content preview, the source line naming a manga or club, and finally the reply
 * bar. One shared click listener goes on the body, the related-content block and the reply bar,
 * and each of these gets a tag the listener can read. setClickListener must run before rows are
 * bound, since bindItem copies the current listener into each view.
 */
package com.soltetia.cartoon.adapter;

import android.content.res.Resources;
import android.net.Uri;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.soltetia.cartoon.common.stats.UmengEvents;
import com.soltetia.cartoon.common.utils.ContentSpanUtils;
import com.soltetia.cartoon.common.utils.DateUtils;
import com.soltetia.cartoon.common.utils.StringUtils;
import com.soltetia.cartoon.common.utils.ViewUtils;
import com.soltetia.cartoon.common.view.TopicPicView;
import com.soltetia.cartoon.common.view.subview.PostHeadView;
import com.soltetia.cartoon.common.view.subview.SourceView;
import com.cynoren.cynoren.R;
import com.soltetia.cartoon.entity.GetUserMessagesResultEntity;
import com.soltetia.cartoon.entity.UserInfoEntity;

import java.util.regex.Pattern;

public class PersonalMessageAdapter extends HolderAdapter<GetUserMessagesResultEntity> {

    /**
     * Shared by every row; it is null until setClickListener runs, and rows bound before that keep
     * the null listener.
     */
    private View.OnClickListener clickListener;
    /**
     * These two markers end the leading user part of a related-content text; bindItem splits the
     * text right after whichever marker it finds.
     */
    private final String postMarker = "的帖子：";
    private final String commentMarker = "的評論：";

    public PersonalMessageAdapter() {
        super();
    }

    public void setClickListener(View.OnClickListener listener) {
        this.clickListener = listener;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.lv_personal_msg_item;
    }

    @Override
    protected void bindItem(final CommonViewHolder holder, GetUserMessagesResultEntity t, int position) {
        // A null entry leaves the row's views exactly as a previous bind left them.
        if (t != null) {

            PostHeadView iv_left_head = holder.findView(R.id.iv_left_head);
            TextView tv_left_name = holder.findView(R.id.tv_left_name);
            TextView tv_left_time = holder.findView(R.id.tv_left_time);
            SourceView tv_from_circle = holder.findView(R.id.tv_from_circle);
            TextView tv_center = holder.findView(R.id.tv_center);
            RelativeLayout rl_bottom_commentary = holder.findView(R.id.rl_bottom_commentary);
            TextView tv_bottom_commentary = holder.findView(R.id.tv_bottom_commentary);
            TopicPicView topic_pic_view =
                holder.findView(R.id.ll_center);
            LinearLayout ll_related_content_layout =
                holder.findView(R.id.ll_related_content_layout);
            SimpleDraweeView iv_related_content_pic = holder.findView(R.id.iv_related_content_pic);
            TextView tv_related_content = holder.findView(R.id.tv_related_content);

            Resources resources = holder.getContext().getResources();

            TextView tv_user_tag = holder.findView(R.id.tv_user_tag);

            // The reset steps come first because rows are reused: the picture view is emptied and
            // hidden, and both body views get the same left padding. Every later branch sets the
            // related-content block's visibility again.
            ll_related_content_layout.setVisibility(View.INVISIBLE);
            topic_pic_view.setVisibility(View.GONE);
            tv_center.setPadding((int) resources.getDimension(com.cynoren.pay.R.dimen.space_59), 0, 0, 0);
            topic_pic_view.setPadding((int) resources.getDimension(com.cynoren.pay.R.dimen.space_59), 0, 0, 0);
            topic_pic_view.removeAllViews();

            tv_bottom_commentary.setText(resources.getString(R.string.str_reply));
            if (t.getSource() != null) {
                if (t.getSource().isManga()) {
                    rl_bottom_commentary.setVisibility(View.GONE);
                } else {
                    rl_bottom_commentary.setVisibility(View.VISIBLE);
                }
            } else {
                rl_bottom_commentary.setVisibility(View.GONE);
            }

            if (t.getSubject() != null) {
                UserInfoEntity user = t.getSubject().getUser();
                if (user != null) {
                    // A null avatar becomes an empty string, so Uri.parse never receives null.
                    iv_left_head.setImageURI(Uri.parse(StringUtils.safeToStringOrEmpty(user.getAvatar())));
                    tv_left_name.setText(user.getNickName());
                    // A blank or non-numeric string id falls back to the entity's int id. "[0-9]*"
                    // still accepts ids too long for an int, so ids above 2147483647 also fall
                    // back to the int id.
                    if (!StringUtils.isBlank(user.getId())) {
                        if (isNumeric(user.getId())){
                            try {
                                iv_left_head.setUserId(Integer.parseInt(user.getId()));
                            } catch (NumberFormatException e) {
                                iv_left_head.setUserId(user.getIntId());
                            }
                        } else {
                            iv_left_head.setUserId(user.getIntId());
                        }
                    } else {
                        iv_left_head.setUserId(user.getIntId());
                    }
                    // The callback only records a stats event when the head is tapped; the head
                    // view already holds the user id set above.
                    iv_left_head.setOnClick(new PostHeadView.HeadClickListener() {
                        @Override
                        public void onHeadClick() {
                            UmengEvents.trackPersonMsgHead(holder.getContext());
                        }
                    });
                    ViewUtils.bindUserTag(user.getIdTags(), tv_left_name, tv_user_tag);
                } else {
                    iv_left_head.setImageURI(Uri.parse(""));
                    iv_left_head.setUserId(-1);
                    tv_left_name.setText("");
                    tv_user_tag.setVisibility(View.GONE);
                }
                tv_left_time.setText(DateUtils.formatRelativeChinese(t.getTime()));
                // The body goes through buildClickableText, and LinkMovementMethod lets clickable
                // spans in it receive taps. The source object is stored on the tag for the shared
                // listener to read.
                tv_center.setText(ContentSpanUtils.buildClickableText(holder.getContext(), t.getSubject().getText()));
                tv_center.setMovementMethod(LinkMovementMethod.getInstance());
                tv_center.setOnClickListener(clickListener);
                tv_center.setTag(t.getSource());
            } else {
                // With no subject, clear time, avatar, name, tag and center text, and set user id -1.
                tv_left_time.setText("");
                iv_left_head.setImageURI(Uri.parse(""));
                iv_left_head.setUserId(-1);
                tv_left_name.setText("");
                tv_user_tag.setVisibility(View.GONE);
                tv_center.setText("");
                tv_center.setTag(null);
                tv_center.setOnClickListener(null);
                tv_center.setClickable(false);
            }

            if (t.getRelatedContent() != null) {
                ll_related_content_layout.setVisibility(View.VISIBLE);
                // A blank picture URL hides the thumbnail instead of loading an empty URI.
                if (StringUtils.isBlank(t.getRelatedContent().getPicture())) {
                    iv_related_content_pic.setVisibility(View.GONE);
                } else {
                    iv_related_content_pic.setImageURI(Uri.parse(StringUtils.safeToStringOrEmpty(t.getRelatedContent().getPicture())));
                    iv_related_content_pic.setVisibility(View.VISIBLE);
                }
                String username = "";
                String text = StringUtils.safeToStringOrEmpty(t.getRelatedContent().getText());
                // A blank text hides the whole block, even when a picture is present.
                if (!StringUtils.isBlank(text)) {
                    // The post marker is checked first, and the split falls after the first marker
                    // found. For "Tom的帖子：nice", indexOf gives 3 and the marker is 4 characters, so
                    // username becomes "Tom的帖子：" and the rest is "nice". With no marker, username
                    // stays "" and the whole text is the rest.
                    if (text.contains(postMarker)) {
                        username = text.substring(0, text.indexOf(postMarker) + postMarker.length());
                    } else if (text.contains(commentMarker)){
                        username = text.substring(0, text.indexOf(commentMarker) + commentMarker.length());
                    }
                    // The user prefix is built with buildClickableText. The rest is run through
                    // buildLinkedText and appended as a String, after toString().
                    tv_related_content.setText(ContentSpanUtils.buildClickableText(holder.getContext(), username).append(ContentSpanUtils.buildLinkedText(text.substring(username.length(), text.length()), null).toString()));
                    // This view has no movement method, so taps on its spans are handled by the
                    // touch listener from createLinkTouchListener.
                    tv_related_content.setOnTouchListener(ContentSpanUtils.createLinkTouchListener());
                    ll_related_content_layout.setOnClickListener(clickListener);
                    ll_related_content_layout.setTag(t.getSource());
                } else {
                    ll_related_content_layout.setVisibility(View.GONE);
                }
            } else {
                ll_related_content_layout.setVisibility(View.GONE);
            }

            if (t.getSource() != null) {
                tv_from_circle.setVisibility(View.VISIBLE);
                if (t.getSource().isManga()) {
                    // A manga source shows the from label, the manga label, the manga name and a
                    // closing 》, and carries the manga id. Any other source shows the from label
                    // and the club name, and carries the club id.
                    tv_from_circle.setText(resources.getString(R.string.str_from) + resources.getString(R.string.str_manage_from) + StringUtils.safeToStringOrEmpty(t.getSource().getMangaName()) + "》");
                    tv_from_circle.setMangaId(t.getSource().getMangaId());
                } else {
                    tv_from_circle.setText(resources.getString(R.string.str_from) + StringUtils.safeToStringOrEmpty(t.getSource().getClubName()));
                    tv_from_circle.setClubId(t.getSource().getClubId());
                }
                // Taps on the source line are recorded as a stats event through this callback.
                tv_from_circle.setOnClick(new SourceView.OnSourceClickListener() {
                    @Override
                    public void onSourceClick() {
                        UmengEvents.trackPersonMsgFrom(holder.getContext());
                    }
                });
            } else {
                tv_from_circle.setVisibility(View.GONE);
            }
            
            // 回信
            rl_bottom_commentary.setVisibility(t.getSubject() != null && t.getSubject().isReply() ? View.VISIBLE : View.INVISIBLE);
            // The whole entity is tagged under tag_private_msg_reply, so the shared listener can
            // read the message behind a reply tap. The line above makes the bar INVISIBLE rather
            // than GONE when the message is not a reply, so the bar keeps its space.
            rl_bottom_commentary.setTag(R.id.tag_private_msg_reply, t);
            rl_bottom_commentary.setOnClickListener(clickListener);

        }
    }

    /**
     * Matches zero or more ASCII digits, so "" also passes; bindItem calls it only after a blank
     * check. The pattern is compiled again on every call.
     */
    private boolean isNumeric(String str){
        Pattern pattern = Pattern.compile("[0-9]*");
        return pattern.matcher(str).matches();
    }
}
