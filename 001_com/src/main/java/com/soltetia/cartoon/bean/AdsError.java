/*
 * Log record for a failed ad load. It adds the ad url and the error code, description and
 * parameters, all as strings, to the common LogRecord fields.
 */
package com.soltetia.cartoon.bean;

public class AdsError extends LogRecord {
    private static final long serialVersionUID = 843864001842545096L;

    private String url;
    /**
     * Snake_case names produce accessors such as getError_code, so property-based serialisers emit
     * keys like error_code.
     */
    private String error_code;
    private String error_desc;
    private String error_param;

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

    public String getError_desc() {
        return error_desc;
    }

    public void setError_desc(String error_desc) {
        this.error_desc = error_desc;
    }

    public String getError_param() {
        return error_param;
    }

    public void setError_param(String error_param) {
        this.error_param = error_param;
    }
}
