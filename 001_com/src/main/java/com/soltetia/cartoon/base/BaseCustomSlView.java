/*
 * Gives ScrollView-based custom views the same setup path as the RelativeLayout base. The
 * constructor stores the context, inflates the subclass layout into the scroll view, and then
 * calls the four empty hooks in order.
 */
package com.soltetia.cartoon.base;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ScrollView;

/**
 * Base of the custom views laid out in a ScrollView. The constructors inflate getLayoutId()
 * into the view and call the view-binding hook (initView/initViews/init).
 */
public abstract class BaseCustomSlView extends ScrollView implements BaseCustomView {

    protected Context context;

    public BaseCustomSlView(Context context) {
        super(context);
        setup(context);
    }

    public BaseCustomSlView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setup(context);
    }

    public BaseCustomSlView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setup(context);
    }

    /**
     * Because setup runs from the base constructor, subclass field initialisers have not run yet
     * when the hooks are called.
     */
    private void setup(Context context) {
        this.context = context;
        int layoutId = getLayoutId();
        if (layoutId > 0) {
            // ScrollView accepts only one direct child, so the inflated layout needs a single
            // root. A merge root with several children would throw IllegalStateException here.
            LayoutInflater.from(context).inflate(layoutId, this, true);
        }
        initView(context);
        initViews(context);
        init(context);
        initLabel(context);
    }

    protected abstract int getLayoutId();

    protected void initView(Context context) {
    }

    protected void initViews(Context context) {
    }

    protected void init(Context context) {
    }

    protected void initLabel(Context context) {
    }
}
