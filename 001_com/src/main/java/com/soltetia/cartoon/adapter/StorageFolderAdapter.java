/*
 * Lists storage folder paths and marks the first internalCount entries with a tip, picking an icon
 * for each path. bindItem also switches the dividers so that only the last row shows the end view.
 */
package com.soltetia.cartoon.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.soltetia.cartoon.common.utils.StringUtils;
import com.cynoren.cynoren.R;

/**
 * 离线漫画文件夹选择适配器
 * 
 */
public class StorageFolderAdapter extends HolderAdapter<String> {
	
	/**
	 * Rows at positions below this count form the first group; the default of 0 puts every row in
	 * the second group.
	 */
	private int internalCount = 0;
	
	public int getInternalCount() {
		return internalCount;
	}
	public void setInternalCount(int internalCount) {
		this.internalCount = internalCount;
	}

	@Override
	protected int getLayoutId() {
		return R.layout.lv_storage_item;
	}

	@Override
	protected void bindItem(CommonViewHolder holder, String item, int position) {
		TextView folderName = (TextView) holder.findView(R.id.tv_folder_name);
		TextView folderTip = (TextView) holder.findView(R.id.tv_folder_name_tip);
		ImageView icon = (ImageView) holder.findView(R.id.icon_storage);
		View middleV = holder.findView(R.id.v_middle);
		View endV = holder.findView(R.id.v_end);
		if (position != getCount() - 1) {
			middleV.setVisibility(View.VISIBLE);
			endV.setVisibility(View.GONE);
		} else {
			endV.setVisibility(View.VISIBLE);
			middleV.setVisibility(View.GONE);
		}
		
		String path = getItem(position);
		// A blank path leaves the folder name view untouched.
		if (!StringUtils.isBlank(path)) {
			folderName.setText(path);
		}
		// With internalCount 2, rows 0 and 1 show the tip and get the inside icon if their path
		// contains "emulated", otherwise the outside icon; row 2 hides the tip and always uses the
		// inside icon.
		if (position < internalCount) {
			if (path != null && path.contains("emulated")) {
				icon.setImageResource(R.mipmap.icon_storage_inside);
			} else if (path != null){
				icon.setImageResource(R.mipmap.icon_storage_outside);
			}
			folderTip.setVisibility(View.VISIBLE);
		} else {
			icon.setImageResource(R.mipmap.icon_storage_inside);
			folderTip.setVisibility(View.GONE);
		}
		
	}
	
}
