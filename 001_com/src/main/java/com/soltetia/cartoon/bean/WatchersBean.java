/*
 * Groups a count and a list of WatcherBean as serializable data.
 */
package com.soltetia.cartoon.bean;

import java.io.Serializable;
import java.util.List;

public class WatchersBean implements Serializable{

    private static final long serialVersionUID = 3568620143640481557L;

    /**
     * Stored separately from the list, so it need not equal watchers.size(); nothing here keeps
     * the two in step.
     */
    private int watchingCount;
    private List<WatcherBean> watchers;

    public int getWatchingCount() {
        return watchingCount;
    }

    public void setWatchingCount(int watchingCount) {
        this.watchingCount = watchingCount;
    }

    /**
     * Returns the list itself, which is null until set.
     */
    public List<WatcherBean> getWatchers() {
        return watchers;
    }

    public void setWatchers(List<WatcherBean> watchers) {
        this.watchers = watchers;
    }
}
