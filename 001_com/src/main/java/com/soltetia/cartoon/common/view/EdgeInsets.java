/*
 * Carries four int values that callers read through the getters; an instance built with the
 * default constructor reports 0 for each, since no code here assigns them.
 */
package com.soltetia.cartoon.common.view;

import com.soltetia.cartoon.base.BaseMarker;

/**
 * What a GradeDetailView shows: four progress values (left, top, right, bottom bars).
 */
public class EdgeInsets implements BaseMarker {

    private int left;
    private int top;
    private int right;
    private int bottom;

    public int getLeft() {
        return left;
    }

    public int getTop() {
        return top;
    }

    public int getRight() {
        return right;
    }

    public int getBottom() {
        return bottom;
    }
}
