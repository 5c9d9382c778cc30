/*
 * Mutable holder that a list row is filled from. Many accessors are second names for one field, so
 * setting a field under one name changes what every alias returns. getName reads title, and
 * getCartoonId and getRecommendId give the int ids as strings. getItemType is derived from the
 * promote skip type rather than stored.
 */
package com.soltetia.cartoon.common.view;

import android.view.Gravity;

import com.soltetia.cartoon.base.BaseMarker;

/**
 * What a CartoonView shows: cover, title, newest chapter, an info line (update or release time,
 * or the hot count), the finished icon and the "newest" dot.
 */
public class CartoonDescriptor implements BaseMarker {

    /**
     * The manga id. getId returns it as an int and getCartoonId as text: 42 gives "42", and an id
     * never set gives 0 or "0".
     */
    private int mangaId;
    private String title;
    private String author;
    private String coverUrl;
    private String newestContent;
    private String infoText;
    private int hotCount;
    /**
     * showTime backs both hasUpdateTime and isShowUpdateTime, and showIcon backs both isHotLabel
     * and isShowHot.
     */
    private boolean showTime;
    private boolean showIcon;
    private boolean newStyle;
    private boolean coverInset;
    private int isOver;
    private int isNewest;
    /**
     * viewType is returned by both getViewType and getGenre.
     */
    private int viewType;
    /**
     * The name is left-aligned unless setNameGravity changes it.
     */
    private int nameGravity = Gravity.LEFT;

    public int getId() { return mangaId; }
    public void setMangaId(int mangaId) { this.mangaId = mangaId; }

    public String getName() { return title; }
    public void setTitle(String title) { this.title = title; }

    public String getAuthor() { return author; }
    public void setAuthor(String author) { this.author = author; }

    public String getCoverUrl() { return coverUrl; }
    public void setCoverUrl(String coverUrl) { this.coverUrl = coverUrl; }

    public String getNewestContent() { return newestContent; }
    public void setNewestContent(String newestContent) { this.newestContent = newestContent; }

    public boolean hasUpdateTime() { return showTime; }
    public void setShowTime(boolean showTime) { this.showTime = showTime; }
    public String getInfoText() { return infoText; }
    public void setInfoText(String infoText) { this.infoText = infoText; }

    /** The hot count given as the info line. */
    public void setInfoText(int hotCount) {
        // Both fields change together, so getHotCount and getInfoText agree; 1200 gives hotCount
        // 1200 and infoText "1200". The String overload changes only infoText, after which the two
        // can differ.
        this.hotCount = hotCount;
        this.infoText = String.valueOf(hotCount);
    }
    public int getHotCount() { return hotCount; }
    public boolean isHotLabel() { return showIcon; }
    public void setShowIcon(boolean showIcon) { this.showIcon = showIcon; }

    public int getOverState() { return isOver; }
    public void setIsOver(int isOver) { this.isOver = isOver; }
    public int getIsNewest() { return isNewest; }
    public void setIsNewest(int isNewest) { this.isNewest = isNewest; }

    public boolean isNewStyle() { return newStyle; }
    public void setNewStyle(boolean newStyle) { this.newStyle = newStyle; }
    public boolean isCoverInset() { return coverInset; }
    public void setCoverInset(boolean coverInset) { this.coverInset = coverInset; }

    public int getViewType() { return viewType; }
    public void setViewType(int viewType) { this.viewType = viewType; }
    public int getNameGravity() { return nameGravity; }
    public void setNameGravity(int nameGravity) { this.nameGravity = nameGravity; }

    private int position;
    private String themeTitle;
    private String promoteTitle;
    private String promoteLogo;
    private String promoteImage;
    private String promoteUrl;
    private String promoteParams;
    private int promoteSkipType;
    private int promoteId;
    private int showAdSign;
    private String adSignUrl;

    /**
     * setName and setTitle both write title, and setCover and setCoverUrl both write coverUrl, so
     * the last call wins.
     */
    public void setName(String name) { this.title = name; }
    public void setCover(String coverUrl) { this.coverUrl = coverUrl; }
    public String getCartoonId() { return String.valueOf(mangaId); }
    public int getGenre() { return viewType; }
    public int getPosition() { return position; }
    public void setPosition(int position) { this.position = position; }

    public boolean isShowUpdateTime() { return showTime; }
    public boolean isShowHot() { return showIcon; }
    public boolean needsCoverMargin() { return coverInset; }
    public String getOverIconUrl() { return null; }

    /**
     * Derived, not stored. Any promote skip type above 0 makes the row type 1, and 0 or a negative
     * value makes it 0, so setting the skip type also changes the item type.
     */
    public int getItemType() { return promoteSkipType > 0 ? 1 : 0; }
    public void setThemeTitle(String themeTitle) { this.themeTitle = themeTitle; }
    public String getPromoteTitle() { return promoteTitle; }
    public void setPromoteTitle(String promoteTitle) { this.promoteTitle = promoteTitle; }
    public void setPromoteLogo(String promoteLogo) { this.promoteLogo = promoteLogo; }
    public String getPromoteCoverUrl() { return promoteImage; }
    public void setPromoteImage(String promoteImage) { this.promoteImage = promoteImage; }
    public void setPromoteUrl(String promoteUrl) { this.promoteUrl = promoteUrl; }
    public String getRouteParams() { return promoteParams; }
    public void setPromoteParams(String promoteParams) { this.promoteParams = promoteParams; }
    public int getPromoteType() { return promoteSkipType; }
    public void setPromoteSkipType(int promoteSkipType) { this.promoteSkipType = promoteSkipType; }
    /**
     * The default promoteId 0 gives "0", never an empty string or null.
     */
    public String getRecommendId() { return String.valueOf(promoteId); }
    public void setPromoteId(int promoteId) { this.promoteId = promoteId; }
    public int getShowAdSign() { return showAdSign; }
    public void setShowAdSign(int showAdSign) { this.showAdSign = showAdSign; }
    public String getAdSignUrl() { return adSignUrl; }
    public void setAdSignUrl(String adSignUrl) { this.adSignUrl = adSignUrl; }
}
