/*
 * Gathers everything a game home view needs in one object. It holds the game id, name, icon,
 * cover, category, intro, tags, join count, download path and package name, plus two contact
 * strings. It also holds screenshots, related gifts, recommended items and watchers, and a linked
 * club's id, name, member count and posts. It only stores values behind getters and setters. No
 * method derives one field from another, so lists and counts are taken as given.
 */
package com.soltetia.cartoon.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

public class GameHomeBean implements Serializable {
    private static final long serialVersionUID = -461428141340004185L;

    private String id;
    private String name;
    private String icon;
    private String cover;
    private String category;
    private String intro;
    private ArrayList<String> tag;
    private int joinNum;
    private String downPath;
    private String packageName;
    /**
     * Both contact values are plain strings, and nothing here checks their format.
     */
    private String groupQQ;
    private String customerServiceQQ;
    /**
     * Each list getter returns the stored list itself, so changes made through it show in this
     * bean, and every list is null until it is set.
     */
    private ArrayList<ScreenshotBean> screenshots;
    /**
     * This reuses GameGiftItemBean, so each related gift carries the same fields as a gift row,
     * including the secret key field.
     */
    private ArrayList<GameGiftItemBean> relatedGifts;
    /**
     * The field is named for games but typed as a list of RecommendedGiftBean, so code that fills
     * it must supply that type.
     */
    private ArrayList<RecommendedGiftBean> recommendedGame;
    private ArrayList<WatcherBean> watchers;
    private String clubId;
    private String clubName;
    /**
     * This is a primitive count, 0 when unset, and it is not derived from clubPosts.
     */
    private int clubTotalMembers;
    /**
     * Each post is an untyped map from string keys to string values. Readers look values up by key
     * and get null for any key that is absent.
     */
    private ArrayList<HashMap<String, String>> clubPosts;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getIntro() {
        return intro;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public ArrayList<String> getTag() {
        return tag;
    }

    public void setTag(ArrayList<String> tag) {
        this.tag = tag;
    }

    public int getJoinNum() {
        return joinNum;
    }

    public void setJoinNum(int joinNum) {
        this.joinNum = joinNum;
    }

    public String getDownPath() {
        return downPath;
    }

    public void setDownPath(String downPath) {
        this.downPath = downPath;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getGroupQQ() {
        return groupQQ;
    }

    public void setGroupQQ(String groupQQ) {
        this.groupQQ = groupQQ;
    }

    public String getCustomerServiceQQ() {
        return customerServiceQQ;
    }

    public void setCustomerServiceQQ(String customerServiceQQ) {
        this.customerServiceQQ = customerServiceQQ;
    }

    public ArrayList<ScreenshotBean> getScreenshots() {
        return screenshots;
    }

    public void setScreenshots(ArrayList<ScreenshotBean> screenshots) {
        this.screenshots = screenshots;
    }

    public ArrayList<GameGiftItemBean> getRelatedGifts() {
        return relatedGifts;
    }

    public void setRelatedGifts(ArrayList<GameGiftItemBean> relatedGifts) {
        this.relatedGifts = relatedGifts;
    }

    public ArrayList<RecommendedGiftBean> getRecommendedGame() {
        return recommendedGame;
    }

    public void setRecommendedGame(ArrayList<RecommendedGiftBean> recommendedGame) {
        this.recommendedGame = recommendedGame;
    }

    public ArrayList<WatcherBean> getWatchers() {
        return watchers;
    }

    public void setWatchers(ArrayList<WatcherBean> watchers) {
        this.watchers = watchers;
    }

    public String getClubId() {
        return clubId;
    }

    public void setClubId(String clubId) {
        this.clubId = clubId;
    }

    public String getClubName() {
        return clubName;
    }

    public void setClubName(String clubName) {
        this.clubName = clubName;
    }

    public int getClubTotalMembers() {
        return clubTotalMembers;
    }

    public void setClubTotalMembers(int clubTotalMembers) {
        this.clubTotalMembers = clubTotalMembers;
    }

    public ArrayList<HashMap<String, String>> getClubPosts() {
        return clubPosts;
    }

    public void setClubPosts(ArrayList<HashMap<String, String>> clubPosts) {
        this.clubPosts = clubPosts;
    }
}
