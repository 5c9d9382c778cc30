/*
 * Shows the reader settings as a list of switches in ReadSettingAdapter, each starting from
 * ReadConfig's stored value. The adapter reports changes by string resource id to settingListener.
 * That listener acts only on the night-mode key, by refreshing night mode, and on the reset-remind
 * key, by showing a toast and setting three first-tip flags back to true. onResume also refreshes
 * night mode each time the screen becomes visible.
 */
package com.soltetia.cartoon.activities;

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

public class ReadSettingActivity extends BaseActivity implements View.OnClickListener{
	private ImageView backView;
	private TextView titleView;
	private ListView listView;
	private ReadSettingAdapter adapter;
	@Override
	protected int getLayoutId() {
		return R.layout.activity_read_setting;
	}

	@Override
	protected void initView() {
		View rlTitle = findViewById(R.id.rl_title);
		rlTitle.setBackgroundResource(R.color.color_read_setting_title_bg);
		findViewById(R.id.v_line).setVisibility(View.GONE);

		backView = (ImageView)findViewById(R.id.iv_left);
		titleView = (TextView)findViewById(R.id.tv_title);
		titleView.setVisibility(View.VISIBLE);
		titleView.setText(ReadSettingActivity.this.getString(R.string.str_read_setting));
		backView.setImageResource(R.mipmap.icon_black_back);
		listView =(ListView) findViewById(R.id.lv_content);
		listView.setBackgroundResource(R.color.color_6);
		adapter = new ReadSettingAdapter();
		adapter.setOnSettingChangeListener(settingListener);
		listView.setAdapter(adapter);
		loadSettings();
	}

	/**
	 * Only the first entry of each group sets a label; the entries after it carry content and
	 * switch state only.
	 */
	private void loadSettings(){
		ArrayList<ReadSettingEntity>settings = new ArrayList<>();
		ReadSettingEntity entity1 = new ReadSettingEntity();
		entity1.setLabel(R.string.str_read_setting_show);
		entity1.setContent(R.string.str_read_setting_status_bar);
		entity1.setIsSwitch(ReadConfig.isShowStartBar());
		settings.add(entity1);

		ReadSettingEntity entity2 = new ReadSettingEntity();
		entity2.setContent(R.string.str_read_setting_bottom_info);
		entity2.setIsSwitch(ReadConfig.isShowSection());
		settings.add(entity2);

		// The entry whose switch comes from isSteepMode is added only on API 19 or above, so later
		// entries sit one row higher on older devices.
		if (AppUtils.isApi19OrAbove()) {
			ReadSettingEntity entity5 = new ReadSettingEntity();
			entity5.setIsSwitch(ReadConfig.isSteepMode());
			entity5.setContent(R.string.str_read_setting_virtual_keyboard);
			settings.add(entity5);
		}

		ReadSettingEntity entity3 = new ReadSettingEntity();
		entity3.setLabel(R.string.str_read_setting_read);
		entity3.setContent(R.string.str_read_setting_section_remind);
		entity3.setIsSwitch(ReadConfig.isChapterAlert());
		settings.add(entity3);

		ReadSettingEntity entity4 = new ReadSettingEntity();
		entity4.setContent(R.string.str_read_setting_volume_page);
		entity4.setIsSwitch(ReadConfig.isVolumePage());
		settings.add(entity4);

		ReadSettingEntity entity6 = new ReadSettingEntity();
		entity6.setContent(R.string.str_read_setting_filter_episode);
		entity6.setIsSwitch(ReadConfig.isFilterEpisode());
		settings.add(entity6);

		ReadSettingEntity entity7 = new ReadSettingEntity();
		entity7.setContent(R.string.str_read_setting_left_right);
		entity7.setIsSwitch(ReadConfig.isClipWhite());
		settings.add(entity7);

		// Clearing first keeps a repeated call from duplicating the rows.
		adapter.clearItems();
		adapter.addItems(settings);

	}

	ReadSettingAdapter.OnSettingChangeListener settingListener  =new ReadSettingAdapter.OnSettingChangeListener() {
		@Override
		public void onSettingChanged(int key,boolean value) {
			// The key is the string resource id of the setting that changed.
			if(key==R.string.str_read_setting_night_mode){
				updateNightMode();
			}else if(key==R.string.str_read_setting_reset_remind){
				ToastUtils.showResTextByType(R.string.str_r_reset_remind, ToastUtils.ToastPersonType.SUCCEED);
				ReadConfig.setFirstVerticalTip(true);
				ReadConfig.setFirstHorizontalTip(true);
				ReadConfig.setFirstLeftRightTip(true);
				UmengEvents.trackReadAtySetReset(ReadSettingActivity.this);
			}
		}
	};

	@Override
	protected void initListener() {
		backView.setOnClickListener(this);
	}


	@Override
	protected void initData(Bundle savedInstanceState) {

	}

	@Override
	public void onClick(View view) {
		if (view.getId() == R.id.iv_left) {
			finish();
			UmengEvents.trackReadAtySetBack(this);
		}
		
	}

	@Override
	protected void onResume() {
        super.onResume();
		updateNightMode();
    }


}
