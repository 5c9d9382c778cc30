/*
 * Groups three share-related strings: content text, a share URL and an icon. Each is set on its
 * own and stays null until then, so an instance can be only partly filled.
 */
package com.soltetia.cartoon.bean;

import java.io.Serializable;

public class GetShareDetailBean implements Serializable {
    private static final long serialVersionUID = 773179992365905737L;

    private String shareContent;
    private String shareUrl;
    private String shareIcon;

    public String getShareContent() {
        return shareContent;
    }

    public void setShareContent(String shareContent) {
        this.shareContent = shareContent;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public String getShareIcon() {
        return shareIcon;
    }

    public void setShareIcon(String shareIcon) {
        this.shareIcon = shareIcon;
    }
}
