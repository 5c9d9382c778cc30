package com.soltetia.cartoon.bean;

import java.io.Serializable;

/**
 * Serializable pair of image strings, pic and smallPic. Each is set on its own, and neither is
 * derived from the other.
 */
public class ScreenshotBean implements Serializable {
    private static final long serialVersionUID = -1000309958007464577L;

    private String pic;
    private String smallPic;

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getSmallPic() {
        return smallPic;
    }

    public void setSmallPic(String smallPic) {
        this.smallPic = smallPic;
    }
}
