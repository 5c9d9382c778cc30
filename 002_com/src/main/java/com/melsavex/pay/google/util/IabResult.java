/*
 * Holds a response code and a display message, where only code 0 counts as success.
 */
package com.melsavex.pay.google.util;

/**
 * 表示一个操作的结果
 *
 */

public class IabResult {
    int response;
    String message;
    public IabResult(int response, String message) {
        this.response = response;
        // A null or whitespace-only message is replaced by the description for the code; otherwise
        // the description is appended, e.g. "Timeout" becomes "Timeout (response: <description>)".
        if (message == null || message.trim().length() == 0) {
            this.message = IabHelper.getResponseDescription(response);
        } else {
            this.message = message + " (response: " + IabHelper.getResponseDescription(response) + ")";
        }
    }
    public int getResponse() { return response; }
    public String getMessage() { return message; }
    public boolean isSuccess() { return response == 0; }
    public boolean isFailure() { return !isSuccess(); }
    @Override
    public String toString() { return "IabResult: " + getMessage(); }
}
