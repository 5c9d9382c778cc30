/*
 * Holds one row of seven values, a nullable Long row id and six ints, filled through the
 * seven-argument constructor, the plain setters or the column-named setters. The column-named
 * setters are write-only aliases that store into the six ints, so setUserId and setCurrentPage
 * change the same value and whichever runs last wins. Reading back always goes through the plain
 * getters. No value is range-checked, and every int is 0 after the no-argument constructor.
 */
package com.soltetia.cartoon.module.save.greendao.bean;

/**
 * Entity mapped to table "had_read_table" (HadReadTableBeanDao).
 * Reading progress of one chapter (see HadReadHelper for the field meanings).
 */
public class ReadProgressBean {

    /**
     * Boxed so it can stay null while the entity has no row id yet; the ints cannot be null and
     * default to 0.
     */
    private Long rowId;
    private int currentPage;
    private int totalPages;
    private int scrollY;
    private int brightness;
    private int fontSize;
    private int zoomLevel;

    public ReadProgressBean() {
    }

    public ReadProgressBean(
            Long rowId, int currentPage, int totalPages, int scrollY, int brightness, int fontSize,
            int zoomLevel) {
        this.rowId = rowId;
        this.currentPage = currentPage;
        this.totalPages = totalPages;
        this.scrollY = scrollY;
        this.brightness = brightness;
        this.fontSize = fontSize;
        this.zoomLevel = zoomLevel;
    }

    public Long getRowId() {
        return rowId;
    }

    public void setRowId(Long rowId) {
        this.rowId = rowId;
    }

    public int getCurrentPage() {
        return currentPage;
    }

    public void setCurrentPage(int currentPage) {
        this.currentPage = currentPage;
    }

    public int getTotalPages() {
        return totalPages;
    }

    public void setTotalPages(int totalPages) {
        this.totalPages = totalPages;
    }

    public int getScrollY() {
        return scrollY;
    }

    public void setScrollY(int scrollY) {
        this.scrollY = scrollY;
    }

    public int getBrightness() {
        return brightness;
    }

    public void setBrightness(int brightness) {
        this.brightness = brightness;
    }

    public int getFontSize() {
        return fontSize;
    }

    public void setFontSize(int fontSize) {
        this.fontSize = fontSize;
    }

    public int getZoomLevel() {
        return zoomLevel;
    }

    public void setZoomLevel(int zoomLevel) {
        this.zoomLevel = zoomLevel;
    }

    // Column-named accessors, used when copying rows from the old database.

    public void setUserId(int userId) {
        // Writes currentPage, read back with getCurrentPage; likewise the setters below write
        // totalPages, scrollY, brightness, fontSize and zoomLevel, in that order.
        this.currentPage = userId;
    }

    public void setCartoonId(int cartoonId) {
        this.totalPages = cartoonId;
    }

    public void setSectionId(int sectionId) {
        this.scrollY = sectionId;
    }

    public void setAppReadPage(int appReadPage) {
        this.brightness = appReadPage;
    }

    public void setRemoteReadPage(int remoteReadPage) {
        this.fontSize = remoteReadPage;
    }

    public void setIsRead(int isRead) {
        this.zoomLevel = isRead;
    }
}
