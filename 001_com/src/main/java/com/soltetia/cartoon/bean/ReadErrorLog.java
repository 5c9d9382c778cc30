/*
 * Extends LogRecord with two extra string fields, url and error_code, each exposed through plain
 * accessors.
 */
package com.soltetia.cartoon.bean;

public class ReadErrorLog extends LogRecord {
    /**
     * This subclass declares its own serialVersionUID, separate from any declared higher in the
     * hierarchy.
     */
    private static final long serialVersionUID = -867772602119549293L;

    private String url;
    /**
     * The error code is a String, so no numeric parsing or range check happens here.
     */
    private String error_code;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getError_code() {
        return error_code;
    }

    public void setError_code(String error_code) {
        this.error_code = error_code;
    }
}
