/*
 * Plain holder for the detail page's section grid: the section list, the latest update info, the
 * reading history, the detail entity, display settings and the top listener. Several getters are
 * named differently from their fields and setters: setNewestTime pairs with getUpdateTime,
 * setNewsectionName with getLatestSection, setReadhistory with getReadHistory and setDetailEntity
 * with getDetail. Values are returned as stored, with no copying or checks.
 */
package com.soltetia.cartoon.common.view;

import com.soltetia.cartoon.base.BaseMarker;
import com.soltetia.cartoon.entity.GetDetailEntity;
import com.soltetia.cartoon.entity.MangaSectionEntity;
import com.soltetia.cartoon.entity.ReadhistoryInfoEntity;

import java.util.ArrayList;

/**
 * 作品详情页章节网格（MangaDetailSectionView）的描述
 */
public class SectionViewDescriptor implements BaseMarker {

    private ArrayList<MangaSectionEntity> sections;
    private String newestTime;
    private String newsectionName;
    /**
     * Stays 0 until setReadSectionId is called.
     */
    private int readSectionId;
    private ReadhistoryInfoEntity readhistory;
    private int sectionType;
    private GetDetailEntity detailEntity;
    private int displayMode;
    private int mangaId;
    /**
     * Null until setOnTopListener is called, so callers of getTopListener must allow for null.
     */
    private MangaDetailGridView.OnTopListener topListener;
    /**
     * order starts at 0 and expanded starts false until their setters run.
     */
    private int order;
    private boolean expanded;
    /**
     * Defaults to true, unlike expanded, so isNeedReverse returns true until setNeedReverse(false)
     * is called.
     */
    private boolean needReverse = true;

    public ArrayList<MangaSectionEntity> getSections() {
        return sections;
    }

    public void setSections(ArrayList<MangaSectionEntity> sections) {
        this.sections = sections;
    }

    public String getUpdateTime() {
        return newestTime;
    }

    public void setNewestTime(String newestTime) {
        this.newestTime = newestTime;
    }

    public String getLatestSection() {
        return newsectionName;
    }

    public void setNewsectionName(String newsectionName) {
        this.newsectionName = newsectionName;
    }

    public int getReadSectionId() {
        return readSectionId;
    }

    public void setReadSectionId(int readSectionId) {
        this.readSectionId = readSectionId;
    }

    public ReadhistoryInfoEntity getReadHistory() {
        return readhistory;
    }

    public void setReadhistory(ReadhistoryInfoEntity readhistory) {
        this.readhistory = readhistory;
    }

    public int getSectionType() {
        return sectionType;
    }

    public void setSectionType(int sectionType) {
        this.sectionType = sectionType;
    }

    public GetDetailEntity getDetail() {
        return detailEntity;
    }

    public void setDetailEntity(GetDetailEntity detailEntity) {
        this.detailEntity = detailEntity;
    }

    public void setDisplayMode(int displayMode) {
        this.displayMode = displayMode;
    }

    public int getMangaId() {
        return mangaId;
    }

    public void setMangaId(int mangaId) {
        this.mangaId = mangaId;
    }

    public MangaDetailGridView.OnTopListener getTopListener() {
        return topListener;
    }

    public void setOnTopListener(MangaDetailGridView.OnTopListener topListener) {
        this.topListener = topListener;
    }

    public int getOrder() {
        return order;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    public boolean isNeedReverse() {
        return needReverse;
    }

    public void setNeedReverse(boolean needReverse) {
        this.needReverse = needReverse;
    }
}
