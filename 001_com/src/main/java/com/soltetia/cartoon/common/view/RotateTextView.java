/*
 * A TextView whose drawing is rotated by a fixed angle about its centre and then shifted. The
 * angle and offsets are read once from the degree, transX and transY attributes.
 */
package com.soltetia.cartoon.common.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.TextView;

import com.cynoren.cynoren.R;

public class RotateTextView extends TextView {

    private int degree;
    private int transX;
    private int transY;

    /**
     * Array order fixes the indices 0, 1 and 2 read in the constructor.
     */
    private static final int[] ATTRS =
            {
                    R.attr.degree,
                    R.attr.transX,
                    R.attr.transY
            };

    /**
     * Without attributes, degree and both offsets stay 0, so text draws normally.
     */
    public RotateTextView(Context context) {
        super(context);
    }

    public RotateTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, ATTRS);
        degree = typedArray.getInteger(0, 0);
        transX = typedArray.getDimensionPixelSize(1, 0);
        transY = typedArray.getDimensionPixelSize(2, 0);
        typedArray.recycle();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.save();
        // The translation comes after the rotation, so the offsets run along the rotated axes.
        // Only drawing turns; measured size and touch bounds do not. save and restore leave the
        // canvas unchanged for later drawing.
        canvas.rotate(degree, getMeasuredWidth() / 2, getMeasuredHeight() / 2);
        canvas.translate(transX, transY);
        super.onDraw(canvas);
        canvas.restore();
    }

}
