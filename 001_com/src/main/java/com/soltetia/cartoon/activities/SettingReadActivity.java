/*
 * Shows the reading settings as a list of rows whose switch states are read from ReadConfig, and
 * reacts to three of those rows. initView builds the title bar, attaches settingListener to a
 * ReadSettingAdapter and then fills the adapter through loadSettings. The adapter reports each
 * change by the row's content string id, which the listener matches against those ids. The back
 * button finishes the screen and records an event.
 */
package com.soltetia.cartoon.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.soltetia.cartoon.adapter.ReadSettingAdapter;
import com.soltetia.cartoon.base.BaseActivity;
import com.soltetia.cartoon.common.read.ReadConfig;
import com.soltetia.cartoon.common.stats.UmengEvents;
import com.soltetia.cartoon.common.utils.AppUtils;
import com.soltetia.cartoon.common.utils.ToastUtils;
import com.soltetia.cartoon.entity.ReadSettingEntity;
import com.cynoren.cynoren.R;

import java.util.ArrayList;

/**
 * Desction:阅读设置界面
 */
public class SettingReadActivity extends BaseActivity implements View.OnClickListener{

    /** 返回键 */
    private ImageView backButton;
    /** 标题 */
    private TextView titleView;
    /** 内容列表 */
    private ListView contentList;
    /** 适配器 */
    private ReadSettingAdapter adapter;

    /**
     * Dispatches on the content string id of the changed row, so these ids must stay equal to the
     * ones passed to setContent in loadSettings. Ids of the other switch rows fall through with no
     * action here, and isOn is used only by the night-mode event.
     */
    ReadSettingAdapter.OnSettingChangeListener settingListener = new ReadSettingAdapter.OnSettingChangeListener() {
        @Override
        public void onSettingChanged(int settingResId, boolean isOn) {
            if (settingResId == R.string.str_read_setting_night_mode) {
                // updateNightMode runs before the event is recorded and is not given isOn.
                updateNightMode();
                UmengEvents.trackReadSetNightModel(SettingReadActivity.this, isOn);
            } else if (settingResId == R.string.str_read_setting) {
                // The read-settings row opens ReadSettingActivity with activityType 1 instead of
                // toggling anything.
                Intent intent = new Intent(SettingReadActivity.this, ReadSettingActivity.class);
                intent.putExtra("activityType", 1);
                startActivity(intent);
                UmengEvents.trackReadSetReadAtySet(SettingReadActivity.this);
            } else if (settingResId == R.string.str_read_setting_reset_remind) {
                // The success toast is shown first, then all three first-time tip flags are set
                // back to true so those reading hints count as unseen again.
                ToastUtils.showResTextByType(R.string.str_r_reset_remind, ToastUtils.ToastPersonType.SUCCEED);
                ReadConfig.setFirstVerticalTip(true);
                ReadConfig.setFirstHorizontalTip(true);
                ReadConfig.setFirstLeftRightTip(true);
                UmengEvents.trackReadAtySetReset(SettingReadActivity.this);
            }
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.activity_read_setting;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
    }

    @Override
    protected void initView() {
        backButton = (ImageView) findViewById(R.id.iv_left);
        titleView = (TextView) findViewById(R.id.tv_title);
        titleView.setVisibility(View.VISIBLE);
        titleView.setText(getString(R.string.str_setting_read));
        backButton.setImageResource(R.mipmap.icon_black_back);
        contentList = (ListView) findViewById(R.id.lv_content);
        contentList.setBackgroundResource(R.color.color_6);
        // The listener is set before any items are added, so every row the adapter creates already
        // has a callback.
        adapter = new ReadSettingAdapter();
        adapter.setOnSettingChangeListener(settingListener);
        contentList.setAdapter(adapter);
        loadSettings();
    }

    /**
     * Builds every row in display order from the current ReadConfig values. A label is set only on
     * the first row of each of the three groups: download, display and reading.
     */
    private void loadSettings() {
        ArrayList<ReadSettingEntity> settingList = new ArrayList<>();
        ReadSettingEntity entity;

        entity = new ReadSettingEntity();
        entity.setLabel(R.string.str_read_setting_alert_download);
        entity.setContent(R.string.str_setting_wifi);
        entity.setIsSwitch(ReadConfig.isWifiOnlyDownload());
        settingList.add(entity);

        entity = new ReadSettingEntity();
        entity.setContent(R.string.str_setting_update_remind);
        entity.setIsSwitch(ReadConfig.isUpdateAlert());
        settingList.add(entity);

        entity = new ReadSettingEntity();
        entity.setLabel(R.string.str_read_setting_show);
        entity.setContent(R.string.str_read_setting_night_mode);
        entity.setIsSwitch(ReadConfig.isShowNightMode());
        settingList.add(entity);

        entity = new ReadSettingEntity();
        entity.setContent(R.string.str_read_setting_status_bar);
        entity.setIsSwitch(ReadConfig.isShowStartBar());
        settingList.add(entity);

        entity = new ReadSettingEntity();
        entity.setContent(R.string.str_read_setting_time_power);
        entity.setIsSwitch(ReadConfig.isShowTimePower());
        settingList.add(entity);

        // The virtual-keyboard row exists only on API 19 or above, so later rows shift by one
        // position on older devices. Nothing here depends on position, because the listener
        // matches on string ids.
        if(AppUtils.isApi19OrAbove()){
            entity = new ReadSettingEntity();
            entity.setIsSwitch(ReadConfig.isSteepMode());
            entity.setContent(R.string.str_read_setting_virtual_keyboard);
            settingList.add(entity);
        }

        entity = new ReadSettingEntity();
        entity.setLabel(R.string.str_read_setting_read);
        entity.setContent(R.string.str_read_setting_section_remind);
        entity.setIsSwitch(ReadConfig.isChapterAlert());
        settingList.add(entity);

        entity = new ReadSettingEntity();
        entity.setContent(R.string.str_read_setting_volume_page);
        entity.setIsSwitch(ReadConfig.isVolumePage());
        settingList.add(entity);

        entity = new ReadSettingEntity();
        entity.setContent(R.string.str_read_setting_filter_episode);
        entity.setIsSwitch(ReadConfig.isFilterEpisode());
        settingList.add(entity);

        entity = new ReadSettingEntity();
        entity.setContent(R.string.str_read_setting_left_right);
        // The left-right row takes its switch state from ReadConfig.isClipWhite.
        entity.setIsSwitch(ReadConfig.isClipWhite());
        settingList.add(entity);

        // The reset row carries no switch value and uses moreType 2 instead. It reaches
        // settingListener under str_read_setting_reset_remind.
        entity = new ReadSettingEntity();
        entity.setContent(R.string.str_read_setting_reset_remind);
        entity.setMoreType(2);
        settingList.add(entity);

        // Clearing first means a second call replaces the rows instead of appending duplicates.
        adapter.clearItems();
        adapter.addItems(settingList);
    }

    @Override
    protected void initListener() {
        backButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only the back button is registered in initListener, so iv_left is the only id handled.
        switch (v.getId()) {
            case R.id.iv_left:
                finish();
                UmengEvents.trackReadSetBack(this);
                break;
        }
    }
}
