/*
 * A float amount paired with its unit string.
 */
package com.soltetia.cartoon.bean;

import java.io.Serializable;

public class AmountBean implements Serializable {
    private static final long serialVersionUID = -634424225509345584L;

    /**
     * float keeps about seven significant digits; 0.1, for instance, is stored as 0.100000001.
     */
    private float value;
    private String unit;

    public float getValue() {
        return value;
    }

    public void setValue(float value) {
        this.value = value;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }
}
