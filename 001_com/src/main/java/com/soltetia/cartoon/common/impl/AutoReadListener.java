package com.soltetia.cartoon.common.impl;

/**
 * Told when the reader's automatic page-turn interval is changed.
 */
public interface AutoReadListener {

    /**
     * @param seconds the new interval between automatic page turns
     */
    void onAutoTimeChanged(int seconds);
}
