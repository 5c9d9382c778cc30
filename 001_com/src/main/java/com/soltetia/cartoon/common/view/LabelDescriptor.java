/*
 * Holds a list of label strings and a list of views side by side; both getters return the very
 * list objects that were set, so later edits by either side are shared.
 */
package com.soltetia.cartoon.common.view;

import android.view.View;

import com.soltetia.cartoon.base.BaseMarker;

import java.util.ArrayList;

/**
 * What a SectionLabelView shows: one label per page view.
 */
public class LabelDescriptor implements BaseMarker {
    private ArrayList<String> labels;
    private ArrayList<View> views;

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
}
