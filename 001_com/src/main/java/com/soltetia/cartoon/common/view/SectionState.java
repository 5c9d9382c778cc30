/*
 * Exposes the row list and the tap listener through getters that return the stored references
 * directly, without copies.
 */
package com.soltetia.cartoon.common.view;

import com.soltetia.cartoon.base.BaseMarker;
import com.soltetia.cartoon.bean.SectionsStruct;

import java.util.ArrayList;

/**
 * What a DetailSectionView shows: its rows of sections and who hears a section tap.
 */
public class SectionState implements BaseMarker {

    private ArrayList<SectionsStruct> sections;
    private SectionView.SectionClickListener listener;

    public ArrayList<SectionsStruct> getSections() {
        return sections;
    }

    public SectionView.SectionClickListener getListener() {
        return listener;
    }
}
