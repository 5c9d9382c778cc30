/*
 * Fills one ad slot at the top of the home rank list with whichever ad the descriptor currently
 * points at. refreshAd clears the old content, reads the current entry, and picks a path from its
 * integrated flag and vendor code. Material already cached on the entry is drawn at once;
 * otherwise a network or native-SDK request is sent. Each response is cached back onto the entry
 * and drawn only if the descriptor still points at the same child position. Failures advance the
 * descriptor and call refreshAd again; an empty list ends in the close callback.
 */
package com.soltetia.cartoon.common.view.adview;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pridefen.ads.core.CTImageRatioType;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.view.SimpleDraweeView;
import com.soltetia.cartoon.base.BaseCustomRlView;
import com.soltetia.cartoon.base.BaseMarker;
import com.soltetia.cartoon.base.ManhuarenApplication;
import com.soltetia.cartoon.bean.GetAditemBean;
import com.soltetia.cartoon.bean.MangaPlatformAdBean;
import com.soltetia.cartoon.common.impl.AdListenerAdapter;
import com.soltetia.cartoon.common.stats.AdTracker;
import com.soltetia.cartoon.common.utils.AdActionUtils;
import com.soltetia.cartoon.common.utils.AdImageUtils;
import com.soltetia.cartoon.common.utils.AdParamsBuilder;
import com.soltetia.cartoon.common.utils.StringUtils;
import com.soltetia.cartoon.common.view.AdWebView;
import com.soltetia.cartoon.common.view.RecycledImageView;
import com.soltetia.cartoon.entity.HomeRankThemeEntity;
import com.soltetia.cartoon.module.http.ApiRequests;
import com.soltetia.cartoon.module.http.callback.MHRCallbackListener;
import com.soltetia.cartoon.module.save.JsonCacheFacade;
import com.soltetia.cartoon.module.xfad.AdClickHandler;
import com.soltetia.cartoon.module.xfad.XFAdBean;
import com.brinotor.http.HttpRequest;
import com.brinotor.http.exception.HttpException;
import com.cynoren.cynoren.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

/**
 * 排行榜Top1Ad: 顶部第一广告位置
 */
public class HomeRankAdView extends BaseCustomRlView {

	private RecycledImageView markImage;
	private SimpleDraweeView coverImage;
	private TextView titleText;
	private TextView contentText;
	private TextView closeButton;
	private TextView lookButton;
	private AdWebView adWebView;
	private ImageView gdtImage;

	/**
	 * Holds the ad list, the current entry and the slot positions; it is set through
	 * setDescriptor, and the request callbacks read it again when they run to check that the slot
	 * has not moved on.
	 */
	private HomeRankAdDescriptor descriptor;
	private ImageLoader imageLoader = ImageLoader.getInstance();
	/**
	 * Receives the slot position and child position when the user closes the ad or no entry is
	 * left to show; it may be null, and every caller checks for that.
	 */
	private CloseAdCallback closeAdCallback;

	public HomeRankAdView(Context context) {
		super(context);
	}

	public HomeRankAdView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public HomeRankAdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Lets the host list remove this slot; both arguments come from the descriptor at the moment
	 * of closing.
	 */
	public interface CloseAdCallback {
		void onClose(int position, int childPosition);
	}

	public void setCloseAdCallback(CloseAdCallback closeAdCallback) {
		this.closeAdCallback = closeAdCallback;
	}

	@Override
	protected int getLayoutId() {
		return R.layout.adview_rank1;
	}

	@Override
	protected void initViews(Context context) {
		markImage = (RecycledImageView) findViewById(R.id.iv_ad_mark);
		coverImage = (SimpleDraweeView) findViewById(R.id.iv_ad_conver);
		titleText = (TextView) findViewById(R.id.tv_ad_title);
		contentText = (TextView) findViewById(R.id.tv_ad_content);
		closeButton = (TextView) findViewById(R.id.tv_ad_close);
		lookButton = (TextView) findViewById(R.id.tv_ad_look);
		lookButton.setVisibility(GONE);
		closeButton.setOnClickListener(createCloseClickListener());

		markImage.setVisibility(GONE);
		adWebView = (AdWebView) findViewById(R.id.adwebview);
		gdtImage = (ImageView) findViewById(R.id.iv_gdt);
		gdtImage.setVisibility(GONE);
	}

	@Override
	public boolean onAdNotShown() {
		refreshAd();
		return false;
	}

	private void refreshAd() {
		// An ad id of -1 marks a descriptor with no ad, so nothing is cleared or requested.
		if (descriptor == null || descriptor.getAdId() == -1) {
			return;
		}
		// Blanks the previous ad first, so that a reused view shows no stale image or text while a
		// new request is pending.
		coverImage.setImageURI(Uri.parse(""));
		titleText.setText("");
		contentText.setText("");

		// Removes click handling left by an earlier native ad, including the views that ad
		// registered with the SDK; any exception there is ignored so the refresh still goes on.
		this.setOnClickListener(null);
		try {
			View v;
			for (Iterator<View> it = com.pridefen.ads.core.CTAdvanceNative.getRegisteredViews(HomeRankAdView.this)
					.iterator(); it.hasNext();) {
				v = it.next();
				v.setOnClickListener(null);
				v.setClickable(false);
			}
		} catch (Exception ex) {
		}
		this.setClickable(false);
		final HomeRankThemeEntity.TopAd.Ads ad = descriptor.getCurrentAd();

		// A null current ad means the list is exhausted, so the slot asks the host to close
		// itself.
		if (ad == null) {
			if (closeAdCallback != null) {
				closeAdCallback.onClose(descriptor.getPosition(), descriptor.getChildPosition());
			}
			return;
		}

		// A request for this entry is already in flight; returning here avoids sending a
		// duplicate.
		if (ad.isLoadingAd()) {
			return;
		}
		// For integrated entries, a cached platform batch shows its first material; otherwise one
		// request covers this entry and the integrated entries that follow it.
		if (ad.getIsIntergrated() == 1) {
			if (ad.getmMangaPlatformAdBean() != null
					&& !StringUtils.isEmptyList(ad.getmMangaPlatformAdBean()
							.getBatch_ma())) {
				ad.setLoadingAd(true);
				showMangaPlatformAd(ad, ad.getmMangaPlatformAdBean()
						.getBatch_ma().get(0));
				ad.setLoadingAd(false);
				return;
			} else {
				requestPlatformAds(descriptor.getAdsList(), ad, descriptor.getChildPosition());
			}
		} else {
			// Vendor 1 shows the cached ad item if there is one; otherwise it fetches the item by
			// ad id.
			if (ad.getVendor() == 1) {
				if (ad.getGetAditem() != null) {
					showAdContent(ad.getGetAditem().getAdImage(), ad
							.getGetAditem().getAdTitle(), ad.getGetAditem()
							.getAdContent(), ad, ad.getGetAditem().getAdTitle());
				} else {
					ad.setLoadingAd(true);
					loadXfAd(ad, descriptor.getPosition(), descriptor.getChildPosition());
					ad.setLoadingAd(false);
				}
			} else if (ad.getVendor() == 4) {
				getDescriptor().nextAd();
				refreshAd();
			} else if (ad.getVendor() == 7) {

				// Vendor 7 redraws cached material and reports its impression URLs again on every
				// refresh.
				if (ad.getMaterialBean() != null) {
					com.soltetia.cartoon.module.xfad.MaterialBean badHead = ad.getMaterialBean();
					showAdContent(badHead.getImage(), badHead.getTitle(),
							badHead.getSub_title(), ad, "");
					AdClickHandler.reportUrls(badHead.getImpr_url());
				} else {
					ad.setLoadingAd(true);
					requestXfAd(ad.getVendorPid(), descriptor.getChildPosition(), ad);
				}
			} else if (ad.getVendor() != 15
					&& ad.getVendor() != 16
					&& ad.getVendor() != 25
					&& ad.getVendor() == 24) {
				if (ad.getcTAdvanceNative() != null) {
					com.pridefen.ads.core.CTAdvanceNative cTAdvanceNative = ad.getcTAdvanceNative();
					showAdContent(cTAdvanceNative.getImageUrl(),
							cTAdvanceNative.getTitle(),
							cTAdvanceNative.getDesc(), ad, "");
					// Registering hands click handling to the native SDK; the next refresh reads
					// those registered views back and clears them.
					cTAdvanceNative.registerView(this);
				} else {
					loadCloudAd(ad, descriptor.getChildPosition(), ad.getVendorPid());
				}
			}
		}

	}

	@Override
	public HomeRankAdDescriptor getDescriptor() {
		// When no descriptor is set, a fresh one is returned but not stored, so calls such as
		// nextAd on it do not last.
		return descriptor == null ? new HomeRankAdDescriptor() : descriptor;
	}

	@Override
	public void setDescriptor(BaseMarker item) {
		// The item must be a HomeRankAdDescriptor, or the cast throws ClassCastException.
		this.descriptor = (HomeRankAdDescriptor) item;
	}

	private View.OnClickListener createCloseClickListener() {
		return new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (descriptor == null || descriptor.getAdId() == -1) {
					return;
				}
				// Persists the close time as a millisecond string together with the ad id through
				// the JSON cache, before the host is told to close the slot.
				JsonCacheFacade.saveJsonWithKey("", 17,
						descriptor.getAdId(), System.currentTimeMillis() + "");

				if (closeAdCallback != null) {
					closeAdCallback.onClose(descriptor.getPosition(), descriptor.getChildPosition());
				}
			}

		};
	}

	/**
	 * Renders platform material as HTML in the web view instead of the image layout, sized with
	 * the screen width and the space_72 dimension in pixels.
	 */
	private void showMangaPlatformAd(final HomeRankThemeEntity.TopAd.Ads ad,
			final MangaPlatformAdBean.MaterialBean m) {
		if (m == null) {
			return;
		}
		markImage.setVisibility(GONE);
		titleText.setText(m.getTitle());
		contentText.setText(m.getSub_title());
		// A shouldShowClose value of 0 hides the close button with INVISIBLE, which keeps its
		// layout space, and shows the look button instead; a null ad or any other value shows
		// close.
		if (ad == null || ad.getShouldShowClose() != 0) {
			closeButton.setVisibility(VISIBLE);
			lookButton.setVisibility(GONE);
		} else {
			closeButton.setVisibility(INVISIBLE);
			lookButton.setVisibility(VISIBLE);
		}

		adWebView.setVisibility(VISIBLE);
		adWebView.getDescriptor().setText(m.getHtml());
		if (ad != null) {
			adWebView.getDescriptor().setLink(ad.getVendorPid());
		}
		adWebView.getDescriptor().setMaterial(m);
		adWebView.getDescriptor().setPosition(
				ManhuarenApplication.getScreenWidth());

		adWebView.getDescriptor().setSlot(
				(int) (context.getResources()
						.getDimension(com.cynoren.pay.R.dimen.space_72)));
		adWebView.reloadWebView();
		if (ad != null) {
			AdTracker.showHomeTop10Ad(getContext(), ad.getVendorPid(),
					getDescriptor().getPosition(), "", StringUtils.safeToStringOrEmpty((Object) ad.getVendorName()));
		}
	}

	/**
	 * Image-and-text path used by every non-HTML vendor; it hides the web view so the two layouts
	 * never show together.
	 */
	private void showAdContent(String url, String title, String content,
			HomeRankThemeEntity.TopAd.Ads ad, String from) {
		adWebView.setVisibility(GONE);
		if (ad != null) {
			AdImageUtils.showRankAdImage(markImage, ad.getIsShowAdSign(),
					ad.getAdSignUrl(), imageLoader);
		}else{
			markImage.setVisibility(GONE);
		}
		coverImage.setController(Fresco.newDraweeControllerBuilder().setAutoPlayAnimations(true)
				.setUri(Uri.parse(StringUtils.safeToStringOrEmpty((Object) url))).build());
		// A blank title falls back to the default ad title string.
		titleText.setText(StringUtils.defaultIfBlank(title,
				ManhuarenApplication.getInstance().getString(
						R.string.str_ad_def_title)));
		contentText.setText(content);
		if (ad == null || ad.getShouldShowClose() != 0) {
			closeButton.setVisibility(VISIBLE);
			lookButton.setVisibility(GONE);
		} else {
			closeButton.setVisibility(INVISIBLE);
			lookButton.setVisibility(VISIBLE);
		}
		if(ad != null) {
			AdTracker.showHomeTop10Ad(getContext(), ad.getVendorPid(),
					getDescriptor().getPosition(), from, StringUtils.safeToStringOrEmpty((Object) ad.getVendorName()));
		}
	}

	/**
	 * Same as showAdContent but also reveals the gdt image.
	 */
	private void showGdtAd(String url, String title, String content,
			HomeRankThemeEntity.TopAd.Ads ad) {
		gdtImage.setVisibility(View.VISIBLE);
		showAdContent(url, title, content, ad, "");
	}

	/**
	 * flagAd is the slot position, passed to the tracker; childPosition guards the drawing later.
	 */
	private void loadXfAd(final HomeRankThemeEntity.TopAd.Ads ad, int flagAd,
			final int childPosition) {
		String from = "";
		if (ad.getGetAditem() != null) {
			from = ad.getGetAditem().getAdTitle();
		}
		AdTracker.requestHomeTop10Ad(getContext(), ad.getVendorPid(),
				flagAd, from, StringUtils.defaultIfBlank(ad.getVendorName(), ""));
		if (ad == null) {
			getDescriptor().nextAd();
			refreshAd();
		} else {
			ApiRequests.getAditem(ad.getAdId(),
					new MHRCallbackListener<GetAditemBean>() {

						// Captures the entry and the child position at request time, so the
						// response can be matched to the slot even if the descriptor has moved on.
						HomeRankThemeEntity.TopAd.Ads tempAd = ad;

						int position = childPosition;

						@Override
						public void onSuccess(GetAditemBean entity) {
							if (tempAd != null && entity != null) {
								tempAd.setGetAditem(entity);
							}
							// Stale check. A request sent at child 2 that returns while the
							// descriptor is at child 3 only caches the item and draws nothing.
							if (position == descriptor.getChildPosition()) {
								if (entity == null) {
									return;
								}
								showAdContent(entity.getAdImage(),
										entity.getAdTitle(),
										entity.getAdContent(), tempAd,
										entity.getAdTitle());
							}

						}

						@Override
						public void onCustomException(String code,
								String message) {
							// Errors skip to the next entry and refresh, which may start another
							// request chain.
							getDescriptor().nextAd();
							refreshAd();
						}

						@Override
						public void onFailure(HttpException e) {
							getDescriptor().nextAd();
							refreshAd();
						}
					});
		}
	}

	/**
	 * The requested size defaults to the screen size and is replaced by the entry's own width and
	 * height whenever an entry is given.
	 */
	private HttpRequest requestXfAd(final String uuid, final int position,
			final HomeRankThemeEntity.TopAd.Ads ad) {
		int width = ManhuarenApplication.getScreenWidth();
		int height = ManhuarenApplication.getScreenHeight();
		if (ad != null) {
			width = ad.getWidth();
			height = ad.getHeight();
		}
		return ApiRequests.requestXfAds(uuid, width, height,
				System.currentTimeMillis() + "", 0, 1,
				new MHRCallbackListener<XFAdBean>() {

					int tempPosition = position;

					HomeRankThemeEntity.TopAd.Ads tempAd = ad;

					@Override
					public void onSuccess(XFAdBean entity) {
						// Clears the loading flag first, so a later refresh can request this entry
						// again.
						ad.setLoadingAd(false);
						// Only a response whose rc passes the equality check and has a non-empty
						// batch is used; anything else closes the slot rather than trying the next
						// entry.
						boolean flag = entity != null
								&& StringUtils.isEqual(entity.getRc(), "");
						if (flag && !StringUtils.isEmptyList(entity.getBatch_ma())) {
							if (tempPosition == descriptor.getChildPosition()) {
								showAdContent(
										entity.getBatch_ma().get(0).getImage(),
										entity.getBatch_ma().get(0).getTitle(),
										entity.getBatch_ma().get(0)
												.getSub_title(), tempAd, "");

								AdClickHandler.reportUrls(
										entity.getBatch_ma().get(0)
												.getImpr_url());
							}
							// Caching the first material lets the next refresh take the cached
							// vendor-7 path with no request.
							if (tempAd != null) {
								tempAd.setMaterialBean(entity.getBatch_ma()
										.get(0));
							}
						} else {
							if (closeAdCallback != null) {
								closeAdCallback.onClose(descriptor.getPosition(),
										descriptor.getChildPosition());
							}
						}

					}

					@Override
					public void onCustomException(String code, String message) {
						getDescriptor().nextAd();
						ad.setLoadingAd(false);
						refreshAd();
					}

					@Override
					public void onAsyncPreSuccess(XFAdBean entity) {
					}

					@Override
					public void onFailure(HttpException e) {
						getDescriptor().nextAd();
						ad.setLoadingAd(false);
						refreshAd();
					}
				});
	}

	/**
	 * 
	 * @param positionList
	 *            广告位列表
	 * @param ad
	 *            当前广告
	 * @param position
	 *            广告下标
	 */
	public HttpRequest requestPlatformAds(
			final ArrayList<HomeRankThemeEntity.TopAd.Ads> positionList,
			final HomeRankThemeEntity.TopAd.Ads ad, final int position) {
		if (StringUtils.isEmptyList(positionList)) {
			return null;
		}
		final String deviceInfo = StringUtils.safeToStringOrEmpty(System.currentTimeMillis());
		ArrayList<HashMap<String, Object>> paramsAdWords = buildPlatformParams(positionList);
		String info;
		if (StringUtils.isEmptyList(paramsAdWords)) {
			// No parameters could be built, so all the leading integrated entries are skipped
			// together.
			skipCurrentAd();
			refreshAd();
			return null;
		}
		info = "api";
		// Tracks the request under the joined place ids and the label "api".
		AdTracker.requestHomeTop10Ad(getContext(), AdTracker.joinAdPlaceIds(paramsAdWords), getDescriptor().getPosition(), "", info);
		return ApiRequests.requestAdsWithPlaces(paramsAdWords, "", "", "",
				deviceInfo, new MHRCallbackListener<MangaPlatformAdBean>() {

					HomeRankThemeEntity.TopAd.Ads tempAd = ad;

					int tempPosition = position;

					@Override
					public void onSuccess(MangaPlatformAdBean entity) {
						if (entity != null && StringUtils.isEqual(entity.getRc(), "")
								&& !StringUtils.isEmptyList(entity.getBatch_ma())) {
							// The first material is drawn only if the slot has not moved on, but
							// the entry caches it and its impressions are reported either way.
							if (tempPosition == descriptor.getChildPosition()) {
								showMangaPlatformAd(tempAd, entity.getBatch_ma()
										.get(0));
							}
							if (tempAd != null) {
								tempAd.setmMangaPlatformAdBean(entity);
							}
							AdActionUtils.reportUrls(entity.getBatch_ma().get(0)
									.getImpr_url(), entity.getBatch_ma()
									.get(0).getClient_report());
						} else {
							// A response that is empty or does not pass the check is treated the
							// same as a failure.
							skipCurrentAd();
							refreshAd();
						}

					}

					@Override
					public void onCustomException(String code, String message) {
						skipCurrentAd();
						refreshAd();
					}

					@Override
					public void onFailure(HttpException e) {
						skipCurrentAd();
						refreshAd();
					}
				});
	}

	/**
	 * Advances at least once, then past every consecutive integrated entry covered by the same
	 * failed batch. With [A integrated, B integrated, C vendor 1] and A current, it stops at C.
	 */
	private void skipCurrentAd() {
		getDescriptor().nextAd();
		while (getDescriptor().getCurrentAd() != null
				&& getDescriptor().getCurrentAd().getIsIntergrated() == 1) {
			getDescriptor().nextAd();
		}
	}

	/**
	 * Collects parameters from the current entry onward and stops at the first non-integrated
	 * entry; indexOf returning -1 becomes 0. With [X vendor 1, A, B integrated, C vendor 7] and A
	 * current, only A and B are sent. Null parameters are dropped, and null input returns null.
	 */
	public ArrayList<HashMap<String, Object>> buildPlatformParams(
			ArrayList<HomeRankThemeEntity.TopAd.Ads> adInfos) {
		if (StringUtils.isEmptyList(adInfos)) {
			return null;
		}
		ArrayList<HashMap<String, Object>> paramsAdWords = new ArrayList<HashMap<String, Object>>();
		HomeRankThemeEntity.TopAd.Ads head1 = null;
		for (HomeRankThemeEntity.TopAd.Ads item : adInfos.subList(Math.max(adInfos.indexOf(getDescriptor().getCurrentAd()), 0), adInfos.size())) {
			if (item.getIsIntergrated() != 1) {
				break;
			}
			head1 = item;
			HashMap<String, Object> param = AdParamsBuilder.buildAdWordsParams(
					head1.getVendor(), head1.getVendorPid(),
					head1.getWidth(), head1.getHeight());
			if (param != null) {
				paramsAdWords.add(param);
			}
		}
		return paramsAdWords;
	}

	/**
	 * flag is the child position used for the stale check and for click tracking.
	 */
	private void loadCloudAd(final HomeRankThemeEntity.TopAd.Ads ad, final int flag,
			String placeId) {
		// An entry with no place id cannot be loaded, so the descriptor moves on.
		if (ad == null || StringUtils.isBlank(placeId)) {
			getDescriptor().nextAd();
			ad.setLoadingAd(false);
			refreshAd();
		} else {
			AdTracker.requestHomeTop10Ad(getContext(), "" + ad.getVendorPid(),
					getDescriptor().getPosition(), "",
					StringUtils.defaultIfBlank(ad.getVendorName(), ""));
			// Requests a native ad with images at a 19:10 ratio.
			com.pridefen.ads.core.NativeAdLoader.load(placeId, context, CTImageRatioType.RATIO_19_TO_10,
					new AdListenerAdapter() {

						HomeRankThemeEntity.TopAd.Ads tempAd = ad;

						int tempPosition = flag;

						@Override
						public void onLoaded(com.pridefen.ads.core.AdData nativeAd) {
							// Clears the loading flag before the result is checked, so a null
							// result leaves the slot blank but lets it be requested again.
							ad.setLoadingAd(false);
							if (nativeAd != null) {
								com.pridefen.ads.core.CTAdvanceNative nativeAdData = (com.pridefen.ads.core.CTAdvanceNative) nativeAd;
								if (tempAd != null) {
									tempAd.setcTAdvanceNative(nativeAdData);
								}
								// The native ad is cached on the entry in any case, but drawn and
								// registered only if the slot has not moved on.
								if (tempPosition == descriptor.getChildPosition()) {
									showAdContent(nativeAdData.getImageUrl(),
											nativeAdData.getTitle(),
											nativeAdData.getDesc(), tempAd, "");
									nativeAdData.registerView(HomeRankAdView.this);

								}
							}
						}

						@Override
						public void onFailed(com.pridefen.ads.core.AdData nativeAd) {
							getDescriptor().nextAd();
							ad.setLoadingAd(false);
							refreshAd();
						}

						// Clicks are tracked with the child position captured at request time, not
						// the descriptor's current one.
						@Override
						public void onClicked(com.pridefen.ads.core.AdData nativeAd) {
							if (tempAd != null) {
								AdTracker.clickHomeTop10Ad(HomeRankAdView.this.context,
										tempAd.getVendorPid(), tempPosition,
										"", tempAd.getVendorName());
							}
						}

					});

		}
	}

}
