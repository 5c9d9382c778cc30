/*
 * Adds nothing to ViewFlipper beyond its two constructors, so instances built in code or inflated
 * from XML behave exactly like the platform flipper.
 */
package com.soltetia.cartoon.common.view.read.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ViewFlipper;

/**
 * The slice reader's flipper: holds its page items and animates between them.
 */
public class ReadViewFlipper extends ViewFlipper {

    public ReadViewFlipper(Context context) {
        super(context);
    }

    public ReadViewFlipper(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
