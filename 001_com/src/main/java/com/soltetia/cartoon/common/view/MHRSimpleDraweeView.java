/*
 * A SimpleDraweeView whose drawing swallows any Exception thrown by the superclass's onDraw, so
 * such a failure ends that frame's drawing instead of propagating.
 */
package com.soltetia.cartoon.common.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Canvas;
import android.os.Build;
import android.util.AttributeSet;

import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.view.SimpleDraweeView;

public class MHRSimpleDraweeView extends SimpleDraweeView {
    public MHRSimpleDraweeView(Context context, GenericDraweeHierarchy hierarchy) {
        super(context, hierarchy);
    }

    public MHRSimpleDraweeView(Context context) {
        super(context);
    }

    public MHRSimpleDraweeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MHRSimpleDraweeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public MHRSimpleDraweeView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        try {
            super.onDraw(canvas);
        } catch (Exception e) {

        }
    }
}
