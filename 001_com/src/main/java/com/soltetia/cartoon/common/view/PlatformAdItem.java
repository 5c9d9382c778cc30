/*
 * Mutable ad descriptor handed to views as a BaseMarker, holding an enabled flag, link, material,
 * slot, display text and ad index. Alias setters write into these same fields, so for each field
 * whichever setter runs last decides its value.
 */
package com.soltetia.cartoon.common.view;

import com.soltetia.cartoon.base.BaseMarker;
import com.soltetia.cartoon.bean.MangaPlatformAdBean;

public class PlatformAdItem implements BaseMarker {

    /**
     * Off until a caller sets it, so a fresh item counts as not enabled.
     */
    private boolean enabled = (false);
    //广告连接
    private String link;
    //物料信息
    private MangaPlatformAdBean.MaterialBean material;
    //广告位
    private int slot;
    /**
     * Starts as an empty string rather than null, so getText on a fresh item returns a string.
     */
    private String text = ("");
    //第几个广告
    private int position;

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public MangaPlatformAdBean.MaterialBean getMaterial() {
        return material;
    }

    public void setMaterial(MangaPlatformAdBean.MaterialBean material) {
        this.material = material;
    }

    public int getSlot() {
        return slot;
    }

    public void setSlot(int slot) {
        this.slot = slot;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    // The names the ad views call: html is the text, platformAd the enabled flag, vendorPid the link,
    // width the position and height the slot (see AdWebView.loadAdContent).
    public void setHtml(String html) {
        setText(html);
    }

    public void setPlatformAd(boolean platformAd) {
        setEnabled(platformAd);
    }

    public void setVendorPid(String vendorPid) {
        setLink(vendorPid);
    }

    public void setMaterialBean(MangaPlatformAdBean.MaterialBean material) {
        setMaterial(material);
    }

    /**
     * setWidth and setAdWidth both store into position; there is no separate width field.
     */
    public void setWidth(int width) {
        setPosition(width);
    }

    /**
     * setHeight and setAdHeight both store into slot.
     */
    public void setHeight(int height) {
        setSlot(height);
    }

    public void setAdWidth(int width) {
        setPosition(width);
    }

    public void setAdHeight(int height) {
        setSlot(height);
    }
}
