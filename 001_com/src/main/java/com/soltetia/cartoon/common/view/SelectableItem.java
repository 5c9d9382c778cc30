/*
 * Holds the state of a selectable list entry handed to views as a BaseMarker: the selected index,
 * a MyListView.OnTopListener callback, a total count and a label, all kept through plain setters
 * and getters.
 */
package com.soltetia.cartoon.common.view;

import com.soltetia.cartoon.base.BaseMarker;

/**
 * File descrpition:   可选择item
 */
public class SelectableItem implements BaseMarker {
    /**
     * Stays -1 until a position is set, so a fresh item reports no selection.
     */
    private int selectedPosition = -1;
    private MyListView.OnTopListener listener;//回调通知
    private int total;//总数
    private String label;//标签

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    public MyListView.OnTopListener getListener() {
        return listener;
    }

    public void setListener(MyListView.OnTopListener listener) {
        this.listener = listener;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }
}
