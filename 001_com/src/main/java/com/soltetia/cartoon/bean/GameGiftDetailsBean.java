/*
 * Gathers a game's details together with one gift's details. The game part is id, name, icon,
 * intro, tags, join count, download path and package name. The gift part is gift id, name,
 * remaining amount, content lines, instructions, start and expiry dates, and a list of hot gift
 * items. Each field is a plain value behind getters and setters, and nothing ties the game part to
 * the gift part.
 */
package com.soltetia.cartoon.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class GameGiftDetailsBean implements Serializable {
    private static final long serialVersionUID = 879260516688145600L;

    private String id;
    private String name;
    private String icon;
    private String intro;
    private ArrayList<String> tag;
    /**
     * This is a primitive count, 0 when it is never set.
     */
    private int joinNum;
    private String downPath;
    private String packageName;
    private String giftId;
    private String giftName;
    /**
     * The remaining amount is held as a String, not a number, so code that shows or compares it
     * must parse it and must handle text that is not a number.
     */
    private String giftSurplus;
    /**
     * The list holds one string per content entry, and the getter hands out this same list, not a
     * copy.
     */
    private ArrayList<String> giftContent;
    private String giftInstructions;
    /**
     * The list of HotGiftItemBean is null until it is set, so readers should check for null before
     * looping over it.
     */
    private ArrayList<HotGiftItemBean> hotGiftItems;
    /**
     * Both dates are strings, and no order between the start date and the expiry date is checked
     * here.
     */
    private String giftStartDate;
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

    public String getIntro() {
        return intro;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public ArrayList<String> getTag() {
        return tag;
    }

    public void setTag(ArrayList<String> tag) {
        this.tag = tag;
    }

    public int getJoinNum() {
        return joinNum;
    }

    public void setJoinNum(int joinNum) {
        this.joinNum = joinNum;
    }

    public String getDownPath() {
        return downPath;
    }

    public void setDownPath(String downPath) {
        this.downPath = downPath;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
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

    public String getGiftSurplus() {
        return giftSurplus;
    }

    public void setGiftSurplus(String giftSurplus) {
        this.giftSurplus = giftSurplus;
    }

    public ArrayList<String> getGiftContent() {
        return giftContent;
    }

    public void setGiftContent(ArrayList<String> giftContent) {
        this.giftContent = giftContent;
    }

    public String getGiftInstructions() {
        return giftInstructions;
    }

    public void setGiftInstructions(String giftInstructions) {
        this.giftInstructions = giftInstructions;
    }

    public ArrayList<HotGiftItemBean> getHotGiftItems() {
        return hotGiftItems;
    }

    public void setHotGiftItems(ArrayList<HotGiftItemBean> hotGiftItems) {
        this.hotGiftItems = hotGiftItems;
    }

    public String getGiftStartDate() {
        return giftStartDate;
    }

    public void setGiftStartDate(String giftStartDate) {
        this.giftStartDate = giftStartDate;
    }

    public String getGiftExpiryDate() {
        return giftExpiryDate;
    }

    public void setGiftExpiryDate(String giftExpiryDate) {
        this.giftExpiryDate = giftExpiryDate;
    }
}
