/*
 * Runs a top-to-bottom comic reader. It turns the entities of a ReadMangaEntityList into child
 * views of a VerticalReadView, loads each page image through the application's Universal Image
 * Loader as the page scrolls into range, and recycles page image views through a small pool.
 * resetPages wraps the real entities with a leading clone marked load type 1 and a trailing clone
 * marked load type 2, so child index i lines up with pages index i, and the first and last
 * children are loading or end-of-comic views. The read view reports boundaries, visible ranges and
 * taps through the one listener installed in initView, and taps are hit-tested here by hand
 * against ads, retry buttons and the closing recommend section. Ad slots are filled from a
 * ReadingAdBean by vendor code, and requests, click state and reload bookkeeping are kept in view
 * tags and shared fields.
 */
package com.soltetia.cartoon.common.view.read;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.core.ImagePipeline;
import com.soltetia.cartoon.activities.ReadActivity;
import com.soltetia.cartoon.base.ManhuarenApplication;
import com.soltetia.cartoon.bean.AdCommDetailBean;
import com.soltetia.cartoon.bean.CollectInfoBean;
import com.soltetia.cartoon.bean.GetAditemBean;
import com.soltetia.cartoon.bean.InterstitialMangaBean;
import com.soltetia.cartoon.bean.MangaPlatformAdBean;
import com.soltetia.cartoon.bean.ReadLocationType;
import com.soltetia.cartoon.bean.ReadingAdBean;
import com.soltetia.cartoon.common.image2.BeginLoadListener;
import com.soltetia.cartoon.common.image2.ImageLoadCallback;
import com.soltetia.cartoon.common.image2.PageImageLoader;
import com.soltetia.cartoon.common.impl.IReadMangaTouchListener;
import com.soltetia.cartoon.common.impl.IReadRecommendListener;
import com.soltetia.cartoon.common.impl.ReadMangaListener;
import com.soltetia.cartoon.common.read.ReadConfig;
import com.soltetia.cartoon.common.read.ReadScreenHelper;
import com.soltetia.cartoon.common.stats.AdTracker;
import com.soltetia.cartoon.common.stats.UmengEvents;
import com.soltetia.cartoon.common.utils.AdActionUtils;
import com.soltetia.cartoon.common.utils.AdParamsBuilder;
import com.soltetia.cartoon.common.utils.AppUtils;
import com.soltetia.cartoon.common.utils.LinkRouter;
import com.soltetia.cartoon.common.utils.LogUtils;
import com.soltetia.cartoon.common.utils.StringUtils;
import com.soltetia.cartoon.common.view.RoundProgressBarWidthNumber;
import com.soltetia.cartoon.common.view.read.custom.VerticalImageView;
import com.soltetia.cartoon.common.view.read.custom.VerticalReadView;
import com.soltetia.cartoon.config.AppConfig2;
import com.soltetia.cartoon.entity.GetRecommendEntity;
import com.soltetia.cartoon.entity.MangaRecommendEntity;
import com.soltetia.cartoon.entity.ReadMangaEntity;
import com.soltetia.cartoon.module.http.ApiRequests;
import com.soltetia.cartoon.module.http.callback.MHRCallbackListener;
import com.soltetia.cartoon.module.log.ReadErrorLogger;
import com.soltetia.cartoon.module.pay2.PayHelper;
import com.soltetia.cartoon.module.save.CollectFacade;
import com.soltetia.cartoon.module.save.SaveDataStore;
import com.soltetia.cartoon.module.save.UserSession;
import com.soltetia.cartoon.module.sync.SyncTimeHelper;
import com.soltetia.cartoon.module.xfad.AdClickHandler;
import com.soltetia.cartoon.module.xfad.MaterialBean;
import com.soltetia.cartoon.module.xfad.XFAdBean;
import com.soltetia.cartoon.services.HttpService;
import com.brinotor.http.HttpRequest;
import com.brinotor.http.exception.HttpException;
import com.cynoren.cynoren.R;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.soltetia.cartoon.common.image.PageCutProcessor;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * All reader state sits in fields that are shared by the read-view callbacks and the public
 * setters. Callers should set readData, the load states, recommendEntity and interstitialBean
 * before refreshData or appendPages, because addPageViews reads them when it decides what the
 * trailing child shows. Most methods touch views directly, so they are meant to run on the main
 * thread.
 */
public class VerticalReadController {
	private Context context;
	/**
	 * The Fresco pipeline is used only by onImageLoadFailed, to evict a URI whose decode failed
	 * before a fallback URI is tried.
	 */
	private ImagePipeline imagePipeline;
	/**
	 * Page images use ImageScaleType.NONE so the bitmap keeps its full size before
	 * PageCutProcessor cuts out a half or a strip. imageOptions keeps the default scaling and is
	 * used for ad, badge and other non-page images.
	 */
	private DisplayImageOptions noCropImageOptions;
	private DisplayImageOptions imageOptions;
	private ReadMangaEntityList readData;
	/**
	 * Rebuilt by resetPages from readData on every refresh, prepend or append. When the children
	 * were built from this same list, pages index i describes child i of verticalReadView.
	 */
	private ArrayList<ReadMangaEntity> pages = new ArrayList<ReadMangaEntity>();
	/**
	 * Holds detached page image views for reuse. updatePageViews adds to it only while it holds
	 * fewer than 5 and polls it when a visible page has no image view; clearPages empties it.
	 */
	private ConcurrentLinkedQueue<VerticalImageView> imageViewPool;
	private GetRecommendEntity recommendEntity;
	private InterstitialMangaBean interstitialBean;
	/**
	 * Both load states start at -6. In the shown code only firstLoadState -1 (first-section text
	 * on the leading view) and lastLoadState -2 (end content on the trailing view, end-of-chapter
	 * ad, interstitial) change behaviour.
	 */
	private int firstLoadState = -6;
	private int lastLoadState = -6;
	/**
	 * Set to false by refreshData and set back to true by the first onLoadFinished afterwards, so
	 * loadListener.onBeginLoad fires at most once per refresh.
	 */
	private boolean dataReady = true;
	private boolean anyImageLoaded = false;
	private VerticalReadView verticalReadView;
	private View rootView;
	private IReadMangaTouchListener touchListener;
	private int sectionSpace;
	private int smallSpace;
	private int gridItemWidth;
	private int gridItemHeight;
	private int hItemSpace;
	private int hItemWidth;
	private int hItemHeight;
	private BeginLoadListener loadListener;
	/**
	 * A value of 1 hides the divider line under every page in prependPages and addPageViews.
	 */
	private int layoutMode = 0;
	/**
	 * When positive and the read view is horizontal, this width replaces the view's own screen
	 * width in page height calculations.
	 */
	private int horizontalWidthValue = 0;
	private int recommendAdMode = 0;
	private int afterLastAdMode = 0;
	private int afterLastAdPosition = 0;
	/**
	 * Image views of vendor-1 end-of-chapter ads. refreshAdImages reloads listAdImageUrl into each
	 * of them, and onAdItemLoaded clears the list before rebinding so views are not added twice.
	 */
	private ArrayList<ImageView> pendingAdImages = new ArrayList<ImageView>();
	/**
	 * The last vendor-1 end-of-chapter image URL; every view in pendingAdImages is reloaded with
	 * this one URL.
	 */
	private String listAdImageUrl = "";
	private String recommendAdImageUrl = "";
	/**
	 * The image view and URL of the most recently bound network ad. Despite the names, both
	 * end-of-chapter and recommend binding write them, and refreshAdImages reloads whatever was
	 * set last.
	 */
	private ImageView adImageView;
	/**
	 * The ad container inside the vertical recommend section. It is assigned only in
	 * bindLastSectionView's vertical branch and stays null for horizontal layouts.
	 */
	private View recommendView;
	/**
	 * Child indexes whose ad slots were already requested while visible. onVisibleRange drops any
	 * index that leaves the visible range, so an ad that scrolls out and back in is requested
	 * again.
	 */
	private ArrayList<Integer> loadedPositions = new ArrayList<Integer>();
	/**
	 * Last state given to showLoadState; addPageViews uses it with position -1 to pick the
	 * placeholder text.
	 */
	private int currentLoadType = 0;
	/**
	 * Last non-null entity reported as current by updatePageViews; dismissAfterLastPageAd uses it
	 * to return to the same page after ads are removed.
	 */
	private ReadMangaEntity currentEntity;
	private ReadMangaListener pageListener;
	private IReadRecommendListener recommendListener;
	/**
	 * A value of 1 shows the VIP removal text on the matching ad and lets a successful purchase in
	 * showVipRemoveAd hide that ad.
	 */
	private int vipRemoveAfterLastPage;
	private int vipRemoveRecommend;
	private int adTouchType = -1; // 1-章节末广告 2-推荐广告
	/**
	 * Index and container of the last clicked network ad, kept so showPendingAd can request a
	 * fresh ad when the reader returns and the slot is still visible.
	 */
	private int adTouchIndex;
	/**
	 * Visible range saved after the clamping in onVisibleRange; showPendingAd compares
	 * adTouchIndex against it.
	 */
	private int visibleStart;
	private int visibleEnd;
	private View adTouchView;
	private ReadActivity.OnFinishListener detailJumpListener;
	private boolean readyFlag = true;
	private ReadingAdBean readingAd;
	private ReadActivity readActivity;
	/**
	 * Ad item data keyed by ad id, filled by onAdItemLoaded. A vendor-1 slot can show an image or
	 * route a click only after its id has an entry here.
	 */
	private HashMap<Integer,GetAditemBean> adItems;


	/**
	 * All setup happens in initView. The given view must contain a VerticalReadView with id
	 * vrv_top_down.
	 */
	public VerticalReadController(Context context, View view) {
		initView(context, view);
	}

	public void setDetailJumpListener(ReadActivity.OnFinishListener listener) {
		this.detailJumpListener = listener;
	}

	public int getLayoutMode() {
		return layoutMode;
	}

	public void setLayoutMode(int mode) {
		layoutMode = mode;
	}

	public InterstitialMangaBean getInterstitialBean() {
		return interstitialBean;
	}

	/**
	 * The bean is stored in every case, but the live view is changed only when lastLoadState is
	 * already -2. In that case the trailing child is swapped for a freshly inflated load view that
	 * shows the interstitial. When the state is still different, addPageViews or prependPages pick
	 * the bean up the next time they build the trailing view.
	 */
	public void showInterstitial(InterstitialMangaBean bean) {
		this.interstitialBean = bean;
		if (interstitialBean != null) {
			if (lastLoadState == -2) {
				// The index check only fails when the read view has no children, which keeps
				// removeViewAt from throwing.
				if (isIndexValid(verticalReadView.getChildCount() - 1, verticalReadView.getChildCount())) {
					verticalReadView.removeViewAt(verticalReadView.getChildCount() - 1);
					View view = LayoutInflater.from(context).inflate(R.layout.view_top_down_load, null);
					TextView tvPage = (TextView) view.findViewById(R.id.tv_loading_section);
					view.findViewById(R.id.ll_load).setVisibility(View.VISIBLE);
					showInterstitialView(view, tvPage);
					verticalReadView.addView(view);
					verticalReadView.postInvalidate();
				}
			}
		}
	}

	public void setRecommendAdMode(int recommendAdMode) {
		this.recommendAdMode = recommendAdMode;
	}

	/**
	 * Mode 1 turns the end-of-chapter ad on. Position 0 shows it on every page that ends a section
	 * or the list. Position 1 shows it only on the last real page, and only once lastLoadState is
	 * -2.
	 */
	public void setAfterLastAdConfig(int mode, int position) {
		this.afterLastAdMode = mode;
		this.afterLastAdPosition = position;
	}

	/**
	 * Offset 1 rebinds every visible end-of-chapter ad container so vendor-1 slots can now find
	 * their adItems entry. Offset 2 rebinds the recommend ad. Any other offset only stores the
	 * item.
	 */
	public void onAdItemLoaded(int key, GetAditemBean adItem, int offset) {
		this.adItems.put(key,adItem);
		if (offset == 1) {
			// showAfterLastPageAd adds image views to pendingAdImages again, so the list is
			// cleared first to avoid duplicates.
			pendingAdImages.clear();
			for (int index = 0; index < verticalReadView.getChildCount(); index++) {
				View itemView = verticalReadView.getChildAt(index);
				if (itemView != null) {
					View childView = itemView.findViewById(R.id.view_read_ad2);
					if (childView != null && childView.getVisibility() == View.VISIBLE) {
						showAfterLastPageAd(childView);
					}
				}
			}
		} else if (offset == 2) {
			bindRecommendAd(recommendView);
		}
	}

	public void setReadActivity(ReadActivity activity) {
		this.readActivity = activity;
	}

	/**
	 * Redraws the read view, then reloads the shared vendor-1 URL into every pending
	 * end-of-chapter image and the last network ad URL into adImageView. Each finished load
	 * triggers one more refresh so that item heights follow the new bitmaps.
	 */
	public void refreshAdImages() {
		verticalReadView.refresh();
		for (ImageView ivAd : pendingAdImages) {
			if (pendingAdImages != null && !StringUtils.isBlank(listAdImageUrl)) {
				ManhuarenApplication.getInstance().imageLoader.displayImage(listAdImageUrl, ivAd, imageOptions,
						new com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener() {

							@Override
							public void onLoadingComplete(String imageUri, View view,
									Bitmap loadedImage) {
								verticalReadView.refresh();
							}
						});
			}
		}

		if (adImageView != null) {
			ManhuarenApplication.getInstance().imageLoader.displayImage(recommendAdImageUrl, adImageView, imageOptions,
					new com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener() {

						@Override
						public void onLoadingComplete(String imageUri, View view,
								Bitmap loadedImage) {
							verticalReadView.refresh();
						}
					});
		}
	}

	/**
	 * Copies the two VIP flags out of the config and then makes the existing end-of-chapter
	 * containers visible according to the mode and position set by setAfterLastAdConfig. It only
	 * shows containers and never hides them. Nothing happens while AppConfig2.adsEnabled is false.
	 */
	public void setReadingAd(ReadingAdBean data) {
		this.readingAd = data;
		if (readingAd != null && readingAd.getAds() != null) {
			vipRemoveAfterLastPage = readingAd.getAds().getIsVipRemoveAdAfterLastPage();
			vipRemoveRecommend = readingAd.getAds().getIsVipRemoveAdRecommend();
		}
		for (int index = 0; index < verticalReadView.getChildCount(); index++) {
			View itemView = verticalReadView.getChildAt(index);
			if (itemView != null) {
				View childView = itemView.findViewById(R.id.view_read_ad2);
				if (childView != null && AppConfig2.adsEnabled) {
					if (afterLastAdMode == 1) {
						if (afterLastAdPosition == 0) {
							childView.setVisibility(View.VISIBLE);
							setVipRemoveAdVisible(childView, vipRemoveAfterLastPage);
						} else {
							// The trailing child is the end-of-comic view, so count - 2 is the
							// last real page. For example, with 12 children the ad on child 10 is
							// the one shown for position 1.
							if (index == verticalReadView.getChildCount() - 2) {
								if (afterLastAdPosition == 1) {
									if (lastLoadState == -2) {
										childView.setVisibility(View.VISIBLE);
										setVipRemoveAdVisible(childView, vipRemoveAfterLastPage);
									}
								}
							}
						}
					}
				}
			}
		}
	}

	public GetRecommendEntity getRecommendEntity() {
		return recommendEntity;
	}

	public void setRecommendEntity(GetRecommendEntity entity) {
		this.recommendEntity = entity;
	}

	public void setLastLoadState(int state) {
		this.lastLoadState = state;
	}

	public void setFirstLoadState(int state) {
		this.firstLoadState = state;
	}

	public void setLoadListener(BeginLoadListener listener) {
		loadListener = listener;
	}

	public void setTouchListener(IReadMangaTouchListener touchListener) {
		this.touchListener = touchListener;
	}

	public void setPageListener(ReadMangaListener pageListener) {
		this.pageListener = pageListener;
	}

	public IReadRecommendListener getRecommendListener() {
		return recommendListener;
	}

	public void setRecommendListener(IReadRecommendListener recommendListener) {
		this.recommendListener = recommendListener;
	}

	/**
	 * Computes layout sizes, builds the two image option sets and installs the read-view listener
	 * that drives the rest of the class. It must run before any other method, since almost all of
	 * them use verticalReadView.
	 */
	private void initView(Context context, View view) {
		this.context = context;
		this.adItems = new HashMap<Integer,GetAditemBean>();
		rootView = view;
		imagePipeline = Fresco.getImagePipeline();
		sectionSpace = (int) context.getResources().getDimension(
				com.cynoren.pay.R.dimen.space_60);
		smallSpace = (int) context.getResources().getDimension(
				com.cynoren.pay.R.dimen.space_10);
		// Three recommend cells share the screen width, with four small gaps. For example, a 1080
		// px screen with 30 px gaps gives (1080 - 120) / 3 = 320 px per cell and 320 / 0.75 = 426
		// px height.
		gridItemWidth = (ManhuarenApplication.getScreenWidth() - smallSpace * 4) / 3;
		gridItemHeight = (int) (gridItemWidth / 0.75f);
		hItemSpace = (int) context.getResources().getDimension(
				com.cynoren.pay.R.dimen.space_35);
		// The longer screen side is used so that horizontal cells are sized for landscape even
		// when this runs in portrait.
		float maxSize = (ManhuarenApplication.getScreenWidth() > ManhuarenApplication
				.getScreenHeight() ? ManhuarenApplication.getScreenWidth()
				: ManhuarenApplication.getScreenHeight());

		// Four landscape cells with five gaps. For example, with a 1920 px long side and 40 px
		// gaps: (1920 - 200) / 4 = 430 px wide and 430 / 0.75 = 573 px high.
		hItemWidth = (int) ((maxSize - 5 * context.getResources()
				.getDimension(com.cynoren.pay.R.dimen.space_40)) / 4);
		hItemHeight = (int) (hItemWidth / 0.75f);
		imageViewPool = new ConcurrentLinkedQueue<VerticalImageView>();
		noCropImageOptions =  new DisplayImageOptions.Builder()
		.cacheOnDisk(true).cacheInMemory(true)
		.imageScaleType(ImageScaleType.NONE)
		.build();
		imageOptions =  new DisplayImageOptions.Builder()
		.cacheOnDisk(true).cacheInMemory(true)
		.build();

		verticalReadView = (VerticalReadView) rootView
				.findViewById(R.id.vrv_top_down);

		verticalReadView
				.setCurItemListener(new VerticalReadView.onCurItemListener() {
					// These flags debounce boundary callbacks. Each one is set when its callback
					// fires and cleared by a runnable 1000 ms later, so a burst of overscroll
					// events reports only once per second.
					boolean topTriggered = false;
					boolean bottomTriggered = false;

					@Override
					public void onBoundaryReached() {
						if (!topTriggered) {
							topTriggered = true;
							if (touchListener != null) {
								// Index 0 is the leading clone of the first real entity, so the
								// listener receives that chapter's first page data.
								pageListener.onReachFirst(getEntityAt(0));
							}

							verticalReadView.postDelayed(new Runnable() {

								@Override
								public void run() {
									topTriggered = false;
								}
							}, 1000);
						}
					}

					@Override
					public void onScrollBegin() {
					}

					@Override
					public boolean canScroll(boolean bottom) {
						// At the bottom with lastLoadState -2, the interstitial is reported when
						// the trailing child is tagged with it. This branch never sets
						// bottomTriggered, so it is not debounced. Every other case (not at the
						// bottom, or a different state) reports the last entity with the
						// one-second debounce.
						if (lastLoadState == -2
								&& bottom) {
							if (!bottomTriggered) {
								if (interstitialBean != null) {
									if (isIndexValid(verticalReadView.getChildCount() - 1, verticalReadView.getChildCount())) {
										View view = verticalReadView
												.getChildAt(verticalReadView.getChildCount() - 1);
										if (view != null
												&& view.getTag(R.id.tag_last_read_view) instanceof InterstitialMangaBean
												&& touchListener != null) {
											pageListener.onInterstitialReached(interstitialBean, true);
										}
									}
								}
							}
						} else {
							if (!bottomTriggered) {
								bottomTriggered = true;
								if (touchListener != null) {
									// getEntityAt clamps an index equal to pages.size() to the
									// last element, which is the trailing clone.
									pageListener.onReachLast(getEntityAt(pages.size()));
								}

								verticalReadView.postDelayed(new Runnable() {

									@Override
									public void run() {
										bottomTriggered = false;
									}
								}, 1000);
							}
						}
						// The method always returns false; it is used only for its side effects.
						return false;
					}

					private boolean verticalCellContains(int spaceHeight,
							View child, int x, int y) {
						if (child == null) {
							return false;
						}
						return verticalRect(spaceHeight, child).contains(x, y);
					}

					// The rect keeps the child's left and right and shifts its bottom by the
					// section offset plus sectionSpace, while its top is the offset itself. The
					// hit area therefore runs from the top of the button row down to the button's
					// bottom. For example, sectionH 500, sectionSpace 60 and a button bottom of
					// 120 give y from 560 to 680.
					private Rect verticalRect(int spaceHeight, View child) {
						int top = spaceHeight + sectionSpace;
						int left = child.getLeft();
						int right = child.getRight();
						int bottom = sectionSpace + spaceHeight
								+ child.getBottom();
						return new Rect(left, top, right, bottom);
					}

					private boolean horizontalCellContains(int hCellWidth,
							View cell, int x, int y) {
						if (cell == null) {
							return false;
						}
						return horizontalRect(hCellWidth, cell).contains(x, y);
					}

					// Horizontal buttons sit to the right of a column of width hCellWidth, so x is
					// shifted by that width plus two small gaps, and y runs from 0 to the cell
					// bottom.
					private Rect horizontalRect(int hCellWidth, View cell) {
						int left = cell.getLeft() + hCellWidth + smallSpace * 2;
						int right = cell.getRight() + hCellWidth + smallSpace
								* 2;
						int bottom = cell.getBottom();
						int top = 0;
						return new Rect(left, top, right, bottom);
					}

					// Returns true when the tap was consumed. The checks run in this order: reject
					// out-of-range indexes; let the last child through only when it carries the
					// recommend entity; handle an end-of-chapter ad on the tapped child; handle a
					// visible retry button; then hit-test the end-of-comic buttons and
					// recommendations. Tap coordinates are compared against child bounds that are
					// offset by hand, since the read view lays its children out itself.
					@Override
					public boolean onItemHit(int index, int x, int y) {
						boolean res = false;
						if (verticalReadView == null
								|| verticalReadView.getChildCount() <= 0) {
							return res;
						}
						if (index < 0
								|| index > (verticalReadView.getChildCount() - 1)) {
							return res;
						}
						// The last child is the end-of-comic view. Only its recommend variant,
						// tagged with a GetRecommendEntity, has anything to hit, so plain load
						// views and interstitials return false here.
						if (index == (verticalReadView.getChildCount() - 1)) {
							if (isIndexValid(verticalReadView.getChildCount() - 1, verticalReadView.getChildCount())) {
								View lastView = verticalReadView
										.getChildAt(verticalReadView
												.getChildCount() - 1);
								if (lastView == null) {
									return res;
								}
								if (!(lastView.getTag(R.id.tag_last_read_view) instanceof GetRecommendEntity)) {
									return res;
								}
							} else {
								return res;
							}
						} else if (AppConfig2.adsEnabled && isIndexValid(index, verticalReadView.getChildCount())) {
							View childView = verticalReadView.getChildAt(index);
							View view_read_ad2 = childView
									.findViewById(R.id.view_read_ad2);
							if (view_read_ad2 != null
									&& view_read_ad2.getVisibility() == View.VISIBLE) {
								ImageView iv_ad_afterlastpage = (ImageView) view_read_ad2
										.findViewById(R.id.iv_ad2);
								ImageView iv_ad_close = (ImageView) view_read_ad2
										.findViewById(R.id.iv_ad_close);
								TextView tv_vip_removead = (TextView) view_read_ad2
										.findViewById(R.id.tv_vip_removead);
								// The VIP text sits at the ad's top-right corner. The rect starts
								// one text width left of the ad's right edge and spans one text
								// height down from the ad's top.
								if (tv_vip_removead.getVisibility() == View.VISIBLE) {
									int l = view_read_ad2.getRight()
											- tv_vip_removead.getWidth();
									int t = view_read_ad2.getTop();
									int r = tv_vip_removead.getRight();
									int b = t + tv_vip_removead.getHeight();
									Rect rectOktext = new Rect(l, t, r, b);
									if (rectOktext.contains(x, y)) {
										showVipRemoveAd();
										return true;
									}
								}
								// The close rect is one close-icon wide and high, anchored at the
								// ad's top and right edge. rectAll is the whole ad container; a
								// tap there that misses the close icon opens the ad.
								int l = view_read_ad2.getRight()
										- iv_ad_close.getWidth();
								int t = view_read_ad2.getTop();
								int r = iv_ad_afterlastpage.getRight();
								int b = t + iv_ad_close.getHeight();
								Rect rectOk = new Rect(l, t, r, b);
								l = view_read_ad2.getLeft();
								t = view_read_ad2.getTop();
								r = view_read_ad2.getRight();
								b = view_read_ad2.getBottom();
								Rect rectAll = new Rect(l, t, r, b);
								// Closing stores the close time under
								// read_afterlastpage_close_config and then removes every
								// end-of-chapter ad through dismissAfterLastPageAd.
								if (rectOk.contains(x, y)) {
									SaveDataStore.putLong(
											"read_afterlastpage_close_config",
											System.currentTimeMillis());
									dismissAfterLastPageAd();
									return true;
								} else if (rectAll.contains(x, y)) {
									// Which click path runs depends on the tags left by the
									// loaders. Vendor-7 material with its place id goes through
									// AdClickHandler. One tagged case is left with no action.
									// Integrated material goes through AdActionUtils. A slot with
									// none of the vendor tags, set up by vendor 1, routes through
									// LinkRouter using the adItems entry.
									if (view_read_ad2
											.getTag(R.id.tag_afterlastpage_comm_ad) != null) {
										AdCommDetailBean commAd = (AdCommDetailBean) view_read_ad2
												.getTag(R.id.tag_afterlastpage_comm_ad);
										if (commAd != null
												&& commAd.getAdType() == 1) {
											if (view_read_ad2
													.getTag(R.id.tag_afterlastpage_xunfei) != null
													&& view_read_ad2
															.getTag(R.id.tag_afterlastpage_xunfeiid) != null) {
												MaterialBean afterlastData = (MaterialBean) view_read_ad2
														.getTag(R.id.tag_afterlastpage_xunfei);
												String adid = (String) view_read_ad2
														.getTag(R.id.tag_afterlastpage_xunfeiid);
												// The touched slot is recorded so showPendingAd can
												// request a fresh ad for it later.
												adTouchIndex = index;
												adTouchView = view_read_ad2;
												adTouchType = 1;
												// The click URLs are reported only on the first tap
												// on this material; the flag then stays set on the
												// tagged object.
												if (!afterlastData.isClickFlag()) {
													AdClickHandler
															.reportClick(afterlastData);
												}
												afterlastData
														.setClickFlag(true);
												AdClickHandler.handleAdClick(
														context, adid, afterlastData);
												AdTracker
														.clickReadingLastPageAd(
																context,
																commAd.getVendorPid()
																		+ "",
																"上下模式-章节末广告",
																commAd.getVendorName());
												return true;
											} else if (view_read_ad2
													.getTag(R.id.tag_afterlastpage_baidu) != null) {
												// 不处理
											} else if (view_read_ad2.getTag(R.id.tag_afterlastpage_intergrated) != null) {
												MangaPlatformAdBean.MaterialBean Intergratedata = (MangaPlatformAdBean.MaterialBean) view_read_ad2
														.getTag(R.id.tag_afterlastpage_intergrated);
												adTouchIndex = index;
												adTouchView = view_read_ad2;
												adTouchType = 1;
												// The y value is made relative to the ad container's
												// top, while x stays in read-view coordinates. The
												// same point is passed twice to reportClickUrls.
												int localY = y
														- view_read_ad2.getTop();
												AdActionUtils
														.reportClickUrls(
																Intergratedata
																		.isClicked(),
																Intergratedata
																		.getClick_url(),
																1, x, localY,
																x, localY);
												Intergratedata.setClicked(true);
												AdActionUtils
														.handleAdClick(
																readActivity,
																commAd.getVendorPid(),
																Intergratedata);
												AdTracker
														.clickReadingLastPageAd(
																context,
																commAd.getVendorPid()
																		+ "",
																"上下模式-章节末广告",
																commAd.getVendorName());
												return true;
											} else if (view_read_ad2
													.getTag(R.id.tag_afterlastpage_guangdiantong) == null) {
												if (1 == commAd.getVendor()) {
													GetAditemBean tempAd = adItems.get(commAd.getAdId());
													if (tempAd != null) {
														AdTracker
																.clickReadingLastPageAd(
																		context,
																		tempAd.getAdId()
																				+ "",
																		"上下模式-章节末广告",
																		commAd.getVendorName());
														LinkRouter
																.routeToWithParams(
																		context,
																		tempAd.getAdId()
																				+ "",
																		tempAd.getAdRouteUrl(),
																		tempAd.getAdRouteParams(),
																		"上下模式-章节末广告",
																		commAd.getVendorName());
														// jumpToDetail finishes through detailJumpListener
														// only when the route target is the detail activity.
														jumpToDetail(tempAd
																.getAdRouteUrl());
														return true;
													}
												}
											}
										}
									}
								}
							}
						}
						// The end-of-chapter block above may fall through without consuming the
						// tap, so the index is checked again before looking for a retry button.
						if (!isIndexValid(index, verticalReadView.getChildCount())) {
							return res;
						}
						View view = null;
						try {
							view = verticalReadView
									.getChildAt(index);
							// A retry button is added by the image failure listener and carries
							// its entity in tag_again_manga. A tap inside its bounds reloads the
							// page through loadPageImage, using the URL chosen by
							// resolveUrl(entity, true).
							if (view != null && view.findViewById(R.id.btn_again) != null) {
								Button btnAgain = (Button) view
										.findViewById(R.id.btn_again);
								if (btnAgain
										.getTag(R.id.tag_again_manga) == null
										&& btnAgain.getVisibility() != View.VISIBLE) {
									return res;
								} else {
									ReadMangaEntity entity = (ReadMangaEntity) btnAgain
											.getTag(R.id.tag_again_manga);
									if (entity == null) {
										return res;
									}
									int l = btnAgain.getLeft();
									int t = btnAgain.getTop();
									int r = btnAgain.getRight();
									int b = btnAgain.getBottom();
									Rect rectAll = new Rect(l, t, r, b);
									if (rectAll.contains(x, y)) {
										String uri = StringUtils
												.safeToStringOrEmpty(PageImageLoader.resolveUrl(entity, true));
										RelativeLayout rlWidth = (RelativeLayout) view
												.findViewById(R.id.rl_read_content);
										VerticalImageView imageView = (VerticalImageView) view
												.findViewById(R.id.iv_read_top_down);
										if (rlWidth != null
												&& imageView != null) {
											loadPageImage(rlWidth, imageView,
													uri, entity);
										}
										return true;
									}
								}
							}
						} catch (Exception e) {
							// ignored
						}
						// The end-of-comic section is tested only when recommendations exist and
						// lastLoadState is -2. pageEntity is the trailing clone, whose manga id is
						// used by the collect button.
						if (recommendEntity != null) {
							try {
								if (lastLoadState == -2) {
									if (pages != null && isIndexValid(pages.size() - 1, pages.size())) {
										ReadMangaEntity pageEntity = pages
												.get(pages.size() - 1);
										if (view != null) {
											View rlCommon = view
													.findViewById(R.id.rl_last_content);
											View rlSection = view
													.findViewById(R.id.rl_last_section);
											View rlHSection = view
													.findViewById(R.id.rl_last_h_section);
											// The vertical layout is used when its section is
											// visible and the read view is not horizontal. Button
											// bounds are relative to rlCommon, so sectionH, its
											// top, is added; recommendation cells also sit inside
											// llMangaContent, so both tops are added.
											if (rlSection != null
													&& rlSection.getVisibility() == View.VISIBLE
													&& rlCommon != null
													&& !verticalReadView
															.isHorizontal()) {
												ImageButton btnBack = (ImageButton) view
														.findViewById(R.id.btn_back_read);
												ImageButton btnCollect = (ImageButton) view
														.findViewById(R.id.btn_collect_read);
												ImageButton btnComment = (ImageButton) view
														.findViewById(R.id.btn_comment_read);
												ImageButton btnShare = (ImageButton) view
														.findViewById(R.id.btn_share_read);
												View llMangaContent = view
														.findViewById(R.id.ll_manga_content);
												View rlRecommend1 = view
														.findViewById(R.id.rl_manga1);
												View rlRecommend2 = view
														.findViewById(R.id.rl_manga2);
												View rlRecommend3 = view
														.findViewById(R.id.rl_manga3);
												int sectionH = rlCommon.getTop();
												int contentH = llMangaContent
														.getTop();
												if (verticalCellContains(
														sectionH, btnBack, x,
														y)) {
													// 返回
													onBackClick();
													return true;
												} else if (verticalCellContains(
														sectionH, btnCollect,
														x, y)) {
													// 收藏
													toggleCollect(btnCollect,
															pageEntity);
													return true;
												} else if (verticalCellContains(
														sectionH, btnComment,
														x, y)) {
													// 评论
													onCommentClick();
													return true;
												} else if (verticalCellContains(
														sectionH, btnShare, x,
														y)) {
													// 分享
													onShareClick();
													return true;
												} else if (cellContains(
														sectionH + contentH,
														rlRecommend1, x, y)) {
													// 推荐1
													if (onRecommendClick(rlRecommend1)) {
														return true;
													}
												} else if (cellContains(
														sectionH + contentH,
														rlRecommend2, x, y)) {
													// 推荐2
													if (onRecommendClick(rlRecommend2)) {
														return true;
													}
												} else if (cellContains(
														sectionH + contentH,
														rlRecommend3, x, y)) {
													if (onRecommendClick(rlRecommend3)) {
														return true;
													}
												} else {
													// A tap outside the buttons and cells may land on
													// the recommend ad. Its close icon, VIP text and
													// image are tested in that order, each only while it
													// is visible.
													if (recommendView != null
														&& recommendView
																.getVisibility() == View.VISIBLE) {
														ImageView iv_ad_close = (ImageView) view
																.findViewById(R.id.iv_ad_close);
														ImageView iv_ad_afterlastpage = (ImageView) view
																.findViewById(R.id.iv_ad_recommend);
														if (iv_ad_close.getVisibility() == View.VISIBLE) {
															// The close rect is the icon-sized square at the
															// recommend ad's top-right corner, moved down by
															// sectionH into read-view coordinates.
															int l = recommendView
																	.getRight()
																	- iv_ad_close
																			.getWidth();
															int t = recommendView
																	.getTop()
																	+ sectionH;
															int r = recommendView
																	.getRight();
															int b = recommendView
																	.getTop()
																	+ sectionH
																	+ iv_ad_close
																			.getHeight();
															Rect rectOk = new Rect(
																	l, t, r, b);
															if (rectOk
																	.contains(x,
																			y)) {
																// Closing the recommend ad clears
																// AppConfig2.recommendAdEnabled. bindRecommendAd
																// checks that flag, so the ad is not bound again
																// afterwards.
																AppConfig2.recommendAdEnabled = false;
																// The close time is stored under
																// read_read_recommend_close_config. Then the ad is
																// hidden and the read view is laid out again:
																// refresh, a scroll with auto mode on, and on the
																// next frame auto mode off, resetScroll and one more
																// refresh.
																SaveDataStore.putLong(
																		"read_read_recommend_close_config",
																		System.currentTimeMillis());
																recommendView
																		.setVisibility(View.GONE);
																verticalReadView
																		.refresh();
																verticalReadView
																		.setAuto(true);
																verticalReadView
																		.scrollToPage(5);
																verticalReadView
																		.post(new Runnable() {

																			@Override
																			public void run() {
																				verticalReadView
																						.setAuto(false);
																				verticalReadView
																						.resetScroll();
																				verticalReadView
																						.refresh();
																			}
																		});
																return true;
															}
														}
														TextView tv_vip_removead = (TextView) view
																.findViewById(R.id.tv_vip_removead);
														if (tv_vip_removead
																.getVisibility() == View.VISIBLE) {
															int l = recommendView
																	.getRight()
																	- tv_vip_removead
																			.getWidth();
															int t = recommendView
																	.getTop()
																	+ sectionH;
															int r = recommendView
																	.getRight();
															int b = recommendView
																	.getTop()
																	+ sectionH
																	+ tv_vip_removead
																			.getHeight();
															Rect rectOktext = new Rect(
																	l, t, r, b);
															if (rectOktext
																	.contains(x,
																			y)) {
																showVipRemoveAd();
																return true;
															}
														}
														// The ad image rect is built from the container's
														// position plus the image's position inside it, with
														// sectionH added to y. For example, a container top
														// of 300, sectionH 900 and an image top of 20 put t
														// at 1220.
														if (iv_ad_afterlastpage
																.getVisibility() == View.VISIBLE) {
															int l = recommendView
																	.getLeft()
																	+ iv_ad_afterlastpage
																			.getLeft();
															int t = recommendView
																	.getTop()
																	+ sectionH
																	+ iv_ad_afterlastpage
																			.getTop();
															int r = l
																	+ iv_ad_afterlastpage
																			.getWidth();
															int b = t
																	+ iv_ad_afterlastpage
																			.getHeight();
															Rect rectAll = new Rect(
																	l, t, r, b);
															if (rectAll
																	.contains(x,
																			y)) {
																if (readingAd
																		.getAds() == null
																		&& readingAd
																				.getAds()
																				.getAdRecommend() == null) {
																	return false;
																}
																// The same dispatch order as for the end-of-chapter
																// ad, but the commAd comes from
																// tag_recomment_comm_ad and the integrated material
																// from tag_recomment_intergrated.
																if (recommendView
																		.getTag(R.id.tag_recomment_comm_ad) != null) {
																	AdCommDetailBean commAd = (AdCommDetailBean) recommendView
																			.getTag(R.id.tag_recomment_comm_ad);
																	if (commAd != null
																			&& commAd.getAdType() == 1) {
																		if (recommendView
																				.getTag(R.id.tag_afterlastpage_xunfei) != null
																				&& recommendView
																						.getTag(R.id.tag_afterlastpage_xunfeiid) != null) {
																			MaterialBean afterlastData = (MaterialBean) recommendView
																					.getTag(R.id.tag_afterlastpage_xunfei);
																			String adid = (String) recommendView
																					.getTag(R.id.tag_afterlastpage_xunfeiid);
																			adTouchIndex = index;
																			adTouchType = 2;
																			if (!afterlastData
																					.isClickFlag()) {
																				AdClickHandler
																						.reportClick(afterlastData);
																			}
																			afterlastData
																					.setClickFlag(true);
																			AdClickHandler
																					.handleAdClick(
																							context,
																							adid,
																							afterlastData);
																			AdTracker
																					.clickReadingRecommendAd(
																							context,
																							commAd.getVendorPid()
																									+ "",
																							"上下模式-推荐未广告",
																							commAd.getVendorName());
																			return true;
																		} else if (recommendView
																				.getTag(R.id.tag_recomment_intergrated) != null) {
																			MangaPlatformAdBean.MaterialBean Intergratedata = (MangaPlatformAdBean.MaterialBean) recommendView
																					.getTag(R.id.tag_recomment_intergrated);
																			if (Intergratedata == null) {
																				return false;
																			}
																			adTouchIndex = index;
																			adTouchType = 2;
																			// Here t is the image's top in read-view
																			// coordinates, so localY is measured from the top of
																			// the ad image.
																			int localY = y
																					- t;
																			AdActionUtils
																					.reportClickUrls(
																							Intergratedata
																									.isClicked(),
																							Intergratedata
																									.getClick_url(),
																							1,
																							x,
																							localY,
																							x,
																							localY);
																			Intergratedata
																					.setClicked(true);
																			AdActionUtils
																					.handleAdClick(
																							readActivity,
																							commAd.getVendorPid(),
																							Intergratedata);
																			AdTracker
																					.clickReadingRecommendAd(
																							context,
																							commAd.getVendorPid()
																									+ "",
																							"上下模式-推荐未广告",
																							commAd.getVendorName());
																			return true;
																		} else if (recommendView
																				.getTag(R.id.tag_afterlastpage_guangdiantong) == null) {
																			if (1 == commAd
																					.getVendor()) {
																				if (readingAd
																						.getAds() == null
																						&& readingAd
																								.getAds()
																								.getAdRecommend() == null) {
																					return false;
																				}
																				GetAditemBean tempAd = adItems.get(commAd.getAdId());
																				if (tempAd == null) {
																					return false;
																				}
																				AdTracker
																						.clickReadingRecommendAd(
																								context,
																								tempAd.getAdId()
																										+ "",
																								"上下模式-推荐未广告",
																								commAd.getVendorName());
																				LinkRouter
																						.routeToWithParams(
																								context,
																								tempAd.getAdId()
																										+ "",
																								tempAd.getAdRouteUrl(),
																								tempAd.getAdRouteParams(),
																								"上下模式-推荐未广告",
																								commAd.getVendorName());
																				jumpToDetail(tempAd
																						.getAdRouteUrl());
																				return true;
																			}
																		}
																	}
																}
															}
														}
													}
												}
											} else if (rlHSection != null
													&& rlHSection.getVisibility() == View.VISIBLE
													&& verticalReadView
															.isHorizontal()) {
												ImageButton btnBack = (ImageButton) view
														.findViewById(R.id.btn_h_back_read);
												ImageButton btnCollect = (ImageButton) view
														.findViewById(R.id.btn_h_collect_read);
												ImageButton btnComment = (ImageButton) view
														.findViewById(R.id.btn_h_comment_read);
												ImageButton btnShare = (ImageButton) view
														.findViewById(R.id.btn_h_share_read);
												View rlComtent = view
														.findViewById(R.id.rl_h_last_content);
												View rlRecommend1 = view
														.findViewById(R.id.rl_h_manga1);
												View rlRecommend2 = view
														.findViewById(R.id.rl_h_manga2);
												View rlRecommend3 = view
														.findViewById(R.id.rl_h_manga3);
												View rlRecommend4 = view
														.findViewById(R.id.rl_h_manga4);
												View llIcon = view
														.findViewById(R.id.ll_h_icon);
												int hCellWidth = llIcon
														.getLeft();
												int sectionH = rlComtent
														.getTop()
														+ smallSpace * 4;
												if (horizontalCellContains(
														hCellWidth, btnBack, x,
														y)) {
													onBackClick();
													return true;
												} else if (horizontalCellContains(
														hCellWidth, btnCollect,
														x, y)) {
													toggleCollect(btnCollect,
															pageEntity);
													return true;
												} else if (horizontalCellContains(
														hCellWidth, btnComment,
														x, y)) {
													onCommentClick();
													return true;
												} else if (horizontalCellContains(
														hCellWidth, btnShare, x,
														y)) {
													onShareClick();
													return true;
												} else if (cellContains(
														sectionH, rlRecommend1,
														x, y)) {
													if (onRecommendClick(rlRecommend1)) {
														return true;
													}
												} else if (cellContains(
														sectionH, rlRecommend2,
														x, y)) {
													if (onRecommendClick(rlRecommend2)) {
														return true;
													}
												} else if (cellContains(
														sectionH, rlRecommend3,
														x, y)) {
													if (onRecommendClick(rlRecommend3)) {
														return true;
													}
												} else if (cellContains(
														sectionH, rlRecommend4,
														x, y)) {
													if (onRecommendClick(rlRecommend4)) {
														return true;
													}
												}

											}
										}
									}
								}
							} catch (Exception e) {
								// ignored
							}
						}
						// Reached when nothing was hit, or when an exception was swallowed above;
						// the tap is passed on unconsumed.
						return res;
					}

					// Hidden cells never match, so the empty slots of a short recommendation list
					// are ignored.
					private boolean cellContains(int spaceHeight, View item,
							int x, int y) {
						if (item == null || item.getVisibility() != View.VISIBLE) {
							return false;
						}
						return cellRect(spaceHeight, item).contains(x, y);
					}

					// The cell is shifted right by one small gap, and its height is extended by
					// two gaps below. For example, with spaceHeight 1200, smallSpace 10 and a cell
					// bottom of 430, y runs from 1200 to 1650.
					private Rect cellRect(int spaceHeight, View item) {
						int left = item.getLeft() + smallSpace;
						int top = spaceHeight;
						int right = item.getRight() + smallSpace;
						int bottom = spaceHeight + item.getBottom() + smallSpace
								* 2;
						return new Rect(left, top, right, bottom);
					}

					// Called with the visible child range. It requests end-of-chapter and
					// recommend ads for children that have just become visible, and it records
					// which indexes are handled so the same ad is not requested again while it
					// stays on screen.
					@Override
					public void onVisibleRange(int startIndex, int endIndex,
							int spaceHeight) {
						
						// An inverted range collapses to its start, and a range that is not
						// inverted is clamped at 0. For example, (-2, 5) becomes (0, 5) and (4, 2)
						// becomes (4, 4).
						if (endIndex < startIndex) {
							endIndex = startIndex;
						} else if (startIndex <= 0) {
							startIndex = 0;
						}
						visibleStart = startIndex;
						visibleEnd = endIndex;
						// Removing by position shifts the following items left, so the index is
						// stepped back to recheck the same slot.
						for(int index=0;index<loadedPositions.size();index++){
							if(loadedPositions.get(index)<startIndex||loadedPositions.get(index)>endIndex){
								loadedPositions.remove(index);
								index=index-1;
							}
						}
						// 最后处理的章节末广告位置
						int adIndex = -1;
						// True when the space passed in is at least the ad container's height. The
						// value left over from the last ad child examined also decides, in the
						// final loop, whether adIndex is marked as handled.
						boolean isVertigoMangaSection = false;
						for (int i = startIndex; i <= endIndex; i++) {
							if(isIndexValid(i, verticalReadView.getChildCount())){
								View itemView;
								View childView;
								try {
									itemView = verticalReadView.getChildAt(i);
									if (itemView == null) {
										continue;
									}
									childView = itemView
											.findViewById(R.id.view_read_ad2);
									if (childView != null && childView.getVisibility() == View.VISIBLE) {
										// The check spaceHeight - height > -1 means spaceHeight >=
										// height. For example, a space of 900 and an ad of 1020
										// give false, so the ad is requested on this pass.
										if (spaceHeight - childView.getHeight() > -1) {
											isVertigoMangaSection = true;
										} else {
											isVertigoMangaSection = false;
										}
									} else {
										childView = null;
									}
								} catch (Exception e) {
									continue;
								}

								if (childView != null) {
									boolean isLoad;
									try {
										// This runs only the first time this position is seen in
										// range. It reports the show, redraws vendor-7 material
										// already stored on the view, then calls
										// bindAfterLastPageAd with the re-request flag before
										// marking the position handled.
										if (!loadedPositions.contains(i)
												&& !isVertigoMangaSection) {
											if (readingAd.getAds() == null
													&& readingAd.getAds()
															.getAdAfterLastPage() == null) {
												adIndex = i;
												continue;
											}

											if (childView.getTag(R.id.tag_afterlastpage_comm_ad) != null) {
												AdCommDetailBean readAd = (AdCommDetailBean) childView
														.getTag(R.id.tag_afterlastpage_comm_ad);
												if (readAd != null) {
													AdTracker
															.showReadingLastPageAd(
																	context,
																	readAd.getAdId()
																			+ "",
																	"上下模式-章节末广告",
																	readAd.getVendorName());
													if (readAd.getVendor() == 7
															&& childView
																	.getTag(R.id.tag_afterlastpage_xunfei) != null) {
														ImageView iv_ad_afterlastpage = (ImageView) childView
																.findViewById(R.id.iv_ad2);
														if (iv_ad_afterlastpage != null) {
															MaterialBean afterlastData = (MaterialBean) childView
																	.getTag(R.id.tag_afterlastpage_xunfei);
															if (afterlastData != null) {
																ManhuarenApplication
																		.getInstance().imageLoader
																		.displayImage(
																				StringUtils.safeToStringOrEmpty(afterlastData.getImage()),
																				iv_ad_afterlastpage,
																				imageOptions,
																				new com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener() {

																					@Override
																					public void onLoadingComplete(
																							String imageUri,
																							View view,
																							Bitmap loadedImage) {
																						verticalReadView
																								.refresh();
																					}
																				});
															}

														}
													}
												}
											}
											bindAfterLastPageAd(childView, true);
											loadedPositions.add(i);
										}
										isLoad = loadAfterLastPageAd(
												isVertigoMangaSection, i,
												childView);
									} catch (Exception e) {
										adIndex = i;
										continue;
									}
									// adIndex keeps the last child that held a visible
									// end-of-chapter ad. A true isLoad skips the recommend step
									// for that child.
									adIndex = i;
									if(isLoad){
										continue;
									}
								}

								// 处理推荐部分的广告的逻辑
								try {
									// The recommend ad is fetched into recommendView's own image
									// view, and any request still stored on the container is
									// cancelled first so that only one response binds.
									ImageView iv_ad_recommend = null;
									View viewAdRecommend = itemView
											.findViewById(R.id.view_ad_recommend);
									if (viewAdRecommend != null
											&& viewAdRecommend.getVisibility() == View.VISIBLE
											&& !loadedPositions.contains(i)) {
										if (readingAd.getAds() == null
												&& readingAd.getAds()
														.getAdRecommend() == null) {
											continue;
										}
										iv_ad_recommend = (ImageView) recommendView
												.findViewById(R.id.iv_ad_recommend);
										if (iv_ad_recommend != null) {
											if (viewAdRecommend
													.getTag(R.id.tag_recomment_request) != null) {
												HttpRequest request = (HttpRequest) viewAdRecommend
														.getTag(R.id.tag_recomment_request);
												if (request != null) {
													request.cancel();
													viewAdRecommend
															.setTag(
																	R.id.tag_recomment_request,
																	null);
												}
											}
											fetchRecommendAd(viewAdRecommend,
													iv_ad_recommend);
										}
									}
								} catch (Exception e) {
									// ignored
								}
							}
							
						}
						
						// Every visible position is marked handled except adIndex while the
						// examined ad fits the space. That slot is left open and is tried again on
						// the next callback.
						for (int i = startIndex; i <= endIndex; i++) {
							if(!loadedPositions.contains(i)){
								if(i==adIndex){
									if(!isVertigoMangaSection){
										loadedPositions.add(i);
									}
								}else{
									loadedPositions.add(i);
								}
							}
						}
					}

					@Override
					public void onCurrentItemChanged(int startIndex, int curIndex,
							int endIndex) {
						LogUtils.logDebugStatic("startIndex:" + startIndex
								+ ",curIndex:" + curIndex + ",endIndex:"
								+ endIndex);
						 // Updates the current entity and swaps page image views in and out of
						 // range; see updatePageViews.
						 updatePageViews(startIndex, curIndex, endIndex);
					}

					@Override
					public void onTouchModeChanged(TOUCH_MODE mode) {
						// Each tap zone is passed to touchListener as the matching ReadMangaTouch
						// value; other modes are ignored.
						switch (mode) {
						case TOUCH: // 触摸屏幕
							if (touchListener != null) {
								touchListener
										.onTouch(IReadMangaTouchListener.ReadMangaTouch.TOUCH);
							}
							break;
						case TOUCH_LEFT: // 点击左方
							if (touchListener != null) {
								touchListener
										.onTouch(IReadMangaTouchListener.ReadMangaTouch.TOUCH_LEFT);
							}
							break;
						case TOUCH_RIGHT: // 点击右方
							if (touchListener != null) {
								touchListener
										.onTouch(IReadMangaTouchListener.ReadMangaTouch.TOUCH_RIGHT);
							}
							break;
						case TOUCH_CENTER: // 点击中间
							if (touchListener != null) {
								touchListener
										.onTouch(IReadMangaTouchListener.ReadMangaTouch.TOUCH_CENTER);
							}
							break;
						default:
							break;
						}
					}

					@Override
					public void onItemTouched(TOUCH_MODE mode,
							int adapterPosition) {
						// Only a long press, with scrawl enabled and a valid page index, reports
						// an entity. A long press on the leading or trailing child reports its
						// clone.
						if (mode == TOUCH_MODE.TOUCH_LONG) {
							if (!ReadConfig.isShowScrawl()) {
								return;
							}
							if (touchListener != null) {
								if (isIndexValid(adapterPosition, pages.size())) {
									ReadMangaEntity entity = pages
											.get(adapterPosition);
									if (entity != null) {
										touchListener
												.onEntitySelected(entity);
									}
								}

							}
						}
					}
				});
		// The reader starts in portrait layout; setHorizontalScreen changes this later.
		verticalReadView.setHorizontalScreen(false);
	}

	/**
	 * 显示vip去广告弹窗
	 */
	private void showVipRemoveAd() {
		// Starts the VIP purchase. The callback is cleared on both outcomes. On success, each ad
		// whose VIP flag is 1 is removed: end-of-chapter ads through dismissAfterLastPageAd, and
		// the recommend ad by hiding it and running the same relayout sequence used when its close
		// icon is tapped. The activity is then told through setAdVisible.
		PayHelper.startVip(context, new PayHelper.PayCallback() {
			@Override
			public void onPaySuccess() {
				PayHelper.clearCallback();
				if (vipRemoveAfterLastPage == 1) {
					dismissAfterLastPageAd();
				}
				if (vipRemoveRecommend == 1) {
					if (recommendView != null) {
						recommendView.setVisibility(View.GONE);
						verticalReadView.refresh();
						verticalReadView.setAuto(true);
						verticalReadView.scrollToPage(5);
						verticalReadView.post(new Runnable() {
							
							@Override
							public void run() {
								verticalReadView.setAuto(false);
								verticalReadView.resetScroll();
								verticalReadView.refresh();
							}
						});
					}
				}
				if (readActivity != null) {
					if (readActivity != null)
						readActivity.setAdVisible(true);
				}
			}

			@Override
			public void onPayFailure() {
				PayHelper.clearCallback();
			}
		});
	}

	/**
	 * Turns end-of-chapter ads off for the whole app through AppConfig2.adsEnabled, removes every
	 * ad container and lays the view out again. The jump is posted so it runs after the relayout.
	 * For example, seeReadLen 10 and appCurRead 3 give position 12, which jumpToPage turns into
	 * item 13.
	 */
	public void dismissAfterLastPageAd() {
		AppConfig2.adsEnabled = false;
		removeAfterLastPageAds();
		verticalReadView.refresh();
		verticalReadView.post(new Runnable() {
			@Override
			public void run() {
				if(currentEntity != null)
					jumpToPage(currentEntity.getSeeReadLen()
							+ currentEntity.getAppCurRead() - 1);

			}
		});
	}

	/**
	 * Does its work only for an unhandled position whose ad does not fit the space. It redraws
	 * stored vendor-7 material and re-requests the slot through bindAfterLastPageAd. It returns
	 * true only on the early return for a missing ad list, and false otherwise.
	 */
	private boolean loadAfterLastPageAd(boolean isVertigoMangaSection, int i,
			View childView) {
		if (!loadedPositions.contains(i)
				&& !isVertigoMangaSection) {
			if (readingAd.getAds() == null && readingAd.getAds().getAdAfterLastPage() == null) {
				return true;
			}

			if (childView
					.getTag(R.id.tag_afterlastpage_comm_ad) != null) {
				AdCommDetailBean playAd = (AdCommDetailBean) childView
						.getTag(R.id.tag_afterlastpage_comm_ad);
				if (playAd != null
						&& playAd.getVendor() == 7
						&& childView
								.getTag(R.id.tag_afterlastpage_xunfei) != null) {
					ImageView iv_ad_afterlastpage = (ImageView) childView
							.findViewById(R.id.iv_ad2);
					if (iv_ad_afterlastpage != null) {
						MaterialBean afterlastData = (MaterialBean) childView
								.getTag(R.id.tag_afterlastpage_xunfei);
						if (afterlastData != null) {
							ManhuarenApplication
									.getInstance().imageLoader
									.displayImage(
											StringUtils.safeToStringOrEmpty(afterlastData.getImage()),
											iv_ad_afterlastpage,
											imageOptions,
											new com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener() {

												@Override
												public void onLoadingComplete(
														String imageUri,
														View view,
														Bitmap loadedImage) {
													verticalReadView
															.refresh();
												}
											});
						}
					}
				}
			}
			bindAfterLastPageAd(childView, true);

		}
		return false;
	}

	/**
	 * The four report helpers come in show and request pairs for the two ad slots. Each one does
	 * nothing for a null bean and uses getAdReportId for the channel id.
	 */
	private void reportAfterLastPageShow(AdCommDetailBean readAd, boolean isXunFei) {
		if (readAd != null) {
			String channelId = getAdReportId(readAd, isXunFei);
			AdTracker.showReadingLastPageAd(context, channelId, "上下模式-章节末广告", readAd.getVendorName());
		}
	}

	private void reportRecommendShow(AdCommDetailBean readAd, boolean isXunFei) {
		if (readAd != null) {
			String channelId = getAdReportId(readAd, isXunFei);
			AdTracker.showReadingRecommendAd(context, channelId, "上下模式-推荐未广告", readAd.getVendorName());
		}
	}

	public void reportAfterLastPageAd(AdCommDetailBean readAd, boolean isXunFei) {
		if (readAd != null) {
			String channelId = getAdReportId(readAd, isXunFei);
			AdTracker.requestReadingLastPageAd(context, channelId, "上下模式-章节末广告", readAd.getVendorName());
		}
	}

	private void reportRecommendAd(AdCommDetailBean readAd, boolean isXunFei) {
		if (readAd != null) {
			String channelId = getAdReportId(readAd, isXunFei);
			AdTracker.requestReadingRecommendAd(context, channelId, "上下模式-推荐未广告", readAd.getVendorName());
		}
	}

	/**
	 * A vendor-reported ad is identified by its vendor place id; any other ad is identified by its
	 * numeric ad id. For example, ad id 42 with isXunFei false gives "42".
	 */
	private String getAdReportId(AdCommDetailBean readAd, boolean isXunFei) {
		String channelId = "" + readAd.getAdId();
		if (isXunFei) {
			channelId = StringUtils.safeToStringOrEmpty(readAd.getVendorPid());
		}
		return channelId;
	}

	/**
	 * Tells the page listener which entity is current, then frees the image views of children
	 * outside [startIndex, endIndex] and gives the visible real pages an image view with a load
	 * started. The first and last children, and curIndex, are never stripped.
	 */
	private void updatePageViews(int startIndex, int curIndex, int endIndex) {
		if (isIndexValid(curIndex, pages.size())) {
			if (pageListener != null) {
				ReadMangaEntity entity = getEntityAt(curIndex);
				if (entity != null) {
					currentEntity = entity;
				}
				pageListener.onPageSelected(entity);
			}

		}
		for (int index = 0; index < verticalReadView.getChildCount(); index++) {
			if (index != verticalReadView.getChildCount() - 1 && index != 0) {
				if (index >= startIndex && index <= endIndex) {
				} else {
					if (index != curIndex) {
						try {
							View parent = verticalReadView.getChildAt(index);
							if (parent != null) {
								RelativeLayout rlWidth = (RelativeLayout) parent
										.findViewById(R.id.rl_read_content);
								if (rlWidth != null) {
									VerticalImageView imageView = (VerticalImageView) rlWidth
											.findViewById(R.id.iv_read_top_down);
									if (imageView != null) {
										resetImageView(imageView);
										rlWidth.removeView(imageView);
										// Up to 5 detached views are kept. Any extra views are
										// left for garbage collection after resetImageView has
										// closed their data source.
										if (imageViewPool.size() < 5) {
											imageViewPool.add(imageView);
										}
									}
								}
							}
						} catch (ClassCastException e) {
							// ignored
						}
					}
				}
			}
		}
		verticalReadView.postInvalidate();
		for (int i = startIndex; i <= endIndex; i++) {
			if (isIndexValid(i, pages.size()) && isIndexValid(i, verticalReadView.getChildCount())) {
				ReadMangaEntity entity = pages.get(i);
				// Load types 1 and 2 mark the leading and trailing placeholders, which have no
				// page image.
				if (entity != null && entity.getLoadType() != 1 && entity.getLoadType() != 2) {
					try {
						View parent = verticalReadView.getChildAt(i);
						if (parent != null) {
							RelativeLayout rlWidth = (RelativeLayout) parent
									.findViewById(R.id.rl_read_content);
							if (rlWidth != null) {
								VerticalImageView imageView = (VerticalImageView) rlWidth
										.findViewById(R.id.iv_read_top_down);
								if (imageView != null) {
									// isLoad is set when a load starts and cleared on cancel,
									// failure or reset. So a page whose image is loading or has
									// already loaded is not requested again.
									if (!imageView.isLoad()) {
										anyImageLoaded = true;
										String uri = StringUtils.safeToStringOrEmpty(PageImageLoader.resolveUrl(entity, true));
										loadPageImage(rlWidth, imageView, uri,
												entity);
									}
								} else {
									// A pooled view is reused when available. It is reset, given
									// the page image id and aligned to all four edges of
									// tv_number, which carries the page's computed size.
									VerticalImageView ivHasScale = imageViewPool
											.poll();
									if (ivHasScale == null) {
										ivHasScale = new VerticalImageView(
												context);
									}
									resetImageView(ivHasScale);
									ivHasScale
											.setId(R.id.iv_read_top_down);
									ivHasScale
											.setScaleType(ImageView.ScaleType.FIT_XY);
									RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
											RelativeLayout.LayoutParams.MATCH_PARENT,
											RelativeLayout.LayoutParams.MATCH_PARENT);
									params.addRule(
											RelativeLayout.ALIGN_TOP,
											R.id.tv_number);
									params.addRule(
											RelativeLayout.ALIGN_BOTTOM,
											R.id.tv_number);
									params.addRule(
											RelativeLayout.ALIGN_LEFT,
											R.id.tv_number);
									params.addRule(
											RelativeLayout.ALIGN_RIGHT,
											R.id.tv_number);
									rlWidth.addView(ivHasScale, params);
									// 绑定图片
									if (!ivHasScale.isLoad()) {
										anyImageLoaded = true;
										String uri = StringUtils.safeToStringOrEmpty(PageImageLoader.resolveUrl(entity, true));
										loadPageImage(rlWidth, ivHasScale,
												uri, entity);
									}
								}
							}
						}
					} catch (ClassCastException e) {
						// ignored
					}
				}
			}
		}
	}

	/**
	 * Only the detail activity target closes the reader, through detailJumpListener; every other
	 * route leaves it open.
	 */
	private void jumpToDetail(String targetActivity) {
		if (detailJumpListener != null && !StringUtils.isBlank(targetActivity)) {
			if ("com.soltetia.cartoon.activities.DetailActivity"
					.equals(targetActivity)) {
				detailJumpListener.onFinish();
			}
		}
	}

	/**
	 * Item roots built from view_top_down_item are LinearLayouts, which is why the cast holds for
	 * any child that contains an ad container.
	 */
	private void removeAfterLastPageAds() {
		for (int index = 0; index < verticalReadView.getChildCount(); index++) {
			View itemView = verticalReadView.getChildAt(index);
			if (itemView != null) {
				View childView = itemView.findViewById(R.id.view_read_ad2);
				if (childView != null) {
					((LinearLayout) itemView).removeView(childView);
				}
			}
		}
	}

	public int getRootVisibility() {
		return rootView.getVisibility();
	}

	public void setRootVisibility(int visibility) {
		rootView.setVisibility(visibility);
	}

	public void postToRoot(Runnable action) {
		rootView.post(action);
	}

	public void resetReadView() {
		if (verticalReadView != null) {
			verticalReadView.resetScroll();
		}
	}

	// 收藏
	private void toggleCollect(ImageButton btnCollect, ReadMangaEntity entity) {
		// Manga ids below 0 are ignored. The icon is switched to show the new state: collected
		// icons when the manga was not yet collected, and uncollected icons when it is being
		// removed.
		if (entity == null) {
			return;
		}
		int myMangaId = entity.getMangaId();
		if (myMangaId < 0) {
			return;
		}
		boolean isCurrentManga = isMangaCollected(myMangaId);
		if (!isCurrentManga) {// 未收藏的操作
			if (verticalReadView.isHorizontal()) {
				btnCollect.setImageResource(R.mipmap.icon_collect_h_read);
			} else {
				btnCollect.setImageResource(R.mipmap.icon_collect_read);
			}
			CollectInfoBean bean = new CollectInfoBean();
			bean.setMangaId(StringUtils.parseIntOrZero(entity.getMangaId()));
			bean.setMangaName(StringUtils.safeToStringOrEmpty(entity.getMangaName()));
			bean.setLastUpdateTimestamp(String.valueOf(SyncTimeHelper.getCurrentServerTime()));
			CollectFacade.saveCollectInfo(UserSession.getCurrentUserId(), bean);
		} else {
			if (verticalReadView.isHorizontal()) {
				btnCollect.setImageResource(R.mipmap.icon_collect_no_h_read);
			} else {
				btnCollect.setImageResource(R.mipmap.icon_collect_no_read);
			}
			CollectFacade.updateCollectState(UserSession.getCurrentUserId(), myMangaId, false);
		}
		verticalReadView.postInvalidate();
		// After the local change, HttpService is started with UPLOAD_COLLECT to sync collections,
		// and a tracking event is sent.
		Intent intent = new Intent(context, HttpService.class);
		intent.putExtra("uploadData", HttpService.UPLOAD_COLLECT);
		context.startService(intent);
		UmengEvents.trackReadAdCollect(context);
	}

	/**
	 * Recommendation cells are tagged with their manga id by the bind methods. A missing or
	 * unparsable tag yields -1, which counts as not handled and is only tracked.
	 */
	private boolean onRecommendClick(View view) {
		int tagId = StringUtils.parseIntOrDefault(view.getTag(), -1);
		boolean clicked = false;
		if (tagId != -1) {
			if (recommendListener != null) {
				recommendListener.onItemClick(IReadRecommendListener.ClickType.MANGA, tagId);
			}
			clicked = true;
		} else {
			UmengEvents.trackReadAdMangaClick(context);
			clicked = false;
		}
		return clicked;
	}

	/**
	 * currentLoadType is always stored, but the text views are updated only on the main thread;
	 * calls from other threads change nothing on screen.
	 */
	public void showLoadState(int loadState, boolean isLastMode) {
		currentLoadType = loadState;
		if (Looper.myLooper() == Looper.getMainLooper()) {
			String loadStateText = getLoadStateText(loadState, isLastMode ? 1 : 0);
			if (isLastMode) {
				setLastLoadingText(loadStateText);
			} else {
				setFirstLoadingText(loadStateText);
			}
		}
	}

	/**
	 * For type 0, position 1 and 0 pick the down and up texts and any other position the no-load
	 * text. For type 1, position -1 gives the no-load text and any other position the load text.
	 * Type 2 gives the error text, and any other type an empty string.
	 */
	private String getLoadStateText(int loadType, int position) {
		String section = "";
		switch (loadType) {
		case 0:
			if (position == 1) {
				section = context
						.getString(R.string.str_section_down_load);
			} else if (position == 0) {
				section = context
						.getString(R.string.str_section_up_load);
			} else {
				section = context
						.getString(R.string.str_section_no_load);
			}
			break;
		case 1:
			if (position == -1) {
				section = context
						.getString(R.string.str_section_no_load);
			} else {
				section = context
						.getString(R.string.str_section_load);
			}
			break;
		case 2:
			section = context
					.getString(R.string.str_apperr);
			break;
		default:
			break;
		}
		return section;

	}

	/**
	 * Returns the loading text of child 0, or null when there are no children or the child has no
	 * such view.
	 */
	private TextView getFirstLoadingView() {
		View childView = null;
		TextView tvPage = null;
		if (verticalReadView != null && verticalReadView.getChildCount() > 0) {
			childView = verticalReadView.getChildAt(0);
			if (childView != null) {
				try {
					tvPage = (TextView) childView
							.findViewById(R.id.tv_loading_section);
				} catch (Exception e) {
					// ignored
				}
			}
		}
		return tvPage;
	}

	private void setFirstLoadingText(String text) {
		TextView tvPage = getFirstLoadingView();
		if (tvPage != null) {
			tvPage.setText(StringUtils.safeToStringOrEmpty(text));
		}
	}

	/**
	 * At least three children are required, so the trailing placeholder is not mistaken for a page
	 * when the list holds only the two placeholders.
	 */
	private TextView getLastLoadingView() {
		View lastView = null;
		TextView lastPage = null;
		if (verticalReadView != null
				&& verticalReadView.getChildCount() > 2) {
			lastView = verticalReadView.getChildAt(verticalReadView
					.getChildCount() - 1);
			if (lastView != null) {
				try {
					lastPage = (TextView) lastView
							.findViewById(R.id.tv_loading_section);
				} catch (Exception e) {
					// ignored
				}
			}
		}
		return lastPage;
	}

	public void setLastLoadingText(String text) {
		TextView lastPage = getLastLoadingView();
		if (lastPage != null) {
			lastPage.setText(StringUtils.safeToStringOrEmpty(text));
		}
	}

	private void onBackClick() {
		if (recommendListener != null) {
			recommendListener
					.onItemClick(IReadRecommendListener.ClickType.BACK, -1);
		}
		UmengEvents.trackReadAdBack(context);
	}

	private void onShareClick() {
		if (recommendListener != null) {
			recommendListener
					.onItemClick(IReadRecommendListener.ClickType.SHARE, -1);
		}
		UmengEvents.trackReadAdShare(context);
	}

	private void onCommentClick() {
		if (recommendListener != null) {
			recommendListener
					.onItemClick(IReadRecommendListener.ClickType.COMMENT, -1);
		}
		UmengEvents.trackReadAdComment(context);
	}

	public boolean isHorizontalScreen() {
		return verticalReadView.isHorizontal();
	}

	public void setHorizontalScreen(boolean horizontal) {
		verticalReadView.setHorizontalScreen(horizontal);
	}

	/**
	 * The top padding matches the status bar height when dynamic, and is 0 otherwise; updateLayout
	 * applies the change.
	 */
	public void setStatusBarPadding(boolean dynamic) {
		if (dynamic) {
			int statusBarHeight = ReadScreenHelper.getStatusBarHeight(context);
			verticalReadView.setPadding(0, statusBarHeight, 0, 0);
			verticalReadView.updateLayout();
		} else {
			verticalReadView.setPadding(0, 0, 0, 0);
			verticalReadView.updateLayout();
		}
	}

	public void setScreenHeight(int screenHeight) {
		verticalReadView.setScreenHeight(screenHeight);
	}

	public void setHorizontalWidth(int horizontalScreenWidth) {
		horizontalWidthValue = horizontalScreenWidth;
	}

	/**
	 * The view's plain tag is treated as a Fresco DataSource and closed, so a pending request does
	 * not deliver into a recycled view. The view is then marked as not loaded.
	 */
	private void resetImageView(VerticalImageView imageView) {
		imageView.setLoad(false);
		if (imageView.getTag() != null) {
			DataSource dataSource = (DataSource) imageView
					.getTag();
			if (dataSource != null) {
				dataSource.close();
			}
		}
		imageView.loadImage(false);
	}

	/**
	 * Copies the entity's size, cut bounds and location into the view before the request, so the
	 * cut processor and the completion guard see the current page. Null arguments are ignored.
	 */
	private void loadPageImage(final RelativeLayout rlWidth,
			final VerticalImageView imageView, final String uri,
			final ReadMangaEntity entity) {
		if (uri == null || entity == null) {
			return;
		}
		imageView.setPresetWidth(entity.getWidth());
		imageView.setPresetHeight(entity.getHeight());
		imageView.setTopY(entity.getTopY());
		imageView.setBottomY(entity.getBottomY());
		imageView.setLocation(entity.getPicLocation());
		imageView.setUri(uri);
		// The referer is set globally on the downloader just before the request is queued.
		com.soltetia.cartoon.common.image.RefererImageDownloader.setReferer(entity.getReferer());
		// LEFT and RIGHT cut the matching half of a double-page image. TOP cuts the strip between
		// topY and bottomY. Any other location shows the image uncut. The target size is always
		// the entity's preset width and height.
		if (imageView.getLocation() == ReadLocationType.LEFT) {
			ManhuarenApplication
					.getInstance().imageLoader
					.displayImage(imageView.getUri(),
							new com.nostra13.universalimageloader.core.imageaware.ImageViewAware(imageView),
							PageCutProcessor.options(noCropImageOptions, PageCutProcessor.LEFT_INTERCEPT, 0, 0),
							new com.nostra13.universalimageloader.core.assist.ImageSize(imageView.getPresetWidth(),imageView.getPresetHeight()),
							createImageListener(rlWidth,entity), createProgressListener(rlWidth));
		} else if (imageView.getLocation() == ReadLocationType.RIGHT) {
			ManhuarenApplication
					.getInstance().imageLoader
					.displayImage(imageView.getUri(),
							new com.nostra13.universalimageloader.core.imageaware.ImageViewAware(imageView),
							PageCutProcessor.options(noCropImageOptions, PageCutProcessor.RIGHT_INTERCEPT, 0, 0),
							new com.nostra13.universalimageloader.core.assist.ImageSize(imageView.getPresetWidth(),imageView.getPresetHeight()),
							createImageListener(rlWidth,entity), createProgressListener(rlWidth));
		} else if (imageView.getLocation() == ReadLocationType.TOP) {
			ManhuarenApplication
					.getInstance().imageLoader
					.displayImage(imageView.getUri(),
							new com.nostra13.universalimageloader.core.imageaware.ImageViewAware(imageView),
							PageCutProcessor.options(noCropImageOptions, PageCutProcessor.ANY_INTERCEPT, imageView.getTopY(), imageView.getBottomY()),
							new com.nostra13.universalimageloader.core.assist.ImageSize(imageView.getPresetWidth(), imageView.getPresetHeight()),
							createImageListener(rlWidth,entity), createProgressListener(rlWidth));
		} else {
			ManhuarenApplication
					.getInstance().imageLoader.displayImage(
							imageView.getUri(),
							new com.nostra13.universalimageloader.core.imageaware.ImageViewAware(imageView),
							noCropImageOptions,new com.nostra13.universalimageloader.core.assist.ImageSize(imageView.getPresetWidth(),imageView.getPresetHeight())
							,createImageListener(rlWidth,entity), createProgressListener(rlWidth));

		}

		imageView.setLoadComplete(new VerticalImageView.LoadCompleteListener() {

			@Override
			public void onLoadComplete(ImageView iv, Bitmap bitmap) {
				// A recycled view may already have been given another page's URI. The bitmap is
				// applied only when the URI still matches, while onLoadFinished runs either way.
				if (uri.equals(imageView.getUri())) {
					iv.setImageBitmap(bitmap);
					verticalReadView.postInvalidate();
				}
				onLoadFinished();
			}
		});
	}

	@NonNull
    private com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener createProgressListener(final RelativeLayout rlWidth){
        return new com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener() {

            @Override
            public void onProgressUpdate(String imageUri, View view, int current, int total) {
            	// Progress is a whole percentage, and 0 when the total is unknown. For example, 30
            	// of 120 bytes gives 25.
            	int progess=0;
            	if(total!=0){
            	       progess=current*100/total;
            		}
            	if(rlWidth!=null){
            	if(rlWidth.findViewById(R.id.rpb_manga_progress)!=null){
            	RoundProgressBarWidthNumber rpb=(RoundProgressBarWidthNumber) rlWidth.findViewById(R.id.rpb_manga_progress);
            	if(rpb!=null)
            	rpb.setProgress(progess);
            	}
            	}
            }
        };
    }
	/**
	 * Clears the in-flight mark and gives the first-load callback a chance to fire.
	 */
	private void onImageLoadFinished(VerticalImageView imageView) {
		imageView.setLoad(false);
		onLoadFinished();
	}

	/**
	 * Cuts the bitmap according to the entity's location. The cut result is applied only while the
	 * view still shows the same URI, and the finish callback clears the in-flight mark and fires
	 * onLoadFinished.
	 */
	private void cutBitmapIntoPage(final RelativeLayout rlWidth,
			final Uri uri, @Nullable Bitmap bitmap, final VerticalImageView imageView,
			final ReadMangaEntity entity) {
		PageImageLoader.displayImageAt(imageView, bitmap, entity.getPicLocation(), entity.getTopY(), entity.getBottomY(), new ImageLoadCallback() {

			@Override
			public void onError(Throwable throwable) {
				imageView.setImage(null);
			}

			@Override
			public void onBitmapReady(Bitmap bitmap) {
				if (uri.equals(imageView.getUriImage())) {
					imageView.setCutImageBitmap(bitmap);
				}
			}

			@Override
			public void onFinish() {
				imageView.setLoad(false);
				verticalReadView.postInvalidate();
				onLoadFinished();
			}
		});
	}

	/**
	 * Chooses a recovery by failure cause. An unknown host blanks the image. An
	 * IllegalArgumentException evicts the URI and tries resolveUrl(entity, false). Any other cause
	 * clears the local file path and tries resolveUrl(entity, true). A fallback that is blank or
	 * equal to the failed URI ends in a blank image, so the retries cannot loop on one URI.
	 */
	private void onImageLoadFailed(final RelativeLayout rlWidth,
			DataSource dataSource,
			final Uri uri, final VerticalImageView imageView,
			final ReadMangaEntity entity) {
		onLoadFinished();
		imageView.setLoad(false);
		if (dataSource != null && dataSource.getFailureCause() != null) {
			LogUtils.logErrorStatic(dataSource.getFailureCause().toString()
					+ "===================");
			if (dataSource.getFailureCause() instanceof UnknownHostException) {
				LogUtils.logDebugStatic("网络有问题==============="
						+ uri.toString());
				imageView.setImage(null);
			} else if (dataSource.getFailureCause() instanceof IllegalArgumentException) {
				imagePipeline.evictFromCache(uri);
				String nextUri = PageImageLoader.resolveUrl(entity, false);
				if (StringUtils.isBlank(nextUri)
						|| StringUtils.isEqual(uri.toString(), nextUri)) {
					LogUtils.logDebugStatic("访问图片错误==============="
							+ uri.toString());
					imageView.setImage(null);
				} else {
					loadPageImage(rlWidth, imageView, nextUri, entity);
				}
			} else {
				entity.setReadLocalPic("");
				String nextUri = PageImageLoader.resolveUrl(entity, true);
				if (StringUtils.isBlank(nextUri)
						|| StringUtils.isEqual(uri.toString(), nextUri)) {
					LogUtils.logDebugStatic("访问图片错误==============="
							+ uri.toString());
					imageView.setImage(null);
				} else {
					loadPageImage(rlWidth, imageView, nextUri, entity);
				}
			}
		} else {
			imageView.setImage(null);
		}
	}

	/**
	 * Each request gets its own listener holding the page container and entity, so progress, retry
	 * buttons and URL fallbacks act on the right page.
	 */
	private com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener createImageListener(final RelativeLayout rlWidth, final ReadMangaEntity entity) {
		return new com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener() {
			
			@Override
			public void onLoadingStarted(String imageUri, View view) {
				if(rlWidth!=null){
					
					if(rlWidth.findViewById(R.id.rpb_manga_progress)!=null){
						RoundProgressBarWidthNumber rpb=(RoundProgressBarWidthNumber) rlWidth.findViewById(R.id.rpb_manga_progress);
						if(rpb!=null)
							rpb.setProgress(0);
					}
				}
				if(rlWidth!=null){
					if(rlWidth.findViewById(R.id.btn_again)!=null){
						Button btnReAgain=(Button) rlWidth.findViewById(R.id.btn_again);
						btnReAgain.setVisibility(View.GONE);
						btnReAgain.setOnClickListener(null);
					}
				}
				VerticalImageView mVi= (VerticalImageView) view;
				if(mVi!=null){
					mVi.setLoad(true);
				}
			}
			
			@Override
			public void onLoadingCancelled(String imageUri, View view) {
				if(view!=null){
					VerticalImageView mVi= (VerticalImageView) view;
					if(mVi!=null){
						mVi.setLoad(false);
					}
				}
			}
			
			@Override
			public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
				if(view!=null){
					VerticalImageView mVi= (VerticalImageView) view;
					mVi.setLoad(false);
					boolean ShowReAgain=true;
					String unifyUri;
					String errStr="加載失敗，點擊重試";
					if(imageUri.startsWith("file://")){
						entity.setReadLocalPic("");
						unifyUri = PageImageLoader.resolveUrlExcept(entity,imageUri, true);
						if(StringUtils.isBlank(unifyUri)
								|| StringUtils.isEqual(imageUri, unifyUri)){
							ShowReAgain=true;
						}else{
							mVi.setImageBitmap(null);
							loadPageImage(rlWidth, mVi, unifyUri, entity);
							ShowReAgain=false;
						}
					}else{
						unifyUri = PageImageLoader.resolveUrl(entity, false);
						if(StringUtils.isBlank(unifyUri)
								|| StringUtils.isEqual(imageUri, unifyUri)){
							ShowReAgain=true;
						}else{
							mVi.setImageBitmap(null);
							loadPageImage(rlWidth, mVi, unifyUri, entity);
							ShowReAgain=false;
						}
					}
					// The message depends on the failure type. Network-denied and out-of-memory
					// failures also blank the image. For the other types, shouldRetry decides
					// whether the URL is recorded with ReadErrorLogger.
					if(ShowReAgain){
						boolean isErrF=false;
						switch (failReason.getType()) {
						case IO_ERROR:
							errStr="加載失敗，點擊重試";
							isErrF=shouldRetry(imageUri, mVi);
							break;
						case DECODING_ERROR:
							errStr="網絡連續失敗，點擊重試";
							isErrF=shouldRetry(imageUri, mVi);
							break;
						case NETWORK_DENIED:
							errStr="網絡連續失敗，點擊重試";
							isErrF=false;
							mVi.setImageBitmap(null);
							break;
						case OUT_OF_MEMORY:
							errStr="加載失敗，點擊重試";
							isErrF=false;
							mVi.setImageBitmap(null);
							break;
						case UNKNOWN:
							errStr="加載失敗，點擊重試";
							isErrF=shouldRetry(imageUri, mVi);
							break;
						default:
							break;
						}
						if(isErrF){
							ReadErrorLogger.record(imageUri);
						}
						// A new retry button is added only when the layout already has one. The
						// old one is replaced so the new button carries this entity in
						// tag_again_manga, where onItemHit finds it.
						if(rlWidth!=null){
							if(rlWidth.findViewById(R.id.btn_again)!=null){
								rlWidth.removeView(rlWidth.findViewById(R.id.btn_again));
								Button btnReAgain=new Button(context);
								btnReAgain.setId(R.id.btn_again);
								btnReAgain.setTextColor(Color.WHITE);
								btnReAgain.setText(errStr);
								btnReAgain.setVisibility(View.VISIBLE);
								btnReAgain.setTag(R.id.tag_again_manga, entity);
								RelativeLayout.LayoutParams lp=new RelativeLayout.LayoutParams(
										RelativeLayout.LayoutParams.WRAP_CONTENT,
										RelativeLayout.LayoutParams.WRAP_CONTENT);
								lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
								lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
								lp.setMargins(0, 0, 0, 50);
								rlWidth.addView(btnReAgain,lp);
							}
						}
					}
					verticalReadView.postInvalidate();
					onLoadFinished();
				}
			}
			
			@Override
			public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
				verticalReadView.postInvalidate();
				onLoadFinished();
			}
		};
	}

	/**
	 * Returns true only for a network URL while the device has a connection. A failed local file
	 * also blanks the image.
	 */
	private boolean shouldRetry(String imageUri, VerticalImageView mVi) {
		boolean showBtn=false;
		if(imageUri.startsWith("file://")){
			showBtn=false;
			mVi.setImageBitmap(null);
		}else{
			if(AppUtils.isNetworkConnected(context)){
				showBtn=true;
			}else{
				showBtn=false;
			}
		}
		return showBtn;
	}

	public boolean isAutoScrolling() {
		return verticalReadView.isAutoScrolling();
	}

	public void setAutoScroll(boolean enable) {
		verticalReadView.setAuto(enable);
	}

	public void scrollToPage(int i) {
		verticalReadView.scrollToPage(i);
	}

	/**
	 * Indexes outside the list are clamped rather than rejected. For example, with 5 pages, -3
	 * gives page 0 and 7 gives page 4. It returns null only for an empty list.
	 */
	private ReadMangaEntity getEntityAt(int index) {
		ReadMangaEntity entity = null;
		if (pages != null) {
			if (index < pages.size() && index >= 0) {
				entity = pages.get(index);
			} else if (index < 0 && pages.size() > 0) {
				entity = pages.get(0);
			} else if (index >= pages.size() && pages.size() > 0) {
				entity = pages.get(pages.size() - 1);
			}
		}
		return entity;
	}

	public void smoothScrollTo(int disy) {
		verticalReadView.smoothScrollTo(disy);
	}

	/**
	 * Item 0 is the leading placeholder, so page position n is item n + 1.
	 */
	public void jumpToPage(int position) {
		verticalReadView.setItemY(position + 1);
	}

	/**
	 * Flings are ignored while auto-scroll is running.
	 */
	public void scrollUp() {
		if (!verticalReadView.isAutoScrolling()) {
			verticalReadView.flingUp();
		}
	}

	public void scrollDown() {
		if (!verticalReadView.isAutoScrolling()) {
			verticalReadView.flingDown();
		}
	}

	/**
	 * 清空数据的时候需要清空回收缓存的imageview
	 */
	public void clearPages() {
		// clearPageViews must run before removeAllViews, because it finds the image views inside
		// the children in order to close their data sources.
		pages.clear();
		imageViewPool.clear();
		clearPageViews();
		verticalReadView.setAuto(false);
		verticalReadView.removeAllViews();
	}

	public boolean reloadAll() {
		return refreshData(true);
	}

	/**
	 * Rebuilds pages from readData, appends a view for each entry and redraws. It returns false
	 * and changes nothing when readData or its entity list is null. Reset of dataReady lets the
	 * first finished image load fire loadListener.
	 */
	public boolean refreshData(final boolean scrollToFirst) {
		boolean isSuccess = false;
		if (readData != null && readData.getEntities() != null) {

			dataReady = false;
			resetPages(readData.getEntities());
			addPageViews(pages);
			verticalReadView.refresh();

			// After 1000 ms the view scrolls to item 1, the first real page, or shows the empty
			// state when no child was added. This happens only when scrollToFirst is set.
			verticalReadView.postDelayed(new Runnable() {

				@Override
				public void run() {
					if (scrollToFirst) {
						if (verticalReadView.getChildCount() > 0) {
							smoothScrollTo(1);
							verticalReadView.postInvalidate();
						} else {
							verticalReadView.showEmpty();
							verticalReadView.postInvalidate();
						}
					}
				}
			}, 1000);
			isSuccess = true;
		}
		return isSuccess;
	}

	/**
	 * Unlike updatePageViews, this does not put the image views back into the pool; it resets them
	 * and detaches them.
	 */
	private void clearPageViews() {
		for (int i = 0; i < verticalReadView.getChildCount(); i++) {
			try {
				View parent = verticalReadView.getChildAt(i);
				if (parent != null) {
					RelativeLayout rlWidth = (RelativeLayout) parent
							.findViewById(R.id.rl_read_content);
					if (rlWidth != null) {
						VerticalImageView imageView = (VerticalImageView) rlWidth
								.findViewById(R.id.iv_read_top_down);
						if (imageView != null) {
							resetImageView(imageView);
							rlWidth.removeView(imageView);
						}

					}
				}
			} catch (ClassCastException e) {
				// ignored
			}
		}
	}

	/**
	 * Inserts views for earlier pages at the top. The old leading placeholder is removed, a clone
	 * of the first new page marked as type 1 is put at the front of prependPages (the caller's
	 * list is changed), and the views are inserted at index 0 from last to first so they end in
	 * list order.
	 */
	public boolean prependPages(ArrayList<ReadMangaEntity> prependPages) {
		boolean isSuccess = false;
		if (readData != null && readData.getEntities() != null) {
			resetPages(readData.getEntities());
			if(prependPages!=null&&prependPages.size()>0&&verticalReadView
					.getChildCount()>0){
				verticalReadView.removeViewAt(0);
				ReadMangaEntity temp=(ReadMangaEntity) prependPages.get(0).clone();
				if(temp!=null){
					temp.setLoadType(1);
				}
				prependPages.add(0,temp);
			}
			clearPageViews();
			for (int i = prependPages.size() - 1; i >= 0; i--) {
				ReadMangaEntity entity = prependPages.get(i);
				ReadMangaEntity nextReadPageEntity=null;
				// The neighbour used for the divider check is read from pages, the rebuilt full
				// list, at i + 1.
				if(isIndexValid(i + 1, pages.size())){
					nextReadPageEntity = pages.get(i + 1);
				}
				if (entity == null || entity.getLoadType() == 1
						|| entity.getLoadType() == 2) {
					View view = LayoutInflater.from(context).inflate(
							R.layout.view_top_down_load, null);
					TextView tvPage = (TextView) view
							.findViewById(R.id.tv_loading_section);
					if (entity != null) {
						if (entity.getLoadType() == 1) {
							if (firstLoadState == -1) {
								tvPage.setText(R.string.str_first_section);
								view.findViewById(R.id.v_down_line)
										.setVisibility(View.VISIBLE);
							} else {
								tvPage.setText(R.string.str_section_load);
								view.findViewById(R.id.v_down_line)
										.setVisibility(View.VISIBLE);
							}
						} else if (entity.getLoadType() == 2) {
							if (lastLoadState == -2) {
								if(this.interstitialBean != null) {
									view.findViewById(R.id.ll_load)
									.setVisibility(View.VISIBLE);
									showInterstitialView(view, tvPage);
								} else if (recommendEntity == null
										|| recommendEntity.getMangas() == null
										|| recommendEntity.getMangas().size() == 0) {
									view.findViewById(R.id.ll_load)
											.setVisibility(View.VISIBLE);
									view.setTag(R.id.tag_last_read_view, null);
									tvPage.setText(R.string.str_last_section);
								} else {
									view = LayoutInflater
											.from(context)
											.inflate(
													R.layout.view_top_down_last_recommend,
													null);
									view.setTag(R.id.tag_last_read_view,
											recommendEntity);
									bindLastSectionView(
											entity.getMangaId(), view);
								}
							} else {
								tvPage.setText(R.string.str_section_load);
								view.findViewById(R.id.v_down_line)
										.setVisibility(View.VISIBLE);
							}
						}
					} else {
						tvPage.setText(R.string.str_section_load);
						view.findViewById(R.id.v_down_line).setVisibility(
								View.VISIBLE);
					}
					// The view is measured with no constraints so its natural height can be given
					// to prepareItem before it is added.
					view.measure(View.MeasureSpec.makeMeasureSpec(0,
							View.MeasureSpec.UNSPECIFIED), View.MeasureSpec
							.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
					int width = view.getMeasuredWidth();
					int height = view.getMeasuredHeight();
					verticalReadView.prepareItem(prependPages.size() - 1, i,
							height);
					verticalReadView
							.addView(view, 0);
				} else {
					View view = LayoutInflater.from(context).inflate(
							R.layout.view_top_down_item, null);
					if(!verticalReadView.isHorizontal()){
						// Only the last prepended page, the one joining the content already shown,
						// gets an end-of-chapter ad container, and only in portrait layout.
						if(i==prependPages.size()-1){
							LinearLayout vParent=(LinearLayout) view;
							View view1 = LayoutInflater.from(context).inflate(
									R.layout.view_read_ad2, null);
							if(AppConfig2.adsEnabled == true){
							if (afterLastAdMode == 1) {
								if (afterLastAdPosition == 0) {
									view1.setVisibility(View.VISIBLE);
									setVipRemoveAdVisible(view1, vipRemoveAfterLastPage);
									showAfterLastPageAd(view1);
								}
							}
							}
							vParent.addView(view1);
						}
					}
					// Half-page locations use half the image width. A zero width falls back to the
					// screen width, and a zero height to the screen height. For example, a 1600 x
					// 1200 LEFT page drawn 1080 wide gets 1080 / 800 * 1200 = 1620 px of height.
					int viewWidth = entity.getWidth();
					if (viewWidth != 0
							&& (entity.getPicLocation() == ReadLocationType.LEFT || entity
									.getPicLocation() == ReadLocationType.RIGHT)) {
						viewWidth = viewWidth / 2;
					}
					if(viewWidth == 0){
						viewWidth=ManhuarenApplication.getScreenWidth();
					}
					int viewHeight = entity.getHeight();
					if (entity.getPicLocation() == ReadLocationType.TOP) {
						viewHeight = entity.getBottomY() - entity.getTopY();
					}
					if(viewHeight == 0){
						viewHeight=ManhuarenApplication.getScreenHeight();
					}
					int screenWidth = 0;
					if (verticalReadView.isHorizontal()) {
						if (horizontalWidthValue > 0) {
							screenWidth = horizontalWidthValue;
						} else {
							screenWidth = verticalReadView.getScreenWidth();
						}
					} else {
						screenWidth = verticalReadView.getScreenWidth();
					}
					int screenHeight = (int) (((float) screenWidth / viewWidth) * viewHeight);
					TextView tv_number=(TextView) view.findViewById(R.id.tv_number);
					RelativeLayout.LayoutParams params=(RelativeLayout.LayoutParams) tv_number.getLayoutParams();
					params.width=screenWidth;
					params.height=screenHeight;
					// The divider line is hidden in layout mode 1, in sections flagged as
					// vertical, and when the next entity is a TOP strip of the same picture in the
					// same section, so consecutive strips join without a gap.
					if(layoutMode==1||
							entity.getIsVerticalMangaSection()==1||
							(nextReadPageEntity!=null&&
							nextReadPageEntity.getPicLocation() == ReadLocationType.TOP
							&&entity.getSectionId() == nextReadPageEntity.getSectionId()
							&& nextReadPageEntity.getReadPic()==entity.getReadPic())){
						view
						.findViewById(R.id.v_down_line)
						.setVisibility(View.GONE);
					}
					tv_number.setLayoutParams(params);
					tv_number.setText(StringUtils.safeToStringOrEmpty(
							entity.getAppCurRead()));
					verticalReadView.prepareItem(prependPages.size() - 1, i,
							screenHeight);
					
					verticalReadView
							.addView(view, 0);
				}
			}
			// Scrolls by the number of inserted items; the count includes the new leading
			// placeholder.
			verticalReadView.smoothScrollTo(prependPages.size());
			isSuccess = true;
		}
		return isSuccess;
	}

	/**
	 * Tags the view with the interstitial so the boundary and tap code can recognise it, and sizes
	 * the image to the screen width while keeping its aspect ratio. A width of 0 or less falls
	 * back to the screen width; only a negative height falls back to the screen height. For
	 * example, a 750 x 1000 image on a 1080 px screen gets 1440 px of height.
	 */
	private void showInterstitialView(View view, TextView tvPage) {
		view.setTag(R.id.tag_last_read_view, interstitialBean);
		tvPage.setText(R.string.str_last_interstitial);
		ImageView mImageView = (ImageView)view.findViewById(R.id.iv_interstitial);
		mImageView.setVisibility(View.VISIBLE);
		int picWidth = (interstitialBean.getPropagandaImageWidth() > 0) ? interstitialBean.getPropagandaImageWidth() : ManhuarenApplication.getScreenWidth();
		int picHeight = (interstitialBean.getPropagandaImageHeight() >= 0) ? interstitialBean.getPropagandaImageHeight() : ManhuarenApplication.getScreenHeight();
		int screenWidth = ManhuarenApplication.getScreenWidth();
		int screenHeight = (int) (((float) screenWidth / picWidth) * picHeight);
		LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)mImageView.getLayoutParams();
		layoutParams.width = screenWidth;
		layoutParams.height = screenHeight;
		mImageView.setLayoutParams(layoutParams);
		ManhuarenApplication.getInstance().imageLoader.displayImage(
				StringUtils.safeToStringOrEmpty(interstitialBean.getPropagandaImageUrl()), mImageView,
				noCropImageOptions);
	}

	/**
	 * Appends views for later pages. The old trailing placeholder is removed, and a clone of the
	 * last new page marked as type 2 is added to appendPages (the caller's list is changed), so
	 * the new trailing view is built at the end.
	 */
	public boolean appendPages(ArrayList<ReadMangaEntity> appendPages) {
		boolean isSuccess = false;
		if (readData != null && readData.getEntities() != null) {
			resetPages(readData.getEntities());
			if(appendPages!=null&&appendPages.size()>0&&verticalReadView
					.getChildCount()>0){
				verticalReadView
						.removeViewAt(verticalReadView
						.getChildCount()-1);
				ReadMangaEntity temp=(ReadMangaEntity) appendPages.get(appendPages.size()-1).clone();
				if(temp!=null){
					temp.setLoadType(2);
				}
				appendPages.add(temp);
			}
			addPageViews(appendPages);
			verticalReadView.refresh();
			isSuccess = true;
		}
		return isSuccess;
	}

	/**
	 * Builds one child per entry in order. Placeholders get a load view whose content depends on
	 * the load states. Real pages get an item view whose height is scaled to the screen width and
	 * is registered with appendItem before addView.
	 */
	private void addPageViews(ArrayList<ReadMangaEntity> pages) {
		for (int i = 0; i < pages.size(); i++) {
			ReadMangaEntity entity = pages.get(i);
			ReadMangaEntity nextReadPageEntity=null;
			if(isIndexValid(i + 1, pages.size())){
				nextReadPageEntity = pages.get(i + 1);
			}
			if (entity == null || entity.getLoadType() == 1
					|| entity.getLoadType() == 2) {
				View view = LayoutInflater.from(context).inflate(
						R.layout.view_top_down_load, null);
				TextView tvPage = (TextView) view
						.findViewById(R.id.tv_loading_section);
				if (entity != null) {
					if (entity.getLoadType() == 1) {
						if (firstLoadState == -1) {
							tvPage.setText(R.string.str_first_section);
							view.findViewById(R.id.v_down_line).setVisibility(
									View.VISIBLE);
						} else {
							tvPage.setText(getLoadStateText(currentLoadType, -1));
							view.findViewById(R.id.v_down_line).setVisibility(
									View.VISIBLE);
						}
					} else if (entity.getLoadType() == 2) {
						if (lastLoadState == -2) {
							if(this.interstitialBean != null) {
								view.findViewById(R.id.ll_load)
								.setVisibility(View.VISIBLE);
								showInterstitialView(view, tvPage);
							} else if (recommendEntity == null
									|| recommendEntity.getMangas() == null
									|| recommendEntity.getMangas().size() == 0) {
								view.findViewById(R.id.ll_load).setVisibility(
										View.VISIBLE);
								view.setTag(R.id.tag_last_read_view, null);
								tvPage.setText(R.string.str_last_section);
							} else if (verticalReadView.isHorizontal()
									&& Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
								view.findViewById(R.id.ll_load).setVisibility(
										View.VISIBLE);
								view.setTag(R.id.tag_last_read_view, null);
								tvPage.setText(R.string.str_last_section);
							} else {
								view = LayoutInflater.from(context).inflate(
										R.layout.view_top_down_last_recommend,
										null);
								view.setTag(R.id.tag_last_read_view,
										recommendEntity);
								bindLastSectionView(entity.getMangaId(), view);
							}
						} else {
							tvPage.setText(getLoadStateText(currentLoadType, -1));
							view.findViewById(R.id.v_down_line).setVisibility(
									View.VISIBLE);
						}
					}
				} else {
					tvPage.setText(getLoadStateText(currentLoadType,-1));
					view.findViewById(R.id.v_down_line).setVisibility(
							View.VISIBLE);
				}
				view.measure(View.MeasureSpec.makeMeasureSpec(0,
						View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(
						0, View.MeasureSpec.UNSPECIFIED));
				int width = view.getMeasuredWidth();
				int height = view.getMeasuredHeight();
				// The read view is told each item's height before the view is added, so scrolling
				// math does not wait for layout.
				verticalReadView.appendItem(i, height);
				LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
				verticalReadView.addView(view, layoutParams);

			} else {
				View view = LayoutInflater.from(context).inflate(
						R.layout.view_top_down_item, null);
				if (!verticalReadView.isHorizontal()) {
					// Portrait items that end the list or a section get an ad container. It stays
					// hidden unless ads are enabled and the mode and position from
					// setAfterLastAdConfig allow it.
					if (i == pages.size() - 2
						|| (nextReadPageEntity!=null&&entity.getSectionId() != nextReadPageEntity.getSectionId())) {
						LinearLayout vParent = (LinearLayout) view;
						View view1 = LayoutInflater.from(context).inflate(
								R.layout.view_read_ad2, null);
						if(AppConfig2.adsEnabled == true){
						if (afterLastAdMode == 1) {
							if (afterLastAdPosition == 0) {
								view1.setVisibility(View.VISIBLE);
								setVipRemoveAdVisible(view1, vipRemoveAfterLastPage);
								showAfterLastPageAd(view1);
							} else if (i == pages.size() - 2) {
								if (afterLastAdPosition == 1) {
									if (lastLoadState == -2) {
										view1.setVisibility(View.VISIBLE);
										setVipRemoveAdVisible(view1, vipRemoveAfterLastPage);
										showAfterLastPageAd(view1);
									}
								}
							}
						}
						}
						vParent.addView(view1);
					}
				}
				int viewWidth = entity.getWidth();
				if (viewWidth != 0
						&& (entity.getPicLocation() == ReadLocationType.LEFT || entity
								.getPicLocation() == ReadLocationType.RIGHT)) {
					viewWidth = viewWidth / 2;
				}
				if(viewWidth == 0){
					viewWidth=ManhuarenApplication.getScreenWidth();
				}
				int viewHeight = entity.getHeight();
				if (entity.getPicLocation() == ReadLocationType.TOP) {
					viewHeight = entity.getBottomY() - entity.getTopY();
				}
				if(viewHeight == 0){
					viewHeight=ManhuarenApplication.getScreenHeight();
				}
				int screenWidth = 0;
				if (verticalReadView.isHorizontal()) {
					if (horizontalWidthValue > 0) {
						screenWidth = horizontalWidthValue;
					} else {
						screenWidth = verticalReadView.getScreenWidth();
					}
				} else {
					screenWidth = verticalReadView.getScreenWidth();
				}
				int screenHeight = (int) (((float) screenWidth / viewWidth) * viewHeight);
				TextView tv_number=(TextView) view.findViewById(R.id.tv_number);
				RelativeLayout.LayoutParams params=(RelativeLayout.LayoutParams) tv_number.getLayoutParams();
				params.width=screenWidth;
				params.height=screenHeight;
				tv_number.setText(StringUtils.safeToStringOrEmpty(
						entity.getAppCurRead()));
				if(layoutMode==1||
						entity.getIsVerticalMangaSection()==1||
						(nextReadPageEntity!=null&&
						nextReadPageEntity.getPicLocation() == ReadLocationType.TOP
						&&entity.getSectionId() == nextReadPageEntity.getSectionId()
						&& nextReadPageEntity.getReadPic()==entity.getReadPic())){
					view
					.findViewById(R.id.v_down_line)
					.setVisibility(View.GONE);
				}
				tv_number.setLayoutParams(params);
				verticalReadView.appendItem(i, screenHeight);
				verticalReadView.addView(view);
			}
		}
	}
	/**
	 * Only shows the VIP text when the flag is 1; a different flag leaves it as it is.
	 */
	private void setVipRemoveAdVisible(View view, int type) {
		if (type == 1) {
			view.findViewById(R.id.tv_vip_removead).setVisibility(View.VISIBLE);
		}
	}

	private void showAfterLastPageAd(View view) {
		bindAfterLastPageAd(view, false);
	}

	/**
	 * Fills and sizes an end-of-chapter ad container. With the re-request flag, any pending
	 * request is cancelled and a new one is made through fetchAfterLastPageAd; without it, only a
	 * vendor-1 first entry is bound. The container is then sized to the screen width.
	 */
	private void bindAfterLastPageAd(View view, boolean hasDismiss) {
		AdCommDetailBean mAdCommDetailBeanAfterLastPage = null;
		ImageView iv_ad_afterlastpage = (ImageView) view.findViewById(R.id.iv_ad2);
		ImageView iv_ad_mark = (ImageView) view.findViewById(R.id.iv_ad_mark);
		ImageView iv_ad_close = (ImageView) view.findViewById(R.id.iv_ad_close);
		view.findViewById(R.id.v_top_line).setVisibility(View.VISIBLE);
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) view.getLayoutParams();
		// These defaults set the aspect ratio when the config gives no size. For example, on a 720
		// px screen, 720 * 1530 / 1080 = 1020 px of height.
		int width = 1080;
		int height = 1530;
		if (readingAd != null && readingAd.getAds() != null && !StringUtils.isEmptyList(readingAd.getAds().getAdAfterLastPage())) {
			if (hasDismiss == true) {
				HttpRequest request = (HttpRequest) view.getTag(R.id.tag_afterlastpage_request);
				if (request != null) {
					request.cancel();
					view.setTag(R.id.tag_afterlastpage_request, null);
				}
				mAdCommDetailBeanAfterLastPage = fetchAfterLastPageAd(view, iv_ad_afterlastpage);
			} else {
				if (readingAd.getAds().getAdAfterLastPage().get(0) != null && readingAd.getAds().getAdAfterLastPage().get(0).getVendor() == 1) {
					mAdCommDetailBeanAfterLastPage = readingAd.getAds().getAdAfterLastPage().get(0);
				}
			}
			// 默认显示第一个角标
			if (readingAd.getAds().getAdAfterLastPage().get(0) != null) {
				new AdSignHelper(iv_ad_mark, iv_ad_close, readingAd.getAds().getAdAfterLastPage().get(0)).applyAdSign();
			}

			if (readingAd.getAds().getAdAfterLastPageWidth() > 0) {
				width = readingAd.getAds().getAdAfterLastPageWidth();
			}
			if (readingAd.getAds().getAdAfterLastPageHeight() > 0) {
				height = readingAd.getAds().getAdAfterLastPageHeight();
			}

			bindAfterLastPageVendor(view, hasDismiss, iv_ad_afterlastpage, width, height, mAdCommDetailBeanAfterLastPage);
		}

		// The config size only sets the ratio. For example, an 800 x 400 config on a 1080 px
		// screen gives 1080 * 400 / 800 = 540 px.
		int screenWidth = ManhuarenApplication.getScreenWidth();
		int screenHeight = screenWidth * height / width;
		if (params == null) {
			params = new LinearLayout.LayoutParams(screenWidth, screenHeight);
		}
		params.width = screenWidth;
		params.height = screenHeight;
		view.setLayoutParams(params);
	}
	/**
	 * Binds one configured entry by vendor code. Vendor 1 is shown from adItems. Vendor 7 requests
	 * its own material, but only when re-requesting. Vendors 15 and 18 are only reported as
	 * requested. Vendors 24 and 25 are skipped in favour of the next entry in the list when
	 * re-requesting.
	 */
	private void bindAfterLastPageVendor(View view, boolean hasDismiss,
			ImageView iv_ad_afterlastpage, int width, int height,
			AdCommDetailBean mAdCommDetailBeanAfterLastPage) {
		if (mAdCommDetailBeanAfterLastPage != null) {
			int vendor = mAdCommDetailBeanAfterLastPage.getVendor();
			String placeId = mAdCommDetailBeanAfterLastPage.getVendorPid();
			if (vendor == 1) {
				view.setTag(R.id.tag_afterlastpage_comm_ad,
						mAdCommDetailBeanAfterLastPage);
				reportAfterLastPageShow(mAdCommDetailBeanAfterLastPage,false);
				iv_ad_afterlastpage.setVisibility(View.VISIBLE);

				if (view.findViewById(R.id.iv_gdt_mark)!=null) {
					view.findViewById(R.id.iv_gdt_mark).setVisibility(View.GONE);
				}
				GetAditemBean data = adItems.get(mAdCommDetailBeanAfterLastPage.getAdId());
				if (data != null) {
					listAdImageUrl = StringUtils.safeToStringOrEmpty(data.getAdImage());
					// The view is kept so refreshAdImages can load the image again later.
					pendingAdImages.add(iv_ad_afterlastpage);
					ManhuarenApplication.getInstance().imageLoader.displayImage(listAdImageUrl, iv_ad_afterlastpage, imageOptions);
				}
			} else if (vendor == 7) {
				// 自己去走请求
				if (hasDismiss == true) {
					loadXunfeiAd(false, view, iv_ad_afterlastpage, placeId, width, height,
							mAdCommDetailBeanAfterLastPage);
				}
			} else if (vendor == 15 || vendor == 18) {
				reportAfterLastPageAd(mAdCommDetailBeanAfterLastPage, true);
			} else if (vendor == 25 || vendor == 24) {
				// 跳到列表中的下一个广告
				if (hasDismiss == true) {
					for (int i = 0; i < readingAd.getAds()
							.getAdAfterLastPage().size(); i++) {
						if (StringUtils.isEqual(mAdCommDetailBeanAfterLastPage.getAdId(), readingAd
								.getAds()
								.getAdAfterLastPage().get(i).getAdId())) {
							bindNextAfterLastPageAd(i + 1, readingAd
									.getAds().getAdAfterLastPage(),view,iv_ad_afterlastpage);
							break;
						}
					}
				}
			}
		}
	}

	/**
	 * 获取章节末的广告
	 *
	 * @param viewItem
	 * @param mAd2Iv
	 * @return
	 */
	private AdCommDetailBean fetchAfterLastPageAd(final View viewItem,
			final ImageView mAd2Iv) {
		// Batches the leading run of integrated entries into one request. When that run is empty,
		// the first entry is returned for the caller to bind directly. After a request is sent,
		// null is returned, and the response or a fallback fills the view later.
		final ArrayList<HashMap<String, Object>> positions = buildAdRequestList(0,
				readingAd.getAds().getAdAfterLastPage());
		if (!StringUtils.isEmptyList(positions)) {
			AdCommDetailBean requestAdBean = new AdCommDetailBean();
			requestAdBean.setVendorPid(AdTracker
					.joinAdPlaceIds(positions));
			requestAdBean.setVendorName("api");
			reportAfterLastPageAd(requestAdBean, true);

			// The batch covers entries 0 to size - 1, so size is the index of the first entry
			// outside it. For example, three integrated entries followed by a vendor-1 entry make
			// a failure bind entry 3.
			final int current = positions.size();
			HttpRequest request = ApiRequests
					.requestAdsWithPlaces(positions, "0", "0", "0", StringUtils.safeToStringOrEmpty(System.currentTimeMillis()),
					new MHRCallbackListener<MangaPlatformAdBean>() {
						@Override
						public void onFailure(HttpException e) {
							bindNextAfterLastPageAd(current, readingAd.getAds()
											.getAdAfterLastPage(), viewItem,
									mAd2Iv);
						}

						@Override
						public void onSuccess(MangaPlatformAdBean bean) {
							if (viewItem.findViewById(R.id.iv_gdt_mark)!=null) {
								viewItem.findViewById(R.id.iv_gdt_mark)
										.setVisibility(View.GONE);
							}
							// Only result code "1000" with at least one material and one image URL
							// counts as success; anything else falls back to the next entry.
							if (bean == null
									|| !StringUtils.isEqual(
											bean.getRc(), "1000")
									|| StringUtils
											.isEmptyList(bean.getBatch_ma())) {
								bindNextAfterLastPageAd(current, readingAd.getAds()
										.getAdAfterLastPage(), viewItem,
										mAd2Iv);
								return;
							}
							MangaPlatformAdBean.MaterialBean mAdBeanAfterLastPage = bean
									.getBatch_ma().get(0);
							if (mAdBeanAfterLastPage == null
									|| StringUtils
											.isEmptyList(mAdBeanAfterLastPage
													.getImage_urls())) {
								bindNextAfterLastPageAd(current, readingAd.getAds()
										.getAdAfterLastPage(), viewItem,
										mAd2Iv);
								return;
							}
							String image = StringUtils.safeToStringOrEmpty(mAdBeanAfterLastPage.getImage_urls()
									.get(0));
							TextView tv_ad_source = (TextView) viewItem
									.findViewById(R.id.tv_ad_source);
							if (tv_ad_source != null
									&& !StringUtils
											.isBlankObject(mAdBeanAfterLastPage
													.getAd_source_mark())) {
								tv_ad_source
										.setText(StringUtils
												.safeToStringOrEmpty(mAdBeanAfterLastPage
														.getAd_source_mark()));
								tv_ad_source.setVisibility(View.VISIBLE);
							}
							// The material's place id is matched against the configured entries to
							// find the one to tag and report; when none matches, no comm ad tag is
							// set.
							for (AdCommDetailBean adcommdetail : readingAd
									.getAds().getAdAfterLastPage()) {
								if (!StringUtils.isEqual(
										mAdBeanAfterLastPage.getAdplace_id(),
										adcommdetail.getVendorPid())) {
									continue;
								}
								// 处理章节末的广告展示事件的
								viewItem.setTag(R.id.tag_afterlastpage_comm_ad,
										adcommdetail);
								reportAfterLastPageShow(adcommdetail,true);
								break;
							}
							viewItem.setTag(R.id.tag_afterlastpage_intergrated,
									mAdBeanAfterLastPage);
							mAd2Iv.setVisibility(View.VISIBLE);
							adImageView = mAd2Iv;
							recommendAdImageUrl = StringUtils
									.safeToStringOrEmpty(image);
							AdClickHandler.reportUrls(mAdBeanAfterLastPage
									.getImpr_url());
							ManhuarenApplication
									.getInstance().imageLoader
									.displayImage(image, mAd2Iv, imageOptions, new com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener() {

												@Override
												public void onLoadingComplete(
														String imageUri,
														View view,
														Bitmap loadedImage) {
													verticalReadView.refresh();
												}
											});
						}

						@Override
						public void onCustomException(String errCode,
								String msg) {
							bindNextAfterLastPageAd(current, readingAd.getAds()
											.getAdAfterLastPage(), viewItem,
									mAd2Iv);
						}

					});
			// The request is stored on the view so bindAfterLastPageAd can cancel it before making
			// a new one.
			viewItem.setTag(R.id.tag_afterlastpage_request, request);
		} else if (!StringUtils.isEmptyList(readingAd.getAds()
				.getAdAfterLastPage())) {
			return readingAd
					.getAds().getAdAfterLastPage().get(0);
		}
		return null;
	}
	/**
	 * 加载下一个章节末广告
	 * @param current
	 * @param adAfterLastPage
	 * @param viewItem
	 * @param iv_ad_afterlastpage
	 */
	private void bindNextAfterLastPageAd(final int current, ArrayList<AdCommDetailBean> adAfterLastPage, View viewItem, ImageView iv_ad_afterlastpage) {
		if (!StringUtils.isEmptyList(adAfterLastPage) && isIndexValid(current, adAfterLastPage.size())) {
			final AdCommDetailBean adcommdetail = adAfterLastPage.get(current);
			bindAfterLastPageVendor(viewItem, true, iv_ad_afterlastpage, iv_ad_afterlastpage.getWidth(), iv_ad_afterlastpage.getHeight(), adcommdetail);
		}
	}

	/**
	 * Binds the entry that follows the one whose ad id equals the given value; nothing happens
	 * when that entry is last or absent.
	 */
	private void bindNextAdById(int current, ArrayList<AdCommDetailBean> adAfterLastPage, View viewItem, ImageView iv_ad_afterlastpage) {
		if (!StringUtils.isEmptyList(adAfterLastPage)) {
			boolean flag = false;
			for (AdCommDetailBean bean : adAfterLastPage) {
				if (bean != null && bean.getAdId() == current) {
					flag = true;
					continue;
				}
				if (flag) {
					bindAfterLastPageVendor(viewItem, true, iv_ad_afterlastpage, iv_ad_afterlastpage.getWidth(), iv_ad_afterlastpage.getHeight(), bean);
					break;
				}
			}
		}
	}

	/**
	 * 绑定最后的推荐
	 *
	 * @param mangaId
	 * @param view
	 */
	private void bindLastSectionView(int mangaId, View view) {
		if (verticalReadView.isHorizontal()) {
			view.findViewById(R.id.rl_last_section).setVisibility(View.GONE);
			View rlHSection = view.findViewById(R.id.rl_last_h_section);
			rlHSection.setVisibility(View.VISIBLE);
			bindHorizontalRecommendList(rlHSection,
					recommendEntity.getMangas());
		} else {
			view.findViewById(R.id.rl_last_h_section).setVisibility(View.GONE);
			View rlSection = view.findViewById(R.id.rl_last_section);
			rlSection.setVisibility(View.VISIBLE);
			recommendView = view.findViewById(R.id.view_ad_recommend);
			bindRecommendAd(recommendView);
			bindRecommendList(mangaId, rlSection,
					recommendEntity.getMangas());
		}
	}

	/**
	 * Shows and sizes the recommend ad only when recommendAdEnabled is set and recommendAdMode is 1.
	 * When vendor 1 is configured first and its item data has arrived, its image is loaded
	 * directly.
	 */
	private void bindRecommendAd(View view) {
		if (view != null && AppConfig2.recommendAdEnabled
				&& 1==recommendAdMode) {
			view.setVisibility(View.VISIBLE);
			setVipRemoveAdVisible(view, vipRemoveRecommend);
			ImageView iv_ad_close = (ImageView) view.findViewById(R.id.iv_ad_close);
			ImageView iv_ad_mark = (ImageView) view.findViewById(R.id.iv_ad_mark);
			ImageView iv_ad_afterlastpage = (ImageView) view.findViewById(R.id.iv_ad_recommend);
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) view.getLayoutParams();
			if (readingAd != null && readingAd.getAds() != null) {
				int width = readingAd.getAds().getAdRecommendWidth();
				int height = readingAd.getAds().getAdRecommendHeight();
				// Missing sizes fall back to a 710 x 440 ratio. For example, a 1080 px screen with
				// 20 px gaps gives a 1040 px wide ad that is 1040 * 440 / 710 = 644 px high.
				if (width <= 0) {
					width = 710;
				}
				if (height <= 0) {
					height = 440;
				}
				int screenWidth = ManhuarenApplication.getScreenWidth()
						- smallSpace * 2;
				int screenHeight = screenWidth * height / width;
				if (params == null) {
					params = new RelativeLayout.LayoutParams(screenWidth, screenHeight);
				}
				params.width = screenWidth;
				params.height = screenHeight;
				view.setLayoutParams(params);
			}
			if (readingAd != null && readingAd.getAds() != null && readingAd.getAds().getAdRecommend() != null && !StringUtils.isEmptyList(readingAd.getAds().getAdRecommend())) {
				// The close icon and ad badge follow the first configured entry, whichever entry
				// is finally shown.
				if (1 == readingAd.getAds().getAdRecommend().get(0).getShouldShowClose()) {
					iv_ad_close.setVisibility(View.VISIBLE);
				}

				if (1 == readingAd.getAds().getAdRecommend().get(0).getIsShowAdSign()) {
					iv_ad_mark.setVisibility(View.VISIBLE);
					if (!StringUtils.isBlank(readingAd.getAds().getAdRecommend()
							.get(0).getAdSignUrl())) {
						ManhuarenApplication.getInstance().imageLoader.displayImage(
								StringUtils.safeToStringOrEmpty(readingAd.getAds()
										.getAdRecommend().get(0).getAdSignUrl()), iv_ad_mark,
								imageOptions);
					}
				}
				if (1 == readingAd.getAds().getAdRecommend().get(0).getVendor()) {
					GetAditemBean tempAd = adItems
							.get(readingAd.getAds()
									.getAdRecommend().get(0)
									.getAdId());
					if (tempAd != null) {
						adImageView = iv_ad_afterlastpage;
						recommendAdImageUrl = StringUtils.safeToStringOrEmpty(tempAd
								.getAdImage());
						ManhuarenApplication.getInstance().imageLoader.displayImage(recommendAdImageUrl,
									iv_ad_afterlastpage, imageOptions);
					}
				}
			}
		}
	}

	/**
	 * Works like fetchAfterLastPageAd for the recommend slot, but when there is no integrated run
	 * it binds the first entry itself through bindRecommendVendor instead of returning it.
	 */
	private void fetchRecommendAd(final View viewItem,
			final ImageView mAd2Iv) {
		final ArrayList<HashMap<String, Object>> positions = buildAdRequestList(
				0, readingAd.getAds().getAdRecommend());
		if (!StringUtils.isEmptyList(positions)) {
			AdCommDetailBean mAdCommDetailBeanAfterLastPage = new AdCommDetailBean();
			mAdCommDetailBeanAfterLastPage.setVendorPid(AdTracker
					.joinAdPlaceIds(positions));
			mAdCommDetailBeanAfterLastPage.setVendorName("api");
			reportRecommendAd(mAdCommDetailBeanAfterLastPage, true);

			final int current = positions.size();
			HttpRequest request = ApiRequests
					.requestAdsWithPlaces(positions, "0", "0", "0",
							StringUtils.safeToStringOrEmpty(System.currentTimeMillis()),
							new MHRCallbackListener<MangaPlatformAdBean>() {
								@Override
								public void onFailure(HttpException e) {
									bindNextRecommendAdAt(current, readingAd
											.getAds().getAdRecommend(),
											viewItem, mAd2Iv);
								}

								@Override
								public void onSuccess(MangaPlatformAdBean bean) {
									if (bean == null
											|| !StringUtils.isEqual(
													bean.getRc(), "1000")
											|| StringUtils
													.isEmptyList(bean
															.getBatch_ma())) {
										bindNextRecommendAdAt(current, readingAd
												.getAds().getAdRecommend(),
												viewItem, mAd2Iv);
										return;
									}
									if (viewItem.findViewById(R.id.iv_gdt_mark)!=null) {
										viewItem.findViewById(R.id.iv_gdt_mark)
												.setVisibility(View.GONE);
									}
									MangaPlatformAdBean.MaterialBean mAdBeanAfterLastPage = bean
											.getBatch_ma().get(0);
									if (mAdBeanAfterLastPage == null
											|| StringUtils
													.isEmptyList(mAdBeanAfterLastPage
															.getImage_urls())) {
										bindNextRecommendAdAt(current, readingAd
												.getAds().getAdRecommend(),
												viewItem, mAd2Iv);
										return;
									}
									String image = StringUtils.safeToStringOrEmpty(mAdBeanAfterLastPage
											.getImage_urls().get(0));
									TextView tv_ad_source = (TextView) viewItem
											.findViewById(R.id.tv_ad_source);
									if (tv_ad_source != null
											&& !StringUtils
													.isBlankObject(mAdBeanAfterLastPage
															.getAd_source_mark())) {
										tv_ad_source
												.setText(StringUtils
														.safeToStringOrEmpty(mAdBeanAfterLastPage
																.getAd_source_mark()));
										tv_ad_source.setVisibility(View.VISIBLE);
									}
									for (AdCommDetailBean adcommdetail : readingAd
											.getAds().getAdRecommend()) {
										if (!StringUtils.isEqual(
												mAdBeanAfterLastPage
														.getAdplace_id(),
												adcommdetail.getVendorPid())) {
											continue;
										}
										// 处理广告展示的逻辑
										reportRecommendShow(adcommdetail,true);
										viewItem.setTag(
												R.id.tag_recomment_comm_ad,
												adcommdetail);
										break;
									}
									viewItem.setTag(R.id.tag_recomment_intergrated, mAdBeanAfterLastPage);
									mAd2Iv.setVisibility(View.VISIBLE);
									adImageView = mAd2Iv;
									recommendAdImageUrl = StringUtils.safeToStringOrEmpty(image);
									AdClickHandler
											.reportUrls(mAdBeanAfterLastPage
													.getImpr_url());
									ManhuarenApplication
											.getInstance().imageLoader
											.displayImage(image,
													mAd2Iv,
													imageOptions,
													new com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener() {

														@Override
														public void onLoadingComplete(
																String imageUri,
																View view,
																Bitmap loadedImage) {
															verticalReadView
																	.refresh();
														}
													});
								}

								@Override
								public void onCustomException(String errCode,
										String msg) {
									bindNextRecommendAdAt(current, readingAd
											.getAds().getAdRecommend(),
											viewItem, mAd2Iv);
								}

							});
			viewItem.setTag(R.id.tag_recomment_request, request);
		} else {
			if (!StringUtils.isEmptyList(readingAd.getAds()
					.getAdRecommend())) {
				AdCommDetailBean adcommBean = readingAd.getAds()
						.getAdRecommend().get(0);
				bindRecommendVendor(viewItem, mAd2Iv, mAd2Iv.getWidth(), mAd2Iv.getHeight(), adcommBean);
			}
		}
	}

	/**
	 * Binds the entry at index i with the image view's current size; indexes outside the list do
	 * nothing.
	 */
	private void bindNextRecommendAdAt(int i, ArrayList<AdCommDetailBean> recommendAdList, View viewItem, ImageView imageView) {
		if (!StringUtils.isEmptyList(recommendAdList) && isIndexValid(i, recommendAdList.size())) {
			AdCommDetailBean adcommBean = recommendAdList.get(i);
			bindRecommendVendor(viewItem, imageView, imageView.getWidth(), imageView.getHeight(), adcommBean);
		}
	}

	/**
	 * Finds the entry with this ad id and binds the one after it, so vendors 24 and 25 pass to the
	 * next configured ad.
	 */
	private void bindNextRecommendById(int adId, ArrayList<AdCommDetailBean> recommendAdList, View viewItem, ImageView imageView) {
		if (!StringUtils.isEmptyList(recommendAdList)) {
			for (int i = 0; i < recommendAdList.size(); i++) {
				AdCommDetailBean adcommBean = recommendAdList.get(i);
				if (adcommBean != null && adId == adcommBean.getAdId()) {
					bindNextRecommendAdAt(i + 1, recommendAdList, viewItem, imageView);
					break;
				}
			}
		}
	}

	/**
	 * 绑定推荐的广告
	 *
	 * @param viewItem
	 * @param iv_ad_afterlastpage
	 * @param width
	 * @param height
	 * @param adcommBean
	 */
	private void bindRecommendVendor(View viewItem, ImageView iv_ad_afterlastpage, int width,
			int height, AdCommDetailBean adcommBean) {
		if (adcommBean != null) {
			if (viewItem.findViewById(R.id.iv_gdt_mark)!=null) {
				viewItem.findViewById(R.id.iv_gdt_mark)
						.setVisibility(View.GONE);
			}
			// Vendor 1 shows the adItems image once it has arrived. Vendor 7 starts its own
			// request and reports it. Vendor 16 is only reported. Vendors 24 and 25 move on to the
			// next entry.
			if (1 == adcommBean.getVendor()) {
				GetAditemBean tempAd = adItems.get(adcommBean.getAdId());
				// 处理广告展示的逻辑
				reportRecommendShow(adcommBean,false);
				if (tempAd != null) {
					adImageView = iv_ad_afterlastpage;
					recommendAdImageUrl = StringUtils.safeToStringOrEmpty(tempAd
							.getAdImage());
					viewItem.setTag(R.id.tag_recomment_comm_ad, adcommBean);
					ManhuarenApplication.getInstance().imageLoader.displayImage(recommendAdImageUrl, iv_ad_afterlastpage, imageOptions);
				}
			} else if (7 == adcommBean.getVendor()) {
				loadXunfeiAd(true, viewItem, iv_ad_afterlastpage, adcommBean.getVendorPid(), adcommBean.getWidth(), adcommBean.getHeight(), adcommBean);
				reportRecommendAd(adcommBean,true);
			} else if (16 == adcommBean.getVendor()) {
				reportRecommendAd(adcommBean,true);
			} else if (25 == adcommBean.getVendor() || 24 == adcommBean.getVendor()) {
				bindNextRecommendById(adcommBean.getAdId(), readingAd.getAds().getAdRecommend(), viewItem, iv_ad_afterlastpage);
			}
		}
	}

	/**
	 * Called when the reader comes back after an ad click. If the clicked slot is still in the
	 * saved visible range, an end-of-chapter ad is requested again, or the recommend slot reloads
	 * material for the first configured recommend entry.
	 */
	public void showPendingAd() {
		if (visibleStart <= adTouchIndex && visibleEnd >= adTouchIndex) {
			if (adTouchType == 1 && adTouchView != null) {
				bindAfterLastPageAd(adTouchView, true);
				adTouchView = null;
			} else if (adTouchType == 2 && recommendView != null && readingAd != null &&
					readingAd.getAds() != null && readingAd.getAds().getAdRecommend() != null) {
				final ImageView iv_ad_afterlastpage = (ImageView) recommendView.findViewById(R.id.iv_ad_recommend);
				if (iv_ad_afterlastpage != null) {
					loadXunfeiAd(true, recommendView, iv_ad_afterlastpage, readingAd.getAds().getAdRecommend().get(0).getVendorPid(),
							readingAd.getAds().getAdRecommend().get(0).getWidth(),
							readingAd.getAds().getAdRecommend().get(0).getHeight(),
							readingAd.getAds().getAdRecommend().get(0));
				}
			}
		}
	}

	/**
	 * Requests one vendor-7 ad of the given size. On success it tags the container with the entry,
	 * the material and the place id (the tags onItemHit uses to dispatch a tap), reports the show
	 * and impression URLs and loads the image. Failures and error codes leave the view unchanged.
	 */
	public void loadXunfeiAd(final boolean isRecommend, final View viewItem, final ImageView mAd2Iv, final String vendorPid,
			int width, int height, final AdCommDetailBean currentAdComm) {
		ApiRequests.requestXfAds(vendorPid, width, height, String.valueOf(System.currentTimeMillis()),
				0, 1, new MHRCallbackListener<XFAdBean>() {
					@Override
					public void onFailure(HttpException e) {
					}

					@Override
					public void onSuccess(XFAdBean bean) {
						if (bean == null || !StringUtils.isEqual(bean.getRc(), "1000")
								|| StringUtils.isEmptyList(bean.getBatch_ma())) {
							return;
						}
						String image = bean.getBatch_ma().get(0).getImage();
						TextView tv_ad_source = (TextView) viewItem.findViewById(R.id.tv_ad_source);

						if (tv_ad_source != null && !StringUtils.isBlankObject(bean.getBatch_ma().get(0).getAd_source_mark())) {
							tv_ad_source.setText(StringUtils
									.safeToStringOrEmpty(bean.getBatch_ma().get(0).getAd_source_mark()));
							tv_ad_source.setVisibility(View.VISIBLE);
						}
						if (viewItem.findViewById(R.id.iv_gdt_mark)!=null) {
							viewItem.findViewById(R.id.iv_gdt_mark)
									.setVisibility(View.GONE);
						}
						if (isRecommend) {
							viewItem.setTag(R.id.tag_recomment_comm_ad, currentAdComm);
							reportRecommendShow(currentAdComm,true);
						} else {
							viewItem.setTag(R.id.tag_afterlastpage_comm_ad, currentAdComm);
							reportAfterLastPageShow(currentAdComm,true);
						}
						viewItem.setTag(R.id.tag_afterlastpage_xunfei,
								bean.getBatch_ma().get(0));
						viewItem.setTag(R.id.tag_afterlastpage_xunfeiid, vendorPid);
						mAd2Iv.setVisibility(View.VISIBLE);
						adImageView = mAd2Iv;
						recommendAdImageUrl = StringUtils.safeToStringOrEmpty(image);
						AdClickHandler.reportUrls(bean.getBatch_ma().get(0)
								.getImpr_url());
						ManhuarenApplication.getInstance().imageLoader.displayImage(image, mAd2Iv, imageOptions, new com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener() {

							@Override
							public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
								verticalReadView.refresh();
							}
						});
					}

					@Override
					public void onCustomException(String errCode, String msg) {
					}

				});
	}

	/**
	 * Uses the manga id of the last page, which is the trailing clone of the current chapter; an
	 * empty list asks about id -1.
	 */
	private boolean isCurrentCollected() {
		int currentManga = -1;
		if (pages != null) {
			if (isIndexValid(pages.size() - 1, pages.size())) {
				currentManga = pages.get(pages.size() - 1).getMangaId();
			} else if (isIndexValid(0, pages.size())) {
				currentManga = pages.get(0).getMangaId();
			}
		}
		return CollectFacade.isCollected(UserSession.getCurrentUserId(), currentManga);
	}

	private boolean isMangaCollected(int mangaId) {
		return CollectFacade.isCollected(UserSession.getCurrentUserId(), mangaId);
	}

	/**
	 * Fills up to three fixed cells in list order, skipping null items and stopping once the slots
	 * run out. Each cell is tagged with its manga id for onRecommendClick, and the cover URL is
	 * handed to setImageURI.
	 */
	private void bindRecommendList(int mangaId, View rlSection,
			ArrayList<MangaRecommendEntity> recommendList) {

		ImageButton btn_collect = (ImageButton) rlSection
				.findViewById(R.id.btn_collect_read);
		// 这里的收藏要根据当前漫画的收藏来进行相应的设置
		boolean isCurrentManga = isCurrentCollected();
		if (isCurrentManga) {
			btn_collect.setImageResource(R.mipmap.icon_collect_read);
		} else {
			btn_collect.setImageResource(R.mipmap.icon_collect_no_read);
		}
		int showCount = 0;
		for (MangaRecommendEntity item : recommendList) {
			if (item == null)
				continue;
			View rlMangaWidth = null;
			ImageView iv_cartoon_pic = null;
			TextView tv_cartoon_name = null;
			if (showCount == 0) {
				rlMangaWidth = rlSection
						.findViewById(R.id.rl_manga1);
				rlMangaWidth.setVisibility(View.VISIBLE);
				iv_cartoon_pic = (ImageView) rlSection
						.findViewById(R.id.iv_cartoon_pic1);
				tv_cartoon_name = (TextView) rlSection
						.findViewById(R.id.tv_cartoon_name1);
			} else if (showCount == 1) {
				rlMangaWidth = rlSection
						.findViewById(R.id.rl_manga2);
				rlMangaWidth.setVisibility(View.VISIBLE);
				iv_cartoon_pic = (ImageView) rlSection
						.findViewById(R.id.iv_cartoon_pic2);
				tv_cartoon_name = (TextView) rlSection
						.findViewById(R.id.tv_cartoon_name2);
			} else if (showCount == 2) {
				rlMangaWidth = rlSection
						.findViewById(R.id.rl_manga3);
				rlMangaWidth.setVisibility(View.VISIBLE);
				iv_cartoon_pic = (ImageView) rlSection
						.findViewById(R.id.iv_cartoon_pic3);
				tv_cartoon_name = (TextView) rlSection
						.findViewById(R.id.tv_cartoon_name3);
			}
			if (iv_cartoon_pic == null) {
				break;
			}
			// Outer cells get a margin on the screen edge side and the middle cell on both sides,
			// so three 320 px cells with 30 px gaps fill 1080 px.
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(rlMangaWidth.getLayoutParams());
			if (showCount == 0) {
				params.leftMargin = smallSpace;
			} else if (showCount == 1) {
				params.leftMargin = smallSpace;
				params.rightMargin = smallSpace;
			} else if (showCount == 2) {
				params.rightMargin = smallSpace;
			}
			params.width = gridItemWidth;
			params.height = gridItemHeight;
			rlMangaWidth.setLayoutParams(params);
			rlMangaWidth.setTag(Integer.valueOf(item.getMangaId()));
			iv_cartoon_pic.setTag(item.getMangaCoverimageUrl());
			iv_cartoon_pic.setImageURI(Uri.parse(item.getMangaCoverimageUrl()));
			tv_cartoon_name.setText(StringUtils.safeToStringOrEmpty(item.getMangaName()));
			showCount++;
		}
	}

	/**
	 * Works like bindRecommendList but for four landscape slots. The cell and its title both get
	 * the landscape width and matching margins.
	 */
	private void bindHorizontalRecommendList(View rlHSection,
			ArrayList<MangaRecommendEntity> recommendList) {
		// 这里的收藏要根据当前漫画的收藏来进行相应的设置
		ImageButton btn_collect = (ImageButton) rlHSection
				.findViewById(R.id.btn_h_collect_read);
		boolean isCurrentManga = isCurrentCollected();
		if (isCurrentManga) {
			btn_collect.setImageResource(R.mipmap.icon_collect_h_read);
		} else {
			btn_collect.setImageResource(R.mipmap.icon_collect_no_h_read);
		}
		int showCount = 0;
		View rlMangaWidth = null;
		SimpleDraweeView iv_cartoon_pic = null;
		TextView tv_cartoon_name = null;
		for (MangaRecommendEntity item : recommendList) {
			if (item == null)
				continue;
			rlMangaWidth = null;
			iv_cartoon_pic = null;
			tv_cartoon_name = null;
			if (showCount == 0) {
				rlMangaWidth = rlHSection.findViewById(R.id.rl_h_manga1);
				rlMangaWidth.setVisibility(View.VISIBLE);
				iv_cartoon_pic = (SimpleDraweeView) rlHSection
						.findViewById(R.id.iv_h_cartoon_pic1);
				tv_cartoon_name = (TextView) rlHSection
						.findViewById(R.id.tv_h_cartoon_name1);
			} else if (showCount == 1) {
				rlMangaWidth = rlHSection.findViewById(R.id.rl_h_manga2);
				rlMangaWidth.setVisibility(View.VISIBLE);
				iv_cartoon_pic = (SimpleDraweeView) rlHSection
						.findViewById(R.id.iv_h_cartoon_pic2);
				tv_cartoon_name = (TextView) rlHSection
						.findViewById(R.id.tv_h_cartoon_name2);
			} else if (showCount == 2) {
				rlMangaWidth = rlHSection.findViewById(R.id.rl_h_manga3);
				rlMangaWidth.setVisibility(View.VISIBLE);
				iv_cartoon_pic = (SimpleDraweeView) rlHSection
						.findViewById(R.id.iv_h_cartoon_pic3);
				tv_cartoon_name = (TextView) rlHSection
						.findViewById(R.id.tv_h_cartoon_name3);
			} else if (showCount == 3) {
				rlMangaWidth = rlHSection.findViewById(R.id.rl_h_manga4);
				rlMangaWidth.setVisibility(View.VISIBLE);
				iv_cartoon_pic = (SimpleDraweeView) rlHSection
						.findViewById(R.id.iv_h_cartoon_pic4);
				tv_cartoon_name = (TextView) rlHSection
						.findViewById(R.id.tv_h_cartoon_name4);
			}
			if (iv_cartoon_pic == null) {
				break;
			}
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(iv_cartoon_pic.getLayoutParams());
			if (showCount == 0) {
				params.leftMargin = hItemSpace;
			} else if (showCount == 1) {
				params.leftMargin = hItemSpace;
			} else if (showCount == 2) {
				params.leftMargin = hItemSpace;
				params.rightMargin = hItemSpace;
			} else if (showCount == 3) {
				params.rightMargin = hItemSpace;
			}
			params.width = hItemWidth;
			params.height = hItemHeight;
			rlMangaWidth.setLayoutParams(params);
			params = new LinearLayout.LayoutParams(tv_cartoon_name.getLayoutParams());
			if (showCount == 0) {
				params.leftMargin = hItemSpace;
			} else if (showCount == 1) {
				params.leftMargin = hItemSpace;
			} else if (showCount == 2) {
				params.leftMargin = hItemSpace;
				params.rightMargin = hItemSpace;
			} else if (showCount == 3) {
				params.rightMargin = hItemSpace;
			}
			params.width = hItemWidth;
			params.height = LinearLayout.LayoutParams.WRAP_CONTENT;
			tv_cartoon_name.setLayoutParams(params);
			rlMangaWidth.setTag(Integer.valueOf(item.getMangaId()));
			iv_cartoon_pic.setTag(item.getMangaCoverimageUrl());
			iv_cartoon_pic.setImageURI(Uri.parse(item.getMangaCoverimageUrl()));
			tv_cartoon_name.setText(StringUtils.safeToStringOrEmpty(item.getMangaName()));
			showCount++;
		}
	}

	/**
	 * Rejects empty sizes as well as out-of-range indexes. For example, (0, 0) is false and (2, 3)
	 * is true.
	 */
	private boolean isIndexValid(int i, int size) {
		return size > 0 && i >= 0 && i < size;
	}

	/**
	 * Wraps the entities with load-type markers. For example, [A, B, C] becomes [A'(1), A, B, C,
	 * C'(2)], five entries. An empty list stays empty, with no placeholders.
	 */
	private void resetPages(ArrayList<ReadMangaEntity> entities) {
		pages.clear();
		if (entities.size() > 0) {
			ReadMangaEntity prevLoadMode = (ReadMangaEntity) entities.get(0).clone();
			if (prevLoadMode != null) {
				prevLoadMode.setLoadType(1);
			}
			pages.add(prevLoadMode);
			pages.addAll(entities);
			ReadMangaEntity nextLoadMode = (ReadMangaEntity) entities.get(entities.size() - 1)
					.clone();
			if(nextLoadMode!=null)
			nextLoadMode.setLoadType(2);
			pages.add(nextLoadMode);
		} else {
			pages.addAll(entities);
		}
	}

	/**
	 * Fires onBeginLoad once after a refreshData, on the first image load that finishes, fails or
	 * is cancelled.
	 */
	private void onLoadFinished() {
		if (dataReady == false) {
			dataReady = true;
			if (loadListener != null) {
				loadListener.onBeginLoad();
			}
		}
	}

	/**
	 * Never returns null; when nothing was set, it returns a new empty list that is not stored.
	 */
	public ReadMangaEntityList getReadData() {
		return readData == null ? new ReadMangaEntityList() : readData;
	}

	public ReadMangaEntityList peekReadData() {
		return readData;
	}

	/**
	 * Null is ignored, so previously set data cannot be cleared this way.
	 */
	public void setReadData(ReadMangaEntityList readData) {
		if (readData != null) {
			this.readData = readData;
		}
	}

	/**
	 * Collects request parameters from index i onward and stops at the first entry not flagged as
	 * integrated. For example, flags [1, 1, 0, 1] give two entries. Entries whose parameters come
	 * back null are left out. The result is null for an empty list or an invalid index.
	 */
	public ArrayList<HashMap<String, Object>> buildAdRequestList(int i,
			ArrayList<AdCommDetailBean> list) {
		ArrayList<HashMap<String, Object>> requestList = null;
		if (!StringUtils.isEmptyList(list) && isIndexValid(i, list.size())) {
			requestList = new ArrayList<>();
			HashMap<String, Object> positions2 = null;
			for (; i < list.size(); i++) {
				if (list.get(i).getIsIntergrated() != 1) {
					break;
				}
				AdCommDetailBean detailb = list.get(i);
				positions2 = AdParamsBuilder.buildAdWordsParams(
						detailb.getVendor(), detailb.getVendorPid(),
						detailb.getWidth(), detailb.getHeight());
				if (positions2 != null) {
					requestList.add(positions2);
				}
			}
		}
		return requestList;
	}
	/**
	 * Applies the close icon and ad badge settings of one configured entry. It only ever makes
	 * them visible, and it loads the badge image when a URL is given.
	 */
	private class AdSignHelper {
		private ImageView iv_ad_mark;
		private ImageView iv_ad_close;
		private AdCommDetailBean readAd;

		public AdSignHelper(ImageView iv_ad_mark, ImageView iv_ad_close,
				AdCommDetailBean readAd) {
			this.iv_ad_mark = iv_ad_mark;
			this.iv_ad_close = iv_ad_close;
			this.readAd = readAd;
		}

		public AdSignHelper applyAdSign() {
			if (1 == readAd.getShouldShowClose()) {
				iv_ad_close.setVisibility(View.VISIBLE);
			}
			if (1 == readAd.getIsShowAdSign()) {
				iv_ad_mark.setVisibility(View.VISIBLE);
				if (!StringUtils.isBlank(readAd.getAdSignUrl())) {
					ManhuarenApplication.getInstance().imageLoader.displayImage(StringUtils.safeToStringOrEmpty(
							readAd.getAdSignUrl()), iv_ad_mark,
							imageOptions);
				}
			}
			return this;

		}
	}

}
