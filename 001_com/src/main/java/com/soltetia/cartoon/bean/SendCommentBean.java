/*
 * Serializable pair of an int userId and a message string. userId is 0 until set, and message is
 * not checked.
 */
package com.soltetia.cartoon.bean;

import java.io.Serializable;

public class SendCommentBean implements Serializable {
    private static final long serialVersionUID = -616262220933897017L;

    private int userId;
    private String message;

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
