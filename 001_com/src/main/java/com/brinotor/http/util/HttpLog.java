/*
 * Logs to Android's Log under one tag through a single shared instance, with static wrappers
 * delegating to it. Output stays off until setEnabled(true), because enabled defaults to false and
 * every level method checks it first. Each message is prefixed with the thread name and id and the
 * file:line of the first stack frame outside HttpLog and Thread.
 */
package com.brinotor.http.util;

import android.util.Log;

/**
 * 日志
 */
public class HttpLog {

    /**
     * Instance field, but there is only one instance, so setTag changes the tag for every caller.
     */
    private String tag = "DemoAppLog";
    /**
     * Public and static, so it can also be flipped directly without setEnabled.
     */
    public static boolean enabled = false;

    /**
     * Created eagerly at class load; the private constructor prevents other instances.
     */
    private static HttpLog instance = new HttpLog();

    private HttpLog() {
    }

    public static HttpLog getInstance() {
        return instance;
    }

    private String getCallerInfo() {
        String info = null;
        // Native frames, Thread frames such as getStackTrace and every HttpLog frame are skipped,
        // so the first frame left is the code that called the logger.
        StackTraceElement[] stacks = Thread.currentThread().getStackTrace();
        if (stacks != null) {
            for (StackTraceElement stack : stacks) {
                if (stack.isNativeMethod()) {
                    continue;
                }
                if (stack.getClassName().equals(Thread.class.getName())) {
                    continue;
                }
                if (stack.getClassName().equals(this.getClass().getName())) {
                    continue;
                }
                info = "[" + Thread.currentThread().getName() + "("
                        + Thread.currentThread().getId() + "): "
                        + stack.getFileName() + ":" + stack.getLineNumber()
                        + "]";
                // Stops at the first qualifying frame.
                break;
            }
        }
        // Null when every frame was skipped; withCallerInfo then logs the message unprefixed.
        return info;
    }

    private String withCallerInfo(String message) {
        String caller = getCallerInfo();
        if (caller != null) {
            message = caller + " - " + message;
        }
        return message;
    }

    public void info(String message) {
        if (enabled) {
            message = withCallerInfo(message);
            Log.i(tag, message);
        }
    }

    public static void logInfo(String msg) {
        instance.info(msg);
    }

    public static void logInfoException(Exception ex) {
        String msg = ex != null ? ex.toString() : "null";
        instance.info(msg);
    }

    public static void logUrl(String url) {
        // URLs are logged at debug level, while bodies go out at info.
        instance.debug(url);
    }

    public static void logBody(String body) {
        instance.info(body);
    }

    public void verbose(String message) {
        if (enabled) {
            message = withCallerInfo(message);
            Log.v(tag, message);
        }
    }

    public void verboseForward(String message) {
        // Delegates to the singleton, which is this same object.
        instance.verbose(message);
    }

    public void verboseException(Exception ex) {
        String msg = ex != null ? ex.toString() : "null";
        instance.verbose(msg);
    }

    public void debug(String message) {
        if (enabled) {
            message = withCallerInfo(message);
            Log.d(tag, message);
        }
    }

    public static void logDebug(String message) {
        instance.debug(message);
    }

    public static void logDebugException(Exception ex) {
        String msg = ex != null ? ex.toString() : "null";
        instance.debug(msg);
    }

    public void error(String message) {
        if (enabled) {
            message = withCallerInfo(message);
            Log.e(tag, message);
        }
    }

    public static void logError(String msg) {
        instance.error(msg);
    }

    public void errorStackTrace(Exception ex) {
        // Returns before any stack walk, so disabled logging costs nothing here.
        if (!enabled) {
            return;
        }
        StringBuffer buffer = new StringBuffer();
        String caller = getCallerInfo();
        StackTraceElement[] stacks = ex.getStackTrace();
        if (caller != null) {
            // Header is the caller prefix and the exception's toString, then one line per frame
            // giving only file:line, each ended with CRLF.
            buffer.append(caller + " - " + ex + "\r\n");
        } else {
            buffer.append(ex + "\r\n");
        }
        if (stacks != null && stacks.length > 0) {
            for (StackTraceElement stack : stacks) {
                if (stack != null) {
                    buffer.append("[ " + stack.getFileName() + ":"
                            + stack.getLineNumber() + " ]\r\n");
                }
            }
        }
        // The whole trace goes out as a single error entry.
        Log.e(tag, buffer.toString());
    }

    public static void logStackTrace(Exception ex) {
        instance.errorStackTrace(ex);
    }

    public void warn(String message) {
        if (enabled) {
            message = withCallerInfo(message);
            Log.w(tag, message);
        }
    }

    public static void logWarn(String message) {
        instance.warn(message);
    }

    public static void logWarnException(Exception ex) {
        String msg = ex != null ? ex.toString() : "null";
        instance.warn(msg);
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public static void setEnabled(boolean enabled) {
        HttpLog.enabled = enabled;
    }

}
