/*
 * Serializable holder of three share values: the content, a URL and a picture string. All are
 * stored as given, with no checks and no link between them.
 */
package com.soltetia.cartoon.bean;

import java.io.Serializable;

public class ShareBean implements Serializable {
    private static final long serialVersionUID = -434259214979814048L;

    private String shareContent;
    /**
     * shareUrl is plain text, so nothing here parses it or confirms it is well formed.
     */
    private String shareUrl;
    private String sharePicture;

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

    public String getSharePicture() {
        return sharePicture;
    }

    public void setSharePicture(String sharePicture) {
        this.sharePicture = sharePicture;
    }
}
