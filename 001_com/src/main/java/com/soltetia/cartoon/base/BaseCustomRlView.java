package com.soltetia.cartoon.base;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

/**
 * Base of the custom views laid out in a RelativeLayout. The constructors inflate getLayoutId()
 * into the view and call the view-binding hook (initView/initViews/init); a view is told what to
 * show through setDescriptor(BaseMarker) and then fills itself through its own binding method.
 */
public abstract class BaseCustomRlView extends RelativeLayout {

    protected Context context;

    public BaseCustomRlView(Context context) {
        super(context);
        setup(context);
    }

    public BaseCustomRlView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setup(context);
    }

    public BaseCustomRlView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setup(context);
    }

    private void setup(Context context) {
        this.context = context;
        int layoutId = getLayoutId();
        if (layoutId > 0) {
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

    public BaseMarker getDescriptor() {
        return null;
    }

    public void setDescriptor(BaseMarker descriptor) {
    }

    // The binding step: each view fills itself from its descriptor under one of these names and
    // returns whether it showed data. The base shows nothing.

    public boolean bindData() {
        return false;
    }

    public boolean fillData() {
        return false;
    }

    public boolean updateView() {
        return false;
    }

    public boolean populateViews() {
        return false;
    }

    public boolean refresh() {
        return false;
    }

    public boolean refreshView() {
        return false;
    }

    public boolean reset() {
        return false;
    }

    public boolean resetViews() {
        return false;
    }

    public boolean bindDescriptor() {
        return false;
    }

    public boolean initData() {
        return false;
    }

    public boolean hasData() {
        return false;
    }

    public boolean loadCurrent() {
        return false;
    }

    public boolean updateTabs() {
        return false;
    }

    public boolean addCategoryViews() {
        return false;
    }

    public boolean refreshAds() {
        return false;
    }

    public boolean clearAd() {
        return false;
    }

    public boolean checkAdVisibility() {
        return false;
    }

    public boolean onAdNotShown() {
        return false;
    }

    public boolean canScroll() {
        return false;
    }

    // Visibility of the view in its page.

    public void onShown() {
    }

    public void onShow() {
    }

    public void onHidden() {
    }

    public void onHide() {
    }

    public void onAttached() {
    }

    public void onDetached() {
    }

    public void onResume() {
    }

    public void onPause() {
    }
}
