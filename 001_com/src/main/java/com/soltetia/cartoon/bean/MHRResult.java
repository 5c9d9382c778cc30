/*
 * Pairs a raw response string with an optional error object in a serializable result bean.
 */
package com.soltetia.cartoon.bean;

import java.io.Serializable;

public class MHRResult implements Serializable {

    private static final long serialVersionUID = 1986656434097825313L;
    private String response;
    /**
     * Null until set; callers decide between success and error by checking which of the two fields
     * is filled.
     */
    private MHRErrorResponse errorResponse;

    public String getResponse() {
        return response;
    }

    public void setResponse(String response) {
        this.response = response;
    }

    public MHRErrorResponse getErrorResponse() {
        return errorResponse;
    }

    public void setErrorResponse(MHRErrorResponse errorResponse) {
        this.errorResponse = errorResponse;
    }

    @Override public String toString() {
        // The response is quoted, so a null response prints as 'null'.
        return "MHRResult{" + "response='" + response + '\'' + ", errorResponse=" + errorResponse + '}';
    }
}
