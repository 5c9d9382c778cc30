/*
 * Holds one row of a nullable row id, three ints and a json string, set through a five-argument
 * constructor in field order or through plain getters and setters. It has no aliases and no
 * checks: listJson may be null, and the ints are 0 after the no-argument constructor.
 */
package com.soltetia.cartoon.module.save.greendao.bean;

/**
 * Entity mapped to table "classify_list_table" (ClassifyListTableBeanDao).
 * A cached classify list page.
 */
public class SearchHistoryBean {

    /**
     * Boxed so it can stay null until a row id is assigned.
     */
    private Long rowId;
    private int listLabel;
    private int listLabelId;
    private int listSort;
    private String listJson;

    public SearchHistoryBean() {
    }

    public SearchHistoryBean(
            Long rowId, int listLabel, int listLabelId, int listSort, String listJson) {
        this.rowId = rowId;
        this.listLabel = listLabel;
        this.listLabelId = listLabelId;
        this.listSort = listSort;
        this.listJson = listJson;
    }

    public Long getRowId() {
        return rowId;
    }

    public void setRowId(Long rowId) {
        this.rowId = rowId;
    }

    public int getListLabel() {
        return listLabel;
    }

    public void setListLabel(int listLabel) {
        this.listLabel = listLabel;
    }

    public int getListLabelId() {
        return listLabelId;
    }

    public void setListLabelId(int listLabelId) {
        this.listLabelId = listLabelId;
    }

    public int getListSort() {
        return listSort;
    }

    public void setListSort(int listSort) {
        this.listSort = listSort;
    }

    public String getListJson() {
        return listJson;
    }

    public void setListJson(String listJson) {
        this.listJson = listJson;
    }
}
