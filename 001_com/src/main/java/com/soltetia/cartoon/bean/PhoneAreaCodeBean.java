/*
 * Serializable entry for one dialling area: its areaCode, an areaName and a nameIndex string, with
 * plain accessors and no validation.
 */
package com.soltetia.cartoon.bean;

import java.io.Serializable;

public class PhoneAreaCodeBean implements Serializable {
    private static final long serialVersionUID = -427197973215882384L;

    private String areaCode;
    private String areaName;
    /**
     * nameIndex is set on its own. Nothing here derives it from areaName, so the two can drift
     * apart if only one is updated.
     */
    private String nameIndex;

    public String getAreaCode() {
        return areaCode;
    }

    public void setAreaCode(String areaCode) {
        this.areaCode = areaCode;
    }

    public String getAreaName() {
        return areaName;
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }

    public String getNameIndex() {
        return nameIndex;
    }

    public void setNameIndex(String nameIndex) {
        this.nameIndex = nameIndex;
    }
}
