package com.soltetia.cartoon.common.impl;

import com.soltetia.cartoon.entity.ReadMangaEntity;

/**
 * Taps and long presses on the reader's pages.
 */
public interface IReadMangaTouchListener {

    /** Where the page was tapped (TOUCH: anywhere, the zone does not matter). */
    enum ReadMangaTouch {
        TOUCH, TOUCH_LEFT, TOUCH_RIGHT, TOUCH_CENTER
    }

    void onTouch(ReadMangaTouch touch);

    default void onMangaTouch(ReadMangaTouch touch) {
        onTouch(touch);
    }

    /** A page was long-pressed. */
    void onEntitySelected(ReadMangaEntity entity);

    default void onMangaLongClick(ReadMangaEntity entity) {
        onEntitySelected(entity);
    }
}
