/*
 * Data holder for one click record with a Long key, two ints and one String, each readable under a
 * descriptive name and under a column name, both sharing the same storage.
 */
package com.soltetia.cartoon.module.save.greendao.bean;

/**
 * Entity mapped to table "click_section_table" (ClickSectionTableBeanDao).
 * A clicked chapter: folderId is the manga id, sortIndex the section id, title the click time.
 */
public class FavoriteBean {

    /**
     * Nullable Long key; under the no-arg constructor folderId and sortIndex start at 0 and title
     * at null.
     */
    private Long rowId;
    private int folderId;
    private int sortIndex;
    private String title;

    public FavoriteBean() {
    }

    /**
     * Arguments are the key, manga id, section id, then click time.
     */
    public FavoriteBean(Long rowId, int folderId, int sortIndex, String title) {
        this.rowId = rowId;
        this.folderId = folderId;
        this.sortIndex = sortIndex;
        this.title = title;
    }

    public Long getRowId() {
        return rowId;
    }

    public void setRowId(Long rowId) {
        this.rowId = rowId;
    }

    public int getFolderId() {
        return folderId;
    }

    public void setFolderId(int folderId) {
        this.folderId = folderId;
    }

    public int getSortIndex() {
        return sortIndex;
    }

    public void setSortIndex(int sortIndex) {
        this.sortIndex = sortIndex;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    // Column-named accessors, used when copying rows from the old database.

    public int getMangaId() {
        return folderId;
    }

    public void setMangaId(int mangaId) {
        this.folderId = mangaId;
    }

    public int getSectionId() {
        return sortIndex;
    }

    public void setSectionId(int sectionId) {
        this.sortIndex = sectionId;
    }

    public String getSectionClickTime() {
        return title;
    }

    public void setSectionClickTime(String sectionClickTime) {
        // The click time is kept as a String, not a number, so whatever text the caller passes is
        // stored unchanged.
        this.title = sectionClickTime;
    }
}
