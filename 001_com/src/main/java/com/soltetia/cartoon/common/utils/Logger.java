/*
 * Wraps Android's Log with one shared instance that writes only while the static enabled flag is
 * true, under the tag set through setTag. Each message is prefixed with the calling thread's name
 * and id, plus the file and line of the first stack frame that is not native, not in Thread and
 * not in Logger itself. The static helpers forward to the shared instance. The exception variants
 * log the exception's toString, or the text null for a null exception.
 */
package com.soltetia.cartoon.common.utils;

import android.util.Log;

public class Logger {
    private static Logger instance = new Logger();
    /**
     * Global switch checked by every logging path. While it is false, nothing is formatted or
     * written.
     */
    public static boolean enabled = false;
    /**
     * One tag serves all levels. It stays an empty string until setTag is called.
     */
    private String tag = "";

    private Logger() {
    }

    public static Logger getInstance() {
        return instance;
    }

    /**
     * Walks the current stack from the top and stops at the first frame that is not native and not
     * in Thread or Logger, which skips the stack capture and the logger's own frames to reach the
     * caller. Returns null when no such frame exists, and the message is then logged without a
     * prefix.
     */
    private String buildCallerTag() {
        String tag = null;
        StackTraceElement[] elements = Thread.currentThread()
                                             .getStackTrace();
        if (elements != null) {
            for (StackTraceElement e : elements) {
                if (!e.isNativeMethod() && !e.getClassName()
                                             .equals(Thread.class.getName()) && !e.getClassName()
                                                                                  .equals(Logger.this.getClass()
                                                                                                     .getName())) {
                    tag = "[" + Thread.currentThread()
                                      .getName() + "(" + Thread.currentThread()
                                                               .getId() + "): " + e.getFileName() + ":" + e.getLineNumber() + "]";
                    break;
                }
            }
        }
        return tag;
    }

    private String formatMessage(String s) {
        String callerTag = buildCallerTag();

        if (callerTag != null)
            s = callerTag + " - " + s;

        return s;
    }

    public void logInfo(String s) {
        if (enabled) {
            s = formatMessage(s);
            Log.i(tag, s);
        }
    }

    public static void logInfoStatic(String s) {
        getInstance().logInfo(s);
    }

    public static void logExceptionInfo(Exception e) {
        String excdesc = e == null ? "null" : e.toString();
        logInfoStatic(excdesc);
    }

    public void logVerbose(String s) {
        if (enabled) {
            s = formatMessage(s);
            Log.v(tag, s);
        }
    }

    public void logVerboseStatic(String s) {
        getInstance().logVerbose(s);
    }

    public void logVerboseException(Exception e) {
        String excdesc = e == null ? "null" : e.toString();
        logVerboseStatic(excdesc);
    }

    public void logDebug(String s) {
        if (enabled) {
            s = formatMessage(s);
            Log.d(tag, s);
        }
    }

    public static void logDebugStatic(String s) {
        getInstance().logDebug(s);
    }

    public static void logDebugException(Exception e) {
        String excdesc = e == null ? "null" : e.toString();
        logDebugStatic(excdesc);
    }

    public void logError(String s) {
        if (enabled) {
            s = formatMessage(s);
            Log.e(tag, s);
        }
    }

    public static void logErrorStatic(String s) {
        getInstance().logError(s);
    }

    /**
     * Builds a single error entry. The first line holds the caller tag and the exception, followed
     * by one [ file:line ] line per non-null frame, each ended with CRLF. e must be non-null while
     * logging is enabled, because its stack trace is read before any null-safe string
     * concatenation.
     */
    public void logErrorTrace(Exception e) {
        if (enabled) {
            StringBuffer s = new StringBuffer();
            String callerTag = buildCallerTag();
            StackTraceElement[] elements = e.getStackTrace();
            if (callerTag != null)
                s.append(callerTag + " - " + e + "\r\n");
            else
                s.append(e + "\r\n");

            if (elements != null && elements.length > 0) {
                for (StackTraceElement element : elements) {
                    if (element != null) {
                        s.append("[ " + element.getFileName() + ":" + element.getLineNumber() + " ]" + "\r\n");
                    }
                }
            }

            Log.e(tag, s.toString());
        }
    }

    public static void logErrorTraceStatic(Exception e) {
        getInstance().logErrorTrace(e);
    }

    public void logWarn(String s) {
        if (enabled) {
            s = formatMessage(s);
            Log.w(tag, s);
        }
    }

    public static void logWarnStatic(String s) {
        getInstance().logWarn(s);
    }

    public static void logWarnException(Exception e) {
        String excdesc = e == null ? "null" : e.toString();
        logWarnStatic(excdesc);
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public static void setEnabled(boolean enabled) {
        Logger.enabled = enabled;
    }
    /**
     * Unlike logErrorTrace, this writes each non-null frame as a separate error entry with class,
     * file, method and line. Every entry also gets the caller prefix through logError.
     */
    public static void  logStackTrace(Throwable e){
        if(enabled){
            if(e!=null&&e.getStackTrace()!=null){
                StackTraceElement[] stackElements=e.getStackTrace();
                if(stackElements!=null){
                    for(StackTraceElement stackElement :stackElements){
                        if(stackElement!=null){
                            instance.logError("ClassName:"+stackElement.getClassName()+",FileName:"+stackElement.getFileName()+",MethodName:"+stackElement.getMethodName()+",LineNumber:"+stackElement.getLineNumber());
                        }
                    }
                }
            }
        }
    }
}
