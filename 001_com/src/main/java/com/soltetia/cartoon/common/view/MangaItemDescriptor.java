/*
 * Stores values for one comic tile and hands them back unchanged through one getter per field.
 * Because several setters write each field, the value seen is whichever setter ran last; nothing
 * here checks or combines them. Until set, numbers read 0, strings null and booleans false.
 */
package com.soltetia.cartoon.common.view;

import com.soltetia.cartoon.base.BaseMarker;

/**
 * What a VerticalMangaView shows: cover, name, a label line (content, update text or author),
 * the finished flag, the paid-label type and the cover size. Callers name the same fields in
 * several ways (setMangaName/setTitle, setCoverUrl/setMangaCover/setImageUrl, ...).
 */
public class MangaItemDescriptor implements BaseMarker {

    private int mangaId;
    private String name;
    private String coverUrl;
    /**
     * Written by five setters, so e.g. calling setMangaAuthor after setContent leaves the author
     * as the label.
     */
    private String label;
    /**
     * Kept as the raw int given to setOver, setIsOver or setMangaIsOver; no value is interpreted
     * here.
     */
    private int overFlag;
    private int labelType;
    /**
     * Width and height are stored as given; nothing here ties them to customSize or fullWidth.
     */
    private int width;
    private int height;
    private boolean showInfo;
    private boolean customSize;
    private boolean fullWidth;

    public int getMangaId() { return mangaId; }
    public void setMangaId(int mangaId) { this.mangaId = mangaId; }
    public void setId(int id) { this.mangaId = id; }

    public String getName() { return name; }
    public void setMangaName(String name) { this.name = name; }
    public void setTitle(String title) { this.name = title; }

    public String getCoverUrl() { return coverUrl; }
    public void setCoverUrl(String coverUrl) { this.coverUrl = coverUrl; }
    public void setMangaCover(String coverUrl) { this.coverUrl = coverUrl; }
    public void setImageUrl(String imageUrl) { this.coverUrl = imageUrl; }

    public String getLabel() { return label; }
    public void setContent(String content) { this.label = content; }
    public void setMangaContent(String content) { this.label = content; }
    public void setSubtitle(String subtitle) { this.label = subtitle; }
    public void setStatusText(String statusText) { this.label = statusText; }
    public void setMangaAuthor(String author) { this.label = author; }

    public int getOverFlag() { return overFlag; }
    public void setOver(int over) { this.overFlag = over; }
    public void setIsOver(int over) { this.overFlag = over; }
    public void setMangaIsOver(int over) { this.overFlag = over; }

    public int getLabelType() { return labelType; }
    public void setLogoType(int logoType) { this.labelType = logoType; }
    public void setMangaLogoType(int logoType) { this.labelType = logoType; }

    public int getWidth() { return width; }
    public void setWidth(int width) { this.width = width; }
    public int getHeight() { return height; }
    public void setHeight(int height) { this.height = height; }

    public boolean isShowInfo() { return showInfo; }
    public void setShowInfo(boolean showInfo) { this.showInfo = showInfo; }
    public boolean isCustomSize() { return customSize; }
    public void setCustomSize(boolean customSize) { this.customSize = customSize; }
    public boolean isFullWidth() { return fullWidth; }
    public void setFullWidth(boolean fullWidth) { this.fullWidth = fullWidth; }
}
