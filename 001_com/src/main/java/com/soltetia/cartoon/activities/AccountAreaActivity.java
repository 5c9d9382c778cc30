/*
 * Shows a country dial-code picker with two parts: a header row for the device's current location
 * and a list of countries read from a bundled JSON resource, grouped by title letters and indexed
 * by a side letter bar. The header's location comes from a serialized cache under "my_area_config"
 * or, when nothing is cached, from an IP lookup request. Both paths turn a country id into a dial
 * code by rescanning the same resource. Choosing a list row or a resolved header hands the choice
 * back through setResult with AREA_RESULT_CODE under the "area_code" extra and finishes the
 * activity.
 */
package com.soltetia.cartoon.activities;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.soltetia.cartoon.adapter.PhoneAreaCodeAdapter;
import com.soltetia.cartoon.base.BaseActivity;
import com.soltetia.cartoon.bean.GetIpTaoBaoBean;
import com.soltetia.cartoon.bean.IpTaoBaoBean;
import com.soltetia.cartoon.common.utils.AppUtils;
import com.soltetia.cartoon.common.utils.LogUtils;
import com.soltetia.cartoon.common.utils.PinyinUtils;
import com.soltetia.cartoon.common.utils.StringUtils;
import com.soltetia.cartoon.common.utils.ToastUtils;
import com.soltetia.cartoon.common.view.SlideBar;
import com.soltetia.cartoon.entity.PhoneAreaCodeEntity;
import com.soltetia.cartoon.module.http.ApiRequests;
import com.soltetia.cartoon.module.http.callback.ThirdPartyCallbackListener;
import com.soltetia.cartoon.module.save.SaveDataStore;
import com.brinotor.http.exception.HttpException;
import com.cynoren.cynoren.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 选择国家区号
 */

public class AccountAreaActivity extends BaseActivity {
	private ListView listView;
	private SlideBar slideBar;
	private ImageView backButton;
	private TextView titleView;
	private PhoneAreaCodeAdapter adapter;
	private View headerView;
	private TextView groupView;
	private TextView locationView;
	private ImageView iconView;
	/**
	 * Result code passed to setResult for both the list choice and the header choice, so a caller
	 * checks for this value rather than a standard result code.
	 */
	public final static int AREA_RESULT_CODE = 0x56;
	private GroupTitleComparator groupComparator;
	private PinyinUtils pinyinUtils;
	/**
	 * Keys in the order the raw resource lists its objects: object i is read under groupTitles[i],
	 * so if the two orders differ, countries land under the wrong title or are skipped.
	 */
	private final String[] groupTitles = { "常用", "A", "B", "C", "D", "E", "F", "G", "H", "J", "K", "L",
			"M", "N", "P", "R", "S", "T", "W", "X", "Y", "Z" };
	/**
	 * Holds the latest list built by loadCountryCodes or buildGroupedList; each call replaces it
	 * rather than appending.
	 */
	private List<PhoneAreaCodeEntity> areaList;
	private OnAreaSelectedListener listener;

	@Override
	protected int getLayoutId() {
		return R.layout.activity_game_packet_detail;
	}

	@Override
	protected void initView() {
		listView = (ListView) findViewById(R.id.lv_game_packet_detail);
		slideBar = (SlideBar) findViewById(R.id.view_slidebar);
		backButton = (ImageView) findViewById(R.id.iv_left);
		titleView = (TextView) findViewById(R.id.tv_title);
		titleView.setVisibility(View.VISIBLE);
		headerView = LayoutInflater.from(this).inflate(R.layout.lv_account_area_item, null);
		groupView = (TextView) headerView.findViewById(R.id.tv_group);
		locationView = (TextView) headerView.findViewById(R.id.tv_name);
		iconView = (ImageView) headerView.findViewById(R.id.iv_icon);
		groupView.setVisibility(View.VISIBLE);
		locationView.setVisibility(View.VISIBLE);
		setupViews();
	}

	private void setupViews() {
		titleView.setText(getString(R.string.str_area_code));
		backButton.setImageResource(R.mipmap.icon_black_back);
		groupView.setText(StringUtils.safeToStringOrEmpty(getString(R.string.str_location_current)));
		// The header reuses the row layout, so its name view is widened to full width and given
		// padding and black text to stand alone as the clickable location line.
		locationView.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
		locationView.setPadding(
				(int) getResources().getDimension(com.cynoren.pay.R.dimen.space_10),
				(int) getResources().getDimension(com.cynoren.pay.R.dimen.space_10),
				0,
				(int) getResources().getDimension(com.cynoren.pay.R.dimen.space_10));
		locationView.setTextColor(Color.BLACK);
		pinyinUtils = PinyinUtils.getInstance();
		groupComparator = new GroupTitleComparator();
		adapter = new PhoneAreaCodeAdapter(this);
		// Added before setAdapter, so the header sits at list position 0 and adapter index equals
		// list position minus one; the item click handler relies on this offset.
		listView.addHeaderView(headerView);
		listView.setAdapter(adapter);
		// A cached location skips the network; otherwise requestLocation fills the header later.
		// The text shows country, a space and dial code, while the tag keeps only the dial code,
		// which is what a header click returns. The country list loads in both cases.
		IpTaoBaoBean bean = (IpTaoBaoBean) SaveDataStore.getSerializableCached("my_area_config");
		if (null != bean) {
			locationView.setText(StringUtils.safeToStringOrEmpty(bean.getCountry())+" "
					+findDialCode(StringUtils.safeToStringOrEmpty(bean.getCountry_id())));
			locationView.setTag(findDialCode(StringUtils.safeToStringOrEmpty(bean.getCountry_id())));
		} else {
			requestLocation();
		}
		refreshAreaList();
	}

	@Override
	protected void initListener() {
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Position 0 is the header, which has its own listener; list position 3, for
				// example, reads adapter item 2. Rows with a blank code are ignored and the screen
				// stays open.
				if (position > 0) {
					int layoutPos = position - 1;
					PhoneAreaCodeEntity areaCode = (PhoneAreaCodeEntity) adapter.getItem(layoutPos);
					if (null != areaCode && !StringUtils.isBlank(areaCode.getAreaCode())) {
						Intent data = new Intent();
						// Name and code joined by a space, e.g. name "X" with code "+1" gives "X
						// +1".
						data.putExtra("area_code", areaCode.getAreaName()+" "+areaCode.getAreaCode());
						AccountAreaActivity.this.setResult(AREA_RESULT_CODE, data);
						AccountAreaActivity.this.finish();
					}
				}
			}
		});
		slideBar.setOnTouchingLetterChangedListener(new SlideBar.OnTouchingLetterChangedListener() {
			@Override
			public void onTouchingLetterChanged(String s) {
				// "+" jumps to the top, where the header is; any other letter jumps to the first
				// row of its group, and -1 (no such group) leaves the list where it is.
				if (s.equals("+")) {
					listView.setSelection(0);
					return;
				}
				// 该字母首次出现的位置
				int position = adapter.getPositionForSection(s.charAt(0));
				if (position != -1) {
					listView.setSelection(position);
				}
			}
		});
		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		locationView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The header text picks the action: on the positioning text a click does nothing,
				// on the error text it retries the lookup, and otherwise the tag, which holds only
				// the dial code, is returned.
				if (null != locationView) {
					if (!locationView.getText().toString().equals(
							StringUtils.safeToStringOrEmpty(getString(R.string.str_positioning)))) {
						if (locationView.getText().toString().equals(
								StringUtils.safeToStringOrEmpty(getString(R.string.str_location_error)))) {
							requestLocation();
						} else {
							if (null != locationView.getTag()) {
								Intent data = new Intent();
								data.putExtra("area_code", locationView.getTag().toString());
								AccountAreaActivity.this.setResult(AccountAreaActivity.AREA_RESULT_CODE, data);
								AccountAreaActivity.this.finish();
							}
						}
					}
				}
			}
		});
	}

	public static interface OnAreaSelectedListener {
		void onAreaSelected(String title, String desc);
	}

	public void setOnAreaSelectedListener(OnAreaSelectedListener listener) {
		this.listener = listener;
	}

	/**
	 * 根据列表生成分组列表
	 *
	 * @param areaCodes
	 * @return
	 */
	public List<PhoneAreaCodeEntity> buildGroupedList(List<PhoneAreaCodeEntity> areaCodes) {
		// Copies each name and code into a new entity titled with the upper-cased first letter of
		// the name's pinyin, or "#" when that letter is not A–Z; a name whose pinyin begins with
		// "b" gets "B". The result replaces areaList.
		areaList = new ArrayList<>();
		for (int i = 0; i < areaCodes.size(); i++) {

			PhoneAreaCodeEntity entity = new PhoneAreaCodeEntity();
			entity.setAreaName(areaCodes.get(i).getAreaName());
			entity.setAreaCode(areaCodes.get(i).getAreaCode());

			String pinYinName = pinyinUtils.toPinyin(areaCodes.get(i).getAreaName()).substring(0, 1);
			pinYinName = pinYinName.toUpperCase();
			if (pinYinName.matches("[A-Z]")) {
				entity.setGroupTitle(pinYinName.toUpperCase());
			} else {
				entity.setGroupTitle("#");
			}

			areaList.add(entity);
		}
		return areaList;
	}

	/**
	 * Looks up the local IP address, showing the positioning text meanwhile. Success needs a
	 * non-null bean with code 0 and non-null data; any other outcome sets the error text, which
	 * turns a header click into a retry, and failures also toast any message they carry.
	 */
	private void requestLocation() {
		ApiRequests.getIpInfo(AppUtils.getLocalIpAddress(), new ThirdPartyCallbackListener<GetIpTaoBaoBean>() {
			@Override
			public void onPreExecute() {
				locationView.setText(StringUtils.safeToStringOrEmpty(getString(R.string.str_positioning)));
			}

			@Override
			public void onSuccess(GetIpTaoBaoBean bean) {
				if (null != bean) {
					if (bean.getCode() == 0) {
						if (null != bean.getData()) {
							// Unlike the cached branch, name and dial code are joined here with no
							// separator.
							locationView.setText(StringUtils.safeToStringOrEmpty(bean.getData().getCountry())
									+findDialCode(StringUtils.safeToStringOrEmpty(bean.getData().getCountry_id())));
							locationView.setTag(findDialCode(StringUtils.safeToStringOrEmpty(bean.getData().getCountry_id())));
							return;
						}
					}
				}
				locationView.setText(StringUtils.safeToStringOrEmpty(getString(R.string.str_location_error)));
			}

			@Override
			public void onCustomException(String code, String message) {
				locationView.setText(StringUtils.safeToStringOrEmpty(getString(R.string.str_location_error)));
				ToastUtils.showText(StringUtils.safeToStringOrEmpty(message));
			}

			@Override
			public void onFailure(HttpException error) {
				locationView.setText(StringUtils.safeToStringOrEmpty(getString(R.string.str_location_error)));
				if (null != error) {
					ToastUtils.showText(StringUtils.safeToStringOrEmpty(error.getErrorMessage()));
				}
			}
		});
	}

	/**
	 * Orders entities by group title with "@" first and "#" last, otherwise by String.compareTo; a
	 * null entity or title compares equal to anything. "A" vs "#" gives -1, "@" vs "B" gives -1,
	 * "C" vs "B" is positive.
	 */
	private class GroupTitleComparator implements Comparator {

		@Override
		public int compare(Object o1, Object o2) {
			return compareGroupTitles((PhoneAreaCodeEntity) o1, (PhoneAreaCodeEntity) o2);
		}

		/**
		 * 比较分组title大小
		 *
		 * @param left
		 * @param right
		 * @return
		 */
		public int compareGroupTitles(PhoneAreaCodeEntity left, PhoneAreaCodeEntity right) {
			if (null == left || null == right || null == left.getGroupTitle() || null == right.getGroupTitle()) {
				return 0;
			}
			if (left.getGroupTitle().equals("@") || right.getGroupTitle().equals("#")) {
				return -1;
			} else if (left.getGroupTitle().equals("#") || right.getGroupTitle().equals("@")) {
				return 1;
			}
			return left.getGroupTitle().compareTo(right.getGroupTitle());
		}
	}


	/**
	 * 加载本地国家地区数据
	 */
	private void refreshAreaList() {
		// An empty or failed load leaves the adapter's current rows in place.
		slideBar.setVisibility(View.VISIBLE);
		areaList = loadCountryCodes();
		if (!StringUtils.isEmptyList(areaList)) {
			adapter.setAreas(areaList);
		}
	}

	/**
	 * 从本地资源读取国家地区数据
	 *
	 * @return
	 */
	private List<PhoneAreaCodeEntity> loadCountryCodes() {
		// Each resource object holds, under its group title, an array of rows; each row is a
		// string array with the name at index 0 and the dial code at index 2. A row with fewer
		// than three strings still yields an entity with only its title. On a JSON error the
		// entities parsed so far are returned.
		String jsonStr;
		List<PhoneAreaCodeEntity> list = new ArrayList<>();
		jsonStr = readStream(getResources().openRawResource(R.raw.countrycode));
		try {
			JSONArray array = new JSONArray(jsonStr);
			for (int i = 0; i < array.length(); i++) {
				JSONObject object = array.getJSONObject(i);
				JSONArray jsonArray = object.optJSONArray(groupTitles[i]);
				if (jsonArray != null) {
					for (int j = 0; j < jsonArray.length(); j++) {
						JSONArray aJsonArray = jsonArray.getJSONArray(j);
						List<String> strings = new ArrayList<String>();
						for (int n = 0; n < aJsonArray.length(); n++) {
							strings.add(aJsonArray.optString(n));
						}
						PhoneAreaCodeEntity accountIntelBean = new PhoneAreaCodeEntity();
						accountIntelBean.setGroupTitle(groupTitles[i] + "");
						if (strings != null && strings.size() > 2) {
							if (strings.get(0) != null) {
								accountIntelBean.setAreaName(strings.get(0) + "");
							}
							if (strings.get(2) != null) {
								accountIntelBean.setAreaCode(strings.get(2) + "");
							}
						}

						list.add(accountIntelBean);
					}
				}
			}
		} catch (JSONException e) {
			LogUtils.logErrorTraceStatic(e);
		}
		areaList = list;
		return areaList;
	}

	/**
	 *  查找区号
	 * @param countryId
	 * @return
	 */
	private String findDialCode(String countryId) {
		// Returns index 2 of the first row whose index 1 equals countryId, rescanning the resource
		// on every call; with no match or a parse error it returns "+86".
		String result = "+86";
		String jsonStr;
		jsonStr = readStream(getResources().openRawResource(R.raw.countrycode));
		try {
			JSONArray array = new JSONArray(jsonStr);
			for (int i = 0; i < array.length(); i++) {
				JSONObject object = array.getJSONObject(i);
				JSONArray jsonArray = object.optJSONArray(groupTitles[i]);
				if (jsonArray != null) {
					for (int j = 0; j < jsonArray.length(); j++) {
						JSONArray aJsonArray = jsonArray.getJSONArray(j);
						List<String> strings = new ArrayList<String>();
						for (int n = 0; n < aJsonArray.length(); n++) {
							strings.add(aJsonArray.optString(n));
						}
						PhoneAreaCodeEntity accountIntelBean = new PhoneAreaCodeEntity();
						accountIntelBean.setGroupTitle(groupTitles[i] + "");
						if (strings != null && strings.size() > 2) {
							if (strings.get(1).equals(countryId)) {
								return strings.get(2) + "";
							}
						}
					}
				}
			}
		} catch (JSONException e) {
			LogUtils.logErrorTraceStatic(e);
		}

		return result;
	}

	/**
	 * 输入流转为字符串
	 *
	 * @param is
	 * @return
	 */
	private String readStream(InputStream is) {
		InputStreamReader isr;
		// Decodes UTF-8 line by line, ending each line with "\n"; on an encoding or I/O error the
		// text read so far, possibly empty, is returned and JSON parsing in the callers then
		// fails.
		String result = "";
		try {
			String line;
			isr = new InputStreamReader(is,"utf-8");
			BufferedReader br = new BufferedReader(isr);
			while ((line = br.readLine()) != null) {
				result += line;
				result += "\n";
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return result;
	}

	@Override
	protected void initData(Bundle savedInstanceState) {

	}
}
