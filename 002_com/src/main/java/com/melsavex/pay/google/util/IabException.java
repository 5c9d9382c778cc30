/*
 * Exception carrying an IabResult, whose message becomes the exception message. Every constructor
 * funnels into the (IabResult, Exception) one, so numeric codes are first wrapped in a new
 * IabResult and a null result fails at r.getMessage().
 */
package com.melsavex.pay.google.util;

/**
 * 自定义支付异常
 *
 */

public class IabException extends Exception {
    IabResult result;

    public IabException(IabResult r) {
        this(r, null);
    }

    public IabException(int response, String message) {
        this(new IabResult(response, message));
    }

    public IabException(IabResult r, Exception cause) {
        super(r.getMessage(), cause);
        result = r;
    }

    public IabException(int response, String message, Exception cause) {
        this(new IabResult(response, message), cause);
    }

    /** Returns the IAB result (error) that this exception signals. */
    public IabResult getResult() { return result; }
}
