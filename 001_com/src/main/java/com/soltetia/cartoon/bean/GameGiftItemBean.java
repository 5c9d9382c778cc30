/*
 * Holds one gift row: an id, name and icon, then the gift id, name, intro, content lines,
 * remaining amount, secret key, get time and expiry date. Every value is stored as it is set, with
 * no checks and no derived fields.
 */
package com.soltetia.cartoon.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class GameGiftItemBean implements Serializable {
    private static final long serialVersionUID = -263018256339986061L;

    private String id;
    private String name;
    private String icon;
    private String giftId;
    private String giftName;
    private String giftIntro;
    /**
     * The getter returns the stored list itself.
     */
    private ArrayList<String> giftContent;
    /**
     * This is a String, so the remaining amount must be parsed before any arithmetic.
     */
    private String giftSurplus;
    /**
     * The key is stored and returned as plain text, the same as in GameGiftCodeBean.
     */
    private String secretKey;
    /**
     * Because the field is named getTime, its getter is getGetTime(), and that is the name callers
     * must use.
     */
    private String getTime;
    /**
     * This is text, not a parsed date, so comparing it with getTime needs both values parsed.
     */
    private String giftExpiryDate;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getGiftId() {
        return giftId;
    }

    public void setGiftId(String giftId) {
        this.giftId = giftId;
    }

    public String getGiftName() {
        return giftName;
    }

    public void setGiftName(String giftName) {
        this.giftName = giftName;
    }

    public String getGiftIntro() {
        return giftIntro;
    }

    public void setGiftIntro(String giftIntro) {
        this.giftIntro = giftIntro;
    }

    public ArrayList<String> getGiftContent() {
        return giftContent;
    }

    public void setGiftContent(ArrayList<String> giftContent) {
        this.giftContent = giftContent;
    }

    public String getGiftSurplus() {
        return giftSurplus;
    }

    public void setGiftSurplus(String giftSurplus) {
        this.giftSurplus = giftSurplus;
    }

    public String getSecretKey() {
        return secretKey;
    }

    public void setSecretKey(String secretKey) {
        this.secretKey = secretKey;
    }

    public String getGetTime() {
        return getTime;
    }

    public void setGetTime(String getTime) {
        this.getTime = getTime;
    }

    public String getGiftExpiryDate() {
        return giftExpiryDate;
    }

    public void setGiftExpiryDate(String giftExpiryDate) {
        this.giftExpiryDate = giftExpiryDate;
    }
}
