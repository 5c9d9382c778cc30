/*
 * Describes one row of a list screen as a plain serializable holder: the row's layout kind, icon
 * and content resource ids, secondary texts, an unread count, an optional avatar and an optional
 * game advertisement item. It has no constructor logic, so callers build it with the default
 * constructor and then set the fields they need. Every field that is not set keeps the initial
 * value declared here.
 */
package com.soltetia.cartoon.entity;

import com.soltetia.cartoon.bean.GetAdsBean;

import java.io.Serializable;

public class SelfListEntity implements Serializable {

    private static final long serialVersionUID = 4020961403133887128L;
    /**
     * Starts at 3 rather than 0, so a row whose caller never calls setLineType still carries 3.
     */
    private int lineType = 3;
    private int type;
    private int iconId;
    private int contentId;
    private String subContent;
    private String contentRight;
    private int redCount;
    private boolean showHead = false;
    /**
     * Begins as an empty string rather than null, so reading it before any setHeadUrl call never
     * yields null.
     */
    private String headUrl = "";
    private boolean game = false;
    private String gameName;
    /**
     * Held by reference from the ads bean, so serializing this entity also serializes this item;
     * that item must then be serializable itself, or writing fails with NotSerializableException.
     */
    private GetAdsBean.AdsItem gameBean;
    private String content2;

    /**
     * Starts false, like showHead and game, and stays false until its setter runs.
     */
    private boolean gameHalfLine = false;

    public String getContent2() {
        return content2;
    }

    public void setContent2(String content2) {
        this.content2 = content2;
    }

    public int getLineType() {
        return lineType;
    }

    public void setLineType(int lineType) {
        this.lineType = lineType;
    }

    public int getIconId() {
        return iconId;
    }

    public void setIconId(int iconId) {
        this.iconId = iconId;
    }

    public int getContentId() {
        return contentId;
    }

    public void setContentId(int contentId) {
        this.contentId = contentId;
    }

    public String getSubContent() {
        return subContent;
    }

    public void setSubContent(String subContent) {
        this.subContent = subContent;
    }

    public String getContentRight() {
        return contentRight;
    }

    public void setContentRight(String contentRight) {
        this.contentRight = contentRight;
    }

    public int getRedCount() {
        return redCount;
    }

    public void setRedCount(int redCount) {
        this.redCount = redCount;
    }

    public boolean isShowHead() {
        return showHead;
    }

    public void setIsShowHead(boolean showHead) {
        this.showHead = showHead;
    }

    public String getHeadUrl() {
        return headUrl;
    }

    public void setHeadUrl(String headUrl) {
        this.headUrl = headUrl;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public boolean isGame() {
        return game;
    }

    public void setIsGame(boolean game) {
        this.game = game;
    }

    public String getGameName() {
        return gameName;
    }

    public void setGameName(String gameName) {
        this.gameName = gameName;
    }

    public GetAdsBean.AdsItem getGameBean() {
        return gameBean;
    }

    public void setGameBean(GetAdsBean.AdsItem gameBean) {
        this.gameBean = gameBean;
    }

    public boolean isGameHalfLine() {
        return gameHalfLine;
    }

    public void setIsGameHalfLine(boolean gameHalfLine) {
        this.gameHalfLine = gameHalfLine;
    }
}
