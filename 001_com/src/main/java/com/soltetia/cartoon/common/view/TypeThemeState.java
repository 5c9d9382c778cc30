/*
 * Holds one list of type items, null until setTypes is called. The getter returns that same list,
 * with no copying.
 */
package com.soltetia.cartoon.common.view;

import com.soltetia.cartoon.base.BaseMarker;
import com.soltetia.cartoon.entity.HomeTypeThemeEntity;

import java.util.ArrayList;

/**
 * 首页分类主题（HomeTypeView）的描述
 */
public class TypeThemeState implements BaseMarker {

    private ArrayList<HomeTypeThemeEntity.TypeItem> types;

    public ArrayList<HomeTypeThemeEntity.TypeItem> getTypes() {
        return types;
    }

    public void setTypes(ArrayList<HomeTypeThemeEntity.TypeItem> types) {
        this.types = types;
    }
}
