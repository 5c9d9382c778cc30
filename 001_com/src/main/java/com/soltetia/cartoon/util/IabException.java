/*
 * Checked exception that carries an IabResult. Every constructor funnels into the (IabResult,
 * Exception) one, which uses the result's message as the exception message and keeps the result
 * for getResult.
 */
package com.soltetia.cartoon.util;

public class IabException extends Exception {
    IabResult result;

    public IabException(IabResult r) {
        this(r, null);
    }

    /**
     * The message is wrapped in a new IabResult, so the response description gets appended to it.
     */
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

    /**
     * Returns the IAB result (error) that this exception signals.
     */
    public IabResult getResult() {
        return result;
    }
}
