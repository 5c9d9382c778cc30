/*
 * Provides a bottom bar with a select-all button and a delete button, inflated from
 * bottom_edit_item. Clicks on either button are routed by view id to one ItemSelectListener, which
 * receives the tapped TextView. Callers set each button's text, selected state, background colour
 * and an integer tag through the setters. The bar keeps no selection data of its own: the selected
 * flags and the delete tag live on the TextViews.
 */
package com.soltetia.cartoon.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.soltetia.cartoon.base.BaseCustomLlView;
import com.soltetia.cartoon.base.BaseMarker;
import com.soltetia.cartoon.common.utils.StringUtils;
import com.cynoren.cynoren.R;

public class EditBottomView extends BaseCustomLlView {
	// 底部常用操作view
	private TextView selectAllTv;
	private TextView delTv;

	public void setOnItemSelect(ItemSelectListener itemSelectListener) {
		this.itemSelectListener = itemSelectListener;
	}

	private ItemSelectListener itemSelectListener;

	public EditBottomView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.bottom_edit_item;
	}

	@Override
	protected void initViews(Context context) {
		selectAllTv = (TextView) findViewById(R.id.tv_select_all);
		delTv = (TextView) findViewById(R.id.tv_del);

		selectAllTv.setOnClickListener(createClickListener());

		delTv.setOnClickListener(createClickListener());
	}

	@Override
	public boolean populateViews() {
		return false;
	}

	@Override
	public BaseMarker getDescriptor() {
		return null;
	}

	@Override
	public void setDescriptor(BaseMarker b) {

	}

	/**
	 * Each button gets its own instance, but the handler branches on the clicked view's id, so the
	 * same code serves either button. With no listener set, clicks are dropped.
	 */
	private OnClickListener createClickListener() {
		return new OnClickListener() {
			@Override
			public void onClick(View v) {
				final int id = v.getId();
				if (id == R.id.tv_select_all) {
					if (itemSelectListener != null) {
						itemSelectListener.onSelectAll(selectAllTv);
					}
				} else if (id == R.id.tv_del) {
					if (itemSelectListener != null) {
						itemSelectListener.onDelete(delTv);
					}
				}
			}
		};
	}

	public void setSelectAllItemText(String s) {
		selectAllTv.setText(s);
	}

	public void setDelItemText(String s) {
		delTv.setText(s);
	}

	/**
	 * Keeps the selected flag and the background in step: selected uses color_8 and unselected
	 * uses color_4. setDelItemSelected follows the same rule.
	 */
	public void setSelectAllItemSelected(boolean b) {
		selectAllTv.setSelected(b);
		selectAllTv.setBackgroundColor(
				b ? getResources().getColor(R.color.color_8) : getResources().getColor(R.color.color_4));
	}

	public void setDelItemSelected(boolean b) {
		delTv.setSelected(b);
		delTv.setBackgroundColor(
				b ? getResources().getColor(R.color.color_8) : getResources().getColor(R.color.color_4));
	}

	public void setDelTag(int tag) {
		delTv.setTag(tag);
	}

	/**
	 * A missing tag yields 0. Otherwise the tag's string form goes to parseIntOrDefault with 0 as
	 * the fallback, so setDelTag(3) reads back as 3.
	 */
	public int getDelTag() {
		return delTv.getTag() != null ? StringUtils.parseIntOrDefault(delTv.getTag().toString(),
				0) : 0;
	}

	public boolean isSelectAllSelected() {
		return selectAllTv.isSelected();
	}

	public boolean isDelSelected() {
		return delTv.isSelected();
	}

	public interface ItemSelectListener {
		void onSelectAll(TextView tv);

		void onDelete(TextView tv);
	}

	public void setSelectAllTvVisibility(int visibility) {
		selectAllTv.setVisibility(visibility);
	}
}
