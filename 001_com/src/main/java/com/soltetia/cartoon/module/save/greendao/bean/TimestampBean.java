/*
 * Holds a nullable row id, a string label and a long timestamp. getSearchRecord and
 * setSearchRecord are aliases over label, so both names read and write the same string.
 */
package com.soltetia.cartoon.module.save.greendao.bean;

/**
 * Entity mapped to table "search_record_table" (SearchRecordTableBeanDao).
 * A search record: label is the search text, timestamp when it was searched.
 */
public class TimestampBean {

    /**
     * Boxed so it can be null before a row id exists.
     */
    private Long rowId;
    private String label;
    private long timestamp;

    public TimestampBean() {
    }

    public TimestampBean(Long rowId, String label, long timestamp) {
        this.rowId = rowId;
        this.label = label;
        this.timestamp = timestamp;
    }

    public Long getRowId() {
        return rowId;
    }

    public void setRowId(Long rowId) {
        this.rowId = rowId;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    /**
     * Kept as a long and stored as given; no unit or conversion is applied here.
     */
    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    // Column-named accessors, used when copying rows from the old database.

    public String getSearchRecord() {
        return label;
    }

    public void setSearchRecord(String searchRecord) {
        this.label = searchRecord;
    }
}
