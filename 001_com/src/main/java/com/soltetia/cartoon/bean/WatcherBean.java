/*
 * Holds one watcher's id and head image URL as serializable data, with a toString that prints both
 * fields.
 */
package com.soltetia.cartoon.bean;

import java.io.Serializable;

public class WatcherBean implements Serializable {

    private static final long serialVersionUID = -1496495815987009437L;

    /**
     * Defaults to 0, and the URL below to null, when never set.
     */
    private int watcherId;
    private String watcherHeadimageUrl;

    public int getWatcherId() {
        return watcherId;
    }

    public void setWatcherId(int watcherId) {
        this.watcherId = watcherId;
    }

    public String getWatcherHeadimageUrl() {
        return watcherHeadimageUrl;
    }

    public void setWatcherHeadimageUrl(String watcherHeadimageUrl) {
        this.watcherHeadimageUrl = watcherHeadimageUrl;
    }

    /**
     * A null URL prints as the text null inside the quotes.
     */
    @Override
    public String toString() {
        return "WatcherBean{" +
                "watcherId=" + watcherId +
                ", watcherHeadimageUrl='" + watcherHeadimageUrl + '\'' +
                '}';
    }
}
