/*
 * Gives the app short static names for each log level. The several names for one level, such as
 * log, debug and logDebugStatic, call the same Logger method, so they behave alike. The
 * Throwable-taking methods all end in logErrorTraceStatic.
 */
package com.soltetia.cartoon.common.utils;

/**
 * Static logging calls of the app; all of them write through {@link Logger}, so they log only
 * while Logger.enabled is set.
 */
public class LogUtils {

    public static void logDebugStatic(String s) {
        Logger.logDebugStatic(s);
    }

    public static void debug(String s) {
        Logger.logDebugStatic(s);
    }

    public static void log(String s) {
        Logger.logDebugStatic(s);
    }

    public static void logInfoStatic(String s) {
        Logger.logInfoStatic(s);
    }

    public static void logWarnStatic(String s) {
        Logger.logWarnStatic(s);
    }

    public static void warn(String s) {
        Logger.logWarnStatic(s);
    }

    public static void logErrorStatic(String s) {
        Logger.logErrorStatic(s);
    }

    public static void error(String s) {
        Logger.logErrorStatic(s);
    }

    public static void logDebugException(Exception e) {
        Logger.logDebugException(e);
    }

    /**
     * A Throwable that is not an Exception, such as an Error, cannot be passed to
     * Logger.logErrorTraceStatic, which takes an Exception. Its text and its stack trace are
     * therefore logged in two separate calls.
     */
    public static void logErrorTraceStatic(Throwable e) {
        if (e instanceof Exception) {
            Logger.logErrorTraceStatic((Exception) e);
        } else {
            Logger.logErrorStatic(String.valueOf(e));
            Logger.logStackTrace(e);
        }
    }

    public static void logErrorTrace(Throwable e) {
        logErrorTraceStatic(e);
    }

    public static void e(Throwable e) {
        logErrorTraceStatic(e);
    }
}
