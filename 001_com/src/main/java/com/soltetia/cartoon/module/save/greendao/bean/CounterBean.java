/*
 * Data holder for four values with two names per int field: the descriptive get/set pairs and the
 * column-named pairs read and write the same storage.
 */
package com.soltetia.cartoon.module.save.greendao.bean;

/**
 * Entity mapped to table "section_read_count_table" (SectionReadCountTableBeanDao).
 * A chapter read by a user: hits is the user id, failures the manga id, total the section id.
 */
public class CounterBean {

    /**
     * Nullable Long key; the three ints start at 0 under the no-arg constructor.
     */
    private Long rowId;
    private int hits;
    private int failures;
    private int total;

    public CounterBean() {
    }

    /**
     * Arguments are rowId, then user id, manga id and section id in that order; all but the first
     * are plain ints.
     */
    public CounterBean(Long rowId, int hits, int failures, int total) {
        this.rowId = rowId;
        this.hits = hits;
        this.failures = failures;
        this.total = total;
    }

    public Long getRowId() {
        return rowId;
    }

    public void setRowId(Long rowId) {
        this.rowId = rowId;
    }

    public int getHits() {
        return hits;
    }

    public void setHits(int hits) {
        this.hits = hits;
    }

    public int getFailures() {
        return failures;
    }

    public void setFailures(int failures) {
        this.failures = failures;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    // Column-named accessors, used when copying rows from the old database.

    public int getUserId() {
        return hits;
    }

    public void setUserId(int userId) {
        // setUserId(9) makes getHits() return 9, and setHits changes the user id the same way.
        this.hits = userId;
    }

    public int getMangaId() {
        return failures;
    }

    public void setMangaId(int mangaId) {
        this.failures = mangaId;
    }

    public int getSectionId() {
        return total;
    }

    public void setSectionId(int sectionId) {
        this.total = sectionId;
    }
}
