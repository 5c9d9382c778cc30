/*
 * Callback for single taps on a PhotoDraweeView, given the view and the tap's coordinates.
 */
package com.soltetia.cartoon.common.view.custom.photodraweeview;

import android.view.View;

/**
 * Told of a single tap on a PhotoDraweeView, at the view coordinates x, y.
 */
public interface OnViewTapListener {
    void onViewTap(View view, float x, float y);
}
