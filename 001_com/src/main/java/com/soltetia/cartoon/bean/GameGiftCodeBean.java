/*
 * Holds a gift's secret key, its expiry date and a message, all as strings that are set and read
 * without checks.
 */
package com.soltetia.cartoon.bean;

import java.io.Serializable;

public class GameGiftCodeBean implements Serializable {
    private static final long serialVersionUID = -254879056525402807L;

    private String secretKey;
    /**
     * The date is kept as text and nothing here parses it, so any date comparison must parse it
     * first.
     */
    private String giftExpiryDate;
    private String message;

    public String getSecretKey() {
        return secretKey;
    }

    public void setSecretKey(String secretKey) {
        this.secretKey = secretKey;
    }

    public String getGiftExpiryDate() {
        return giftExpiryDate;
    }

    public void setGiftExpiryDate(String giftExpiryDate) {
        this.giftExpiryDate = giftExpiryDate;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
