/*
 * Binds reply entries into the hot-post layout, turning it into a reply row. bindItem hides the
 * post's tag icons and reward block, relabels the circle and reply texts, and indents the body by
 * space_65. It then rebuilds the picture container with one boxed TextView that holds the reply
 * content. The avatar and nickname come from the entry's author, and the time from its post time.
 */
package com.soltetia.cartoon.adapter;

import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.soltetia.cartoon.base.ManhuarenApplication;
import com.soltetia.cartoon.common.utils.StringUtils;
import com.soltetia.cartoon.common.view.TopicPicView;
import com.soltetia.cartoon.entity.RepliesResultEntity;
import com.cynoren.cynoren.R;

public class ReplyAdapter extends HolderAdapter<RepliesResultEntity> {

	@Override
	protected int getLayoutId() {
		return R.layout.view_circle_hot_post;
	}

	@Override
	protected void bindItem(CommonViewHolder holder, RepliesResultEntity item,
			int index) {
		SimpleDraweeView head = (SimpleDraweeView) holder
				.findView(R.id.iv_left_head);
		TextView name = (TextView) holder.findView(R.id.tv_left_name);
		TextView time = (TextView) holder.findView(R.id.tv_left_time);
		TextView level = (TextView) holder.findView(R.id.tv_left_lv);
		TextView circle = (TextView) holder.findView(R.id.tv_from_circle);
		LinearLayout reward = (LinearLayout) holder
				.findView(R.id.ll_right_post_reward);
		ImageView wonderful = (ImageView) holder
				.findView(R.id.iv_right_wonderful);
		ImageView support = (ImageView) holder.findView(R.id.iv_right_support);
		ImageView hot = (ImageView) holder.findView(R.id.iv_right_hot);
		TextView content = (TextView) holder.findView(R.id.tv_center);
		RelativeLayout bottom = (RelativeLayout) holder
				.findView(R.id.rl_bottom_commentary);
		TopicPicView img = (TopicPicView) holder.findView(R.id.ll_center);
		RelativeLayout bottomPraiseLayout = (RelativeLayout) holder
				.findView(R.id.ib_bottom_praise);
		ImageView bottomPraise = (ImageView) holder
				.findView(R.id.iv_bottom_praise);
		TextView bottomPraiseNum = (TextView) holder
				.findView(R.id.tv_bottom_praise);
		TextView reply = (TextView) holder
				.findView(R.id.tv_right_from_circle);
		// 设置标签显示
		wonderful.setVisibility(View.GONE);
		support.setVisibility(View.GONE);
		hot.setVisibility(View.GONE);

		// The circle label is always shown here, in color_4, while the reward block is hidden.
		circle.setVisibility(View.VISIBLE);
		circle.setTextColor(ManhuarenApplication.getInstance().getResources()
				.getColor(R.color.color_4));
		reward.setVisibility(View.GONE);
		reply.setText(ManhuarenApplication.getInstance().getString(R.string.str_reply));
		reply.setTextColor(ManhuarenApplication.getInstance().getResources()
				.getColor(R.color.color_3));
		// The body and the picture container share the same space_65 left indent.
		content.setPadding((int) holder.getContext().getResources()
				.getDimension(R.dimen.space_65), 0, 0, 0);
		img.setPadding((int) holder.getContext().getResources()
				.getDimension(R.dimen.space_65), 0, 0, 0);
		// Clearing first matters because the container belongs to a possibly recycled row; without
		// it, each bind would stack another TextView.
		img.removeAllViews();
		//textview文本图片
		TextView textView = new TextView(holder.getContext());
		// The content shows at most three lines, ending in an ellipsis, in color_3 on the
		// bg_d_recommend background.
		textView.setText(item.getContent());
		textView.setTextColor(holder.getContext().getResources()
				.getColor(R.color.color_3));
		textView.setTextSize(13);
		textView.setMaxLines(3);
		textView.setEllipsize(TextUtils.TruncateAt.END);
		textView.setBackgroundResource(R.mipmap.bg_d_recommend);
		// The padding is space_10 on the left, space_9 on top, space_5 on the right and space_9 at
		// the bottom.
		textView.setPadding((int) holder.getContext().getResources()
				.getDimension(R.dimen.space_10), (int)holder.getContext().getResources()
				.getDimension(R.dimen.space_9), (int)holder.getContext().getResources()
				.getDimension(R.dimen.space_5), (int)holder.getContext().getResources()
				.getDimension(R.dimen.space_9));
		img.addView(textView);
		
		// 设置用户头像和用户名字
		if (item.getAuthor() != null) {
			// With no author, the avatar and name are not set, so a recycled row keeps the values
			// from its previous entry.
			head.setImageURI(Uri.parse(StringUtils.safeToStringOrEmpty(item
					.getAuthor().getAvatar())));
			name.setText(StringUtils.safeToStringOrEmpty(item.getAuthor()
					.getNickName()));
		}
		//设置时间
		time.setText(item.getPostTime());
	}
}
