/*
 * Mutable holder for the section page: detail data, reading history, layout settings and two
 * scroll listeners, each set by a caller and read by the view. Several getters are second names
 * for one field, so a getter's name does not say what it returns. getMangaId reads lastReadIndex,
 * isAdEnabled reads enabled, and shouldLoadAd reads expanded.
 */
package com.soltetia.cartoon.common.view;

import com.soltetia.cartoon.base.BaseMarker;
import com.soltetia.cartoon.entity.GetDetailEntity;
import com.soltetia.cartoon.entity.ReadhistoryInfoEntity;

/**
 * 作品详情页目录页（DSectionView）的描述
 */
public class DetailPageState implements BaseMarker {

    private GetDetailEntity detail;
    /** the manga id (callers name it lastReadIndex) */
    private int lastReadIndex;
    private boolean enabled;
    private boolean expanded;
    /**
     * -1 until set, unlike the other int fields here, which start at 0.
     */
    private int selectedIndex = -1;
    private ReadhistoryInfoEntity readHistory;
    private int columns;
    private int sortOrder;
    private int sectionIndex;
    private int viewMode;
    private MyListView.OnTopListener listListener;
    /**
     * gridListener has a getter but no setter in this class, so through these methods it keeps its
     * default of null.
     */
    private MangaDetailGridView.OnTopListener gridListener;

    public GetDetailEntity getDetail() {
        return detail;
    }

    public GetDetailEntity getMangaDetail() {
        return detail;
    }

    public void setDetail(GetDetailEntity detail) {
        this.detail = detail;
    }

    public int getLastReadIndex() {
        return lastReadIndex;
    }

    public int getMangaId() {
        return lastReadIndex;
    }

    public void setLastReadIndex(int lastReadIndex) {
        this.lastReadIndex = lastReadIndex;
    }

    public boolean isEnabled() {
        return enabled;
    }

    /**
     * Same flag as isEnabled, so setEnabled changes both.
     */
    public boolean isAdEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isExpanded() {
        return expanded;
    }

    /**
     * Reads expanded, so setExpanded(true) turns this on as well as isExpanded.
     */
    public boolean shouldLoadAd() {
        return expanded;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }

    public ReadhistoryInfoEntity getReadHistory() {
        return readHistory;
    }

    public void setReadHistory(ReadhistoryInfoEntity readHistory) {
        this.readHistory = readHistory;
    }

    public int getColumns() {
        return columns;
    }

    public void setColumns(int columns) {
        this.columns = columns;
    }

    public int getSortOrder() {
        return sortOrder;
    }

    public void setSortOrder(int sortOrder) {
        this.sortOrder = sortOrder;
    }

    public int getSectionIndex() {
        return sectionIndex;
    }

    public void setSectionIndex(int sectionIndex) {
        this.sectionIndex = sectionIndex;
    }

    public int getViewMode() {
        return viewMode;
    }

    public void setViewMode(int viewMode) {
        this.viewMode = viewMode;
    }

    /**
     * Returns the listener stored by setListListener. The getter and setter names differ, but they
     * share one field.
     */
    public MyListView.OnTopListener getOnTopListener() {
        return listListener;
    }

    public void setListListener(MyListView.OnTopListener listListener) {
        this.listListener = listListener;
    }

    public MangaDetailGridView.OnTopListener getGridListener() {
        return gridListener;
    }
}
