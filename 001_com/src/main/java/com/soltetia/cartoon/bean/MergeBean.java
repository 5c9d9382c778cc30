/*
 * Carries an int isAllowMerge, not a boolean, plus a message string; any int is accepted, and an
 * unset value reads as 0.
 */
package com.soltetia.cartoon.bean;

import java.io.Serializable;

public class MergeBean implements Serializable {
    private static final long serialVersionUID = -472493077621590011L;

    private int isAllowMerge;
    private String message;

    public int getIsAllowMerge() {
        return isAllowMerge;
    }

    public void setIsAllowMerge(int isAllowMerge) {
        this.isAllowMerge = isAllowMerge;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
