package com.soltetia.cartoon.common.view.adview;

import android.content.Context;
import android.util.AttributeSet;

import com.soltetia.cartoon.base.BaseMarker;

/**
 * Ad cell of a comic column: a MangaListAdView described by an AdDescriptor6.
 */
public class VerticalMangaAdView extends MangaListAdView {

    private AdDescriptor6 descriptor;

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
    public AdDescriptor6 getDescriptor() {
        return descriptor == null ? new AdDescriptor6() : descriptor;
    }

    @Override
    public void setDescriptor(BaseMarker marker) {
        descriptor = (AdDescriptor6) marker;
    }

    @Override
    public boolean refresh() {
        return showLoading();
    }
}
