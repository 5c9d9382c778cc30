/*
 * Adds a comic list cell's layout options to AbstractAdDescriptor's ad list and offset: the cover
 * size, the subtitle, title and tag flags, the list the cell is in, and the delay-request flag.
 */
package com.soltetia.cartoon.common.view.adview;

/**
 * Descriptor of MangaListAdView (an ad cell in a comic list or grid).
 */
public class MangaAdDescriptor extends AbstractAdDescriptor {
    private int width;
    private int height;
    private boolean showSubtitle;
    private String adSource;
    private boolean showAdTitle;
    private boolean showTag;
    private boolean delayRequest;

    public void setWidth(int width) {
        this.width = width;
    }

    /**
     * Returns the value set through setWidth.
     */
    public int getCoverWidth() {
        return width;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    /**
     * Returns the value set through setHeight.
     */
    public int getCoverHeight() {
        return height;
    }

    public void setShowSubtitle(boolean showSubtitle) {
        this.showSubtitle = showSubtitle;
    }

    /** The subtitle line shows the section. */
    public boolean isShowSection() {
        return showSubtitle;
    }

    public void setAdSource(String adSource) {
        this.adSource = adSource;
    }

    /** The list the cell is in, part of its key. */
    public String getListType() {
        // Returns the value set through setAdSource.
        return adSource;
    }

    public void setShowAdTitle(boolean showAdTitle) {
        this.showAdTitle = showAdTitle;
    }

    public void setShowTag(boolean showTag) {
        this.showTag = showTag;
    }

    public boolean isDelayRequest() {
        return delayRequest;
    }
}
