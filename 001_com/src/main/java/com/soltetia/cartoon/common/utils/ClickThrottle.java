/*
 * Gates repeated taps using two static timestamps shared by every caller. isRapidClickWithin
 * returns true for a call arriving less than maxInterval after the last accepted one. isTapAllowed
 * accepts taps more than 500 ms apart. Only accepted calls move their timestamp.
 */
package com.soltetia.cartoon.common.utils;

public class ClickThrottle {

	private static final int RAPID_INTERVAL_MS = 500;
	private static long lastTapMillis = 0;
	private static long lastCallMillis = 0;
	

	public static boolean isRapidClick() {
	    return isRapidClickWithin(800);
	}

	public static boolean isRapidClickWithin(final int maxInterval) {
	    boolean rapid = false;

	    long current = System.currentTimeMillis();
	    long interval = current - lastCallMillis;

	    // A zero gap counts as not rapid.
	    if (0 < interval && interval < maxInterval) {
	        rapid = true;
	    } else {
	        lastCallMillis = current;
	    }

	    return rapid;
	}

	public static boolean isTapAllowed() {
		boolean allowed = true;
		if (Math.abs(System.currentTimeMillis() - lastTapMillis) > RAPID_INTERVAL_MS) {
			lastTapMillis = System.currentTimeMillis();
		}else {
			allowed = false;
		}
		return allowed;
	}

}
