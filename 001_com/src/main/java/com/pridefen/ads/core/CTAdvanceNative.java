/*
 * Keeps a static weak map from each registered view to its ad, so a view is not kept alive just
 * because it was registered. registerView records the view and, when an outside SDK's
 * NativeAdCallback is set, passes the same view on to it.
 */
package com.pridefen.ads.core;

import android.view.View;
import android.view.ViewGroup;

import com.pridefen.ads.loader.NativeAdCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.WeakHashMap;

/**
 * A native ad's assets for the app to lay out; registerView(view) registers the view that shows it
 * so its clicks reach the ad's source, getRegisteredViews(view) gives back the views registered
 * under a view.
 */
public class CTAdvanceNative extends AdData {
    /**
     * Keys are weak and values strong; registering a view again maps it to the newest ad.
     */
    private static final WeakHashMap<View, CTAdvanceNative> registered = new WeakHashMap<>();

    protected String imageUrl;
    protected String iconUrl;
    protected String title;
    protected String desc;
    protected NativeAdCallback externalAdLoader;

    public String getImageUrl() {
        return imageUrl;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }

    /** Registers the view showing this ad for its clicks. */
    public void registerView(View view) {
        registered.put(view, this);
        if (externalAdLoader != null) {
            externalAdLoader.registerView(view);
        }
    }

    /** The view and its children if an ad was registered on it, else an empty list. */
    public static List<View> getRegisteredViews(View view) {
        List<View> views = new ArrayList<>();
        // Only a view that was itself passed to registerView counts, e.g. a child of a registered
        // layout on its own gives an empty list.
        if (registered.containsKey(view)) {
            collect(view, views);
        }
        return views;
    }

    /**
     * Walks depth first, each parent before its children.
     */
    private static void collect(View view, List<View> views) {
        views.add(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), views);
            }
        }
    }
}
