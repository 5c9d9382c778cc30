/*
 * Holds a grid ad cell's display options on top of AbstractAdDescriptor's ad list and offset: the
 * style, whether the update time is shown and its text, the icon flag and the hot flag and count.
 */
package com.soltetia.cartoon.common.view.adview;

import android.view.Gravity;

/**
 * Descriptor of MangaMoreAdView (an ad cell in a three-column grid).
 */
public class AdViewDescriptor extends AbstractAdDescriptor {
    private int adStyle;
    private boolean timeVisible;
    private String timeText;
    /**
     * The icon is shown unless a caller turns it off.
     */
    private boolean iconVisible = true;
    private boolean showHot;
    private int hotCount;

    public void setAdStyle(int adStyle) {
        this.adStyle = adStyle;
    }

    public void setTimeVisible(boolean timeVisible) {
        this.timeVisible = timeVisible;
    }

    /**
     * Reads the value set through setTimeVisible.
     */
    public boolean isShowUpdateTime() {
        return timeVisible;
    }

    public void setTimeText(String timeText) {
        this.timeText = timeText;
    }

    /**
     * Reads the text set through setTimeText.
     */
    public String getUpdateTime() {
        return timeText;
    }

    public void setIconVisible(boolean iconVisible) {
        this.iconVisible = iconVisible;
    }

    public boolean isShowHot() {
        return showHot;
    }

    public int getHotCount() {
        return hotCount;
    }

    public int getTitleGravity() {
        // Fixed, whatever the other settings are: left-aligned and vertically centered.
        return Gravity.LEFT | Gravity.CENTER_VERTICAL;
    }
}
