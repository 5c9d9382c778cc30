/*
 * Binds share entries into grid cells, each a single text view showing the entry's name with its
 * icon drawn above the text.
 */
package com.soltetia.cartoon.adapter;

import android.graphics.drawable.Drawable;
import android.widget.TextView;

import com.soltetia.cartoon.common.utils.StringUtils;
import com.soltetia.cartoon.entity.ShardEntity;
import com.cynoren.cynoren.R;

public class ShareAdapter extends HolderAdapter<ShardEntity> {

	@Override
	protected int getLayoutId() {
		return R.layout.gv_share_item;
	}

	@Override
	protected void bindItem(CommonViewHolder holder, ShardEntity item,
			int index) {
		TextView textView = (TextView) holder.findView(R.id.tv_shard_content);
		Drawable drawable = holder.getContext().getResources()
				.getDrawable(item.getShardIconId());
		// setCompoundDrawables draws with the drawable's own bounds, so they are first set to its
		// intrinsic size; the icon then goes into the top slot.
		drawable.setBounds(0, 0, drawable.getIntrinsicWidth(),
				drawable.getIntrinsicHeight());
		textView.setCompoundDrawables(null, drawable, null, null);
		textView.setText(StringUtils.safeToStringOrEmpty(item.getShardName()));
	}

}
