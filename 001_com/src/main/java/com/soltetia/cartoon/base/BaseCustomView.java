/*
 * Default-method contract shared by the custom view bases. The descriptor setter stores nothing
 * and the getter returns null. Every binding and ad hook reports false, and every visibility
 * callback does nothing, so an implementation overrides only the names it uses.
 */
package com.soltetia.cartoon.base;

/**
 * What the custom views (BaseCustomLlView, BaseCustomRlView, BaseCustomSlView) answer: a view is told what to show
 * through setDescriptor(BaseMarker) and then fills itself through its own binding method.
 */
public interface BaseCustomView {

    default BaseMarker getDescriptor() {
        // A view that keeps its descriptor must override both getDescriptor and setDescriptor,
        // because the default setter drops the value and this getter always returns null.
        return null;
    }

    default void setDescriptor(BaseMarker descriptor) {
    }

    // The binding step: each view fills itself from its descriptor under one of these names and
    // returns whether it showed data. The base shows nothing.

    default boolean bindData() {
        return false;
    }

    default boolean fillData() {
        return false;
    }

    default boolean updateView() {
        return false;
    }

    default boolean populateViews() {
        return false;
    }

    default boolean refresh() {
        return false;
    }

    default boolean refreshView() {
        return false;
    }

    default boolean reset() {
        return false;
    }

    default boolean resetViews() {
        return false;
    }

    default boolean bindDescriptor() {
        return false;
    }

    default boolean initData() {
        return false;
    }

    default boolean hasData() {
        return false;
    }

    default boolean loadCurrent() {
        return false;
    }

    default boolean updateTabs() {
        return false;
    }

    default boolean addCategoryViews() {
        return false;
    }

    default boolean refreshAds() {
        return false;
    }

    default boolean clearAd() {
        return false;
    }

    default boolean checkAdVisibility() {
        return false;
    }

    default boolean onAdNotShown() {
        return false;
    }

    default boolean canScroll() {
        // Any view that does not override canScroll answers false.
        return false;
    }

    // Visibility of the view in its page.

    default void onShown() {
    }

    /**
     * onShow/onShown and onHide/onHidden are separate no-op hooks. Overriding one does not forward
     * calls made to the other, so a view must override whichever name its caller uses.
     */
    default void onShow() {
    }

    default void onHidden() {
    }

    default void onHide() {
    }

    default void onAttached() {
    }

    default void onDetached() {
    }

    default void onResume() {
    }

    default void onPause() {
    }
}
