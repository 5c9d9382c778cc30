/*
 * Holds one shared SyncTimeBean, loaded lazily from SaveDataStore and replaced whenever
 * updateSyncTime parses a server date. Every time query adds the stored offset to
 * System.currentTimeMillis(). getSyncTime and updateSyncTime synchronize on the class, so the
 * cached bean is read and swapped under the same lock.
 */
package com.soltetia.cartoon.module.sync;

import com.soltetia.cartoon.common.utils.StringUtils;
import com.soltetia.cartoon.module.save.SaveDataStore;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Keeps the device in step with the server clock. Each response carries the server time
 * (X-Yq-Date, "yyyy-MM-dd HH:mm:ss" in GMT, or epoch milliseconds) and the server's time zone in
 * hours (X-Yq-TimeZone); the difference to the device clock is kept and stored.
 */
public class SyncTimeHelper {

    private static final long HOUR_MILLIS = 60L * 60L * 1000L;
    private static SyncTimeBean syncTime;

    private SyncTimeHelper() {
    }

    /**
     * The first call reads the stored bean; with none stored, a default bean gives zero offset and
     * zero zone.
     */
    private static synchronized SyncTimeBean getSyncTime() {
        if (syncTime == null) {
            syncTime = SaveDataStore.getSyncTime();
            if (syncTime == null) {
                syncTime = new SyncTimeBean();
            }
        }
        return syncTime;
    }

    /** Records the server's clock; a blank or unreadable date leaves the last one in place. */
    public static synchronized void updateSyncTime(String serverDate, int serverTimeZone) {
        long serverTime = parseServerDate(serverDate);
        // Zero or negative means blank or unparsable input, so the previous offset stays in force.
        if (serverTime <= 0) {
            return;
        }
        SyncTimeBean bean = new SyncTimeBean();
        // Example: a server time of 1,000,500 ms read when the device clock says 1,000,000 gives
        // an offset of 500.
        bean.setTimeOffset(serverTime - System.currentTimeMillis());
        bean.setTimeZone(serverTimeZone);
        syncTime = bean;
        SaveDataStore.saveSyncTime(bean);
    }

    private static long parseServerDate(String serverDate) {
        if (StringUtils.isBlank(serverDate)) {
            return 0;
        }
        String date = serverDate.trim();
        // All-digit input is taken as epoch milliseconds; anything else goes through the GMT
        // pattern.
        if (date.matches("\\d+")) {
            return Long.parseLong(date);
        }
        try {
            return gmtFormat().parse(date).getTime();
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * A new formatter on every call, since SimpleDateFormat is not thread-safe.
     */
    private static SimpleDateFormat gmtFormat() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
        format.setTimeZone(TimeZone.getTimeZone("GMT"));
        return format;
    }

    /** The server's time zone in hours. */
    public static int getTimezoneOffset() {
        return getSyncTime().getTimeZone();
    }

    /** Server time (epoch milliseconds) moved on by the given hours. */
    public static long getTimeAfterHours(int hours) {
        // hours * HOUR_MILLIS is computed as long, so it cannot overflow int; e.g. offset 500 and
        // hours 2 give now + 500 + 7,200,000.
        return System.currentTimeMillis() + getSyncTime().getTimeOffset() + hours * HOUR_MILLIS;
    }

    /** Server wall-clock time: the server time shifted into the server's time zone. */
    public static long getCurrentServerTime() {
        return getTimeAfterHours(getTimezoneOffset());
    }

    /** Server time for the request's "gts" parameter, in the X-Yq-Date form. */
    public static String getServerTimeString() {
        return gmtFormat().format(new Date(getTimeAfterHours(0)));
    }
}
