/*
 * Lets HolderAdapter inflate the game-centre row layout, and looks up the picture, name, info and
 * download views through each row's holder.
 */
package com.soltetia.cartoon.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import com.cynoren.cynoren.R;

public class GameCenterAdapter extends HolderAdapter<Object> {

	@Override
	protected int getLayoutId() {
		return R.layout.lv_item_game_center;
	}

	@Override
	protected void bindItem(CommonViewHolder holder, Object data, int position) {
		// Views are found through the CommonViewHolder rather than by direct lookups.
		ImageView picView = (ImageView) holder.findView(R.id.iv_game_pic);

		TextView tvName = (TextView) holder.findView(R.id.tv_game_name);

		TextView tvInfo = (TextView) holder.findView(R.id.tv_info);

		TextView tvDownload = (TextView) holder.findView(R.id.tv_download);
	}
}
