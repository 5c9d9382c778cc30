/*
 * Holder that a tabbed view reads. Each setter stores the list reference it is given without
 * copying, so later changes to that list show through. setPageViews and setViews are other names
 * for setPages, and setPageTitles and setLabels are other names for setTitles.
 */
package com.soltetia.cartoon.common.view;

import android.view.View;

import com.soltetia.cartoon.base.BaseMarker;

import java.util.ArrayList;

/**
 * What a BookClassifyView shows: the page views, their tab titles (and optional tab icons), the
 * page selected first.
 */
public class ClassifyDescriptor implements BaseMarker {
    /**
     * pages, titles and iconResIds start null. iconResIds and currentIndex have no setter here, so
     * through this class they stay null and 0.
     */
    private ArrayList<View> pages;
    private ArrayList<String> titles;
    private ArrayList<Integer> iconResIds;
    private int currentIndex;
    /**
     * Starts at 1.0, fully opaque, until setUnselectedAlpha changes it.
     */
    private float unselectedAlpha = 1.0f;

    public ArrayList<View> getPages() {
        return pages;
    }

    public void setPages(ArrayList<View> pages) {
        this.pages = pages;
    }

    public void setPageViews(ArrayList<View> pages) {
        setPages(pages);
    }

    public void setViews(ArrayList<View> pages) {
        setPages(pages);
    }

    public ArrayList<String> getTitles() {
        return titles;
    }

    public void setTitles(ArrayList<String> titles) {
        this.titles = titles;
    }

    public void setPageTitles(ArrayList<String> titles) {
        setTitles(titles);
    }

    public void setLabels(ArrayList<String> titles) {
        setTitles(titles);
    }

    public ArrayList<Integer> getIconResIds() {
        return iconResIds;
    }

    public int getCurrentIndex() {
        return currentIndex;
    }

    public void setUnselectedAlpha(float unselectedAlpha) {
        this.unselectedAlpha = unselectedAlpha;
    }
}
