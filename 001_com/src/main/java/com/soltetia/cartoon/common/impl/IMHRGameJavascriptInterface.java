/*
 * Bridges a game-center web page to native Android features: the page calls the
 * @JavascriptInterface methods to navigate, open apps, copy text, read its config and start or
 * pause game downloads. Download progress flows the other way: the registered DownloadObserver
 * passes each update to notifyGameStatus, which pushes JSON into the page's gameStatusUpdate
 * function and saves it to the stored GameDownloadBean. Nearly every bridge method returns early
 * unless the instance was built from a GameWebActivity. skipRoute and getConfig also need the
 * WebView's untagged tag to parse as true.
 */
package com.soltetia.cartoon.common.impl;

import android.annotation.TargetApi;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.text.ClipboardManager;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.alibaba.fastjson.JSONObject;
import com.soltetia.cartoon.activities.CircleContentsActivity;
import com.soltetia.cartoon.activities.DetailActivity;
import com.soltetia.cartoon.activities.TopicDetailActivity;
import com.soltetia.cartoon.activities.game.GameDetailActivity;
import com.soltetia.cartoon.activities.game.GameWebActivity;
import com.soltetia.cartoon.base.ManhuarenApplication;
import com.soltetia.cartoon.bean.GameCommonItemBean;
import com.soltetia.cartoon.bean.GameDownloadNotificationBean;
import com.soltetia.cartoon.common.image.DownloadNotifier;
import com.soltetia.cartoon.common.utils.AppLauncher;
import com.soltetia.cartoon.common.utils.LogUtils;
import com.soltetia.cartoon.common.utils.Navigator;
import com.soltetia.cartoon.common.utils.StringUtils;
import com.soltetia.cartoon.common.utils.ToastUtils;
import com.soltetia.cartoon.entity.GameDownloadEntity;
import com.soltetia.cartoon.module.download.DownloadObserver;
import com.soltetia.cartoon.module.download.MHRDownloadFileChanger;
import com.soltetia.cartoon.module.download.MHRDownloadHelper;
import com.soltetia.cartoon.module.http.api.ApiUrls;
import com.soltetia.cartoon.module.pay2.PayHelper;
import com.soltetia.cartoon.module.save.GameDownloadHelper;
import com.soltetia.cartoon.module.save.UserSession;
import com.soltetia.cartoon.module.save.greendao.bean.GameDownloadBean;
import com.brinotor.http.util.FastJsonTools;
import com.cynoren.cynoren.R;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Exposed to page script. WebView calls bridge methods off the UI thread, so view changes are
 * posted with runOnUiThread.
 */
public class IMHRGameJavascriptInterface {

	/**
	 * Label given to the ClipData when copying on API 11 and above.
	 */
	private final String clipLabel = "text";

	private WebView webView;

	private Context context;

	/**
	 * Stays null with the Context/WebView constructor, which disables most bridge methods.
	 */
	private GameWebActivity gameActivity;


	/**
	 * Leaves gameActivity null and registers no download observer, so only skipRoute, getConfig
	 * and gotoRechargePage can act.
	 */
	public IMHRGameJavascriptInterface(Context context, WebView webView) {
		this.webView = webView;
		this.context = context;
	}

	public IMHRGameJavascriptInterface(GameWebActivity gameWebActivity) {
		this.gameActivity = gameWebActivity;
		this.context = gameWebActivity;
		this.webView = gameWebActivity.getWebView().getView();

		// Field initializers run before constructor bodies, so downloadWatcher is already set here
		// even though it is declared below.
		if (downloadWatcher != null) {
			MHRDownloadHelper.getInstance(gameWebActivity).addDownloadObserver(
					downloadWatcher);
		}

	}

	public DownloadObserver getMhrDownloadFileWatcher(){
		return downloadWatcher;
	}

	/**
	 * Turns helper download callbacks into page and database status updates.
	 */
	private DownloadObserver downloadWatcher = new DownloadObserver() {
		@Override
		public void onFileInfo(MHRDownloadFileChanger.DownFileInfo downFileInfo) {
			if (downFileInfo != null) {
				int progress = downFileInfo.getPercent();
				String gameId = downFileInfo.getId();
				// Download state 9 is reported to the page as status "2". Every other state passes
				// through as its decimal string, so state 3 becomes "3".
				if (downFileInfo.getDownloadState() == 9) {
					notifyGameStatus(gameId, "",progress, "2", downFileInfo.getCurrent(), downFileInfo.getCount());
				}else {
					notifyGameStatus(gameId, "", progress, String.valueOf(downFileInfo.getDownloadState()), downFileInfo.getCurrent(), downFileInfo.getCount());
				}
				if (gameActivity!=null){
					//下载出错时提示下载失败
					if (downFileInfo.getDownloadState() == 8){
						// The toast must run on the UI thread because observer callbacks are not
						// assumed to arrive there.
						gameActivity.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								ToastUtils.showText(StringUtils.safeToStringOrEmpty(gameActivity.getResources().getString(R.string.str_g_download_error)));
							}
						});
					}
				}
			}
		}

		// Sends the message as the package value with progress 100 and status "0", the branch that
		// looks the record up by package.
		@Override
		public void onMessage(String message) {
			notifyGameStatus("", message, 100, "0", 0, 0);

		}
	};

	/**
	 * Pushes a status update to the page, then, unless status is "4", updates the matching stored
	 * download record. nullVal is both the JSON gamePackage value and the package used for lookup.
	 */
	private void notifyGameStatus(String gameId, String nullVal, int progress, String status, long current, long count) {
		JSONObject obj = new JSONObject();
		obj.put("gameId", gameId);
		obj.put("gamePackage", nullVal);
		obj.put("progress", progress + "");
		obj.put("gameDownloadStatus", status);
		// The JSON is embedded in single quotes, so the page receives it as a string argument to
		// gameStatusUpdate.
		if (webView != null) {
			webView.loadUrl("javascript:gameStatusUpdate('" + obj.toString()
					+ "')");
		}

		// Status "4" is only reported to the page, never saved. downloadGame uses "4" as the
		// default status of a new record.
		if (!status.equals("4")) {
			GameDownloadBean gameDown = null;

			//当下载完成后 取消下载进度通知
			if (status.equals("0")){
				// For the "0" status the record is found by package name, and its game name is
				// used to mark the notification complete.
				gameDown = GameDownloadHelper
						.queryDownloadByPackage(nullVal);

				if (gameDown!=null){
					GameDownloadNotificationBean bean = new GameDownloadNotificationBean(StringUtils.safeToStringOrEmpty(gameDown.getGameName()));
					DownloadNotifier.completeDownload(context,bean);
				}
			}else {
				gameDown = GameDownloadHelper
				.queryDownloadById(gameId);
			}

			// Blank id or package values never overwrite stored ones, while progress and status
			// always do.
			if (gameDown != null) {
				if (!StringUtils.isBlank(gameId)){
					gameDown.setGameId(gameId);
				}
				if (!StringUtils.isBlank(nullVal)){
					gameDown.setPackName(nullVal);
				}
				gameDown.setProgress(progress);
				gameDown.setApkIsInstalled(status);
				// Lengths are only written when the total is known. With count 1000, progress 50
				// and current 500, the downloaded length is 500; at progress 100 it is 1000
				// regardless of current.
				if (count>0){
					if (progress > 99){
						gameDown.setDownloadFileLength(count);
					}else {
						gameDown.setDownloadFileLength(current);
					}
					gameDown.setFileLength(count);
				}
				GameDownloadHelper.saveGameDownload(gameDown);
			}
		}
	}

	/**
	 * 替换游戏中心title
	 *
	 * @param title
	 */
	@JavascriptInterface
	public void replaceGameTitle(final String title) {
		// Does nothing for a blank title or when any of the title, right-hand or red-dot views is
		// missing.
		if (gameActivity == null || StringUtils.isBlank(title))
			return;
		if (gameActivity.getTitleView() == null ||
				gameActivity.getRightView() == null ||
				gameActivity.getRedPointView() == null)
			return;

		gameActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				gameActivity.getTitleView().setText(title);
				// Only this exact title shows the right-hand view and refreshes the red dot; any
				// other title hides both.
				if (title.equals("遊戲中心")) {
					gameActivity.getRightView().setVisibility(View.VISIBLE);
					gameActivity.refreshRedPoint();
				} else {
					gameActivity.getRightView().setVisibility(View.GONE);
					gameActivity.getRedPointView().setVisibility(View.GONE);
				}
			}
		});
	}

	/**
	 * 路由接口
	 *
	 * @param path
	 * @param param
	 */
	@JavascriptInterface
	public void skipRoute(String path, String param) {
		// Routing is allowed only when the WebView's untagged tag parses as true. A missing or
		// unparsable tag defaults to false.
		if (context == null || StringUtils.isBlank(path)
				|| !StringUtils.parseBooleanOrDefault(webView.getTag(), false))
			return;

		Navigator.openClassOrUrl(context, path, param);
	}

	@JavascriptInterface
	public void updateDownloadTasks() {
		if (gameActivity == null)
			return;

		// The red dot is refreshed on the UI thread because the call arrives on the bridge thread.
		gameActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				gameActivity.refreshRedPoint();
			}
		});
	}

	@JavascriptInterface
	public void closeGameCenter() {
		if (gameActivity != null) {
			gameActivity.finish();
		}
	}

	@JavascriptInterface
	public boolean gotoGroupQQ(String qqKey) {
		boolean result = false;
		if (gameActivity != null) {
			Intent intent = new Intent();
			// qqKey is appended unencoded to the end of the URL.
			intent.setData(Uri
					.parse("mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26k%3D"
							+ qqKey));
			try {
				// Returns false instead of throwing when no installed app handles the URI.
				gameActivity.startActivity(intent);
				result = true;
			} catch (Exception e) {
				result = false;
			}
		}
		return result;
	}

	@JavascriptInterface
	public boolean gotoQQ(String qqKey) {
		boolean result = false;
		if (gameActivity != null) {
			String url = "mqqwpa://im/chat?chat_type=wpa&uin=" + qqKey;
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
			try {
				gameActivity.startActivity(intent);
				result = true;
			} catch (Exception e) {
				result = false;

			}
		}
		return result;
	}

	@JavascriptInterface
	public boolean openApp(String packageName) {
		boolean result = false;
		if (gameActivity != null) {
			// Stores the package under a keyed tag, which is kept apart from the untagged tag
			// checked by skipRoute and getConfig.
			webView.setTag(R.id.web_game_package_name, packageName);
			PackageManager packageManager = gameActivity.getPackageManager();
			Intent intent = packageManager
					.getLaunchIntentForPackage(packageName);
			// The launch intent is null for a package that is not installed; any exception from
			// starting it is caught and yields false.
			try {
				gameActivity.startActivity(intent);
				result = true;
			} catch (Exception e) {
				result = false;
			}
		}
		return result;
	}

	@JavascriptInterface
	public boolean apkInstall(String gameName) {
		boolean result = false;
		if (gameActivity!=null){
			MHRDownloadHelper downloadHelper = MHRDownloadHelper.getInstance(gameActivity);
			// The APK path is resolved from the given game name, and true means only that the file
			// existed and installation was requested.
			String apkPath = downloadHelper.getApkPath(gameName);
			File file = new File(StringUtils.safeToStringOrEmpty(apkPath));
			if (file.exists()){
				MHRDownloadHelper.getInstance(ManhuarenApplication.getInstance()).installApk(file.getPath());
				result = true;
			}else {
				LogUtils.logDebugStatic("file is null!");
			}

		}

		return result;
	}

	@JavascriptInterface
	public boolean copySrt(String str) {
		if (gameActivity == null) {
			return false;
		}
		// Below API 11 only the old text clipboard exists; newer versions use the ClipData
		// clipboard.
		if (Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.HONEYCOMB) {
			ClipboardManager cmb = (ClipboardManager) gameActivity
					.getSystemService(Context.CLIPBOARD_SERVICE);
			cmb.setText(str);
		} else {
			copyToClipboard(str);
		}

		return true;
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	private void copyToClipboard(String str) {
		if (gameActivity == null) {
			return;
		}
		android.content.ClipboardManager cmb = (android.content.ClipboardManager) gameActivity
				.getSystemService(Context.CLIPBOARD_SERVICE);
		cmb.setPrimaryClip(ClipData.newPlainText(clipLabel, str));
	}

	/**
	 * 进入圈子
	 *
	 * @param clubId
	 *            圈子id
	 */
	@JavascriptInterface
	public void gotoGameClub(String clubId) {
		if (gameActivity == null)
			return;

		// A blank id shows an error toast instead of opening the circle.
		if (StringUtils.isBlank(clubId)) {
			ToastUtils.showText("数据有误,请稍后重试");
		} else {
			Intent intent=new Intent(gameActivity, CircleContentsActivity.class);
			intent.putExtra("clubId",clubId);
			gameActivity.startActivity(intent);
		}
	}

	/**
	 * 进入游戏详情
	 *
	 * @param gameId
	 *            游戏id
	 */
	@JavascriptInterface
	public void gotoGameDetail(String gameId) {
		if (gameActivity == null)
			return;
		if (StringUtils.isBlank(gameId)) {
			ToastUtils.showText("数据有误,请稍后重试");
		} else {
			Intent intent = new Intent(gameActivity,GameDetailActivity.class);
			intent.putExtra("gameId", gameId);
			gameActivity.startActivity(intent);
		}
	}

	/**
	 * 进入帖子详情
	 *
	 * @param topicId
	 *            帖子id
	 */
	@JavascriptInterface
	public void gotoGamePostDetail(String topicId) {
		if (gameActivity == null)
			return;

		if (StringUtils.isBlank(topicId)) {
			ToastUtils.showText("数据有误,请稍后重试");
		} else {
			Intent intent = new Intent(gameActivity,
					TopicDetailActivity.class);
			intent.putExtra(
					"topicDetailAtyId",
					topicId);
			gameActivity.startActivity(intent);
		}
	}

	/**
	 * 进入漫画详情,从游戏中心进漫画详情
	 *
	 * @param mangaId
	 *            漫画id
	 */
	@JavascriptInterface
	public void gotoManhuaDetail(int mangaId) {
		if (gameActivity == null)
			return;

		// Only negative ids are rejected, so id 0 opens the detail screen.
		if (mangaId < 0) {
			ToastUtils.showText("数据有误,请稍后重试");
		} else {
			Intent intent = new Intent(gameActivity, DetailActivity.class);
			intent.putExtra("mangaId", mangaId);
			gameActivity.startActivity(intent);
		}
	}

	/**
	 * 跳转网页
	 *
	 * @param gameId
	 */
	@JavascriptInterface
	public void gotoWebView(String gameId) {
		if (gameActivity == null || webView == null)
			return;
		// Passes the argument through as the page to load, with null as the last parameter.
		gameActivity.loadPage(webView, gameId, null);

	}

	@JavascriptInterface
	public String getConfig() {
		String jsObj = "";
		// Returns an empty string unless the untagged WebView tag parses as true.
		if (webView != null
				&&StringUtils.parseBooleanOrDefault(webView.getTag(), false)) {

			JSONObject obj = new com.alibaba.fastjson.JSONObject();
			obj.put("os", "android");
			obj.put("appkey", "YOUR_APP_KEY");
			obj.put("secret", "YOUR_APP_SECRET");
			// A negative user id means no logged-in user, so the anonymous id is sent instead.
			if (UserSession.getUserId() < 0) {
				obj.put("userID", UserSession.getAnonyUserId());
			} else {
				obj.put("userID", UserSession.getUserId());
			}

			obj.put("clubApiServer", ApiUrls.clubBaseUrl);
			obj.put("mangaApiServer", ApiUrls.mangaBaseUrl);
			//绑定所额外的参数
			Map<String, String> head = new HashMap<>();
			String userAgent = ManhuarenApplication.getInstance().getUserAgentBean();
			head.put("X-Yq-Yqci", userAgent);
			head.put("X-Yq-Key", "" + UserSession.getCurrentUserId());
			head.put("Authorization", UserSession.getToken());
			// yq_is_anonymous is "1" when the user type is 0, otherwise "0". A new random UUID is
			// generated on every call.
			head.put("yq_is_anonymous", UserSession.getUserType() == 0? "1":"0");
			head.put("x-request-id", StringUtils.safeToStringOrEmpty(UUID.randomUUID()));
			obj.put("head", head);

			jsObj = obj.toString();
		}
		return jsObj;

	}

	/**
	 * 跳转充值
	 *
	 * @param param
	 */
	@JavascriptInterface
	public void gotoRechargePage(String param) {
		// Works with either constructor because it uses context, not gameActivity.
		PayHelper.startRecharge(context, new PayHelper.PayCallback() {
			@Override
			public void onPaySuccess() {
				// The callback is cleared on both success and failure; only success notifies the
				// page through mhr_jsRechargeSuccess.
				PayHelper.clearCallback();
				webView.loadUrl("javascript:mhr_jsRechargeSuccess()");
			}

			@Override
			public void onPayFailure() {
				PayHelper.clearCallback();
			}
		});
	}
	
	
	/**
	 * 通知端下载游戏
	 *
	 * @param gamejson
	 */
	@JavascriptInterface
	public void downloadGame(String gamejson ) {
		if (gameActivity == null)
			return;
		// Parsed JSON that yields null does nothing.
		GameCommonItemBean bean = FastJsonTools.parseObject(gamejson, GameCommonItemBean.class);
		if (bean!=null){
			// A record with no status is saved as "4", so later progress updates can find it by
			// id.
			if (StringUtils.isBlank(bean.getApkIsInstalled())){
				bean.setApkIsInstalled("4");
			}
			GameDownloadEntity entity = new GameDownloadEntity(bean);
			GameDownloadBean gameDownLoadBean = GameDownloadHelper.convertToBean(entity);
			//保存下载数据
			GameDownloadHelper.saveGameDownload(gameDownLoadBean);

			GameDownloadNotificationBean downloadBean = new GameDownloadNotificationBean();
			downloadBean.setNotificationContent(StringUtils.safeToStringOrEmpty(bean.getName()));

			// The download is keyed by the game id and fetched from the parsed download path.
			DownloadNotifier.startDownloadWithBean(gameActivity,bean.getId(),bean.getDownPath(),downloadBean);
		}
	}

	/**
	 * 通知端暂停下载游戏
	 *
	 * @param gamejson
	 */
	@JavascriptInterface
	public void pauseDownloadGame (String gamejson ) {
        if (gameActivity == null)
            return;
        GameCommonItemBean bean = FastJsonTools.parseObject(gamejson, GameCommonItemBean.class);
        if (bean!=null){
			// A paused record is always saved with status "3", whatever status the JSON carried.
			bean.setApkIsInstalled("3");
			GameDownloadEntity entity = new GameDownloadEntity(bean);
			GameDownloadBean gameDownLoadBean = GameDownloadHelper.convertToBean(entity);
			GameDownloadHelper.saveGameDownload(gameDownLoadBean);

			GameDownloadNotificationBean downloadBean = new GameDownloadNotificationBean();
			downloadBean.setNotificationTitle(StringUtils.safeToStringOrEmpty(bean.getName()));

			// The pause notification uses the game name as its title, while downloadGame puts the
			// name in the content.
			DownloadNotifier.pauseNotificationWithBean(gameActivity,bean.getId(),downloadBean);
        }

	}

	@JavascriptInterface
	public boolean isFileExist(String packageName){
		boolean result = false;
		if(gameActivity!=null){
			MHRDownloadHelper downloadHelper = MHRDownloadHelper.getInstance(gameActivity);
			String apkPath = downloadHelper.getApkPath(packageName);
			// The path comes from MHRDownloadHelper.getApkPath for the given package name; true
			// only when a file exists there.
			File file = new File(apkPath);
			if (file.exists()){
				result=true;
			}
		}
		return result;
	}


	/**
	 * 获取游戏状态
	 */
	@JavascriptInterface
	public String gameState(String gameInfo){
		String gameState = "";
		if (gameActivity == null
				) {
			return gameState;
		}
		// Expects a JSON array of game ids. An empty or unparsable list returns an empty string.
		List<String> keys = FastJsonTools.parseArray(gameInfo, String.class);
		if (StringUtils.isEmptyList(keys)){
			return gameState;
		}
		List<GameDownloadBean> downloadBeans = GameDownloadHelper.queryAllDownloads();
		List<GameDownloadBean> beans = new ArrayList<>();
		// Each id is checked against every stored record, so an id listed twice adds its record
		// twice.
		for (String key : keys) {
			for (GameDownloadBean bean : downloadBeans) {
				if (bean!=null
						&&!StringUtils.isBlank(bean.getGameId())){
					if (key.equals(bean.getGameId())){
						MHRDownloadHelper downloadHelper = MHRDownloadHelper.getInstance(gameActivity);
						// Here the APK path is derived from the record's download URL.
						String apkPath = downloadHelper.getApkPath(bean.getDownloadUrl());
						File file = new File(apkPath);
						if (file.exists()){
							AppLauncher appLauncher = new AppLauncher(gameActivity);
							String result = appLauncher.getApkStatus(bean.getPackName(),apkPath);
							// If the APK file exists, AppLauncher decides the status: a result of
							// "0" is kept as "0", and any other result becomes "6".
							if (result.equals("0")){
								bean.setApkIsInstalled("0");
							}else {
								bean.setApkIsInstalled("6");
							}
						}else {
							// Without the file the stored status is left as it was.
							bean.setApkIsInstalled(bean.getApkIsInstalled());
						}
						beans.add(bean);
					}
				}
			}
		}

		// Returns the matching records as a JSON array, which is "[]" when no id matched.
		gameState = FastJsonTools.toJsonString(beans);
		return gameState;
	}

}
