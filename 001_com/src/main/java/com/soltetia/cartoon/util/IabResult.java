package com.soltetia.cartoon.util;

public class IabResult {
    int code;
    String message;

    /**
     * Create a new IAB result.
     *
     * @param response the standard platform response code for the result.
     * @param message  a human-readable message describing the result.
     */
    public IabResult(int response, String message) {
        this.code = response;
        // A null or whitespace-only message is replaced by the response description alone.
        // Otherwise the description is appended, e.g. "Timeout (response: <desc>)".
        if (message == null || message.trim().length() == 0) {
            this.message = IabHelper.getResponseDesc(response);
        } else {
            this.message = message + " (response: " + IabHelper.getResponseDesc(response) + ")";
        }
    }

    /**
     * Get the response code for this result.
     *
     * @return the response code
     */
    public int getResponse() {
        return code;
    }

    /**
     * Get a human-readable message describing this result.
     *
     * @return a message describing the result
     */
    public String getMessage() {
        return message;
    }

    /**
     * Check if this result is a success.
     *
     * @return true if the response code for this result was 0
     */
    public boolean isSuccess() {
        // Only code 0 counts as success; every other value, negative ones included, is a failure.
        return this.code == 0;
    }

    /**
     * Check if this result is a failure.
     *
     * @return true if the response code for this result was anything other than 0
     */
    public boolean isFailure() {
        return !isSuccess();
    }

    @Override
    public String toString() {
        return "IabResult: " + this.getMessage();
    }
}
