/*
 * Holds one row of eighteen values: a nullable row id, nine ints and eight strings, with no
 * aliases, derived values or checks. Every field is reached only through its own getter and setter
 * or through the eighteen-argument constructor, which assigns each argument to the field of the
 * same name. time, syncTime and hadSaw are strings, so nothing here parses, orders or compares
 * them.
 */
package com.soltetia.cartoon.module.save.greendao.bean;

/**
 * Entity mapped to table "recently_read_table" (RecentlyReadTableBeanDao).
 * A row of the old recently-read list.
 */
public class SubscriptionBean {

    /**
     * Boxed so it stays null until a row id is assigned; the nine ints default to 0 and the eight
     * strings to null.
     */
    private Long rowId;
    private int userId;
    private int cartoonId;
    private int sectionId;
    private String cartoonName;
    private String hadSaw;
    private String sectionTitle;
    private String newSection;
    private int newSectionId;
    /**
     * Declared int, while the neighbouring sectionTitle and newSectionTitle2 are strings;
     * setNewSectionTitle accepts only numbers, and a text value goes through setNewSectionTitle2.
     */
    private int newSectionTitle;
    /**
     * Kept as a string in whatever format the caller supplies; no conversion is done here.
     */
    private String time;
    private String cartoonPic;
    private int readSectionPage;
    private int readSectionAppPage;
    private String newSectionTitle2;
    private String syncTime;
    /**
     * A plain int rather than a boolean, so any int value is stored exactly as given.
     */
    private int isSerialize;
    private int clipPage;

    public SubscriptionBean() {
    }

    /**
     * Arguments are positional and must follow field order exactly. Many neighbours share a type:
     * newSectionId and newSectionTitle are both int, and so are readSectionPage and
     * readSectionAppPage. Swapping two of them still compiles and silently stores each value in
     * the other field.
     */
    public SubscriptionBean(
            Long rowId, int userId, int cartoonId, int sectionId, String cartoonName,
            String hadSaw, String sectionTitle, String newSection, int newSectionId,
            int newSectionTitle, String time, String cartoonPic, int readSectionPage,
            int readSectionAppPage, String newSectionTitle2, String syncTime, int isSerialize,
            int clipPage) {
        this.rowId = rowId;
        this.userId = userId;
        this.cartoonId = cartoonId;
        this.sectionId = sectionId;
        this.cartoonName = cartoonName;
        this.hadSaw = hadSaw;
        this.sectionTitle = sectionTitle;
        this.newSection = newSection;
        this.newSectionId = newSectionId;
        this.newSectionTitle = newSectionTitle;
        this.time = time;
        this.cartoonPic = cartoonPic;
        this.readSectionPage = readSectionPage;
        this.readSectionAppPage = readSectionAppPage;
        this.newSectionTitle2 = newSectionTitle2;
        this.syncTime = syncTime;
        this.isSerialize = isSerialize;
        this.clipPage = clipPage;
    }

    public Long getRowId() {
        return rowId;
    }

    public void setRowId(Long rowId) {
        this.rowId = rowId;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public int getCartoonId() {
        return cartoonId;
    }

    public void setCartoonId(int cartoonId) {
        this.cartoonId = cartoonId;
    }

    public int getSectionId() {
        return sectionId;
    }

    public void setSectionId(int sectionId) {
        this.sectionId = sectionId;
    }

    public String getCartoonName() {
        return cartoonName;
    }

    public void setCartoonName(String cartoonName) {
        this.cartoonName = cartoonName;
    }

    public String getHadSaw() {
        return hadSaw;
    }

    public void setHadSaw(String hadSaw) {
        this.hadSaw = hadSaw;
    }

    public String getSectionTitle() {
        return sectionTitle;
    }

    public void setSectionTitle(String sectionTitle) {
        this.sectionTitle = sectionTitle;
    }

    public String getNewSection() {
        return newSection;
    }

    public void setNewSection(String newSection) {
        this.newSection = newSection;
    }

    public int getNewSectionId() {
        return newSectionId;
    }

    public void setNewSectionId(int newSectionId) {
        this.newSectionId = newSectionId;
    }

    public int getNewSectionTitle() {
        return newSectionTitle;
    }

    public void setNewSectionTitle(int newSectionTitle) {
        this.newSectionTitle = newSectionTitle;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getCartoonPic() {
        return cartoonPic;
    }

    public void setCartoonPic(String cartoonPic) {
        this.cartoonPic = cartoonPic;
    }

    public int getReadSectionPage() {
        return readSectionPage;
    }

    public void setReadSectionPage(int readSectionPage) {
        this.readSectionPage = readSectionPage;
    }

    public int getReadSectionAppPage() {
        return readSectionAppPage;
    }

    public void setReadSectionAppPage(int readSectionAppPage) {
        this.readSectionAppPage = readSectionAppPage;
    }

    public String getNewSectionTitle2() {
        return newSectionTitle2;
    }

    public void setNewSectionTitle2(String newSectionTitle2) {
        this.newSectionTitle2 = newSectionTitle2;
    }

    public String getSyncTime() {
        return syncTime;
    }

    public void setSyncTime(String syncTime) {
        this.syncTime = syncTime;
    }

    public int getIsSerialize() {
        return isSerialize;
    }

    public void setIsSerialize(int isSerialize) {
        this.isSerialize = isSerialize;
    }

    public int getClipPage() {
        return clipPage;
    }

    public void setClipPage(int clipPage) {
        this.clipPage = clipPage;
    }
}
