/*
 * Data that ClassifyView.render reads. titles set the tab count, pages feed the pager,
 * indicatorIcons give an optional icon per tab, and selectedIndex picks the first page. Lists are
 * kept by reference as given.
 */
package com.soltetia.cartoon.common.view;

import android.view.View;

import com.soltetia.cartoon.base.BaseMarker;

import java.util.ArrayList;

/**
 * What a ClassifyView shows: tab titles, one page per title, an indicator icon per tab (0 for
 * none) and the page selected first.
 */
public class ClassifyDescriptor2 implements BaseMarker {

    private ArrayList<String> titles;
    private ArrayList<View> pages;
    /**
     * Matched to titles by index. A shorter list, or a 0 entry, leaves that tab without an icon.
     */
    private ArrayList<Integer> indicatorIcons;
    private int displayMode;
    /**
     * 0 by default. render falls back to 0 for an index that is not below the page count.
     */
    private int selectedIndex;

    public ArrayList<String> getTitles() {
        return titles;
    }

    public void setTitles(ArrayList<String> titles) {
        this.titles = titles;
    }

    public ArrayList<View> getPages() {
        return pages;
    }

    public void setPages(ArrayList<View> pages) {
        this.pages = pages;
    }

    public ArrayList<Integer> getIndicatorIcons() {
        return indicatorIcons;
    }

    public void setIndicatorIcons(ArrayList<Integer> indicatorIcons) {
        this.indicatorIcons = indicatorIcons;
    }

    public void setDisplayMode(int displayMode) {
        this.displayMode = displayMode;
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }
}
