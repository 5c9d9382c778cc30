package com.soltetia.cartoon.common.view.adview;

/**
 * Descriptor of VerticalMangaAdView (an ad cell in a comic column).
 */
public class AdDescriptor6 extends MangaAdDescriptor {
    private boolean enabled;

    public void setType(int type) {
        setAdType(type);
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
