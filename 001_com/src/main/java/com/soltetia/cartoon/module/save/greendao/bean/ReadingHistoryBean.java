/*
 * Carries one row of cache_table: a nullable row id, three ints and two nullable strings.
 * CacheTableBeanDao builds it through the six-argument constructor with arguments in column order,
 * and refills an existing bean through the setters. The constructor's parameter order therefore
 * has to stay in step with that DAO's column offsets.
 */
package com.soltetia.cartoon.module.save.greendao.bean;

/**
 * Entity mapped to table "cache_table" (CacheTableBeanDao).
 * A cached json text of one user.
 */
public class ReadingHistoryBean {

    /**
     * Null until a row exists; CacheTableBeanDao.hasKey tests it for null, and
     * updateKeyAfterInsert writes the new id here.
     */
    private Long rowId;
    private int userId;
    private int jsonType;
    private int jsonId;
    /**
     * Text, not a number, and may be null; CacheTableBeanDao then leaves its column unbound, so it
     * is stored as NULL.
     */
    private String jsonSaveTime;
    private String jsonValue;

    public ReadingHistoryBean() {
    }

    public ReadingHistoryBean(
            Long rowId, int userId, int jsonType, int jsonId, String jsonSaveTime,
            String jsonValue) {
        this.rowId = rowId;
        this.userId = userId;
        this.jsonType = jsonType;
        this.jsonId = jsonId;
        this.jsonSaveTime = jsonSaveTime;
        this.jsonValue = jsonValue;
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

    public int getJsonType() {
        return jsonType;
    }

    public void setJsonType(int jsonType) {
        this.jsonType = jsonType;
    }

    public int getJsonId() {
        return jsonId;
    }

    public void setJsonId(int jsonId) {
        this.jsonId = jsonId;
    }

    public String getJsonSaveTime() {
        return jsonSaveTime;
    }

    public void setJsonSaveTime(String jsonSaveTime) {
        this.jsonSaveTime = jsonSaveTime;
    }

    public String getJsonValue() {
        return jsonValue;
    }

    public void setJsonValue(String jsonValue) {
        this.jsonValue = jsonValue;
    }
}
