/*
 * Log record for a single ad event. It adds an id, the event name, the ad's id, position and
 * description, the vendor and a date string to the common LogRecord fields.
 */
package com.soltetia.cartoon.bean;

public class AdsRequest extends LogRecord {
    private static final long serialVersionUID = 124523360778225115L;

    /**
     * Stored as given; nothing in this class generates it.
     */
    private String uuid;
    private String event;
    private String adId;
    private String adPosition;
    private String adDesc;
    private String vendorName;
    /**
     * A plain string that is separate from the time fillLogRecord sets, so a record can carry
     * both.
     */
    private String date;

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getEvent() {
        return event;
    }

    public void setEvent(String event) {
        this.event = event;
    }

    public String getAdId() {
        return adId;
    }

    public void setAdId(String adId) {
        this.adId = adId;
    }

    public String getAdPosition() {
        return adPosition;
    }

    public void setAdPosition(String adPosition) {
        this.adPosition = adPosition;
    }

    public String getAdDesc() {
        return adDesc;
    }

    public void setAdDesc(String adDesc) {
        this.adDesc = adDesc;
    }

    public String getVendorName() {
        return vendorName;
    }

    public void setVendorName(String vendorName) {
        this.vendorName = vendorName;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }
}
