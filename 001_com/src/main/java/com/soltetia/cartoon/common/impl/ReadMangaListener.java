package com.soltetia.cartoon.common.impl;

import com.soltetia.cartoon.bean.InterstitialMangaBean;
import com.soltetia.cartoon.entity.ReadMangaEntity;

/**
 * The reader's position: the page shown, and reaching either end of the loaded chapters.
 */
public interface ReadMangaListener {

    /** entity's page is now the one shown. */
    void onCurrentPage(ReadMangaEntity entity);

    /** The last loaded page was reached: the next chapter is wanted. */
    void onNextSection(ReadMangaEntity entity);

    /** The first loaded page was reached: the previous chapter is wanted. */
    void onPreviousSection(ReadMangaEntity entity);

    /** The interstitial (between chapters) page was reached, after or before a chapter. */
    void onInterstitial(InterstitialMangaBean bean, boolean isNext);

    default void onPageSelected(ReadMangaEntity entity) {
        onCurrentPage(entity);
    }

    default void onEntityNext(ReadMangaEntity entity) {
        onNextSection(entity);
    }

    default void onReachLast(ReadMangaEntity entity) {
        onNextSection(entity);
    }

    default void onEntityPrevious(ReadMangaEntity entity) {
        onPreviousSection(entity);
    }

    default void onReachFirst(ReadMangaEntity entity) {
        onPreviousSection(entity);
    }

    default void onEntityLoaded(ReadMangaEntity entity) {
        onCurrentPage(entity);
    }

    default void onInterstitialReached(InterstitialMangaBean bean, boolean isNext) {
        onInterstitial(bean, isNext);
    }
}
