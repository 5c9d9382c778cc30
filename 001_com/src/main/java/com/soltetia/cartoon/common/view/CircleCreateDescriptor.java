/*
 * The list exists from construction, and getItems hands out that same list. Rows are added to it
 * directly, and a caller never gets null.
 */
package com.soltetia.cartoon.common.view;

import com.soltetia.cartoon.base.BaseMarker;

import java.util.ArrayList;

/**
 * What a CircleCreateLabel shows: its rows, in order.
 */
public class CircleCreateDescriptor implements BaseMarker {
    private ArrayList<CircleCreateViewDescriptor> items = new ArrayList<>();

    public ArrayList<CircleCreateViewDescriptor> getItems() {
        return items;
    }
}
