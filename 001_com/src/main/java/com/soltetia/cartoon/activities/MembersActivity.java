package com.soltetia.cartoon.activities;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.os.Bundle;
import android.text.InputType;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.soltetia.cartoon.adapter.BaseListAdapter;
import com.soltetia.cartoon.adapter.MemberAdapter;
import com.soltetia.cartoon.base.BaseActivity;
import com.soltetia.cartoon.bean.GetFollowersBean;
import com.soltetia.cartoon.bean.GetFollowingBean;
import com.soltetia.cartoon.common.stats.UmengEvents;
import com.soltetia.cartoon.common.utils.AppUtils;
import com.soltetia.cartoon.common.utils.DateUtils;
import com.soltetia.cartoon.common.utils.LogUtils;
import com.soltetia.cartoon.common.utils.StringUtils;
import com.soltetia.cartoon.common.utils.ToastUtils;
import com.soltetia.cartoon.common.view.FootView;
import com.soltetia.cartoon.entity.GetFollowersEntity;
import com.soltetia.cartoon.entity.GetFollowingEntity;
import com.soltetia.cartoon.entity.MemberEntity;
import com.soltetia.cartoon.module.http.ApiRequests;
import com.soltetia.cartoon.module.http.callback.MHRCallbackListener;
import com.soltetia.cartoon.module.save.UserSession;
import com.brinotor.http.exception.HttpException;
import com.cynoren.cynoren.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * : <br/> 点击粉丝X即可进入到某个用户的个人主页<br/>
 * 点击关注按钮即可加关注，或取消关注<br/>
 * 点击粉丝还能刷刷刷地滚动、加载更多数据
 */
public class MembersActivity extends BaseActivity {

	private ImageView backIcon; // 左上角为返回键
	private TextView titleView; // 中部标题
	private ImageView contentImage; // 内容图片
	private EditText searchInput; // 顶部搜索框
	private TextView operatorView; // 顶部搜索栏右侧的操作按钮
	private ImageView operatorImage; // 顶部搜索栏右侧的操作图标
	private View requestErrorView; // 请求错误界面
	private Button retryButton; // 出错重试按钮
	private ListView listView; // 列表
	private FootView footView; // 底部
	private MemberAdapter membersAdapter; // 适配器
	/**
	 * Holds 1 to 4 as set from the intent. The title popup can later change it to 1 or 2, and the
	 * bottom-reached callback reads the current value on each call.
	 */
	private int memberType; // 粉丝类型，1为我的粉丝
	/**
	 * Used only by mode 3: it keys the club request and its cache entry, and it is passed on to
	 * SearchActivity.
	 */
	private String clubId;// 圈子的ID

	/**
	 * Result code set when this screen finishes with a chosen user, either from a row tap in mode
	 * 4 or from a SearchActivity selection; the extras are "memberId" and "memberName".
	 */
	public static final int RESULT_MEMBER_SELECTED = 1234; // 用户选择结果ID
	/**
	 * A new window is built on each showTitlePopup call, and topItemView and bottomItemView point
	 * into the latest one.
	 */
	private PopupWindow popupWindow; // 弹出窗
	private TextView topItemView; // 顶部的文本项
	private TextView bottomItemView; // 底部的文本项
	private RelativeLayout titleLayout; // 顶部标题栏

	@Override
	protected int getLayoutId() {
		return R.layout.activity_members;
	}

	@Override
	protected void initData(Bundle savedInstanceState) {

	}

	/**
	 * Reads the intent extras, builds the list with its footer, and ends by calling switchMode.
	 * The adapter and footer must exist before that call, because switchMode and the load methods
	 * use both.
	 */
	@Override
	protected void initView() {
		titleLayout = (RelativeLayout) findViewById(R.id.rl_title);
		backIcon = (ImageView) findViewById(R.id.iv_left);
		titleView = (TextView) findViewById(R.id.tv_title);
		listView = (ListView) findViewById(R.id.lv_content);
		// The Boolean tag records whether a new-follower row was opened from this list.
		// clearNewFlags casts it without a null check, so it must be set here before any exit path
		// can run.
		listView.setTag(false);
		contentImage = (ImageView) findViewById(R.id.iv_content);
		searchInput = (EditText) findViewById(R.id.et_operator_name);
		operatorView = (TextView) findViewById(R.id.tv_operator);
		operatorImage = (ImageView) findViewById(R.id.iv_operator);
		requestErrorView = findViewById(R.id.view_request_error);
		requestErrorView.setVisibility(View.GONE);
		retryButton = (Button) findViewById(R.id.btn_again_request);

		backIcon.setVisibility(View.VISIBLE);
		titleView.setVisibility(View.VISIBLE);
		backIcon.setImageResource(R.mipmap.icon_black_back);
		searchInput.setHint(getSearchHint());
		// With TYPE_NULL no soft keyboard is raised, so the box behaves like a button; its click
		// listener opens SearchActivity instead.
		searchInput.setInputType(InputType.TYPE_NULL);
		// The default 0 matches no branch in switchMode, so a missing extra loads nothing, and the
		// screen only toggles the network error view.
		memberType = getIntent().getIntExtra("fansAttentionMember", 0);
		clubId = getIntent().getStringExtra("clubId");
		// Every mode other than 3 and 4 gets a drop-down arrow beside a centred title. This
		// matches the title click handler, which opens the mode popup only when the title is not
		// the member-list or pick-list text.
		if (memberType != 3 && memberType != 4) {
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT,
					RelativeLayout.LayoutParams.MATCH_PARENT
			);
			params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
			Drawable leftDrawable = getResources().getDrawable(R.mipmap.icon_search_down);
			// setCompoundDrawables draws a drawable with the bounds it already has, so without
			// setBounds the arrow would not appear.
			leftDrawable.setBounds(0, 0, leftDrawable.getMinimumWidth(), leftDrawable.getMinimumHeight());
			titleView.setCompoundDrawables(null, null, leftDrawable, null);
			titleView.setCompoundDrawablePadding((int) getResources().getDimension(com.cynoren.pay.R.dimen.space_5));
			titleView.setLayoutParams(params);
		}
		membersAdapter = new MemberAdapter();
		membersAdapter.setOnFansClickListener(new FollowActionListener());
		footView = new FootView(this);
		// On older platform versions addFooterView has to be called before setAdapter, so the
		// order of these two lines matters.
		listView.addFooterView(footView);
		listView.setAdapter(membersAdapter);
		switchMode(memberType);
	}

	/**
	 * 切换模式
	 */
	protected void switchMode(int mode) {
		// Empties the list and resets the footer before the first load of the new mode. Each load
		// method starts only when the footer reports neither loading nor error, so a stale footer
		// state would block the reload.
		if (membersAdapter != null) {
			membersAdapter.clearItems();
			if (footView != null) {
				footView.setVisibility(View.GONE);
				footView.showTheEnd();
			}
			membersAdapter.setMode(mode);
		}
		if (mode == 1) {
			titleView.setText(getResources().getString(
					R.string.str_self_fans));
			// Empty time and ID list mean the first page. Passing true lets the request read and
			// write its cache entry and show the progress dialog.
			loadFollowers("", "", true);
		} else if (mode == 2) {
			titleView.setText(getResources().getString(
					R.string.str_c_publish_attention));
			loadFollowing("", "", true);
		} else if (mode == 3) {
			titleView.setText(getResources().getString(
					R.string.str_member_list));
			// Type 0 makes the club response replace the adapter's items instead of appending to
			// them.
			loadClubMembers(clubId, 0, "", "", true);
		} else if (mode == 4) {
			titleView.setText(getResources().getString(
					R.string.str_at_people));
			loadFollowing("", "", true);
		}
		// The request above has already been attempted; this check only decides whether the error
		// view covers the list.
		if (!AppUtils.isNetworkConnected(this)) {// 无网络
			requestErrorView.setVisibility(View.VISIBLE);
		} else {
			requestErrorView.setVisibility(View.GONE);
		}
	}

	/**
	 * : 获取搜索框的默认值
	 */
	public SpannableString getSearchHint() {
		// The first character is a placeholder: the ImageSpan set on range 0 to 1 draws the search
		// icon in place of the '.', and the space keeps it apart from the text that follows.
		String defaultName = ". " + StringUtils.safeToStringOrEmpty(getResources().getString(R.string.str_input_username));
		SpannableString spannableString = new SpannableString(defaultName);
		Drawable drawable = getResources().getDrawable(R.mipmap.icon_search_relevance_manga);
		// ImageSpan draws the drawable at its current bounds, so they are set to the space_13
		// dimension in both width and height.
		drawable.setBounds(0, 0, (int) getResources().getDimension(com.cynoren.pay.R.dimen.space_13), (int) getResources().getDimension(com.cynoren.pay.R.dimen.space_13));// 必须设置图片大小，否则不显示
		ImageSpan span = new ImageSpan(drawable, ImageSpan.ALIGN_BASELINE);
		spannableString.setSpan(span, 0, 1, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);// 创建一个SpannableString对象，以便插入用ImageSpan对象封装的图像
		return spannableString;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (resultCode) {
			case SearchActivity.RESULT_CODE_SELECT: {// 搜索页选中了用户
				Intent intent = new Intent();
				if (data != null) {
					intent.putExtra("memberName", StringUtils.safeToStringOrEmpty(data.getStringExtra("memberName")));
					intent.putExtra("memberId", data.getIntExtra("memberId", 0));
				}
				setResult(RESULT_MEMBER_SELECTED, intent);
				this.finish();
				break;
			}
		}
	}

	/**
	 * : 设置监听
	 */
	@Override
	protected void initListener() {
		// Each view gets its own listener instance, and all of them dispatch on the clicked view's
		// id.
		searchInput.setOnClickListener(createClickListener());
		titleView.setOnClickListener(createClickListener()); // 弹出粉丝关注选择框
		backIcon.setOnClickListener(createClickListener());
		retryButton.setOnClickListener(createClickListener());
		// The listener captures memberType as it is now. A later switch through the popup only
		// moves between modes 1 and 2, which take the same branch in that listener.
		listView.setOnItemClickListener(createItemClickListener(memberType));
		footView.setOnClickListener(null);
		// Runs only when from is positive and the list has rows. It pages by the last row's follow
		// time, or its join time in club mode, and does nothing when that time is blank.
		membersAdapter.setBottomListener(new BaseListAdapter.OnBottomReachedListener() {
			@Override
			public void onReached(int from) {
				if (from > 0 && membersAdapter != null && membersAdapter.getCount() > 0) {
					if (memberType == 1) {// 我的粉丝
						// 要先按时间、再按id
						String time = StringUtils.safeToStringOrEmpty(membersAdapter.getItem(membersAdapter.getCount() - 1).getFollowTime());
						if (!StringUtils.isBlank(time)) {
							loadFollowers(time, buildIdList(membersAdapter), false);
						}
					} else if (memberType == 2) {// 我的关注
						// 要先按时间、再按id
						String time = StringUtils.safeToStringOrEmpty(membersAdapter.getItem(membersAdapter.getCount() - 1).getFollowTime());
						if (!StringUtils.isBlank(time)) {
							loadFollowing(time, buildIdList(membersAdapter), false);
						}
					} else if (memberType == 3) {// 成员列表
						// 要先按时间、再按id
						String time = StringUtils.safeToStringOrEmpty(membersAdapter.getItem(membersAdapter.getCount() - 1).getJoinTime());
						if (!StringUtils.isBlank(time)) {
							// Type 1 makes the club response append to the current rows.
							loadClubMembers(StringUtils.safeToStringOrEmpty(clubId), 1, time, buildIdList(membersAdapter), false);
						}
					} else if (memberType == 4) {// 艾特人
						// 要先按时间、再按id
						String time = StringUtils.safeToStringOrEmpty(membersAdapter.getItem(membersAdapter.getCount() - 1).getFollowTime());
						if (!StringUtils.isBlank(time)) {
							loadFollowing(time, buildIdList(membersAdapter), false);
						}
					}
				}
			}
		});
	}

	/**
	 * : 创建监听事件
	 */
	private View.OnClickListener createClickListener() {
		return new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				int id = v.getId();
				if (id == R.id.iv_left) {// 返回
					// In followers mode the server's new-follower flags may be cleared before the
					// screen closes.
					if(memberType == 1){
						clearNewFlags();
					}
					MembersActivity.this.finish();
					UmengEvents.trackMemberBack(MembersActivity.this);
				} else if (id == R.id.tv_operator) {// 顶部的右侧按钮
				} else if (id == R.id.tv_title) {
					// The mode is judged from the title text. The club and pick-list titles open
					// no popup, but the tracking event is recorded either way.
					if (titleView.getText().toString().equals(getResources().getString(R.string.str_member_list)) || titleView.getText().toString().equals(getResources().getString(R.string.str_at_people))) {

					} else {
						showTitlePopup();
					}
					UmengEvents.trackMemberChangeType(MembersActivity.this);
				} else if (id == R.id.tv_item_top) {// 弹出框中的粉丝列表
					// Reloads the list as followers. The popup item's text is then copied into the
					// title, which overwrites the text switchMode has just set.
					memberType = 1;
					switchMode(memberType);
					titleView.setText(topItemView.getText());
					popupWindow.dismiss();
					UmengEvents.trackMemberChangeTypeFans(MembersActivity.this);
				} else if (id == R.id.tv_item_bottom) {// 弹出框中的关注列表
					memberType = 2;
					switchMode(memberType);
					titleView.setText(bottomItemView.getText());
					popupWindow.dismiss();
					UmengEvents.trackMemberChangeTypeAttention(MembersActivity.this);
				} else if (id == R.id.et_operator_name) {// 搜索
					// SearchActivity gets the current mode and, in club mode, the club id. Its
					// selection comes back through onActivityResult.
					Intent intent = new Intent(MembersActivity.this, SearchActivity.class);
					if (memberType == 3) {
						intent.putExtra("clubId", clubId);
					}
					intent.putExtra("fansAttentionMember",
							memberType);
					startActivityForResult(intent,
							0);
					UmengEvents.trackMemberSearch(MembersActivity.this);
				} else if (id == R.id.btn_again_request) {
					// Retry runs a full switchMode, which empties the list and requests the first
					// page again.
					switchMode(memberType);
				}
			}
		};
	}

	/**
	 * : 显示菜单popup
	 */
	public void showTitlePopup() {
		// Builds a full-size focusable popup under the title bar. Its two text items switch to
		// followers or following through the same click listener, and each dismisses the popup
		// afterwards.
		LayoutInflater inflater = LayoutInflater.from(this);
		View v = inflater.inflate(R.layout.view_title_change, null);
		if (v != null) {
			popupWindow = new PopupWindow(v, ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT, true);
			// A background is set together with setOutsideTouchable so that touches outside the
			// window can dismiss it; the transparent oval stays invisible.
			popupWindow.setBackgroundDrawable(createPopupBackground());
			popupWindow.setOutsideTouchable(true);
			popupWindow.showAsDropDown(titleLayout);
			topItemView = (TextView) v.findViewById(R.id.tv_item_top);
			topItemView.setText(getResources().getString(R.string.str_self_fans));
			topItemView.setOnClickListener(createClickListener());
			bottomItemView = (TextView) v
					.findViewById(R.id.tv_item_bottom);
			bottomItemView.setText(getResources().getString(
					R.string.str_c_publish_attention));
			bottomItemView.setOnClickListener(createClickListener());
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean returnValue = true;
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			//如果是粉丝类型，先确认是否要清除“新粉丝”标志
			if(memberType == 1){
				clearNewFlags();
			} 
			this.finish();
		} else {
			returnValue = super.onKeyDown(keyCode, event);
		}
		return returnValue;
	}
	
	/**
	 * : 清除新粉丝标志
	 */
	private void clearNewFlags() {
		// Sends at most one clear request. If a new row was opened, the tag is true and the
		// request goes out at once. Otherwise the rows are scanned for any isNew entry; for
		// example, three rows with only the second marked new still send one request. An empty
		// list with the tag false sends nothing.
		boolean hasNew = false;
		if((Boolean)listView.getTag()){
			cleanNewFans();
		} else {
			if (membersAdapter != null && !StringUtils.isEmptyList(membersAdapter.getItems())) {
				for (MemberEntity entity : membersAdapter.getItems()) {
					if (entity.isNew()) {
						hasNew = true;
					}
				}
				if (hasNew) {
					cleanNewFans();
				}
			}
		}
	}

	/**
	 * : 创建popup的背景
	 */
	private Drawable createPopupBackground() {
		ShapeDrawable shapeDrawable = new ShapeDrawable(new OvalShape());
		shapeDrawable.getPaint().setColor(
				getResources().getColor(android.R.color.transparent));
		return shapeDrawable;
	}

	/**
	 * : 加载某个圈子的用户列表
	 */
	private void loadClubMembers(final String clubId, final int type,
			final String time, String excludeIdList,
			final boolean isShowProgress) {
		// This guard keeps paging from firing a second request while one is running, and keeps it
		// stopped once the footer shows an error.
		if (footView != null && !footView.isLoading() && !footView.isError()) {
			footView.showLoading();
			if (StringUtils.isBlank(time)) {
				footView.setVisibility(View.GONE);
			} else {
				footView.setVisibility(View.VISIBLE);
			}
			ApiRequests.getUsersByClub(clubId, time, excludeIdList,
					new MHRCallbackListener<GetFollowersBean>() {
						@Override
						public void onPreExecute() {
							// The dialog is shown only for a first-page load that asked for
							// progress, so scroll paging never shows it.
							if (StringUtils.isBlank(time) && isShowProgress) {
								showProgress();
							}
						}

						@Override
						public GetFollowersBean onAsyncPreRequest() {
							// Only loads with isShowProgress use the per-club cache entry; paged
							// loads return null and skip it.
							if (isShowProgress) {
								return (GetFollowersBean) getCache("membersActivity_getUsersByClub_" + clubId);
							} else {
								return null;
							}
						}

						@Override
						public void onAsyncPreSuccess(GetFollowersBean result) {
							// Stores the result under the same per-club key that onAsyncPreRequest
							// reads.
							if (isShowProgress) {
								saveCache(result, "membersActivity_getUsersByClub_" + clubId);
							}
						}

						@Override
						public void onSuccess(GetFollowersBean result) {
							MembersActivity.this.dismissProgressDialog();
							if (result != null) {
								GetFollowersEntity followersEntity = new GetFollowersEntity(
										result);
								if (followersEntity != null) {
									if (!StringUtils.isEmptyList(followersEntity.getMemberEntityList())) {
										if (followersEntity.getMemberEntityList().size() <= 0) {
											if (footView != null) {
												footView.showError();
												footView.setVisibility(View.VISIBLE);
											}
										} else {
											if (type == 0) {
												membersAdapter.replaceItems(followersEntity.getMemberEntityList());
											} else {
												membersAdapter.addItems(followersEntity.getMemberEntityList());
											}
											if (footView != null) {
												footView.showTheEnd();
											}
										}

									} else {
										if (footView != null) {
											footView.showError();
											footView.setVisibility(View.VISIBLE);
										}
									}
								}
							}
						}

						@Override
						public void onCustomException(String errorCode,
								String errorMessage) {
							ToastUtils
									.showTextByType(StringUtils.safeToStringOrEmpty(errorMessage),
											ToastUtils.ToastPersonType.FAILURE);
							if (footView != null) {
								footView.showLoadMore();
							}
							MembersActivity.this.dismissProgressDialog();
						}

						@Override
						public void onFailure(HttpException exception) {
							if (footView != null) {
								footView.showLoadMore();
							}
							if (exception != null) {
								ToastUtils
										.showTextByType(StringUtils.safeToStringOrEmpty(exception
														.getErrorMessage()),
												ToastUtils.ToastPersonType.FAILURE);
							}
							MembersActivity.this.dismissProgressDialog();
						}
					});
		}
	}

	/**
	 * : 加载我的关注列表
	 */
	private void loadFollowing(final String time, String excludeIdList, final boolean isShowProgress) {
		if (footView != null && !footView.isLoading() && !footView.isError()) {
			footView.showLoading();
			if (StringUtils.isBlank(time)) {
				footView.setVisibility(View.GONE);
			} else {
				footView.setVisibility(View.VISIBLE);
			}
			ApiRequests.getMyFollowing(time, excludeIdList,
					new MHRCallbackListener<GetFollowingBean>() {
						@Override
						public void onPreExecute() {
							if (StringUtils.isBlank(time) && isShowProgress) {
								showProgress();
							}
						}

						@Override
						public GetFollowingBean onAsyncPreRequest() {
							if (isShowProgress) {
								// The cache key includes the current user's id, so entries from
								// different accounts stay apart.
								return (GetFollowingBean) getCache("membersActivity_getMyFollowing_" + UserSession.getCurrentUserId());
							} else {
								return null;
							}
						}

						@Override
						public void onAsyncPreSuccess(GetFollowingBean result) {
							if (isShowProgress) {
								saveCache(result, "membersActivity_getMyFollowing_" + UserSession.getCurrentUserId());
							}
						}

						@Override
						public void onSuccess(GetFollowingBean result) {
							MembersActivity.this.dismissProgressDialog();
							if (result != null) {
								// An empty result list shows the footer's error state instead of
								// changing the rows.
								if (result.getResult().size() <= 0) {
									if (footView != null) {
										footView.showError();
										footView.setVisibility(View.VISIBLE);
									}
								} else {
									GetFollowingEntity followingEntity = new GetFollowingEntity(
											result);
									if (!StringUtils
											.isEmptyList(followingEntity
													.getFollowingEntities())) {
										// A blank time marks the first page, so the rows are
										// replaced; a non-blank time appends the next page.
										if (StringUtils.isBlank(time)) {
											membersAdapter
													.replaceItems(followingEntity
															.getFollowingEntities());
										} else {
											membersAdapter
													.addItems(followingEntity
															.getFollowingEntities());
										}
										if (footView != null) {
											footView.showTheEnd();
										}
									}
								}
							}
						}

						@Override
						public void onCustomException(String errorCode,
								String errorMessage) {
							ToastUtils
									.showTextByType(StringUtils.safeToStringOrEmpty(errorMessage),
											ToastUtils.ToastPersonType.FAILURE);
							if (footView != null) {
								footView.showLoadMore();
							}
							MembersActivity.this.dismissProgressDialog();
						}

						@Override
						public void onFailure(HttpException exception) {
							if (footView != null) {
								footView.showLoadMore();
							}
							if (exception != null) {
								ToastUtils
										.showTextByType(
												StringUtils.safeToStringOrEmpty(exception
														.getErrorMessage()),
												ToastUtils.ToastPersonType.FAILURE);
							}
							MembersActivity.this.dismissProgressDialog();
						}
					});
		}
	}

	/**
	 * : 加载我的粉丝
	 */
	private void loadFollowers(final String time, String excludeIdList, final boolean isShowProgress) {
		if (footView != null && !footView.isLoading() && !footView.isError()) {
			footView.showLoading();
			if (StringUtils.isBlank(time)) {
				footView.setVisibility(View.GONE);
			} else {
				footView.setVisibility(View.VISIBLE);
			}
			ApiRequests.getMyFollowers(time, excludeIdList,
					new MHRCallbackListener<GetFollowingBean>() {
						@Override
						public void onPreExecute() {
							if (StringUtils.isBlank(time) && isShowProgress) {
								showProgress();
							}
						}

						@Override
						public GetFollowingBean onAsyncPreRequest() {
							if (isShowProgress) {
								return (GetFollowingBean) getCache("membersActivity_getMyFollowers_" + UserSession.getCurrentUserId());
							} else {
								return null;
							}
						}

						@Override
						public void onAsyncPreSuccess(GetFollowingBean result) {
							if (isShowProgress) {
								saveCache(
										result,
										"membersActivity_getMyFollowers_"
												+ UserSession.getCurrentUserId());
							}
						}

						@Override
						public void onSuccess(GetFollowingBean result) {
							MembersActivity.this.dismissProgressDialog();
							if (result != null) {
								// As in loadFollowing, an empty page shows the footer's error
								// state, which stops further paging.
								if (result.getResult().size() <= 0) {
									if (footView != null) {
										footView.showError();
										footView.setVisibility(View.VISIBLE);
									}
								} else {
									GetFollowingEntity followingEntity = new GetFollowingEntity(
											result);
									if (!StringUtils.isEmptyList(followingEntity.getFollowingEntities())) {
										// A blank time marks the first page, so the rows are
										// replaced; otherwise the page is appended.
										if (StringUtils.isBlank(time)) {
											membersAdapter.replaceItems(followingEntity.getFollowingEntities());
										} else {
											membersAdapter.addItems(followingEntity.getFollowingEntities());
										}
										if (footView != null) {
											footView.showTheEnd();
										}
									}
								}
							}
						}

						@Override
						public void onCustomException(String errorCode,
								String errorMessage) {
							ToastUtils
									.showTextByType(StringUtils.safeToStringOrEmpty(errorMessage),
											ToastUtils.ToastPersonType.FAILURE);
							if (footView != null) {
								footView.showLoadMore();
							}
							MembersActivity.this.dismissProgressDialog();
						}

						@Override
						public void onFailure(HttpException exception) {
							if (footView != null) {
								footView.showLoadMore();
							}
							if (exception != null) {
								ToastUtils
										.showTextByType(
												StringUtils.safeToStringOrEmpty(exception
														.getErrorMessage()),
												ToastUtils.ToastPersonType.FAILURE);
							}
							MembersActivity.this.dismissProgressDialog();
						}
					});
		}
	}
	
	/**
	 * : 生成用于分页排除的ID列表，格式为JSON数组形式的字符串
	 */
	private String buildIdList(MemberAdapter membersAdapter) {
		String order = "";
		ArrayList<String> ids = new ArrayList<>();
		if (membersAdapter.getItems().size() == 1) {
			ids.add("\"" + membersAdapter.getItem(0).getId() + "\"");
		}
		// 倒着计算排除ID列表
		for (int i = membersAdapter.getItems().size() - 1; i > 0; i--) {
			if (StringUtils.isBlank(order)) {
				order = membersAdapter.getItem(i).getFollowTime();
				if (StringUtils.isBlank(order)) {
					order = membersAdapter.getItem(i).getJoinTime();
				}
				ids.add("\"" + membersAdapter.getItem(i).getId() + "\"");
			} else {
				String time = membersAdapter.getItem(i).getFollowTime();
				if (StringUtils.isBlank(time)) {
					time = membersAdapter.getItem(i).getJoinTime();
				}
				// The walk stops at the first row whose time compares as not equal, because only
				// rows sharing the boundary time need to be excluded from the next page.
				if (DateUtils.compareDateTimes(order, time) == 0) {
					// 当前计算的时间与上一次计算的时间相同时
					ids.add("\"" + membersAdapter.getItem(i).getId() + "\"");
				} else {
					break;
				}
			}

		}
		// ArrayList.toString joins the quoted ids with ", " inside square brackets, which gives a
		// JSON array string such as ["c", "b"].
		return ids.toString();
	}
	
	/**
	 * : 创建 Item的监听事件
	 */
	private AdapterView.OnItemClickListener createItemClickListener(final int type) {
		return new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (type == 4) {
					Intent intent = new Intent();
					MemberEntity memberEntity = membersAdapter.getItem(position);
					if (memberEntity != null) {
						intent.putExtra("memberId", memberEntity.getIntId());
						intent.putExtra("memberName", StringUtils.safeToStringOrEmpty(memberEntity.getUserName()));
						setResult(RESULT_MEMBER_SELECTED, intent);
						MembersActivity.this.finish();
					}
				} else {
					Intent intent = new Intent(MembersActivity.this,
							OtherHomeActivity.class);
					MemberEntity memberEntity = membersAdapter.getItem(position);
					if (memberEntity != null) {
						intent.putExtra("userId", memberEntity.getIntId());
						MembersActivity.this.startActivity(intent);
						if (membersAdapter.getItem(position).isNew()) {
							membersAdapter.getItem(position).setIsNew(false);
							// The tag lets clearNewFlags send the server request on exit even
							// after the local isNew flag has been reset here.
							listView.setTag(true);
							membersAdapter.notifyDataSetChanged();
						}
					} else {
						// When the position has no entity, the home page still opens, but without
						// a "userId" extra.
						MembersActivity.this.startActivity(intent);
					}
					UmengEvents.trackMemberSkipOtherAty(MembersActivity.this);
				}
			}
		};
	}
	
	/**
	 * : 关注某人
	 */
	private void followMember(final MemberEntity memberEntity,
			final int position) {
		if (memberEntity != null) {
			ApiRequests.follow(memberEntity.getIntId(),
					new MHRCallbackListener<HashMap<String, String>>() {
						@Override
						public void onSuccess(
								HashMap<String, String> result) {
							if (result != null) {
								ToastUtils.showTextByType(StringUtils.safeToStringOrEmpty(result
										.get("message")), ToastUtils.ToastPersonType.SUCCEED);
								memberEntity.setFollowedByVistor(true);
								membersAdapter.notifyDataSetChanged();
							}
						}

						@Override
						public void onCustomException(
								String errorCode, String errorMessage) {
							ToastUtils.showTextByType(StringUtils.safeToStringOrEmpty(errorMessage),
									ToastUtils.ToastPersonType.FAILURE);
						}

						@Override
						public void onFailure(
								HttpException exception) {
							if (exception != null) {
								ToastUtils.showTextByType(StringUtils.safeToStringOrEmpty(exception
										.getErrorMessage()), ToastUtils.ToastPersonType.FAILURE);
							}
						}
					});
		}
	}

	/**
	 * : 取消关注某人
	 */
	private void unfollowMember(final MemberEntity memberEntity,
			final int position) {
		if (memberEntity != null) {
			ApiRequests.unfollow(memberEntity.getIntId(),
					new MHRCallbackListener<HashMap<String, String>>() {
						@Override
						public void onSuccess(
								HashMap<String, String> result) {
							if (result != null) {
								ToastUtils.showTextByType(StringUtils.safeToStringOrEmpty(result
										.get("message")), ToastUtils.ToastPersonType.SUCCEED);
								memberEntity.setFollowedByVistor(false);
								membersAdapter.notifyDataSetChanged();
							}
						}

						@Override
						public void onCustomException(
								String errorCode, String errorMessage) {
							ToastUtils.showTextByType(StringUtils.safeToStringOrEmpty(errorMessage),
									ToastUtils.ToastPersonType.FAILURE);
						}

						@Override
						public void onFailure(
								HttpException exception) {
							if (exception != null) {
								ToastUtils.showTextByType(StringUtils.safeToStringOrEmpty(exception
										.getErrorMessage()), ToastUtils.ToastPersonType.FAILURE);
							}
						}
					});
		}
	}
	
	/**
	 * : 清除新粉丝角标
	 */
	private void cleanNewFans() {
		ApiRequests.clearNewFollowerFlags(
				new MHRCallbackListener<String>() {
					@Override
					public void onSuccess(String result) {
						if (result != null) {
							LogUtils.logDebugStatic("-----cleanNewFans-----");
						}
					}

					@Override
					public void onCustomException(
							String errorCode, String errorMessage) {
					}

					@Override
					public void onFailure(HttpException exception) {
					}

				});
	}

	/**
	 * : 响应粉丝关注的监听器
	 */
	private class FollowActionListener implements MemberAdapter.OnFansClickListener {

		@Override
		public void onFollow(MemberEntity memberEntity, int position) {
			if (memberEntity != null) {
				followMember(memberEntity, position);
				UmengEvents.trackMemberAttention(MembersActivity.this);
			}
		}

		@Override
		public void onUnfollow(MemberEntity memberEntity, int position) {
			if (memberEntity != null) {
				unfollowMember(memberEntity, position);
				UmengEvents.trackMemberAttention(MembersActivity.this);
			}
		}
	}
}
