/*
 * Holds a nullable row id, two ints and two strings, each reachable under two names. The
 * column-named accessors add no storage: each one reads and writes one note-style field, so the
 * two views of a bean always agree.
 */
package com.soltetia.cartoon.module.save.greendao.bean;

/**
 * Entity mapped to table "json_table" (JsonTableBeanDao).
 * A cached json text: noteType is the key, pageNo the id, noteTitle the save time, noteContent the json.
 */
public class UserNoteBean {

    /**
     * Boxed so it can be null before a row id is assigned.
     */
    private Long rowId;
    private int noteType;
    private int pageNo;
    private String noteTitle;
    private String noteContent;

    public UserNoteBean() {
    }

    /**
     * Arguments follow the note-style fields, so a caller holding json-named values passes key,
     * id, save time and json text, in that order.
     */
    public UserNoteBean(
            Long rowId, int noteType, int pageNo, String noteTitle, String noteContent) {
        this.rowId = rowId;
        this.noteType = noteType;
        this.pageNo = pageNo;
        this.noteTitle = noteTitle;
        this.noteContent = noteContent;
    }

    public Long getRowId() {
        return rowId;
    }

    public void setRowId(Long rowId) {
        this.rowId = rowId;
    }

    public int getNoteType() {
        return noteType;
    }

    public void setNoteType(int noteType) {
        this.noteType = noteType;
    }

    public int getPageNo() {
        return pageNo;
    }

    public void setPageNo(int pageNo) {
        this.pageNo = pageNo;
    }

    public String getNoteTitle() {
        return noteTitle;
    }

    public void setNoteTitle(String noteTitle) {
        this.noteTitle = noteTitle;
    }

    public String getNoteContent() {
        return noteContent;
    }

    public void setNoteContent(String noteContent) {
        this.noteContent = noteContent;
    }

    // Column-named accessors, used when copying rows from the old database.

    public int getJsonKey() {
        return noteType;
    }

    public void setJsonKey(int jsonKey) {
        this.noteType = jsonKey;
    }

    public int getJsonId() {
        return pageNo;
    }

    public void setJsonId(int jsonId) {
        this.pageNo = jsonId;
    }

    /**
     * The save time is a String, so it is kept as text and never parsed here.
     */
    public String getJsonSaveTime() {
        return noteTitle;
    }

    public void setJsonSaveTime(String jsonSaveTime) {
        this.noteTitle = jsonSaveTime;
    }

    public String getJsonValue() {
        return noteContent;
    }

    public void setJsonValue(String jsonValue) {
        this.noteContent = jsonValue;
    }
}
