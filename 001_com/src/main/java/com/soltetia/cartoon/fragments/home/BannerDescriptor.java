/*
 * Holds the display state that BannerViewHolder sets on each BannerCommView page: an image url, an
 * integer index that banner mode fills from the item id, and a visibility flag that starts true.
 */
package com.soltetia.cartoon.fragments.home;

import com.soltetia.cartoon.base.BaseMarker;

public class BannerDescriptor implements BaseMarker {

    private int index;

    private String url;

    private boolean visible = true;

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
