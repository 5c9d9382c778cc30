/*
 * Builds the rows of the reading settings list and handles their clicks. Each row's label and
 * content are string resource ids, the label value picks one of three header styles and the row
 * type picks a toggle switch or a clickable row. Switch clicks flip the setting in ReadConfig, log
 * an analytics event and update the entity and icon in place. Row clicks and the night mode switch
 * are reported through OnSettingChangeListener. The label size saved by a zero-label row is kept
 * across binds so later labelled rows can restore it.
 */
package com.soltetia.cartoon.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.soltetia.cartoon.common.read.ReadConfig;
import com.soltetia.cartoon.common.stats.UmengEvents;
import com.soltetia.cartoon.entity.ReadSettingEntity;
import com.cynoren.cynoren.R;

/**
 * ReadSettingAdapter 阅读设置适配器
 */
public class ReadSettingAdapter extends HolderAdapter<ReadSettingEntity> {

    private OnSettingChangeListener listener;//设置变更回调接口

    /**
     * Label size in pixels, as read by getTextSize before a zero-label row shrinks the view; it
     * stays -1 until such a row is bound, so labelled rows keep their size until then.
     */
    private float labelTextSize = -1;//标题原始字号(px)

    public OnSettingChangeListener getListener() {
        return listener;
    }

    public void setOnSettingChangeListener(OnSettingChangeListener listener) {
        this.listener = listener;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.lv_item_read_setting;
    }

    @Override
    protected void bindItem(CommonViewHolder holder, final ReadSettingEntity entity, int position) {
        View rootView = holder.getRootView();
        TextView tvLabel = (TextView) holder.findView(R.id.tv_label);
        TextView tvContent = (TextView) holder.findView(R.id.tv_content);
        ImageView ivMore = (ImageView) holder.findView(R.id.iv_more);
        final ImageButton ibtnSwith = (ImageButton) holder.findView(R.id.ibtn_switch);
        final View headLine = holder.findView(R.id.line_head);
        final View allLine = holder.findView(R.id.line_all);
        final View halfLine = holder.findView(R.id.line_half);
        final View endLine = holder.findView(R.id.line_end);

        // Every divider starts hidden so each bind shows exactly the lines this row needs,
        // whatever the views showed before.
        headLine.setVisibility(View.GONE);
        allLine.setVisibility(View.GONE);
        halfLine.setVisibility(View.GONE);
        endLine.setVisibility(View.GONE);

        //标题
        if (entity.getLabel() > 0) {
            // A positive label is a string resource id and starts a titled group: a head line
            // above it unless it is the first row, plus a full-width line.
            if (position > 0) {
                headLine.setVisibility(View.VISIBLE);
            }
            allLine.setVisibility(View.VISIBLE);
            tvLabel.setVisibility(View.VISIBLE);
            // If this view was shrunk to size 0 by a zero-label row, the saved size brings it
            // back; the unit must be PX because the size was read with getTextSize.
            if (labelTextSize > 0) {
                tvLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, labelTextSize);
            }
            tvLabel.setText(entity.getLabel());
        }else if (entity.getLabel() == 0) {
            if (position > 0) {
                headLine.setVisibility(View.VISIBLE);
            }
            allLine.setVisibility(View.VISIBLE);
            tvLabel.setVisibility(View.VISIBLE);
            // Saving only a positive size keeps a view already at 0 from overwriting the stored
            // size with 0.
            if (tvLabel.getTextSize() > 0) {
                labelTextSize = tvLabel.getTextSize();
            }
            // Label 0 draws the group dividers with an empty, zero-size title; any negative label
            // hides the title and shows only the half-width line.
            tvLabel.setTextSize(0);
            tvLabel.setText("");
        } else {
            tvLabel.setVisibility(View.GONE);
            halfLine.setVisibility(View.VISIBLE);
        }
        //内容
        if (entity.getContent() > 0) {
            // Content above 0 is a string resource id; anything else clears the text.
            tvContent.setText(entity.getContent());
        } else {
            tvContent.setText("");
        }

        // Type 1 shows the toggle and removes the row click, so only the button reacts; type 2
        // shows the arrow and makes the whole row clickable.
        if (entity.getMoreType() == 1) {//开关
            ibtnSwith.setVisibility(View.VISIBLE);
            if (entity.isSwitch()) {
                ibtnSwith.setImageResource(R.mipmap.switch_open);
            } else {
                ibtnSwith.setImageResource(R.mipmap.switch_close);
            }
            ibtnSwith.setOnClickListener(createSwitchClickListener(ibtnSwith, entity, holder.getContext()));
            rootView.setOnClickListener(null);
            ivMore.setVisibility(View.GONE);
        } else if (entity.getMoreType() == 2) {//可点击的行
            ivMore.setVisibility(View.VISIBLE);
            ibtnSwith.setVisibility(View.GONE);
            rootView.setOnClickListener(createResetClickListener(entity));
            ibtnSwith.setOnClickListener(null);
        }

        // Only the last row gets the closing line.
        if (position == getCount() - 1) {
            endLine.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 行类型条目的点击监听
     */
    @android.support.annotation.NonNull
    private View.OnClickListener createResetClickListener(final ReadSettingEntity entity) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The content id identifies the row; both branches report it with false, since a
                // plain row has no on/off state.
                int entityId = entity.getContent();//ID
                if (entityId == R.string.str_read_setting_reset_remind) {
                    if (listener != null) {
                        listener.onSettingChanged(R.string.str_read_setting_reset_remind, false);
                    }
                } else {
                    if (listener != null) {
                        listener.onSettingChanged(entityId, false);
                    }
                }
            }
        };
    }

    /**
     * 开关条目的点击监听
     */
    @android.support.annotation.NonNull
    private View.OnClickListener createSwitchClickListener(
            final ImageButton ibtnSwith,
            final ReadSettingEntity entity,
            final Context context) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The state is read from the entity at click time, so repeated clicks alternate;
                // every branch writes the inverse, e.g. state true stores false and logs false.
                int entityId = entity.getContent();
                boolean state = entity.isSwitch();//阅读设置开关的当前状态
                if (entityId == R.string.str_read_setting_night_mode) {//夜间模式
                    ReadConfig.setShowNightMode(!state);
                    // Night mode is the only switch also reported to the listener.
                    if (listener != null) {
                        listener.onSettingChanged(R.string.str_read_setting_night_mode, !state);
                    }
                } else if (entityId == R.string.str_read_setting_status_bar) {//状态栏
                    ReadConfig.setShowStartBar(!state);
                    UmengEvents.trackReadAtySetSysState(context, !state);
                } else if (entityId == R.string.str_read_setting_bottom_info) {//底部信息
                    ReadConfig.setShowSection(!state);
                    UmengEvents.trackReadAtySetBottomInfo(context, !state);
                } else if (entityId == R.string.str_read_setting_virtual_keyboard) {//虚拟键盘
                    ReadConfig.setSteepMode(!state);
                    UmengEvents.trackReadAtySetHideKeyboard(context, !state);
                } else if (entityId == R.string.str_read_setting_scrawl_function) {//涂鸦功能
                    ReadConfig.setShowScrawl(!state);
                    UmengEvents.trackReadAtySetScrawl(context, !state);
                } else if (entityId == R.string.str_read_setting_section_remind) {//集数提醒
                    ReadConfig.setChapterAlert(!state);
                    UmengEvents.trackReadAtySetChapter(context, !state);
                } else if (entityId == R.string.str_read_setting_volume_page) {//音量翻页
                    ReadConfig.setVolumePage(!state);
                    UmengEvents.trackReadAtySetVoicePage(context, !state);
                } else if (entityId == R.string.str_read_setting_filter_episode) {//过滤话数
                    ReadConfig.setFilterEpisode(!state);
                    UmengEvents.trackReadAtySetFilterEpisode(context, !state);
                } else if (entityId == R.string.str_read_setting_left_right) {//左右自动裁切白边
                    ReadConfig.setClipWhite(!state);
                    UmengEvents.trackReadAtySetClipWhite(context, !state);
                } else if (entityId == R.string.str_setting_update_remind) {//推送--更新提醒
                    ReadConfig.setUpdateAlert(!state);
                    UmengEvents.trackReadSetCollectUpdateNotify(context, !state);
                } else if (entityId == R.string.str_setting_wifi) {//Wifi下载
                    ReadConfig.setWifiOnlyDownload(!state);
                    UmengEvents.trackReadSetWifi(context, !state);
                } else if (entityId == R.string.str_read_setting_time_power) {//时间、电量
                    ReadConfig.setShowTimePower(!state);
                    UmengEvents.trackReadSetTimeAndPower(context, !state);
                }
                // The icon and entity flip after the branches for every id, including ids with no
                // branch above, so the display matches the new value.
                if (state) {
                    ibtnSwith.setImageResource(R.mipmap.switch_close);
                } else {
                    ibtnSwith.setImageResource(R.mipmap.switch_open);
                }
                entity.setIsSwitch(!state);
            }
        };
    }

    /**
     * 设置变更监听接口
     */
    public interface OnSettingChangeListener {
        /**
         * type is the row's content string id; isSwitch is the new switch state, or false for a
         * clickable row.
         */
        void onSettingChanged(int type, boolean isSwitch);
    }

}
