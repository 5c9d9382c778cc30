/*
 * Holds one face item's int id, its name and a pic flag, all plain fields behind getters and
 * setters.
 */
package com.soltetia.cartoon.bean;

import java.io.Serializable;

public class FacialBean implements Serializable {
    private static final long serialVersionUID = -847792845525040881L;

    private int id;
    private String name;
    /**
     * This is a primitive boolean, so an absent value reads as false.
     */
    private boolean pic;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isPic() {
        return pic;
    }

    public void setPic(boolean pic) {
        this.pic = pic;
    }
}
