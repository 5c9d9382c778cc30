/*
 * Writes download-related messages to Android's Log under one shared tag, each prefixed with the
 * calling thread and source location. The static log* methods forward to the single instance's
 * write* methods. Every write does nothing until setEnabled(true) turns on the static flag, which
 * starts out false. To format a message, the logger walks the current stack trace and uses the
 * first frame outside the logger itself.
 */
package com.soltetia.cartoon.module.download;

import android.util.Log;

/**
 * 提供下载的日志记录
 */
public class DownloadLogger {
    /**
     * Shared switch that every write method checks before it does any formatting work.
     */
    public static boolean enabled = false;

    /**
     * Android log tag for all output; because there is only the one instance, setTag changes it
     * for every caller.
     */
    private String tag = "DownloadLog";
    private static DownloadLogger instance = new DownloadLogger();

    private DownloadLogger() {}

    public static DownloadLogger getInstance() {
        return instance;
    }

    /**
     * Returns something like "[main(1): Foo.java:42]" for the first stack frame that is not
     * native, not in Thread and not in this class, which is the code that called the logger;
     * returns null if no such frame exists.
     */
    private String getCallerInfo() {
        StackTraceElement[] callStack = Thread.currentThread().getStackTrace();
        if (callStack != null) {
            for (StackTraceElement traceElement : callStack) {
                if (!traceElement.isNativeMethod() &&
                        !traceElement.getClassName().equals(java.lang.Thread.class.getName()) &&
                        !traceElement.getClassName().equals(getClass().getName())) {
                    String tag = "[" + Thread.currentThread().getName() + "("
                            + Thread.currentThread().getId() + "): "
                            + traceElement.getFileName() + ":"
                            + traceElement.getLineNumber() + "]";
                    return tag;
                }
            }
        }
        return null;
    }

    /**
     * Prefixes the caller info followed by " - "; when no caller frame is found, the message
     * passes through unchanged.
     */
    private String formatMessage(String message) {
        String tag = getCallerInfo();
        if (tag != null) {
            message = tag + " - " + message;
        }
        return message;
    }

    public void writeInfo(String message) {
        if (enabled) {
            message = formatMessage(message);
            Log.i(tag, message);
        }
    }

    public static void logInfo(String message) {
        getInstance().writeInfo(message);
    }
    public static void logInfo(Exception ex) {
        getInstance().writeInfo(ex != null ? ex.toString() : "null");
    }
    public void writeVerbose(String message) {
        if (enabled) {
            message = formatMessage(message);
            Log.v(tag, message);
        }
    }
    public void logVerbose(String message) {
        getInstance().writeVerbose(message);
    }
    public void writeVerbose(Exception ex) {
        getInstance().writeVerbose(ex != null ? ex.toString() : "null");
    }
    public void writeDebug(String message) {
        if (enabled) {
            message = formatMessage(message);
            Log.d(tag, message);
        }
    }
    public static void logDebug(String message) {
        getInstance().writeDebug(message);
    }
    public static void logDebug(Exception ex) {
        getInstance().writeDebug(ex != null ? ex.toString() : "null");
    }
    public void writeError(String message) {
        if (enabled) {
            message = formatMessage(message);
            Log.e(tag, message);
        }
    }

    public static void logError(String message) {
        getInstance().writeError(message);
    }
    /**
     * Builds one multi-line entry: the caller info (if any) and the exception's toString, then one
     * "[ File.java:line ]" line per non-null frame, joined with \r\n and logged at error level.
     * Method names are not included.
     */
    public void writeErrorTrace(Exception ex) {
        if (enabled) {
            StringBuffer buffer = new StringBuffer();
            String tag = getCallerInfo();
            StackTraceElement[] traces = ex.getStackTrace();
            if (tag != null) {
                buffer.append(tag).append(" - ").append(ex).append("\r\n");
            } else {
                buffer.append(ex).append("\r\n");
            }
            if (traces != null && traces.length > 0) {
                for (StackTraceElement traceElement : traces) {
                    if (traceElement != null) {
                        buffer.append("[ ").append(traceElement.getFileName()).append(":");
                        buffer.append(traceElement.getLineNumber()).append(" ]\r\n");
                    }
                }
            }
            Log.e(this.tag, buffer.toString());
        }
    }
    public static void logErrorTrace(Exception ex) {
        getInstance().writeErrorTrace(ex);
    }

    public void writeWarning(String message) {
        if (enabled) {
            message = formatMessage(message);
            Log.w(tag, message);
        }
    }
    public static void logWarning(String message) {
        getInstance().writeWarning(message);
    }
    public static void logWarning(Exception ex) {
        getInstance().writeWarning(ex != null ? ex.toString() : "null");
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    /**
     * Static setter for the shared flag; it takes effect on the single instance's write methods at
     * once.
     */
    public static void setEnabled(boolean enabled) {
        DownloadLogger.enabled = enabled;
    }
}
