/*
 * Shows a pull-to-refresh, paged list of games from ApiRequests.getGiftsGame and keeps each row's
 * download and install state in step with MHRDownloadHelper and the local GameDownloadHelper
 * store. initViews builds the list and registers downloadListener, and onDestroy removes it. Each
 * page's install status is written to the store in syncInstallStatus, the page becomes
 * GameCenterErectionItemEntity rows in onSuccess, and onOver copies the stored state onto those
 * rows through refreshDownloadState. Download callbacks go to updateItemState, which changes the
 * matching row, redraws it if visible and saves it; onStop saves every row again.
 */
package com.soltetia.cartoon.activities.game;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.soltetia.cartoon.activities.MHRWebActivity;
import com.soltetia.cartoon.adapter.BaseListAdapter;
import com.soltetia.cartoon.adapter.CommonViewHolder;
import com.soltetia.cartoon.adapter.gamecenter.GameErectionAdapter;
import com.soltetia.cartoon.base.BaseActivity;
import com.soltetia.cartoon.bean.GameCommonItemBean;
import com.soltetia.cartoon.bean.GameCommonItemBeans;
import com.soltetia.cartoon.bean.GameDownloadNotificationBean;
import com.soltetia.cartoon.bean.GameProgressHolderBean;
import com.soltetia.cartoon.common.image.DownloadNotifier;
import com.soltetia.cartoon.common.utils.AppLauncher;
import com.soltetia.cartoon.common.utils.FileUtils2;
import com.soltetia.cartoon.common.utils.StringUtils;
import com.soltetia.cartoon.common.utils.ToastUtils;
import com.soltetia.cartoon.common.view.FootView;
import com.soltetia.cartoon.common.view.RoundProgressBarWidthNumber;
import com.soltetia.cartoon.entity.GameCenterErectionItemEntity;
import com.soltetia.cartoon.entity.GameDownloadEntity;
import com.soltetia.cartoon.module.download.DownloadObserver;
import com.soltetia.cartoon.module.download.MHRDownloadFileChanger;
import com.soltetia.cartoon.module.download.MHRDownloadHelper;
import com.soltetia.cartoon.module.http.ApiRequests;
import com.soltetia.cartoon.module.http.callback.MHRCallbackListener;
import com.soltetia.cartoon.module.save.GameDownloadHelper;
import com.soltetia.cartoon.module.save.greendao.bean.GameDownloadBean;
import com.brinotor.http.exception.HttpException;
import com.cynoren.cynoren.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 精彩游戏
 */
public class GameFineActivity extends BaseActivity {
	private TextView titleView;
	private ImageView backButton;
	private GameErectionAdapter adapter;
	private SwipeRefreshLayout refreshLayout;
	private FootView footView;
	private ListView gameListView;
	/**
	 * Used here only for getApkStatus and removeGameFiles, which derive and clean up install
	 * status strings.
	 */
	private AppLauncher loadingDialog;
	/**
	 * Every callback ends in updateItemState with a progress code: either a real percent, or one
	 * of the negative markers -5, -1 or -2 that updateItemState branches on.
	 */
	private DownloadObserver downloadListener = new DownloadObserver() {


		@Override
		public void onFileInfo(MHRDownloadFileChanger.DownFileInfo downFileInfo) {
			if (downFileInfo != null) {


				// The percent update runs only when percent is above 0, and the state branches
				// below run after it, so the later call wins for that row. For example, state 3 at
				// 40 percent first marks the row downloading at 40, then marks it stopped at 40.
				int percent = downFileInfo.getPercent();
				// 更新数据区
				if (percent > 0 && adapter != null) {
					updateItemState(StringUtils.safeToStringOrEmpty(downFileInfo.getId()), false, percent);
				}

				//文件已存在，无需重复下载
				if (downFileInfo.getDownloadState() == 6) {
					// The -5 marker only sets status "6" and leaves the downloading flag as it
					// was.
					updateItemState(StringUtils.safeToStringOrEmpty(downFileInfo.getId()), false, -5);
				} else if (downFileInfo.getDownloadState() == 3) {
					updateItemState(StringUtils.safeToStringOrEmpty(downFileInfo.getId()), true, percent);
				} else if (downFileInfo.getDownloadState() == 8) {
					ToastUtils.showText(StringUtils.safeToStringOrEmpty(getString(R.string.str_g_download_error)));
					// The -1 marker clears the downloading flag and sets status "8".
					updateItemState(StringUtils.safeToStringOrEmpty(downFileInfo.getId()), false, -1);
				} else if (downFileInfo.getDownloadState() == 9) {

				}
			}
		}

		@Override
		public void onMessage(String packageName) {
			if (adapter != null) {
				updateItemState(packageName, false, -2);
			}
		}
	};

	@Override
	protected int getLayoutId() {
		return R.layout.activity_game_fine;
	}

	@Override
	protected void initData(Bundle savedInstanceState) {
	}

	@Override
	protected void initViews() {
		titleView = (TextView) findViewById(R.id.tv_title);
		backButton = (ImageView) findViewById(R.id.iv_left);
		refreshLayout = (SwipeRefreshLayout) findViewById(R.id.srl_game_fine);
		refreshLayout.setColorSchemeResources(R.color.color_8);
		gameListView = (ListView) findViewById(R.id.lv_game_fine);
		titleView.setVisibility(View.VISIBLE);
		backButton.setVisibility(View.VISIBLE);
		initAdapter();
		// The observer stays registered until onDestroy removes it.
		MHRDownloadHelper.getInstance(this).addDownloadObserver(downloadListener);
	}

	/**
	 * 初始化数据
	 */
	private void initAdapter() {
		titleView.setText(StringUtils.safeToStringOrEmpty(getString(R.string.str_game_fine)));
		backButton.setImageResource(R.mipmap.icon_black_back);
		loadingDialog = new AppLauncher(GameFineActivity.this);
		footView = new FootView(this);
		View headerView = LayoutInflater.from(this).inflate(R.layout.view_game_fine_head, null);
		adapter = new GameErectionAdapter();
		// The header takes list position 0, so a data index i sits at list position i + 1, which
		// updateItemState relies on.
		gameListView.addHeaderView(headerView);
		gameListView.addFooterView(footView);
		gameListView.setAdapter(adapter);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD)
			gameListView.setOverScrollMode(View.OVER_SCROLL_NEVER);
		// Loads the first page; a start of 0 makes onSuccess replace the adapter's items.
		loadGames(0, 0);
	}

	/**
	 * 所有点击事件
	 */
	@Override
	protected void initListeners() {
		backButton.setOnClickListener(createBackClickListener());
		// Resets the footer, then reloads from offset 0, which replaces all rows.
		refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

			@Override
			public void onRefresh() {
				if (footView != null) {
					footView.showTheEnd();
				}
				loadGames(0, 0);
			}
		});
		// An index of 0 is ignored. The next page starts at the current item count, so 20 loaded
		// rows request start 20. loadGames drops the call while the footer shows loading or error.
		adapter.setBottomListener(new BaseListAdapter.OnBottomReachedListener() {

			@Override
			public void onReached(int index) {
				if (index > 0 && adapter != null) {
					loadGames(adapter.getCount(), 0);
				}
			}
		});
		if (footView != null) {
			footView.setFootClickCallback(new FootView.FootClickListener() {

				@Override
				public void onFootClick() {
					// Retries only when rows already exist; with an empty list a footer click does
					// nothing.
					if (adapter != null && !StringUtils.isEmptyList(adapter.getItems())) {
						if (adapter.getItems().size() <= 0){
							loadGames(0, 0);
						}else {
							loadGames(adapter.getCount(), 0);
						}
					}
				}
			});
		}
		gameListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// parent.getAdapter() is the list's header-wrapping adapter, so the position
				// counts the header. Header and footer rows return the null data they were added
				// with, and the null check skips them.
				GameCenterErectionItemEntity videoItem = (GameCenterErectionItemEntity) parent.getAdapter().getItem(position);
				if (videoItem != null){
					openGameItem(videoItem);
				}
			}
		});
	}

	/**
	 * A jumpType of 0 or less opens the detail screen with id, name, progress and a 1/0 pause
	 * flag. Any positive jumpType opens the titled web screen at jumpUrl instead.
	 */
	private void openGameItem(GameCenterErectionItemEntity videoItem) {
		Intent intent = null;
		if (videoItem.getJumpType() <= 0){
			intent = new Intent(this, GameDetailActivity.class);
			intent.putExtra("gameId", videoItem.getGameId());
			intent.putExtra("gameName", videoItem.getGameName());
			intent.putExtra("gameDownloadProgress", videoItem.getDownloadProgress());
			if (videoItem.isDownloadStop()) {
				intent.putExtra("gameDownloadPause", 1);
			} else {
				intent.putExtra("gameDownloadPause", 0);
			}
		}else {
			intent = new Intent(this, MHRWebActivity.class);
			intent.putExtra("webType", MHRWebActivity.TYPE_AD_TITLED);
			intent.putExtra("webAdUrl", videoItem.getJumpUrl());
			intent.putExtra("webTitle", videoItem.getGameName());
		}
		startActivity(intent);
	}

	/**
	 * 关闭下拉刷新
	 */
	private void stopRefreshing() {
		// Posted to the UI thread so any caller can use it. loadGames calls it at the start of
		// every request, so the swipe spinner hides when a load begins, not when it ends.
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				refreshLayout.setRefreshing(false);
			}
		});
	}

	private View.OnClickListener createBackClickListener() {
		return new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				switch (v.getId()) {
					case R.id.iv_left:
						finish();
						break;
				}
			}
		};
	}

	/**
	 * start is the item offset used for paging. type is passed through to the request, and every
	 * caller in this class passes 0.
	 */
	private void loadGames(final int start, int type) {
		stopRefreshing();
		// Paging requests (start above 0) are dropped while the footer shows loading or error, so
		// repeated bottom-reached events do not stack requests. A start of 0 goes through
		// regardless of footer state.
		if ((footView == null || footView.isLoading() || footView.isError()) && start > 0) {
			return;
		}
		footView.showLoading();
		ApiRequests.getGiftsGame(start, type, new MHRCallbackListener<GameCommonItemBeans>() {

			@Override
			public void onPreExecute() {
				// A first page shows the blocking progress and hides the footer; a later page
				// keeps the footer visible below the existing rows.
				if (start == 0) {
					showProgress();
					footView.setVisibility(View.GONE);
				}else {
					footView.setVisibility(View.VISIBLE);
				}
			}

			@Override
			public void onAsyncPreSuccess(GameCommonItemBeans result) {
				//游戏安装状态
				if (result == null) {
					return;
				}
				syncInstallStatus(result);
			}

			@Override
			public void onSuccess(GameCommonItemBeans result) {
				dismissProgress();
				// A null result leaves the current rows untouched and offers load-more.
				if (result == null) {
					if (footView != null) {
						footView.showLoadMore();
					}
					return;
				}
				// A non-empty page is appended when paging and replaces everything when start is
				// 0. An empty page shows the error footer, which also blocks later paging in
				// loadGames until another footer state is set.
				if (!StringUtils.isEmptyList(result.getResult())) {
					List<GameCenterErectionItemEntity> items = new ArrayList<GameCenterErectionItemEntity>();
					for (GameCommonItemBean gift : result.getResult()) {
						GameCenterErectionItemEntity item = new GameCenterErectionItemEntity(gift);
						items.add(item);
					}
					if (start > 0) {
						adapter.addItems(items);
					} else {
						adapter.replaceItems(items);
					}
					if (footView != null) {
						footView.showTheEnd();
					}
				}else {
					if (footView != null) {
						footView.showError();
					}
				}
			}

			@Override
			public void onCustomException(String code, String msg) {
				// Keeps the current rows and resets the footer to load-more so paging can be
				// retried.
				dismissProgress();
				ToastUtils.showText(StringUtils.safeToStringOrEmpty(msg));
				if (footView != null) {
					footView.showLoadMore();
				}
			}

			@Override
			public void onFailure(HttpException e) {
				// Same recovery as onCustomException; the toast is shown only when an exception
				// object is present.
				dismissProgress();
				if (e != null) {
					ToastUtils.showText(StringUtils.safeToStringOrEmpty(e.getErrorMessage()));
				}
				if (footView != null) {
					footView.showLoadMore();
				}
			}

			@Override
			public void onOver() {
				super.onOver();
				// Copies stored state without re-checking installs (false), then shows the footer
				// again, since onPreExecute hid it for first pages.
				refreshDownloadState(false);
				if (footView != null) {
					footView.setVisibility(View.VISIBLE);
				}
			}
		});
	}

	/**
	 * Applies one download event to the first row whose game id matches, then redraws only that
	 * row if it is on screen. Besides the markers -1, -2, -4 and -5, a value above 99 only clears
	 * the downloading flag, and any other value marks the row downloading with status "4".
	 * isDownloadStop then overrides the status with "3".
	 */
	private void updateItemState(String id, boolean isDownloadStop, int downProgress) {
		if (gameListView == null) {
			return;
		}
		int firstItemIndex = gameListView.getFirstVisiblePosition();
		if (downProgress == -2) {
			// For -2 the id is a package name, and this loop swaps in the game id of the row with
			// that package; if several rows match, the last one wins. With no match the id stays a
			// package name, and the next loop matches only a row whose game id equals it.
			for (int i = 0; i < adapter.getItems().size(); i++) {
				GameCenterErectionItemEntity itemEntity = adapter.getItems().get(i);
				if (itemEntity != null && StringUtils.isEqual(id, itemEntity.getPackName())) {
					id = itemEntity.getGameId();
				}
			}
		}
		for (int i = 0; i < adapter.getItems().size(); i++) {
			GameCenterErectionItemEntity cell = adapter.getItems().get(i);
			if (StringUtils.isEqual(id, cell.getGameId())) {
				GameCenterErectionItemEntity bean = adapter.getItems().get(i);
				if (downProgress == -1) {
					bean.setIsDownload(false);
					bean.setApkIsInstalled("8");
				} else if (downProgress == -2) {
					bean.setIsDownload(false);
					bean.setIsInstalledRefresh(true);
					bean.setApkIsInstalled("0");
					// A -2 event also posts a completed-download notification for the row.
					DownloadNotifier.completeDownload(this, new GameDownloadNotificationBean(bean.getGameId(), bean.getGameName()));
				} else if (downProgress == -5) {
					bean.setApkIsInstalled("6");
				}else if (downProgress == -4) {
					bean.setIsDownload(false);
					bean.setIsInstalledRefresh(true);
					bean.setApkIsInstalled("2");
				} else if (downProgress > 99) {
					bean.setIsDownload(false);
				} else {
					bean.setIsDownload(true);
					bean.setApkIsInstalled("4");
				}
				if (isDownloadStop) {
					bean.setApkIsInstalled("3");
				}

				bean.setIsDownloadStop(isDownloadStop);
				// A marker such as -2 is itself stored as the row's progress value.
				bean.setDownloadProgress(downProgress);
				// 列表头占一位
				int index = i + 1;
					// For data index 4 with first visible position 2, the child index is 4 + 1 - 2
					// = 3. An off-screen row keeps its data changes but is neither redrawn nor
					// saved here.
					index = index - firstItemIndex;
				if (index < 0 || index >= gameListView.getChildCount()) {
					break;
				}
				View itemView = gameListView.getChildAt(index);
				// Only child views tagged with a CommonViewHolder are redrawn, which skips the
				// header and footer.
				if (itemView.getTag() instanceof CommonViewHolder) {
					CommonViewHolder itemHolder = (CommonViewHolder) itemView.getTag();
					bindItemView(itemHolder, bean);
					//更新游戏状态
					if (!bean.isDownload()) {
						// Only rows that are no longer downloading are saved. When the status is
						// "0", removeGameFiles is called with true before saving.
						GameDownloadBean downloadBean = GameDownloadHelper.convertToBean(new GameDownloadEntity(bean));
						if (downloadBean.getApkIsInstalled().equals("0")){
							loadingDialog.removeGameFiles(downloadBean, true);
						}
						GameDownloadHelper.saveGameDownload(downloadBean);
					}
				}
				break;
			}
		}
	}

	/**
	 * Fills the row's button, people count and progress area from the entity. A downloading row
	 * hides the button and shows the round progress bar, using the state icon instead of number
	 * text while paused. Otherwise the button is shown and its text depends on the status and on
	 * whether the APK exists at the path from getApkPath.
	 */
	public void bindItemView(CommonViewHolder itemHolder, GameCenterErectionItemEntity gameErection) {
		final GameDownloadEntity entity = new GameDownloadEntity(gameErection);
		if (entity == null) {
			return;
		}
		GameProgressHolderBean gameProgressHolderBean = new GameProgressHolderBean();
		gameProgressHolderBean.setGameErection((Button) itemHolder.findView(R.id.btn_game_erection));
		gameProgressHolderBean.setGamePeopleNum((TextView) itemHolder.findView(R.id.add_people_num));
		gameProgressHolderBean.setGameDownloadRl((RelativeLayout) itemHolder.findView(R.id.rl_game_download));
		gameProgressHolderBean.setGameProgress((RoundProgressBarWidthNumber) itemHolder.findView(R.id.rpb_game_progress));
		gameProgressHolderBean.setDownloadState((ImageView) itemHolder.findView(R.id.iv_download_state));
		// The downloading flag is read from the GameDownloadEntity copy, while the pause flag and
		// progress are read from gameErection.
		if (entity.isDownload()) {
			if (gameErection.isDownloadStop()) {
				gameProgressHolderBean.getDownloadState().setVisibility(View.VISIBLE);
				gameProgressHolderBean.getGameProgress().setShowText(false);
			} else {
				gameProgressHolderBean.getDownloadState().setVisibility(View.GONE);
				gameProgressHolderBean.getGameProgress().setShowText(true);
			}
			gameProgressHolderBean.getGameProgress().setProgress(gameErection.getDownloadProgress());
			gameProgressHolderBean.getGameErection().setVisibility(View.INVISIBLE);
			gameProgressHolderBean.getGamePeopleNum().setVisibility(View.GONE);
			gameProgressHolderBean.getGameDownloadRl().setVisibility(View.VISIBLE);
		} else {
			String apkIsInstalled = StringUtils.safeToStringOrEmpty(gameErection.getApkIsInstalled());
			gameProgressHolderBean.getGameErection().setVisibility(View.VISIBLE);
			gameProgressHolderBean.getGamePeopleNum().setVisibility(View.VISIBLE);
			gameProgressHolderBean.getGameDownloadRl().setVisibility(View.GONE);
			// Status "0" shows the open text. Any other status sets text only when the APK file
			// exists: "2" keeps the storage background, and every other status gets the erection
			// text and background. When the file is missing, the text is not set here and keeps
			// whatever the view already shows.
			if (apkIsInstalled.equals("0")) {
				gameProgressHolderBean.getGameErection().setText(StringUtils.safeToStringOrEmpty(getString(R.string.str_g_open)));
				gameProgressHolderBean.getGameErection().setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_storage_btn));
			} else {
				gameProgressHolderBean.getGameErection().setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_storage_btn));
				final String fileDir = MHRDownloadHelper.getInstance(this).getApkPath(entity.getDownPath());
				if (new File(fileDir).exists()) {
					if (apkIsInstalled.equals("2")){
						gameProgressHolderBean.getGameErection().setText(StringUtils.safeToStringOrEmpty(getString(R.string.str_g_erection_ing)));
					}else {
						gameProgressHolderBean.getGameErection().setText(StringUtils.safeToStringOrEmpty(getString(R.string.str_g_erection)));
						gameProgressHolderBean.getGameErection().setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_erection_btn));
					}
				}
			}
		}
	}

	public void onPackageEvent(String packName, String type) {
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Re-reads stored state and, with true, re-checks install status for rows flagged by a
		// recent install event.
		refreshDownloadState(true);
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Saves every row to the store, including rows still downloading, which updateItemState
		// never saves.
		if (adapter != null && !StringUtils.isEmptyList(adapter.getItems())) {
			if (!StringUtils.isEmptyList(adapter.getItems())) {
				for (GameCenterErectionItemEntity itemBean : adapter.getItems()) {
					GameDownloadHelper.saveGameDownload(GameDownloadHelper.convertToBean(new GameDownloadEntity(itemBean)));
				}
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the registration in initViews so callbacks stop after the activity is gone.
		MHRDownloadHelper.getInstance(this).removeDownloadObserver(downloadListener);
	}

	/**
	 * 同步游戏应用安装状态
	 */
	private void syncInstallStatus(GameCommonItemBeans result) {
		List<GameCommonItemBean> items = result.getResult();
		if (!StringUtils.isEmptyList(items)) {
			for (GameCommonItemBean item : items) {
				List<GameDownloadBean> downloadBeans = GameDownloadHelper.queryAllDownloads();
				if (!StringUtils.isEmptyList(downloadBeans)){
					for (GameDownloadBean downloadBean : downloadBeans) {
						if (StringUtils.isBlank(downloadBean.getGameId())) {
							continue;
						}
						if (downloadBean.getGameId().equals(item.getId())) {
							//暂停状态
							if (downloadBean.getIsDownloadStop()) {
								downloadBean.setApkIsInstalled("3");
							} else {
								String apkFilePath = MHRDownloadHelper.getInstance(this).getApkPath(StringUtils.safeToStringOrEmpty(item.getDownPath()));
								String appInstallStatus = loadingDialog.getApkStatus(item.getPackageName(), apkFilePath);
								if (appInstallStatus.equals("0")) {
									downloadBean.setApkIsInstalled("0");
								} else if (!FileUtils2.isRegularFile(apkFilePath)) {
									downloadBean.setApkIsInstalled("1");
								} else {
									downloadBean.setApkIsInstalled("6");
								}
								if (item.getApkIsInstalled() != null && item.getApkIsInstalled().equals("0")){
									downloadBean.setApkIsInstalled(item.getApkIsInstalled());
								}
							}
							downloadBean.setPackName(item.getPackageName());
							// Status "1" also resets the download and pause flags and sets
							// progress to 0.
							if (downloadBean.getApkIsInstalled().equals("1")){
								downloadBean.setIsDownload(false);
								downloadBean.setIsDownloadStop(false);
								downloadBean.setProgress(0);
							}
							//更新后本地数据
							GameDownloadHelper.saveGameDownload(downloadBean);
						}
					}
				}
			}
		}
	}

    /**
     * 更新游戏下载状态
     */
	private void refreshDownloadState(boolean syncAppStatus) {
		// Copies each stored record's flags, progress and status onto the row with the same game
		// id, then redraws the whole list once. With syncAppStatus true, rows flagged by -2 or -4
		// in updateItemState get the flag cleared. If the APK file exists, their status is
		// re-derived: getApkStatus "0" keeps "0" and anything else becomes "6". The record is then
		// saved.
		if (!StringUtils.isEmptyList(adapter.getItems())){
			for (GameCenterErectionItemEntity entity : adapter.getItems()) {
				if (StringUtils.isBlank(entity.getGameId())) {
					continue;
				}
				List<GameDownloadBean> downloadBeans = GameDownloadHelper.queryAllDownloads();
				for (GameDownloadBean downloadBean : downloadBeans) {
					if (StringUtils.isBlank(downloadBean.getGameId())) {
						continue;
					}
					if (downloadBean.getGameId().equals(entity.getGameId())) {
						entity.setIsDownload(downloadBean.getIsDownload());
						entity.setIsDownloadStop(downloadBean.getIsDownloadStop());
						entity.setDownloadProgress(downloadBean.getProgress());
						entity.setApkIsInstalled(downloadBean.getApkIsInstalled());
						if (syncAppStatus) {
							//刚安装，还未重新启动
							if (entity.isInstalledRefresh()) {
								entity.setIsInstalledRefresh(false);
								String apkFilePath = MHRDownloadHelper.getInstance(this).getApkPath(entity.getDownPath());
								if (new File(apkFilePath).exists()) {
									String initStatus = loadingDialog.getApkStatus(entity.getPackName(), apkFilePath);
									if (initStatus.equals("0")) {
										downloadBean.setApkIsInstalled("0");
									} else {
										downloadBean.setApkIsInstalled("6");
									}
								} else {
									downloadBean.setApkIsInstalled(downloadBean.getApkIsInstalled());
								}
							}
							entity.setApkIsInstalled(downloadBean.getApkIsInstalled());
							//更新后本地数据
							GameDownloadHelper.saveGameDownload(downloadBean);
						}
					}
				}
			}
			adapter.notifyDataSetChanged();
		}
	}


}
