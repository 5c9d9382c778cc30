/*
 * Same shape as the create descriptor and uses the same CircleCreateViewDescriptor rows. getItems
 * returns the one list made with the object, which callers fill in place.
 */
package com.soltetia.cartoon.common.view;

import com.soltetia.cartoon.base.BaseMarker;

import java.util.ArrayList;

/**
 * What a CircleIntroducedLabel shows: its rows, in order.
 */
public class CircleIntroducedDescriptor implements BaseMarker {
    private ArrayList<CircleCreateViewDescriptor> items = new ArrayList<>();

    public ArrayList<CircleCreateViewDescriptor> getItems() {
        return items;
    }
}
