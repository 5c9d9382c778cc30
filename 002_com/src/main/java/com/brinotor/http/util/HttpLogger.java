/*
 * Sends log messages to Android Log under one shared tag through a single instance. Every call
 * does nothing unless the static enabled flag is on, and that flag starts off. Each message is
 * prefixed with the calling thread's name and id and the file and line of the first stack frame
 * outside this class. The static shortcuts all forward to the shared instance.
 */
package com.brinotor.http.util;

import android.util.Log;

/**
 * 日志工具
 */
public class HttpLogger {

    /**
     * Checked on every call, so a change made through setEnabled takes effect for the next
     * message.
     */
    public static boolean enabled = false;
    private static HttpLogger instance = new HttpLogger();
    /**
     * 全局TAG
     */
    private String tag = "ManHuaRenLog";

    private HttpLogger() {
    }

    public static HttpLogger getInstance() {
        return instance;
    }

    private String getCallerInfo() {
        String caller = null;

        StackTraceElement[] stes = Thread.currentThread().getStackTrace();
        if (stes != null) {
            for (StackTraceElement ste : stes) {
                if (ste.isNativeMethod() == false && !ste.getClassName().equals(Thread.class.getName())
                        && !ste.getClassName().equals(getClass().getName())) {
                    caller = "[" + Thread.currentThread().getName() + "(" + Thread.currentThread().getId() + "): "
                            + ste.getFileName() + ":" + ste.getLineNumber() + "]";
                    break;
                }
            }
        }
        // This is null when no frame qualifies, and withCallerInfo then logs the content without a
        // prefix.
        return caller;
    }

    private String withCallerInfo(String content) {
        String caller = getCallerInfo();
        if (caller != null) {
            return caller + " - " + content;
        } else {
            return content;
        }
    }

    public void logInfo(String info) {
        if (enabled) {
            Log.i(tag, withCallerInfo(info));
        }
    }

    public static void info(String info) {
        instance.logInfo(info);
    }

    public static void info(Exception e) {
        // A null exception is logged as the literal text "null" instead of failing.
        instance.logInfo(e != null ? e.toString() : "null");
    }

    public void logVerbose(String info) {
        if (enabled) {
            Log.v(tag, withCallerInfo(info));
        }
    }

    /**
     * These are instance methods but log through the shared instance whatever the receiver is.
     */
    public void verbose(String info) {
        instance.logVerbose(info);
    }

    public void verbose(Exception e) {
        instance.logVerbose(e != null ? e.toString() : "null");
    }

    public void logDebug(String msg) {
        if (enabled) {
            Log.d(tag, withCallerInfo(msg));
        }
    }

    public static void debug(String info) {
        instance.logDebug(info);
    }

    public static void debug(Exception e) {
        instance.logDebug(e != null ? e.toString() : "null");
    }

    public void logError(String error) {
        if (enabled) {
            Log.e(tag, withCallerInfo(error));
        }
    }

    public static void error(String info) {
        instance.logError(info);
    }

    /**
     * When logging is enabled, e must not be null, because its stack trace is read directly. The
     * output is the exception line followed by one "[ File:line ]" line per frame, with class and
     * method names left out.
     */
    public void logStackTrace(Exception e) {
        if (enabled) {
            StringBuffer content = new StringBuffer();

            String caller = getCallerInfo();
            StackTraceElement stes[] = e.getStackTrace();

            if (caller != null) {
                content.append(caller + " - " + e + "\r\n");
            } else {
                content.append(e + "\r\n");
            }

            if (stes != null && stes.length > 0) {
                for (StackTraceElement ste : stes) {
                    if (ste != null) {
                        // Lines are separated by \r\n and all are sent as a single error log
                        // entry.
                        content.append("[ " + ste.getFileName() + ":" + ste.getLineNumber() + " ]" + "\r\n");
                    }
                }
            }

            Log.e(tag, content.toString());
        }
    }

    public static void logException(Exception e) {
        instance.logStackTrace(e);
    }

    public void logWarning(String info) {
        if (enabled) {
            Log.w(tag, withCallerInfo(info));
        }
    }

    public static void warning(String info) {
        instance.logWarning(info);
    }

    public static void warning(Exception e) {
        instance.logWarning(e != null ? e.toString() : "null");
    }

    /**
     * Changes the tag used by every later call, since all calls share this instance.
     */
    public void setTag(String tag) {
        this.tag = tag;
    }

    public static void setEnabled(boolean newEnabled) {
        enabled = newEnabled;
    }

}
