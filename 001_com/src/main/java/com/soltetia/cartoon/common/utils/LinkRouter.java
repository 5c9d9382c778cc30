package com.soltetia.cartoon.common.utils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.soltetia.cartoon.activities.CircleContentsActivity;
import com.soltetia.cartoon.activities.DetailActivity;
import com.soltetia.cartoon.activities.MHRWebActivity;
import com.soltetia.cartoon.activities.TopicDetailActivity;
import com.soltetia.cartoon.activities.game.GameDetailActivity;
import com.soltetia.cartoon.base.ManhuarenApplication;
import com.soltetia.cartoon.common.stats.AdTracker;
import com.soltetia.cartoon.entity.HomeBannerEntity;
import com.soltetia.cartoon.module.download.MHRDownloadFileChanger;
import com.soltetia.cartoon.module.download.MHRDownloadHelper;
import com.soltetia.cartoon.module.download.DownloadObserver;

/**
 * 链接页面跳转 的路由器
 */
public class LinkRouter {

	public static void routeTo(Context context, final String id, String routeURL, String routeParams) {
		routeToWithParams(context, id, routeURL, routeParams, "", "");
	}

	public static void routeToWithParam(Context context, final String id, String routeURL, String routeParams, String pageTag) {
		routeToWithParams(context, id, routeURL, routeParams, pageTag, "");
	}

	public static void routeToWithParams(Context context, final String id, String routeURL, String routeParams, String pageTag, String pageParam) {
		// A blank routeURL does nothing. Any exception while parsing or starting an activity is
		// caught and ignored, so a bad route opens nothing.
		if (!StringUtils.isBlank(routeURL)) {
			try {

				if (routeURL.startsWith("cynoren://")) {
					// For this scheme the URI comes from routeParams, not routeURL.
					Uri uri = Uri.parse(StringUtils.safeToStringOrEmpty(routeParams));
					context.startActivity(new Intent(Intent.ACTION_VIEW, uri));
					return;
				} else if (routeURL.startsWith("download://")) {
					String downloadPackageName = routeURL.substring("download://".length());

					downloadThenOpen(id, downloadPackageName, routeParams, pageTag, pageParam);

					AdTracker.downloadAd(ManhuarenApplication.getInstance(), id, pageTag, routeParams, pageParam);

					return;
				}

				Intent intent = new Intent();
				// The route is taken as a class name within the application package. When
				// routeParams is not blank, AppUtils.putIntentExtras turns it into extras.
				intent.setClassName(ManhuarenApplication.getInstance(), routeURL);
				if (!StringUtils.isBlank(routeParams)) {
					// 内部解析
					AppUtils.putIntentExtras(intent, routeParams);
				}
				context.startActivity(intent);
			} catch (Exception e) {

			}
		}

	}

	/**
	 * Starts the APK download and registers a new observer on every call. The observer ignores
	 * events for other ids, reports state 6 as download-finished and state 9 as install-started to
	 * AdTracker, and removes itself on the first message it receives.
	 */
	private static void downloadThenOpen(final String id, final String downloadPackageName, final String routeParams, final String pageTag, final String pageParam) {
		// 开启下载
		MHRDownloadHelper.getInstance(ManhuarenApplication.getInstance()).downloadApk(id, routeParams);

		// 监听下载文件信息
		MHRDownloadHelper.getInstance(ManhuarenApplication.getInstance()).addDownloadObserver(new DownloadObserver() {

			@Override
			public void onFileInfo(MHRDownloadFileChanger.DownFileInfo fileinfo) {
				if (StringUtils.isEqual(id, fileinfo.getId())) {

					if (fileinfo.getDownloadState() == 6) {
						AdTracker.downloadAdFinish(ManhuarenApplication.getInstance(), id, pageTag, downloadPackageName, pageParam);
					} else if (fileinfo.getDownloadState() == 9) {
						AdTracker.installAd(ManhuarenApplication.getInstance(), id, pageTag, downloadPackageName, pageParam);
					}

				}
			}

			@Override
			public void onMessage(String message) {
				// Only a message equal to the package name counts as install-finished, but the
				// observer is removed after any message, matching or not.
				if (downloadPackageName.equals(message)) {
					AdTracker.installAdFinish(ManhuarenApplication.getInstance(), id, pageTag, downloadPackageName, pageParam);
				}

				MHRDownloadHelper.getInstance(ManhuarenApplication.getInstance()).removeDownloadObserver(this);
			}

		});
	}

	public static void openBanner(Context context, HomeBannerEntity data, String pageTag, String pageParam) {
		if (data != null) {
			// Type -1 passes the banner's module route fields to routeToWithParams, with the
			// banner id as the tracking id. Types 0 to 5 open an ad web page, manga detail, a
			// circle, a topic, an outside scheme or game detail. Any other type does nothing.
			if (data.getType() == -1) {
				routeToWithParams(context, data.getBannerid() + "", data.getModuleRouteURL(), data.getModuleRouteParams(), pageTag, pageParam);
			} else if (data.getType() == 0) {
				Intent intent = new Intent(ManhuarenApplication.getInstance(), MHRWebActivity.class);
				intent.putExtra("webType", MHRWebActivity.TYPE_AD_TITLED);
				intent.putExtra("webAdUrl", StringUtils.safeToStringOrEmpty(data.getUrl()));
				intent.putExtra("webTitle", StringUtils.safeToStringOrEmpty(data.getTitle()));
				context.startActivity(intent);
			} else if (data.getType() == 1) {
				Intent intent = new Intent(ManhuarenApplication.getInstance(), DetailActivity.class);
				// An id that parseIntOrDefault cannot read becomes manga id 0.
				intent.putExtra("mangaId", StringUtils.parseIntOrDefault(data.getId(), 0));
				context.startActivity(intent);
			} else if (data.getType() == 2) {
				Intent intent = new Intent(ManhuarenApplication.getInstance(), CircleContentsActivity.class);
				intent.putExtra("clubId", data.getId());
				context.startActivity(intent);
			} else if (data.getType() == 3) {// 专题
				Intent intent = new Intent(ManhuarenApplication.getInstance(), TopicDetailActivity.class);
				intent.putExtra("topicDetailAtyId", data.getId());
				context.startActivity(intent);
			} else if (data.getType() == 4) {// scheme
				if (!StringUtils.isBlank(data.getUrl())) {
					Uri uri = Uri.parse(StringUtils.safeToStringOrEmpty(data.getUrl()));
					Intent intent = new Intent();
					intent.setAction(Intent.ACTION_VIEW);
					intent.setData(uri);
					// A scheme with no app to handle it is ignored rather than crashing.
					try {
						context.startActivity(intent);
					} catch (ActivityNotFoundException e) {

					}
				}

			} else if (data.getType() == 5) {// 游戏详情
				Intent intent = new Intent(ManhuarenApplication.getInstance(), GameDetailActivity.class);
				intent.putExtra("gameId", data.getId());
				intent.putExtra("gameName", data.getTitle());
				context.startActivity(intent);
			}
		}
	}

	public static void openBannerType(Context context, int type, String url, String id, String title) {
		openBannerTypeFull(context, type, url, id, title, "", "");
	}

	public static void openBannerTypeWithExtra(Context context, int type, String url, String id, String title, String otherParams) {
		openBannerTypeFull(context, type, url, id, title, "", otherParams);
	}

	public static void openBannerTypeFull(Context context, int type, String url, String id, String title, String pageTag, String pageParam) {
		HomeBannerEntity bannerEntity = new HomeBannerEntity();
		bannerEntity.setId(id);
		bannerEntity.setType(type);
		bannerEntity.setUrl(url);
		bannerEntity.setTitle(title);
		LinkRouter.openBanner(context, bannerEntity, pageTag, pageParam);

	}
}
