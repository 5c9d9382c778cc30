/*
 * Shows cost history entries in a list, one row per entry with its brief, time and amount as text.
 * Each row is inflated once and keeps its views in a holder stored as the row's tag.
 */
package com.soltetia.cartoon.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.soltetia.cartoon.common.utils.StringUtils;
import com.soltetia.cartoon.entity.CostHistoryEntity;
import com.cynoren.cynoren.R;

public class CostHistoryAdapter extends BaseListAdapter<CostHistoryEntity> {

	@Override
	protected View getItemView(int index, View convertView, ViewGroup container) {
		CostHolder holder = null;
		// Only a fresh row is inflated; a recycled row already carries its CostHolder as the tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(container.getContext()).inflate(
					R.layout.lv_cost_history, null);
			holder = new CostHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (CostHolder) convertView.getTag();
		}
		CostHistoryEntity entity = getItem(index);
		holder.descriptionText
				.setText(StringUtils.safeToStringOrEmpty(entity.getBrief()));
		holder.timeText.setText(StringUtils.safeToStringOrEmpty(entity
				.getTime()));
		holder.amountText.setText(StringUtils.safeToStringOrEmpty(entity
				.getAmount()));
		// The last row shows the line_all divider and every other row shows line_half. Both views
		// are set each time because rows are recycled across positions.
		if (index == getCount() - 1) {
			// 展示细横线
			holder.lineAll.setVisibility(View.VISIBLE);
			holder.lineHalf.setVisibility(View.GONE);
		} else {
			// 展示细横线
			holder.lineAll.setVisibility(View.GONE);
			holder.lineHalf.setVisibility(View.VISIBLE);
		}
		return convertView;
	}

	/**
	 * Holds the row's views so findViewById runs only once per inflated row.
	 */
	private class CostHolder {
		private TextView descriptionText;
		private TextView timeText;
		private TextView amountText;
		private View lineAll;
		private View lineHalf;

		public CostHolder(View v) {
			descriptionText = (TextView) v.findViewById(R.id.tv_descri);
			timeText = (TextView) v.findViewById(R.id.tv_time);
			amountText = (TextView) v.findViewById(R.id.tv_amount);
			lineAll = v.findViewById(R.id.line_all);
			lineHalf = v.findViewById(R.id.line_half);
		}
	}
}
