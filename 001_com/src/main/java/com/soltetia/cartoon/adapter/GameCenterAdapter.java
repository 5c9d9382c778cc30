package com.soltetia.cartoon.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import com.soltetia.cartoon.config.ResourceHolder;

/**
 * List adapter for game center rows, backed by lv_item_game_center; the items are untyped objects.
 */
public class GameCenterAdapter extends HolderAdapter<Object> {

	@Override
	protected int getLayoutId2() {
		return ResourceHolder.layoutRes.lv_item_game_center;
	}

	@Override
	protected void bindItem(CommonViewHolder holder, Object data, int position) {
		ImageView picView = (ImageView) holder.findView(ResourceHolder.idRes.iv_game_pic);

		TextView tvName = (TextView) holder.findView(ResourceHolder.idRes.tv_game_name);

		TextView tvInfo = (TextView) holder.findView(ResourceHolder.idRes.tv_info);

		TextView tvDownload = (TextView) holder.findView(ResourceHolder.idRes.tv_download);
	}
}
