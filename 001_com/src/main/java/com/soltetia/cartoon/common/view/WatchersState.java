/*
 * Holds the watchers entity and a separate count. The count is set on its own and is not derived
 * from the entity, so the two can differ. They start as null and 0.
 */
package com.soltetia.cartoon.common.view;

import com.soltetia.cartoon.base.BaseMarker;
import com.soltetia.cartoon.entity.WatchersEntity;

/**
 * What a watchers row (LookingDetailView, PlayingGameView) shows: the watchers and their count.
 */
public class WatchersState implements BaseMarker {

    private WatchersEntity watchers;
    private int watcherCount;

    public WatchersEntity getWatchers() {
        return watchers;
    }

    public void setWatchers(WatchersEntity watchers) {
        this.watchers = watchers;
    }

    public int getWatcherCount() {
        return watcherCount;
    }

    public void setWatcherCount(int watcherCount) {
        this.watcherCount = watcherCount;
    }
}
