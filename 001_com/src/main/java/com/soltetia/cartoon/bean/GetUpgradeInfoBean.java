/*
 * Describes upgrade information: an int upgrade type, a message title and body, and a download
 * URL.
 */
package com.soltetia.cartoon.bean;

import java.io.Serializable;

public class GetUpgradeInfoBean implements Serializable {
    private static final long serialVersionUID = -874725876006727073L;

    /**
     * A raw int whose allowed values are not defined here. It is 0 when never set, so readers
     * cannot tell an absent value from an explicit 0.
     */
    private int upgradeType;
    private String messageTitle;
    private String messageContent;
    /**
     * Null until set, and stored without any check on its form.
     */
    private String downloadUrl;

    public int getUpgradeType() {
        return upgradeType;
    }

    public void setUpgradeType(int upgradeType) {
        this.upgradeType = upgradeType;
    }

    public String getMessageTitle() {
        return messageTitle;
    }

    public void setMessageTitle(String messageTitle) {
        this.messageTitle = messageTitle;
    }

    public String getMessageContent() {
        return messageContent;
    }

    public void setMessageContent(String messageContent) {
        this.messageContent = messageContent;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }
}
