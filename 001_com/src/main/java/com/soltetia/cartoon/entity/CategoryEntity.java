/*
 * A mutable, serializable pair of a category type and its subcategory ids.
 */
package com.soltetia.cartoon.entity;

import java.io.Serializable;
import java.util.ArrayList;

public class CategoryEntity implements Serializable {
    private static final long serialVersionUID = 1070661060745614023L;

    private int type;
    /**
     * Null until setSubcategory is called; the list is stored and returned by reference, with no
     * copy made.
     */
    private ArrayList<Integer> subcategory;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public ArrayList<Integer> getSubcategory() {
        return subcategory;
    }

    public void setSubcategory(ArrayList<Integer> subcategory) {
        this.subcategory = subcategory;
    }
}
