/*
 * Loads the app server's own ads for one location and slot through ApiRequests.getAds, and passes
 * the answer to the subclass's bindAds. The first successful answer is cached, so later calls
 * without reload bind it again without a request. Failures are ignored: nothing is bound and any
 * earlier cache stays. getSkipClickListener builds a click handler that opens an ad's target
 * through LinkRouter.
 */
package com.soltetia.cartoon.common.view.adview;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

import com.brinotor.http.exception.HttpException;
import com.soltetia.cartoon.base.BaseCustomRlView;
import com.soltetia.cartoon.bean.GetAdsBean;
import com.soltetia.cartoon.bean.SkipType3Bean;
import com.soltetia.cartoon.common.utils.LinkRouter;
import com.soltetia.cartoon.module.http.ApiRequests;
import com.soltetia.cartoon.module.http.callback.MHRCallbackListener;

/**
 * A view showing the app server's own ads of one location (public/getAds): requestAds asks for
 * them and hands the answer to bindAds; getSkipClickListener opens an ad's target.
 */
public abstract class BaseAdView extends BaseCustomRlView {
    /** The ad location of the reader's ads. */
    public static final int AD_LOCATION = 1;

    /**
     * The last successful answer; it stays null until one arrives.
     */
    private GetAdsBean loadedAds;

    public BaseAdView(Context context) {
        super(context);
    }

    public BaseAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseAdView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    protected abstract void bindAds(GetAdsBean ads);

    /** Asks for the location's ads for the slot; without reload, ads already loaded are bound again. */
    protected void requestAds(int location, int slot, boolean reload) {
        // A cached null result does not count as loaded, so a request is made again.
        if (!reload && loadedAds != null) {
            bindAds(loadedAds);
            return;
        }
        // The device model is sent along with the location and slot.
        ApiRequests.getAds(location, slot, Build.MODEL, new MHRCallbackListener<GetAdsBean>() {
            @Override
            public void onSuccess(GetAdsBean result) {
                // Cached before binding, so even a null result replaces the earlier cache.
                loadedAds = result;
                bindAds(result);
            }

            @Override
            public void onCustomException(String errorCode, String errorMsg) {
            }

            @Override
            public void onFailure(HttpException e) {
            }
        });
    }

    protected View.OnClickListener getSkipClickListener(final int skipType, final SkipType3Bean skipParam, final String title) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null skip parameter opens the target with an empty url and id instead of
                // throwing.
                LinkRouter.openBannerType(getContext(), skipType, skipParam == null ? "" : skipParam.getUrl(),
                        skipParam == null ? "" : skipParam.getId(), title);
            }
        };
    }
}
