package com.soltetia.cartoon.common.view;

import com.soltetia.cartoon.base.BaseMarker;
import com.soltetia.cartoon.entity.MangaSectionEntity;

/**
 * 章节格子（SectionView）的描述
 */
public class SectionDescriptor implements BaseMarker {

    private MangaSectionEntity sectionEntity;
    /** SectionView.MODE_* */
    private int sectionType = SectionView.MODE_NORMAL;
    /** SectionView.THEME_* */
    private int themeMode = SectionView.THEME_NORMAL;
    private int groupIndex;
    private int itemIndex;
    private int mangaId;

    public MangaSectionEntity getSectionEntity() {
        return sectionEntity;
    }

    public void setSectionEntity(MangaSectionEntity sectionEntity) {
        this.sectionEntity = sectionEntity;
    }

    public void setEntity(MangaSectionEntity sectionEntity) {
        this.sectionEntity = sectionEntity;
    }

    public int getSectionType() {
        return sectionType;
    }

    public void setViewType(int sectionType) {
        this.sectionType = sectionType;
    }

    public void setSpanCount(int sectionType) {
        this.sectionType = sectionType;
    }

    public void setMaxLength(int sectionType) {
        this.sectionType = sectionType;
    }

    public int getThemeMode() {
        return themeMode;
    }

    public void setShowType(int themeMode) {
        this.themeMode = themeMode;
    }

    public void setViewMode(int themeMode) {
        this.themeMode = themeMode;
    }

    public void setState(int themeMode) {
        this.themeMode = themeMode;
    }

    public int getGroupIndex() {
        return groupIndex;
    }

    public void setSectionType(int groupIndex) {
        this.groupIndex = groupIndex;
    }

    public void setItemType(int groupIndex) {
        this.groupIndex = groupIndex;
    }

    public int getItemIndex() {
        return itemIndex;
    }

    public void setPosition(int itemIndex) {
        this.itemIndex = itemIndex;
    }

    public int getMangaId() {
        return mangaId;
    }

    public void setMangaId(int mangaId) {
        this.mangaId = mangaId;
    }
}
