/*
 * Holds one category list reference, which is null until setCategoryList is called.
 */
package com.soltetia.cartoon.common.view;

import com.soltetia.cartoon.base.BaseMarker;
import com.soltetia.cartoon.bean.CategoryBean;

import java.util.ArrayList;

/**
 * What a ScreenClassifyView shows: the categories whose subcategories can be picked as filters.
 */
public class ScreenClassifyDescriptor implements BaseMarker {

    private ArrayList<CategoryBean.Category> categories;

    public ArrayList<CategoryBean.Category> getCategories() {
        return categories;
    }

    /**
     * Stores the list as given, so later changes by the caller show through getCategories.
     */
    public void setCategoryList(ArrayList<CategoryBean.Category> categories) {
        this.categories = categories;
    }
}
