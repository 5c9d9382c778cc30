package com.soltetia.cartoon.common.view;

import android.content.Context;
import android.util.AttributeSet;

import com.soltetia.cartoon.base.BaseCustomRlView;

/**
 * Labelled pager view; holds the listener types its label strips report through.
 */
public class ClassifyView extends BaseCustomRlView {

    public ClassifyView(Context context) {
        super(context);
    }

    public ClassifyView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected int getLayoutId() {
        return 0;
    }

    public interface LabelListener {
        void onLabelSelected(int position);
    }

    public interface PageSelectListener {
        void onPageSelected(int position);
    }
}
