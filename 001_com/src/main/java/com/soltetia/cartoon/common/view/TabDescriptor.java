/*
 * Plain holder for a tab strip's data, set and read one field at a time. Some fields have two
 * names: titles is also reached as labels, visibleCount is read through getTabsPerScreen, and
 * clickListener is set through setSortClickListener.
 */
package com.soltetia.cartoon.common.view;

import android.view.View;

import com.soltetia.cartoon.base.BaseMarker;

import java.util.ArrayList;

/**
 * What a tab strip with pages (ScrollTabView, CrClassifyScrollTabView) shows: the tab titles
 * (also called labels), one page view per title, the selected tab, how many tabs fit on the
 * screen at once, and the listener of the sort buttons.
 */
public class TabDescriptor implements BaseMarker {

    private ArrayList<String> titles;
    private ArrayList<View> views;
    /**
     * selectedIndex and defaultIndex are stored separately and both start at 0; setting one leaves
     * the other unchanged.
     */
    private int selectedIndex;
    private int defaultIndex;
    private int visibleCount;
    /**
     * type starts at 0 and is stored as given; no value is checked here.
     */
    private int type;
    private View.OnClickListener clickListener;

    public ArrayList<String> getTitles() { return titles; }
    public void setTitles(ArrayList<String> titles) { this.titles = titles; }
    public ArrayList<String> getLabels() { return titles; }
    public void setLabels(ArrayList<String> labels) { this.titles = labels; }

    public ArrayList<View> getViews() { return views; }
    public void setViews(ArrayList<View> views) { this.views = views; }

    public int getSelectedIndex() { return selectedIndex; }
    public void setSelectedIndex(int selectedIndex) { this.selectedIndex = selectedIndex; }
    public int getDefaultIndex() { return defaultIndex; }
    public void setDefaultIndex(int defaultIndex) { this.defaultIndex = defaultIndex; }

    public int getTabsPerScreen() { return visibleCount; }
    public void setVisibleCount(int visibleCount) { this.visibleCount = visibleCount; }

    public int getType() { return type; }
    public void setType(int type) { this.type = type; }

    public View.OnClickListener getClickListener() { return clickListener; }
    public void setSortClickListener(View.OnClickListener clickListener) { this.clickListener = clickListener; }
}
