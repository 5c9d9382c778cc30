/*
 * Binds system message entities into one row layout, reading child views through the holder's
 * findView. Each bind first resets the content views, then parses the message's JSON payload for
 * its body, url and type. A feedback reply that has a url shows its body on one ellipsized line,
 * plus a tap target that opens the web screen at that url. When selection mode is on, a check
 * image shows each item's selected flag.
 */
package com.soltetia.cartoon.adapter;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.soltetia.cartoon.activities.MHRWebActivity;
import com.soltetia.cartoon.common.utils.ContentSpanUtils;
import com.soltetia.cartoon.common.utils.DateUtils;
import com.soltetia.cartoon.common.utils.StringUtils;
import com.soltetia.cartoon.entity.SysMessageEntitiy;
import com.cynoren.cynoren.R;

import org.json.JSONException;
import org.json.JSONObject;

public class SystemMessageAdapter extends HolderAdapter<SysMessageEntitiy> {
    /**
     * Read at bind time, so rows already on screen change only when they are bound again.
     */
    private boolean selectable = false;

    @Override
    protected int getLayoutId() {
        return R.layout.lv_sys_msg_item;
    }

    public void setSelectable(boolean value) {
        selectable = value;
    }

    public boolean isSelectable() {
        return selectable;
    }

    @Override
    protected void bindItem(CommonViewHolder holder, SysMessageEntitiy item, int position) {
        ImageView imgSelect = (ImageView) holder.findView(R.id.tv_select_all);
        SimpleDraweeView ivHead = (SimpleDraweeView) holder.findView(R.id.iv_head);
        TextView tvMsgName = (TextView) holder.findView(R.id.tv_msg_name);
        TextView tvMsgTime = (TextView) holder.findView(R.id.tv_msg_time);
        TextView tvMsgContent = (TextView) holder.findView(R.id.tv_msg_content);
        TextView tvContentAppend = (TextView) holder.findView(R.id.tv_content_append);
        View halfline = holder.findView(R.id.line_half);
        View line = holder.findView(R.id.line_all);

        //设置数据
        tvMsgName.setText(StringUtils.defaultIfBlank(item.getName(), holder.getContext().getResources().getString(R.string.str_system)));
        // The creation time is shown as relative text.
        tvMsgTime.setText(DateUtils.formatRelativeChinese(item.getCreateTime()));
        // The content views are reset first, so a blank or unparsable payload leaves them empty.
        tvMsgContent.setText("");
        tvMsgContent.setSingleLine(false);
        tvMsgContent.setEllipsize(null);
        tvContentAppend.setOnClickListener(null);
        tvContentAppend.setVisibility(View.GONE);
        if (!StringUtils.isBlank(item.getSysMsg())) {
            try {
                // A malformed payload throws here and is only logged, so the row shows no
                // content.
                JSONObject objSysMsg = new JSONObject(item.getSysMsg());
                if (objSysMsg != null) {
                    // optString returns "" for a missing key, so a missing url counts as blank and
                    // a missing body shows empty text.
                    String url = objSysMsg.optString("url");
                    String body = objSysMsg.optString("body");
                    //假如是反馈回复类型的消息
                    if (objSysMsg.optString("type").equals("FeedbackReply")) {
                        //假如有链接地址
                        if (!StringUtils.isBlank(url)) {
                            // The body is cut to one line with an ellipsis, so the "look" text
                            // sits beside it as the tap target.
                            tvMsgContent.setSingleLine(true);
                            tvMsgContent.setEllipsize(TextUtils.TruncateAt.END);
                            tvContentAppend.setVisibility(View.VISIBLE);
                            tvContentAppend.setText(holder.getContext().getResources().getString(R.string.str_onclik_look));
                            tvContentAppend.setOnClickListener(
                                    createLinkClickListener(url)
                            );
                        } else {
                            // Sets the same state as the reset above, so a feedback reply with no
                            // url looks like any other message.
                            tvMsgContent.setSingleLine(false);
                            tvMsgContent.setEllipsize(null);
                            tvContentAppend.setOnClickListener(null);
                            tvContentAppend.setVisibility(View.GONE);
                        }
                    }
                    // The body is set for every type, not only feedback replies; the touch
                    // listener lets the clickable spans in it respond to taps.
                    tvMsgContent.setText(ContentSpanUtils.buildClickableText(holder.getContext(), body));
                    tvMsgContent.setOnTouchListener(ContentSpanUtils.createLinkTouchListener());
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        //控制分割线
        if (position == getCount() - 1) {
            // The last row shows the full-width line, and every other row shows the half line.
            line.setVisibility(View.VISIBLE);
            halfline.setVisibility(View.GONE);
        } else {
            line.setVisibility(View.GONE);
            halfline.setVisibility(View.VISIBLE);
        }
        // The check image appears only in selection mode, and its selected state follows the
        // item's flag.
        imgSelect.setVisibility(selectable ? View.VISIBLE : View.GONE);
        imgSelect.setSelected(item.isSelect());
        ivHead.setImageURI(Uri.parse(StringUtils.safeToStringOrEmpty(item.getHeadUrl())));
    }

    /**
     * Each listener captures one url; the id check means only the append view opens the web
     * screen, with the feedback-reply type.
     */
    private View.OnClickListener createLinkClickListener(final String url) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getId() == R.id.tv_content_append) {
                    Intent intent = new Intent(v.getContext(), MHRWebActivity.class);
                    intent.putExtra("webType", MHRWebActivity.TYPE_FEEDBACK_REPLY);
                    intent.putExtra("webAdUrl", url);
                    v.getContext().startActivity(intent);
                }
            }
        };
    }
}
