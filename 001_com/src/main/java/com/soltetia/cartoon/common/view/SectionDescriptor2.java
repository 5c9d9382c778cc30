/*
 * Plain holder for one cell of SectionViewNew: the section entity, type, display mode, group and
 * position, manga id, text size and a tap listener, each set separately and stored unchanged.
 */
package com.soltetia.cartoon.common.view;

import com.soltetia.cartoon.base.BaseMarker;
import com.soltetia.cartoon.entity.MangaSectionEntity;

/**
 * 章节格子（SectionViewNew）的描述
 */
public class SectionDescriptor2 implements BaseMarker {

    private MangaSectionEntity entity;
    /**
     * All int fields start at 0 and the entity and listener start null until their setters run.
     */
    private int sectionType;
    private int displayMode;
    private int groupIndex;
    private int position;
    private int mangaId;
    private int textSize;
    private SectionViewNew.SectionClickListener clickListener;

    public MangaSectionEntity getEntity() {
        return entity;
    }

    /**
     * Setter and getter names differ here: setSectionEntity fills entity, which getEntity returns.
     */
    public void setSectionEntity(MangaSectionEntity entity) {
        this.entity = entity;
    }

    public int getSectionType() {
        return sectionType;
    }

    public void setSectionType(int sectionType) {
        this.sectionType = sectionType;
    }

    public int getDisplayMode() {
        return displayMode;
    }

    public void setDisplayMode(int displayMode) {
        this.displayMode = displayMode;
    }

    public int getGroupIndex() {
        return groupIndex;
    }

    public void setGroupIndex(int groupIndex) {
        this.groupIndex = groupIndex;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public int getMangaId() {
        return mangaId;
    }

    /**
     * Writes mangaId, the value that getMangaId returns.
     */
    public void setLastReadIndex(int mangaId) {
        this.mangaId = mangaId;
    }

    public void setTextSize(int textSize) {
        this.textSize = textSize;
    }

    public void setClickListener(SectionViewNew.SectionClickListener clickListener) {
        this.clickListener = clickListener;
    }
}
