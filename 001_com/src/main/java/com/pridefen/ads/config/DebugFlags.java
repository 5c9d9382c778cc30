/*
 * Static switches, all off at start; a change applies across the whole process.
 */
package com.pridefen.ads.config;

/**
 * Debug switches of the ad library (set by DebugSwitch).
 */
public final class DebugFlags {
    public static boolean logEnabled = false;
    public static boolean logFileEnabled = false;
    public static boolean testEnabled = false;
}
