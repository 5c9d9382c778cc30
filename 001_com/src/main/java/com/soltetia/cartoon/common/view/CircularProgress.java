/*
 * Adds no behaviour of its own. Each constructor passes its arguments straight to ProgressBar, so
 * the look comes from the attributes or default style given.
 */
package com.soltetia.cartoon.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * 视频缓冲时的圆形进度圈
 */
public class CircularProgress extends ProgressBar {

    public CircularProgress(Context context) {
        super(context);
    }

    public CircularProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CircularProgress(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
