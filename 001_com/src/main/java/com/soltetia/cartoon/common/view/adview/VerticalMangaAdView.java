/*
 * Keeps its own VerticalMangaAdDescriptor in place of the parent's descriptor, and refreshes by
 * taking a new load key through showLoading.
 */
package com.soltetia.cartoon.common.view.adview;

import android.content.Context;
import android.util.AttributeSet;

import com.soltetia.cartoon.base.BaseMarker;

/**
 * Ad cell of a comic column: a MangaListAdView described by a VerticalMangaAdDescriptor.
 */
public class VerticalMangaAdView extends MangaListAdView {

    /**
     * Null until setDescriptor runs.
     */
    private VerticalMangaAdDescriptor descriptor;

    public VerticalMangaAdView(Context context) {
        super(context);
    }

    public VerticalMangaAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VerticalMangaAdView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public VerticalMangaAdDescriptor getDescriptor() {
        // Before setDescriptor runs, each call returns a new empty descriptor that is not stored.
        return descriptor == null ? new VerticalMangaAdDescriptor() : descriptor;
    }

    @Override
    public void setDescriptor(BaseMarker marker) {
        // Any other marker type throws ClassCastException here.
        descriptor = (VerticalMangaAdDescriptor) marker;
    }

    @Override
    public boolean refresh() {
        // Records the descriptor's key, so answers from earlier loads are dropped.
        return showLoading();
    }
}
