/*
 * Binds VIP opening history entries to list rows, each showing a brief, an opening time behind a
 * fixed label, and business info. Rows are recycled through a holder kept in the view tag, so each
 * bind only resets the three texts.
 */
package com.soltetia.cartoon.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.soltetia.cartoon.bean.GetVipOpenHistoryBean;
import com.soltetia.cartoon.common.utils.StringUtils;
import com.cynoren.cynoren.R;

public class VipOpenHistoryAdapter extends BaseListAdapter<GetVipOpenHistoryBean.VipOpenHistories> {

    @Override
    protected View getItemView(int position, View convertView, ViewGroup parent) {
        HistoryViewHolder holder;
        // A fresh row inflates the layout and stores a new holder, while a recycled row reads its
        // holder back from the tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.lv_vip_open_history, null);
            holder = new HistoryViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (HistoryViewHolder) convertView.getTag();
        }

        GetVipOpenHistoryBean.VipOpenHistories entity = getItem(position);
        holder.titleText.setText(StringUtils.safeToStringOrEmpty(entity.getBrief()));
        // The time is prefixed with a fixed label, so a null time shows only the label.
        holder.timeText.setText("開通時間:" + StringUtils.safeToStringOrEmpty(entity.getOpenTime()));
        holder.bizInfoText.setText(StringUtils.safeToStringOrEmpty(entity.getBizInfo()));
        return convertView;
    }

    private class HistoryViewHolder {
        private TextView titleText, timeText, bizInfoText;

        public HistoryViewHolder(View view) {
            this.titleText = (TextView) view.findViewById(R.id.tv_title);
            this.timeText = (TextView) view.findViewById(R.id.tv_time);
            this.bizInfoText = (TextView) view.findViewById(R.id.tv_biz_info);
        }
    }
}
