/*
 * Builds a solid-colour GradientDrawable with the space_15 dimension as its corner radius and an
 * intrinsic size twice the radius wide and one radius high.
 */
package com.soltetia.cartoon.common.utils;

import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

import com.soltetia.cartoon.base.ManhuarenApplication;
import com.cynoren.cynoren.R;

public class GradientDrawableUtils {

    public static Drawable createColorDrawable(String colorHex){
        Resources resources = ManhuarenApplication.getInstance().getResources();
        int mRadius= (int) resources.getDimension(R.dimen.space_15);
        // Color.parseColor throws IllegalArgumentException for a colour string it cannot read,
        // such as one missing its "#".
        int color = Color.parseColor(colorHex);
        GradientDrawable gradient = new GradientDrawable();
        gradient.setColor(color);
        gradient.setCornerRadius(mRadius); //设置圆角半径
        gradient.setSize(mRadius*2, mRadius); //设置宽高
        return gradient;
    }
}
