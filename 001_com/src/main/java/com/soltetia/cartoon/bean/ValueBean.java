/*
 * Wraps one boolean, false until set, as serializable data without a declared serialVersionUID.
 */
package com.soltetia.cartoon.bean;

import java.io.Serializable;

public class ValueBean implements Serializable {
    private boolean canConsume;

    public boolean isCanConsume() {
        return canConsume;
    }

    public void setCanConsume(boolean canConsume) {
        this.canConsume = canConsume;
    }
}
