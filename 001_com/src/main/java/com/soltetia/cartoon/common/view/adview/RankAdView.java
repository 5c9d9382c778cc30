/*
 * Shows one ad in a ranking-list cell, picked by the RankAdDescriptor's current entry, either from
 * data already cached on that Ads item or by fetching it from one of four sources: an integrated
 * platform batch, the ad item API, the XF ad API or a native SDK loader. clearAd resets the cell
 * and calls bindAd, which picks a path from the integration flag and vendor code. Each async
 * callback caches its result on the Ads object and binds only if the descriptor's position still
 * equals the position captured at request time, so a recycled cell does not show a stale ad.
 * Request failures advance the descriptor and call bindAd again, walking down the list until an ad
 * binds or the list runs out. Nothing binds until setDescriptor has been called.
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
import com.soltetia.cartoon.bean.GetRankBean.TopAd.Ad.Ads;
import com.soltetia.cartoon.bean.MangaPlatformAdBean;
import com.soltetia.cartoon.common.impl.AdListenerAdapter;
import com.soltetia.cartoon.common.stats.AdTracker;
import com.soltetia.cartoon.common.utils.AdActionUtils;
import com.soltetia.cartoon.common.utils.AdImageUtils;
import com.soltetia.cartoon.common.utils.AdParamsBuilder;
import com.soltetia.cartoon.common.utils.StringUtils;
import com.soltetia.cartoon.common.view.AdWebView;
import com.soltetia.cartoon.common.view.RecycledImageView;
import com.soltetia.cartoon.module.http.ApiRequests;
import com.soltetia.cartoon.module.http.callback.MHRCallbackListener;
import com.soltetia.cartoon.module.xfad.AdClickHandler;
import com.soltetia.cartoon.module.xfad.XFAdBean;
import com.brinotor.http.HttpRequest;
import com.brinotor.http.exception.HttpException;
import com.cynoren.cynoren.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public class RankAdView extends BaseCustomRlView {

	/**
	 * Renders the HTML of an integrated platform ad; bindAdContent hides it again for every
	 * image-style ad.
	 */
	private AdWebView adWebView;//integrated ad
	private RecycledImageView adMark;
	private SimpleDraweeView adCover;
	private TextView title,content,closeButton,lookButton,grade;
	/**
	 * Made visible only by showAd; initView and clearAd hide it.
	 */
	private ImageView gdtImage;//gdt app ad
	/**
	 * Holds the ad list and the current index; while null, bindAd returns without touching the
	 * views.
	 */
	private RankAdDescriptor descriptor;
	private ImageLoader imageLoader = ImageLoader.getInstance();;
    /**
     * Only the XF request path calls this, when a response carries no usable ad.
     */
    private CloseAdCallback closeAdCallback;

    public void setCloseAdCallback(CloseAdCallback closeAdCallback) {
        this.closeAdCallback = closeAdCallback;
    }

    @Override
	protected int getLayoutId() {
		return  R.layout.adview_rank1;
	}

	public RankAdView(Context context) {
		super(context);
	}

	public RankAdView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public RankAdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void initView(Context context) {
		// Sets the starting visibility: the look button is shown, the close button and ad mark are
		// hidden, and grade is INVISIBLE so it keeps its layout space until bindAdContent shows it
		// for the top-30 list.
		adMark = (RecycledImageView) findViewById(R.id.iv_ad_mark);
		adCover = (SimpleDraweeView) findViewById(R.id.iv_ad_conver);
		title = (TextView) findViewById(R.id.tv_ad_title);
		content = (TextView) findViewById(R.id.tv_ad_content);
		closeButton = (TextView) findViewById(R.id.tv_ad_close);
		lookButton = (TextView) findViewById(R.id.tv_ad_look);
		lookButton.setVisibility(View.VISIBLE);
		closeButton.setVisibility(View.GONE);
		adMark.setVisibility(View.GONE);
		grade = (TextView)findViewById(R.id.tv_grade);
		grade.setVisibility(View.INVISIBLE);

		adWebView = (AdWebView) findViewById(R.id.adwebview);
		gdtImage = (ImageView) findViewById(R.id.iv_gdt);
		gdtImage.setVisibility(View.GONE);
	}

	@Override
	public boolean clearAd() {
		adMark.setVisibility(View.GONE);
		title.setText("");
		content.setText("");
		adWebView.setVisibility(View.GONE);
		gdtImage.setVisibility(View.GONE);
		setOnClickListener(null);
        // Any exception thrown while looking up or clearing the SDK-registered views is swallowed,
        // so clearAd still reaches setClickable and bindAd.
        try {
            Iterator<View> iterator = com.pridefen.ads.core.CTAdvanceNative.getRegisteredViews(this).iterator();
            while (iterator.hasNext()) {
                View view = iterator.next();
                view.setOnClickListener(null);
                view.setClickable(false);
            }
        } catch (Exception e) {
        }
		setClickable(false);

		bindAd();
		return false;
	}

	/**
	 * Paths by kind: integrated ads use a cached batch or a platform request; vendor 1 uses a
	 * cached ad item or the ad item API; vendor 7 uses cached XF material or the XF API; vendor 24
	 * uses a cached native object or the SDK loader. Vendors 4, 16, 25 and any other code bind
	 * nothing, leaving the cleared cell.
	 */
	private void bindAd() {
		if (descriptor == null) {
			return;
		}
		// Blanks the cover first, so a cell waiting on a request does not show the previous ad's
		// image.
		adCover.setImageURI(Uri.parse(""));
		title.setText("");
		content.setText("");
		setOnClickListener(null);
		Ads ad = descriptor.getCurrentAd();
		// A null current ad means the list is exhausted or empty; the cell stays cleared.
		if (ad == null) {
            if (closeAdCallback != null) {
            }
			return;
		}

		if (ad.getIsIntergrated() == 1) {//integrated ad
			if (ad.getmMangaPlatformAdBean() == null || StringUtils.isEmptyList(ad.getmMangaPlatformAdBean().getBatch_ma()) ) {
				requestMangaPlatformAd(descriptor.getIntegratedAds(), ad, descriptor.getPosition());
			} else {
				// Only the first material of a cached batch is ever shown.
				bindMangaPlatformAd(ad, ad.getmMangaPlatformAdBean().getBatch_ma().get(0));
			}
		} else if (ad.getVendor() == 1) {
			if (ad.getGetAditem() != null) {
				bindAdContent(ad.getGetAditem().getAdImage(), ad.getGetAditem().getAdTitle(), ad.getGetAditem().getAdContent(), ad, ad.getGetAditem().getAdTitle());
			} else {
				requestAdItem(ad, descriptor.getPosition());
			}
		} else if (ad.getVendor() == 7) {
			if (ad.getMaterialBean() != null) {
				bindAdContent(ad.getMaterialBean().getImage(), ad.getMaterialBean().getTitle(), ad.getMaterialBean().getSub_title(), ad, "");
				// Impression URLs are reported each time a cached XF material is bound, not only
				// on the first fetch.
				AdClickHandler.reportUrls(ad.getMaterialBean().getImpr_url());
			} else {
				requestXFAd(ad.getVendorPid(), descriptor.getPosition(), ad);
			}
		} else if (ad.getVendor() == 4) {

        } else if (ad.getVendor() == 16 ||
                ad.getVendor() == 25) {

        } else if (ad.getVendor() == 24) {
            if (ad.getcTAdvanceNative() != null) {
                bindAdContent(ad.getcTAdvanceNative().getImageUrl(), ad.getcTAdvanceNative().getTitle(), ad.getcTAdvanceNative().getDesc(), ad, "");
                // Registering the cell lets the native SDK handle its clicks and impressions;
                // clearAd undoes the click side.
                ad.getcTAdvanceNative().registerView(this);
            } else {
                loadNativeAd(ad, descriptor.getPosition(), ad.getVendorPid());
            }
        }
	}

	@Override
	public RankAdDescriptor getDescriptor() {
		// A null descriptor yields a new empty one that is not stored, so anything set on the
		// returned object is lost.
		return descriptor == null ? new RankAdDescriptor() : descriptor;
	}

	@Override
	public void setDescriptor(BaseMarker descriptor) {
		// Throws ClassCastException if the marker is not a RankAdDescriptor.
		this.descriptor = (RankAdDescriptor) descriptor;
	}

	/**
	 * Fills the web view's descriptor with the material's HTML, the ad's pid as link, the screen
	 * width and a dimension resource before loading, and reports a show with vendor name "api" and
	 * an empty tag.
	 */
	private void bindMangaPlatformAd(Ads ad, MangaPlatformAdBean.MaterialBean materialBean) {
		if (materialBean == null) {
			return;
		}

		adMark.setVisibility(View.GONE);
		title.setText(materialBean.getTitle());
		content.setText(materialBean.getSub_title());
		adWebView.getDescriptor().setText(materialBean.getHtml());
		if (ad != null) {
			adWebView.getDescriptor().setLink(ad.getVendorPid());
		}
		adWebView.getDescriptor().setMaterial(materialBean);
		adWebView.getDescriptor().setPosition(ManhuarenApplication.getScreenWidth());
		adWebView.getDescriptor().setSlot((int) context.getResources().getDimension(com.cynoren.pay.R.dimen.space_72));
		adWebView.loadContent();
		adWebView.setVisibility(View.VISIBLE);
		if (ad != null) {
			AdTracker.showTopAd(getContext(),ad.getVendorPid(), getDescriptor().getRankName(), getDescriptor().getPosition(), "", "api");
		}
	}
	
	
	private void bindAdContent(String  image, String adtitle, String adcontent, Ads ad, String adTag) {
		// Image-style ads share this path, so the web view from an earlier integrated ad must be
		// hidden here.
		adWebView.setVisibility(View.GONE);
		if (ad != null) {
			AdImageUtils.showRankAdImage(adMark, ad.getIsShowAdSign(), ad.getAdSignUrl(), imageLoader);
		} else {
			adMark.setVisibility(View.GONE);
		}
		// Autoplay lets animated covers play; a null image URL becomes an empty URI rather than a
		// null one.
		adCover.setController( Fresco.newDraweeControllerBuilder()
			  	.setAutoPlayAnimations(true)
			  	.setUri(Uri.parse(StringUtils.safeToStringOrEmpty(image)))
			  	.build());
		// A blank title falls back to the default ad title string.
		title.setText(StringUtils.defaultIfBlank(adtitle, ManhuarenApplication.getInstance().getString(R.string.str_ad_def_title)));
		content.setText(adcontent);
		String rankType = StringUtils.safeToStringOrEmpty(getDescriptor().getRankName());
		// Grade is shown only when the rank name matches the top-30 string; nothing here hides it
		// again.
		if (rankType.equals(ManhuarenApplication.getInstance().getString(R.string.str_rank_top30))) {
			grade.setVisibility(VISIBLE);
		}
		if (ad != null) {
			AdTracker.showTopAd(getContext(),ad.getVendorPid(), getDescriptor().getRankName(), getDescriptor().getPosition(), adTag, StringUtils.safeToStringOrEmpty(ad.getVendorName()));
		}
	}

	private void showAd(String imgUrl, String title, String content, Ads ad){
		gdtImage.setVisibility(View.VISIBLE);
		bindAdContent(imgUrl, title, content, ad, "");
	}

	private void requestAdItem(final Ads ad, final int position) {
		// Reports the request before the API call, using the cached title if one exists, else an
		// empty string.
		String adTitle = ad.getGetAditem() != null ? ad.getGetAditem().getAdTitle() :  "";
		AdTracker.requestTopAd(getContext(),ad.getVendorPid(),getDescriptor().getRankName(), position, adTitle, StringUtils.defaultIfBlank(ad.getVendorName(), ""));
		if (ad == null) {
			getDescriptor().skipToNextAd();
			bindAd();
			return;
		}
		ApiRequests.getAditem(ad.getAdId(), new MHRCallbackListener<GetAditemBean>() {

			int p = position;
			Ads tempAd = ad;


			@Override
			public void onSuccess(GetAditemBean response) {
				// The response is cached on the ad even when the cell has moved on, so the next
				// bindAd uses it without a new request.
				if (tempAd != null && response != null) {
					tempAd.setGetAditem(response);
				}
				// Binds only if the descriptor still points at the position requested; otherwise
				// the cell now belongs to another row.
				if (position == descriptor.getPosition() && response != null) {
					bindAdContent(response.getAdImage(), response.getAdTitle(), response.getAdContent(), tempAd, response.getAdTitle());
				}
			}

			@Override
			public void onCustomException(String errormsg, String msgCode) {
				// Any error moves to the next ad in the list and rebinds, which may start another
				// request.
				getDescriptor().skipToNextAd();
				bindAd();
			}

			@Override
			public void onFailure(HttpException error) {
				getDescriptor().skipToNextAd();
				bindAd();
			}

		});
	}

	private HttpRequest requestXFAd(String adId, final int position, Ads ad) {
		if (ad != null) {
			AdTracker.requestTopAd(getContext(), ad.getVendorPid()+"",getDescriptor().getRankName(), getDescriptor().getPosition(), "", StringUtils.defaultIfBlank(ad.getVendorName(), ""));
		}
		// The size defaults to the screen size and is replaced by the ad's own width and height
		// when an ad is given.
		int w = ManhuarenApplication.getScreenWidth();
		int h = ManhuarenApplication.getScreenHeight();
		if (ad != null) {
			w = ad.getWidth();
			h = ad.getHeight();
		}

		return ApiRequests.requestXfAds(adId, w, h, String.valueOf(System.currentTimeMillis()), 0, 1, new MHRCallbackListener<XFAdBean>() {

			int p  = position;
			Ads tempAd = ad;

			@Override
			public void onAsyncPreSuccess(XFAdBean result) {

			}

			@Override
			public void onSuccess(XFAdBean response) {
				// A null response, an rc other than the empty string or an empty batch counts as
				// no fill; this path notifies closeAdCallback with type 0 instead of skipping to
				// the next ad.
				if (response == null || !StringUtils.isEqual(response.getRc(), "") || StringUtils.isEmptyList(response.getBatch_ma())) {
                    if (closeAdCallback != null) {
                        closeAdCallback.onAdClosed(0, descriptor.getPosition());
                    }
					return;
				}

				// Impression URLs are reported only when the material is actually bound, while the
				// material is cached either way.
				if (p == descriptor.getPosition()) {
					bindAdContent(response.getBatch_ma().get(0).getImage(),
							response.getBatch_ma().get(0).getTitle(),
							response.getBatch_ma().get(0).getSub_title(),
							tempAd, "");
					AdClickHandler.reportUrls(response.getBatch_ma().get(0).getImpr_url());
				}
				if (tempAd != null) {
					tempAd.setMaterialBean(response.getBatch_ma().get(0));
				}
			}

			@Override
			public void onCustomException(String errormsg, String msgCode) {
				getDescriptor().skipToNextAd();
				bindAd();
			}

			@Override
			public void onFailure(HttpException error) {
				getDescriptor().skipToNextAd();
				bindAd();
			}
		});
	}

	public HttpRequest requestMangaPlatformAd(ArrayList< Ads > list, final Ads ad, final int position) {
		// Requests a single batch for the run of consecutive integrated ads that starts at the
		// current one. With list [I1, I2, V] and I1 current, params cover I1 and I2; on failure
		// skipIntegratedAds lands on V.
		if (StringUtils.isEmptyList(list)) {
			return null;
		}
		String timeStamp = StringUtils.safeToStringOrEmpty(System.currentTimeMillis());
		ArrayList< HashMap<String, Object>> params = buildAdParams(list);
		// If the builder yields no params, the whole integrated run is skipped before rebinding,
		// so bindAd cannot loop back into this request.
		if (StringUtils.isEmptyList(params)) {//no integrated params, skip to the next non-integrated ad
			skipIntegratedAds();
			bindAd();
			return null;
		}
		AdTracker.requestTopAd(getContext(), AdTracker.joinAdPlaceIds(params), getDescriptor().getRankName(), getDescriptor().getPosition(), "", "api");
		return ApiRequests.requestAdsWithPlaces(params, "", "", "", timeStamp, new MHRCallbackListener<MangaPlatformAdBean>() {

			int p = position;
			Ads tempAd = ad;

			@Override
			public void onSuccess(MangaPlatformAdBean response) {
				// Any unusable response skips past the whole integrated run, not just one ad.
				if (response == null || !StringUtils.isEqual(response.getRc(),"") || StringUtils.isEmptyList(response.getBatch_ma())) {
					skipIntegratedAds();
					bindAd();
					return;
				}
				if (p == descriptor.getPosition()) {
					bindMangaPlatformAd(tempAd, response.getBatch_ma().get(0));
				}
				if (tempAd != null) {
					// The whole response is cached, and bindAd later shows its first material.
					tempAd.setmMangaPlatformAdBean(response);
				}
				// Impression and client report URLs are reported even if the cell has moved to
				// another position.
				AdActionUtils.reportUrls(response.getBatch_ma().get(0).getImpr_url(), response.getBatch_ma().get(0).getClient_report());
			}

			@Override
			public void onCustomException(String errormsg, String msgCode) {
				skipIntegratedAds();//when fail, also need skip to next
				bindAd();
			}

			@Override
			public void onFailure(HttpException error) {
				skipIntegratedAds();
				bindAd();
			}

        });

	}

	private void skipIntegratedAds() {
		// Always advances at least once, then keeps going while the current ad is integrated; it
		// stops on the first non-integrated ad or when the current ad becomes null.
		getDescriptor().skipToNextAd();
		Ads temp = getDescriptor().getCurrentAd();
		while (temp != null && temp.getIsIntergrated() == 1) {
			getDescriptor().skipToNextAd();
			temp = getDescriptor().getCurrentAd();
		}
	}

	/**
	 * 构建所需的集成参数
	 */
	public ArrayList<HashMap<String, Object>> buildAdParams(ArrayList<Ads> lst) {
		// Returns null for an empty list, otherwise a possibly empty list of param maps.
		if (StringUtils.isEmptyList(lst)) {
			return null;
		}
		ArrayList<HashMap<String, Object>> list = new ArrayList<HashMap<String, Object>>();
		// Starts at the current ad's index, or at 0 when indexOf returns -1, and stops at the
		// first non-integrated ad. With [I_a, I_b, V] and I_b current, only I_b is included.
		for (Ads ads : lst.subList(Math.max(lst.indexOf(getDescriptor().getCurrentAd()), 0), lst.size())) {
			if (ads.getIsIntergrated() != 1) break;
			HashMap<String, Object> param = AdParamsBuilder.buildAdWordsParams(ads.getVendor(), ads.getVendorPid(), ads.getWidth(), ads.getHeight());
			// Null params from the builder are dropped, so the result can be empty even when
			// integrated ads exist.
			if (param != null) list.add(param);
		}
		return list;
	}

    private void loadNativeAd(final Ads ad, final int adPosition, String pid) {
        // A null ad or a blank pid cannot be loaded, so the cell moves straight to the next ad.
        if (ad == null || StringUtils.isBlank(pid)) {
            getDescriptor().skipToNextAd();
            bindAd();
            return;
        }
        AdTracker.requestTopAd(getContext(),ad.getVendorPid() + "", getDescriptor().getRankName(), getDescriptor().getPosition(), "", StringUtils.defaultIfBlank(ad.getVendorName(), ""));
        // Asks the SDK for a native ad with a 19:10 image ratio; results come back through the
        // adapter below.
        com.pridefen.ads.core.NativeAdLoader.load(pid, context, CTImageRatioType.RATIO_19_TO_10, new AdListenerAdapter() {

            int p = adPosition;
            Ads tempAd = ad;

            @Override
            public void onLoaded(com.pridefen.ads.core.AdData adObject) {
                if (adObject != null) {
                    // The cast assumes the loader delivers a CTAdvanceNative and throws
                    // ClassCastException otherwise.
                    com.pridefen.ads.core.CTAdvanceNative nativeAdData = (com.pridefen.ads.core.CTAdvanceNative) adObject;
                    if (tempAd != null) {
                        tempAd.setcTAdvanceNative(nativeAdData);
                    }
                    // Registering the view is tied to binding, so a stale result is cached but
                    // never attached to the recycled cell.
                    if (p == descriptor.getPosition()) {
                        bindAdContent(nativeAdData.getImageUrl(), nativeAdData.getTitle(), nativeAdData.getDesc(), tempAd, "");
                        nativeAdData.registerView(RankAdView.this);
                    }
                }
            }

            @Override
            public void onFailed(com.pridefen.ads.core.AdData adObject) {
                getDescriptor().skipToNextAd();
                bindAd();
            }

            @Override
            public void onClicked(com.pridefen.ads.core.AdData adObject) {
                if (tempAd != null) {
                    // Click tracking uses the position captured at request time, not the
                    // descriptor's current one.
                    AdTracker.clickTopAd(RankAdView.this.context, tempAd.getVendorPid(), getDescriptor().getRankName(), p, "",tempAd.getVendorName());
                }
            }
        });
    }

    /**
     * type and position describe the closed ad; the shown code only ever sends type 0.
     */
    public interface CloseAdCallback {
        void onAdClosed(int type, int position);
    }

}
