/*
 * Pairs a failure message with a numeric category, so download code can branch on the kind of
 * failure instead of parsing the message text.
 */
package com.brinotor.download.exception;

/**
 * A failed download, with the type code the download tasks report (e.g. 2 I/O, 4 unknown host,
 * 7 connect timeout, 8 socket timeout, 9 bad URL, 10 protocol, 11 file errors, 0 bad response).
 */
public class DownloadException extends Exception {
    private int exceptionType;

    public DownloadException(int exceptionType, String message) {
        super(message);
        this.exceptionType = exceptionType;
    }

    public int getExceptionType() {
        return exceptionType;
    }
}
