/*
 * Serializable pair that SyncTimeHelper keeps and persists: timeOffset in milliseconds, added to
 * the device clock, and timeZone in hours; both default to 0, which leaves device time unchanged.
 */
package com.soltetia.cartoon.module.sync;

import java.io.Serializable;

/**
 * The last server clock seen: how far the server's clock is ahead of the device's, and the
 * server's time zone in hours.
 */
public class SyncTimeBean implements Serializable {

    private static final long serialVersionUID = 1L;

    private long timeOffset;
    private int timeZone;

    public long getTimeOffset() {
        return timeOffset;
    }

    public void setTimeOffset(long timeOffset) {
        this.timeOffset = timeOffset;
    }

    public int getTimeZone() {
        return timeZone;
    }

    public void setTimeZone(int timeZone) {
        this.timeZone = timeZone;
    }
}
