/*
 * Plain holder for a classify view's tabs: labels, page views, icon ids, a width scale and the
 * starting page.
 */
package com.soltetia.cartoon.common.view;

import android.view.View;

import com.soltetia.cartoon.base.BaseMarker;

import java.util.ArrayList;

/**
 * What a CostHistoryClassifyView shows: tab labels, their pages, optional tab icons, the width
 * scale of the strip and the page selected first.
 */
public class SlideState implements BaseMarker {

    private ArrayList<String> labels;
    private ArrayList<View> views;
    private ArrayList<Integer> ids;
    /**
     * Starts at 1, the unscaled width.
     */
    private float scale = 1f;
    /**
     * Starts at 0, the first page; ids starts null.
     */
    private int currentIndex;

    public ArrayList<String> getLabels() {
        return labels;
    }

    public void setLabels(ArrayList<String> labels) {
        this.labels = labels;
    }

    public ArrayList<View> getViews() {
        return views;
    }

    public void setViews(ArrayList<View> views) {
        this.views = views;
    }

    public ArrayList<Integer> getIds() {
        return ids;
    }

    public float getScale() {
        return scale;
    }

    public void setScale(float scale) {
        this.scale = scale;
    }

    public int getCurrentIndex() {
        return currentIndex;
    }
}
