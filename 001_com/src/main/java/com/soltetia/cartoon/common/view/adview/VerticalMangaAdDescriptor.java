/*
 * Lets a comic column cell set its ad type through setType, and adds an enabled flag.
 */
package com.soltetia.cartoon.common.view.adview;

/**
 * Descriptor of VerticalMangaAdView (an ad cell in a comic column).
 */
public class VerticalMangaAdDescriptor extends MangaAdDescriptor {
    private boolean enabled;

    public void setType(int type) {
        // Stored as AbstractAdDescriptor's ad type.
        setAdType(type);
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
