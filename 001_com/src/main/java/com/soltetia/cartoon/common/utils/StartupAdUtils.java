/*
 * Keeps the startup splash ad list in CacheStore.BeanCache, merges each server response with the
 * show and click counts kept locally, picks one ad to display, and opens the screen an ad points
 * to. The intended order is as follows. mergeStartPageAds runs when a response arrives, and
 * loadStartPageAds reads the cache, resetting counts on a new day. pickWeightedAd then chooses
 * among ads still allowed to show, and jumpToAd or openHomeWithAd navigates. The per-ad counts
 * themselves are not incremented in this class.
 */
package com.soltetia.cartoon.common.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.soltetia.cartoon.activities.DetailActivity;
import com.soltetia.cartoon.activities.HomeActivity;
import com.soltetia.cartoon.activities.HomeMangaMoreActivity;
import com.soltetia.cartoon.activities.MHRWebActivity;
import com.soltetia.cartoon.activities.MangaListActivity;
import com.soltetia.cartoon.activities.RankingActivity;
import com.soltetia.cartoon.activities.ReadActivity;
import com.soltetia.cartoon.bean.GetStartPageAdsBean;
import com.cynoren.cynoren.R;
import com.soltetia.cartoon.module.save.CacheStore;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class StartupAdUtils {

	public static void saveStartPageAds(GetStartPageAdsBean ads) {
		CacheStore.BeanCache.saveStartPageAds(ads);
	}

	/**
	 * The server copy lacks the local save date and counters, so the cached copy decides what is
	 * kept. A blank or changed refresh version takes the server ads and dates them today. A blank
	 * or changed version copies counters across by ad id. Matching versions keep the cached ads
	 * outright.
	 */
	public static void mergeStartPageAds(GetStartPageAdsBean fromServiceAds) {
		if (fromServiceAds == null) {
			return;
		}
		// 接口返回的广告数据中没有保存后的日期,本地获取
		GetStartPageAdsBean localAds = CacheStore.BeanCache.getStartPageAds();
		if (localAds == null) {// 本地第一次保存
			// The first save has nothing to merge, so the server data is stored as-is, dated
			// today.
			fromServiceAds.setSaveDate(DateUtils.currentDate());
			CacheStore.BeanCache.saveStartPageAds(fromServiceAds);
			return;
		}

		// 刷新了,则不同步显示数量和跳转数量,保存日期设为当天
		if (StringUtils.isBlank(localAds.getRefreshVersion()) || !StringUtils.isEqual(localAds.getRefreshVersion(), fromServiceAds.getRefreshVersion())) {
			// Counters stay as the server object carries them; with today's date, loadStartPageAds
			// does not reset them again the same day.
			fromServiceAds.setSaveDate(DateUtils.currentDate());
		} else if (StringUtils.isBlank(localAds.getVersion()) || !StringUtils.isEqual(localAds.getVersion(), fromServiceAds.getVersion())) {
			// 未刷新,版本过期,显示数量和跳转数量各自同步
			if (!StringUtils.isEmptyList(fromServiceAds.getAds()) && !StringUtils.isEmptyList(localAds.getAds())) {
				for (GetStartPageAdsBean.Ads fromServiceAd : fromServiceAds.getAds()) {
					// Local ads are known to be non-empty here.
					for (GetStartPageAdsBean.Ads localAd : localAds.getAds()) {
						// Ads are matched by id; a server ad with no local match keeps the counts
						// it arrived with.
						if (StringUtils.isEqual(fromServiceAd.getAdsId(), localAd.getAdsId())) {
							fromServiceAd.setAppClickNum(localAd.getAppClickNum());
							fromServiceAd.setAppShowNum(localAd.getAppShowNum());
							break;
						}
					}
				}
			}
			// Keeping the old save date lets loadStartPageAds still reset the counters once the
			// day changes.
			fromServiceAds.setSaveDate(localAds.getSaveDate());
		} else {
			// 未刷新,版本未过期,则使用本地的广告
			fromServiceAds.setAds(localAds.getAds());
			fromServiceAds.setSaveDate(localAds.getSaveDate());
		}

		// Load failures are cleared after every merge, so an ad that failed before becomes
		// eligible again in pickWeightedAd.
		if (!StringUtils.isEmptyList(fromServiceAds.getAds())) {
			for (GetStartPageAdsBean.Ads ads : fromServiceAds.getAds()) {
				ads.setLoadFail(false);
			}
		}
		CacheStore.BeanCache.saveStartPageAds(fromServiceAds);
	}

	public static GetStartPageAdsBean loadStartPageAds() {
		String today = DateUtils.currentDate();
		GetStartPageAdsBean ads = CacheStore.BeanCache.getStartPageAds();
		if (ads == null) {
			return null;
		}
		// A blank or different date means a new day. Every counter goes to zero, and the reset
		// copy is saved at once so later reads see today's date.
		if (StringUtils.isBlankObject(ads.getSaveDate()) || !ads.getSaveDate()
				.equals(today)) {// 日期过期重置显示数量和点击数量
			ads.setSaveDate(today);
			if (ads.getAds() != null) {
				for (GetStartPageAdsBean.Ads ad : ads.getAds()) {
					ad.setAppClickNum(0);
					ad.setAppShowNum(0);
				}
			}
			saveStartPageAds(ads);
		}
		return ads;
	}

	/**
	 * 按比例抽广告
	 */
	public static GetStartPageAdsBean.Ads pickWeightedAd(GetStartPageAdsBean ads) {
		if (ads == null || ads.getAds() == null) {
			return null;
		}
		// An ad is eligible only when all three hold: its show count is below its limit, it hides
		// on click but has not been clicked (or it does not hide on click), and it has not failed
		// to load.
		if (ads.getIsWithWeight() == 1) {
			List<GetStartPageAdsBean.Ads> adsList = new ArrayList<GetStartPageAdsBean.Ads>();
			int totalWeight = 0;
			for (GetStartPageAdsBean.Ads ad : ads.getAds()) {
				if (ad.getAppShowNum() >= ad.getShowLimitNum()) {
					continue;
				}
				if (!(ad.getAppClickNum() == 0 || ad.getIsClickHide() == 0)) {
					continue;
				}
				if (ad.isLoadFail()) {
					continue;
				}
				adsList.add(ad);
				totalWeight += ad.getWeight();
			}
			// Also reached when the eligible ads all have weight 0.
			if (totalWeight == 0) {
				return null;
			}
			// nextInt gives a draw from 0 to total-1, and the running sum returns the first ad
			// whose cumulative weight exceeds it. With weights 2, 3 and 5 (total 10), draws 0-1
			// pick the first ad, 2-4 the second and 5-9 the third.
			int randWeight = new Random().nextInt(totalWeight);
			int _totalWeight = 0;
			for (GetStartPageAdsBean.Ads ad : adsList) {
				_totalWeight += ad.getWeight();
				if (randWeight < _totalWeight) {
					return ad;
				}
			}

		} else {
			// Without weights, the first eligible ad in list order wins.
			List<GetStartPageAdsBean.Ads> adsList = new ArrayList<GetStartPageAdsBean.Ads>();
			adsList.addAll(ads.getAds());
			for (GetStartPageAdsBean.Ads ad : adsList) {
				if (ad.getAppShowNum() >= ad.getShowLimitNum()) {
					continue;
				}
				if (!(ad.getAppClickNum() == 0 || ad.getIsClickHide() == 0)) {
					continue;
				}
				if (ad.isLoadFail()) {
					continue;
				}
				return ad;
			}
		}
		return null;
	}

	public static boolean jumpToAd(Context context, GetStartPageAdsBean.Ads ads) {
		// The method returns true only when it starts a navigation. It returns false for the NONE
		// type, for a blank URL with the web, browser or market types, and for any unknown type.
		boolean success = false;
		if (ads == null) {
			return success;
		}
		switch (ads.getSkipType()) {
		case SkipType.SKIP_TYPE_SDK: {
			// Third-party ads route through LinkRouter, which gets the ad id, route URL, params,
			// vendor name and the source tag "startupSplash".
			LinkRouter.routeToWithParams(context, ads.getAdsId(), ads.getModuleRouteURL(),
					ads.getModuleRouteParams(), "startupSplash", ads.getVendorName());
			success = true;
			break;
		}
		case SkipType.SKIP_TYPE_NONE: {
			return false;
		}
		case SkipType.SKIP_TYPE_WEB_VIEW: {
			if (!StringUtils.isBlank(ads.getWebUrl())) {
				Intent intent = new Intent(context, MHRWebActivity.class);
				intent.putExtra("webAdUrl", StringUtils.safeToStringOrEmpty(ads.getWebUrl()));
				intent.putExtra("webType", MHRWebActivity.TYPE_AD_TITLED);
				context.startActivity(intent);
				success = true;
				 break;
			}
			return false;
		}
		case SkipType.SKIP_TYPE_BROWSER: {
			if (!StringUtils.isBlank(ads.getWebUrl())) {
				Uri uri = Uri.parse(ads.getWebUrl());
				Intent intent = new Intent(Intent.ACTION_VIEW, uri);
				context.startActivity(intent);
				success = true;
				 break;
			}
			return false;
		}
		case SkipType.SKIP_TYPE_HOME_MANGA_FIRST: {
			openHomeMangaMore(context, HomeMangaMoreActivity.TYPE_ORIGINAL);
			success = true;
			 break;
		}
		case SkipType.SKIP_TYPE_HOME_MANGA_SECOND: {
			openHomeMangaMore(context, HomeMangaMoreActivity.TYPE_UPDATE);
			success = true;
			 break;
		}
		case SkipType.SKIP_TYPE_MANGA_LIST: {
			Intent intent = new Intent(context, MangaListActivity.class);
			intent.putExtra("mangaListTitle", context.getString(R.string.str_classify));
			intent.putExtra("mangaListType", ads.getMangaCategoryType());
			intent.putExtra("mangaListId", ads.getMangaSubcategoryId());
			context.startActivity(intent);
			success = true;
			break;
		}
		case SkipType.SKIP_TYPE_HOME_MANGA_THIRD: {
			openHomeMangaMore(context, HomeMangaMoreActivity.TYPE_RELEASE);
			success = true;
			break;
		}
		case SkipType.SKIP_TYPE_RANKING: {
			context.startActivity(new Intent(context, RankingActivity.class));
			success = true;
			break;
		}
		case SkipType.SKIP_TYPE_HOME_MANGA_FOURTH: {
			openHomeMangaMore(context, HomeMangaMoreActivity.TYPE_OVER);
			success = true;
			break;
		}
		case SkipType.SKIP_TYPE_DETAIL: {
			Intent intent = new Intent(context, DetailActivity.class);
			intent.putExtra("mangaId", ads.getMangaId());
			context.startActivity(intent);
			success = true;
			break;
		}
		case SkipType.SKIP_TYPE_READ: {
			Intent intent = new Intent(context, ReadActivity.class);
			intent.putExtra("mangaId", ads.getMangaId());
			intent.putExtra("sectionId", ads.getMangaSectionId());
			intent.putExtra("isMustPay", ads.getMangaId());
			context.startActivity(intent);
			success = true;
			break;
		}
		case SkipType.SKIP_TYPE_APP_MARKET: {
			if (!StringUtils.isBlank(ads.getAppUrl())) {
				// 若包含"://"，直接作为地址打开；否则需要手动拼接market地址
				// "market://details?id=com.google.android.gm"
				String appMarket = ads.getAppUrl().contains("://") ? ads.getAppUrl() : "market://details?id=" + ads.getAppUrl();
				Uri uri = Uri.parse(appMarket);
				Intent intent = new Intent(Intent.ACTION_VIEW, uri);
				// The NEW_TASK flag lets the market app open in its own task.
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent);
				success = true;
				break;
			}
			return false;
		}
		default:
			return false;
		}
		return success;
	}

	/**
	 * 前往首页漫画更多列表
	 */
	private static void openHomeMangaMore(Context context, int homeMangaType) {
		Intent intent = new Intent(context, HomeMangaMoreActivity.class);
		intent.putExtra("homeMangaType", homeMangaType);
		context.startActivity(intent);
	}

	/**
	 * 打开HomeActivity
	 */
	public static void openHomeWithAd(Context context, GetStartPageAdsBean.Ads ads) {
		Intent intent = new Intent(context, HomeActivity.class);
		// Ads that carry material pass it with the vendor pid under "obj_xf" and "string_xfid";
		// otherwise the whole ad goes under "obj_Ads".
		if (ads.getMaterial() != null) {
			intent.putExtra("obj_xf", ads.getMaterial());
			intent.putExtra("string_xfid", ads.getVendorPid());
		} else {
			intent.putExtra("obj_Ads", ads);
		}
		context.startActivity(intent);
	}

	/**
	 * Codes compared against each ad's skip type in jumpToAd; -1 selects the LinkRouter path.
	 */
	private interface SkipType {
		int SKIP_TYPE_NONE = 0; // 不跳转;
		int SKIP_TYPE_WEB_VIEW = 1; // 内置WebView打开
		int SKIP_TYPE_BROWSER = 2; // 打开系统浏览器
		int SKIP_TYPE_HOME_MANGA_FIRST = 3; // 首页漫画更多,类型0
		int SKIP_TYPE_HOME_MANGA_SECOND = 4;// 首页漫画更多,类型2
		int SKIP_TYPE_MANGA_LIST = 5; // 某个漫画分类
		int SKIP_TYPE_HOME_MANGA_THIRD = 6;// 首页漫画更多,类型1
		int SKIP_TYPE_RANKING = 7; // 漫画排行榜
		int SKIP_TYPE_HOME_MANGA_FOURTH = 8;// 首页漫画更多,类型3
		int SKIP_TYPE_DETAIL = 9; // 某个漫画详情
		int SKIP_TYPE_READ = 10; // 某个章节
		int SKIP_TYPE_APP_MARKET = 11; // 软件市场;

		int SKIP_TYPE_SDK = -1; // 第三方
	}
}
