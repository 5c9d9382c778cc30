package com.soltetia.cartoon.common.impl;

/**
 * Clicks on the recommendation page shown after a chapter's last page.
 */
public interface IReadRecommendListener {

    enum ClickType {
        MANGA, BACK, SHARE, COMMENT, RESET
    }

    /**
     * @param position the recommended comic's position (for MANGA)
     */
    void onRecommendClick(ClickType type, int position);

    default void onItemClick(ClickType type, int position) {
        onRecommendClick(type, position);
    }
}
