/*
 * Plain holder for one SectionView cell: its section entity, mode, theme, group and item index,
 * and manga id. Each value has a getter and a setter that store and return it unchanged.
 */
package com.soltetia.cartoon.common.view;

import com.soltetia.cartoon.base.BaseMarker;
import com.soltetia.cartoon.entity.MangaSectionEntity;

/**
 * 章节格子（SectionView）的描述
 */
public class SectionDescriptor implements BaseMarker {

    /**
     * Null until setSectionEntity is called; getSectionEntity returns it without a check.
     */
    private MangaSectionEntity sectionEntity;
    /** SectionView.MODE_* */
    private int sectionType = SectionView.MODE_NORMAL;
    /** SectionView.THEME_* */
    private int themeMode = SectionView.THEME_NORMAL;
    /**
     * The indexes and mangaId start at 0, so an unset index reads as the first group or the first
     * item.
     */
    private int groupIndex;
    private int itemIndex;
    private int mangaId;

    public MangaSectionEntity getSectionEntity() {
        return sectionEntity;
    }

    public void setSectionEntity(MangaSectionEntity sectionEntity) {
        this.sectionEntity = sectionEntity;
    }

    public int getSectionType() {
        return sectionType;
    }

    public void setSectionType(int sectionType) {
        this.sectionType = sectionType;
    }

    public int getThemeMode() {
        return themeMode;
    }

    public void setThemeMode(int themeMode) {
        this.themeMode = themeMode;
    }

    public int getGroupIndex() {
        return groupIndex;
    }

    public void setGroupIndex(int groupIndex) {
        this.groupIndex = groupIndex;
    }

    public int getItemIndex() {
        return itemIndex;
    }

    public void setItemIndex(int itemIndex) {
        this.itemIndex = itemIndex;
    }

    public int getMangaId() {
        return mangaId;
    }

    public void setMangaId(int mangaId) {
        this.mangaId = mangaId;
    }
}
