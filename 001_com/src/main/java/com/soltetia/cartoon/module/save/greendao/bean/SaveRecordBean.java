/*
 * Holds a nullable row id, three ints and a long time. The column-named accessors are read-write
 * aliases over the same three ints: getUserId reads type, getCartoonId reads sort and getVulgar
 * reads count. A change made through either name is seen through the other. time has no alias and
 * is stored as given.
 */
package com.soltetia.cartoon.module.save.greendao.bean;

/**
 * Entity mapped to table "x18_cookie_table" (X18CookieTableBeanDao).
 * An adult-content consent record: type is the user id, sort the cartoon id, count the flag.
 */
public class SaveRecordBean {

    /**
     * Boxed so it can be null before a row id exists; the ints and the long default to 0.
     */
    private Long rowId;
    private int type;
    private int sort;
    private int count;
    private long time;

    public SaveRecordBean() {
    }

    public SaveRecordBean(Long rowId, int type, int sort, int count, long time) {
        this.rowId = rowId;
        this.type = type;
        this.sort = sort;
        this.count = count;
        this.time = time;
    }

    public Long getRowId() {
        return rowId;
    }

    public void setRowId(Long rowId) {
        this.rowId = rowId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getSort() {
        return sort;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    // Column-named accessors, used when copying rows from the old database.

    public int getUserId() {
        return type;
    }

    public void setUserId(int userId) {
        this.type = userId;
    }

    public int getCartoonId() {
        return sort;
    }

    public void setCartoonId(int cartoonId) {
        this.sort = cartoonId;
    }

    public int getVulgar() {
        return count;
    }

    public void setVulgar(int vulgar) {
        this.count = vulgar;
    }
}
