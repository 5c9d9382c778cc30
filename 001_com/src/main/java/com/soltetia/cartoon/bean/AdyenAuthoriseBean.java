/*
 * Result of a payment authorisation request: an integer result code and a redirect URL, defaulting
 * to 0 and null when the response omits them.
 */
package com.soltetia.cartoon.bean;

import java.io.Serializable;

public class AdyenAuthoriseBean implements Serializable {
    private static final long serialVersionUID = 1042403358361017054L;

    /**
     * A missing field also reads as 0, so a 0 code cannot be told apart from an absent one.
     */
    private int resultCode;
    private String redirectUrl;

    public int getResultCode() {
        return resultCode;
    }

    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }

    public String getRedirectUrl() {
        return redirectUrl;
    }

    public void setRedirectUrl(String redirectUrl) {
        this.redirectUrl = redirectUrl;
    }
}
