/*
 * Builds the game detail screen model from one GameHomeBean. The constructor copies scalar fields
 * through StringUtils helpers, formats the join count into a display string, and converts six
 * nested source collections (tags, watchers, related gifts, screenshots, club posts and
 * recommended games) into lists of entities. When the bean is non-null, each of these lists is
 * created before its source is checked, so an empty or missing source gives an empty list rather
 * than null. When the bean is null, every field, lists included, stays null. After construction
 * the object is a plain holder that its getters and setters read and replace.
 */
package com.soltetia.cartoon.entity;

import com.soltetia.cartoon.bean.GameGiftItemBean;
import com.soltetia.cartoon.bean.GameHomeBean;
import com.soltetia.cartoon.bean.RecommendedGiftBean;
import com.soltetia.cartoon.bean.ScreenshotBean;
import com.soltetia.cartoon.bean.WatcherBean;
import com.soltetia.cartoon.common.utils.StringUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 游戏详情
 */
public class GameDetailEntity implements Serializable{
    private static final long serialVersionUID = 4814447172130769088L;
    private String gameId;
    private String gameHead;
    private String gameName;
    private String gameConver;
    private String gameIntroduction;
    private String gameIntro;
    /**
     * Kept as a String because the constructor stores the output of
     * StringUtils.formatCountWithUnit rather than the raw int.
     */
    private String gameJoinNum;
    private String downPath;
    private String packageName;
    /**
     * customerServiceQQ and groupQQ hold the contact values from getCustomerServiceQQ() and
     * getGroupQQ(), copied as strings.
     */
    private String customerServiceQQ;
    private String groupQQ;
    private List<String> gameTypeList;
    private List<WatcherEntity> watcherList;
    private List<GamePacketEntity> gamePacketList;
    private List<MangaRecommendEntity> mangaRecommendList;
    private String clubId;
    private String gameCircleName;
    /**
     * Raw int member count of the game's circle, unlike gameJoinNum, which is formatted text.
     */
    private int gameCircleAddedPeople;
    private List<PostBeanEntity> gameCirclePost;
    private List<GameRecommendEntity> gameRecommendList;
    public GameDetailEntity() {
    }

    public GameDetailEntity(GameHomeBean item){
        if(item != null){
            this.gameId = StringUtils.safeToStringOrEmpty(item.getId());
            this.gameHead = StringUtils.safeToStringOrEmpty(item.getIcon());
            this.gameName = StringUtils.safeToStringOrEmpty(item.getName());
            this.gameConver = StringUtils.safeToStringOrEmpty(item.getCover());
            // gameIntroduction receives the category, while the intro text goes to gameIntro
            // further down; the two getters return different values.
            this.gameIntroduction = StringUtils.safeToStringOrEmpty(item.getCategory());
            this.gameJoinNum = StringUtils.formatCountWithUnit(item.getJoinNum());
            this.downPath = StringUtils.safeToStringOrEmpty(item.getDownPath());
            this.packageName = StringUtils.safeToStringOrEmpty(item.getPackageName());
            this.customerServiceQQ = StringUtils.safeToStringOrEmpty(item.getCustomerServiceQQ());
            this.groupQQ = StringUtils.safeToStringOrEmpty(item.getGroupQQ());
            // The list is created before the emptiness check so getGameTypeList() does not return
            // null for a non-null bean; each tag passes through safeToStringOrEmpty on its own.
            gameTypeList = new ArrayList<>();
            if(!StringUtils.isEmptyList(item.getTag())){
                for(String string : item.getTag() ){
                    gameTypeList.add(StringUtils.safeToStringOrEmpty(string));
                }
            }
            watcherList = new ArrayList<>();
            if(!StringUtils.isEmptyList(item.getWatchers())){
                for(WatcherBean watcherBean : item.getWatchers()){
                    WatcherEntity watcherEntity = new WatcherEntity(watcherBean);
                    watcherList.add(watcherEntity);
                }
            }
            gamePacketList = new ArrayList<>();
            if(!StringUtils.isEmptyList(item.getRelatedGifts())){
                for(GameGiftItemBean gameGiftItemBean : item.getRelatedGifts()){
                    GamePacketEntity gamePacketEntity = new GamePacketEntity(gameGiftItemBean);
                    gamePacketList.add(gamePacketEntity);
                }
            }
            // Screenshots are stored as MangaRecommendEntity objects: the small picture goes to
            // the cover URL through safeToStringOrEmpty, while the full picture is passed to
            // setPic unchanged. Two screenshots give a two-element list in the same order.
            mangaRecommendList = new ArrayList<>();
            if(!StringUtils.isEmptyList(item.getScreenshots())){
                for(ScreenshotBean screenshotBean : item.getScreenshots()){
                    MangaRecommendEntity mangaRecommendEntity = new MangaRecommendEntity();
                    mangaRecommendEntity.setMangaCoverimageUrl(StringUtils.safeToStringOrEmpty(screenshotBean.getSmallPic()));
                    mangaRecommendEntity.setPic(screenshotBean.getPic());
                    mangaRecommendList.add(mangaRecommendEntity);
                }
            }
            this.gameIntro = StringUtils.safeToStringOrEmpty(item.getIntro());
            this.clubId = StringUtils.safeToStringOrEmpty(item.getClubId());
            this.gameCircleName = StringUtils.safeToStringOrEmpty(item.getClubName());
            // Copied as the raw int from getClubTotalMembers().
            this.gameCircleAddedPeople = item.getClubTotalMembers();
            gameCirclePost = new ArrayList<>();
            if(!StringUtils.isEmptyList(item.getClubPosts())){
                // Each post arrives as a HashMap keyed by "postId" and "postName"; for example
                // {postId=12, postName=Hi} becomes an entity with id 12 and content Hi. A map
                // lacking a key gives null for that property, because HashMap.get returns null for
                // absent keys.
                for(HashMap<String,String> hashMap : item.getClubPosts()){
                    PostBeanEntity postBeanEntity = new PostBeanEntity();
                    postBeanEntity.setId(hashMap.get("postId"));
                    postBeanEntity.setContent(hashMap.get("postName"));
                    gameCirclePost.add(postBeanEntity);
                }
            }
            // Recommended games are wrapped one-to-one in GameRecommendEntity, keeping the order
            // of getRecommendedGame().
            gameRecommendList = new ArrayList<>();
            if(!StringUtils.isEmptyList(item.getRecommendedGame())){
                for(RecommendedGiftBean recommendedGiftBean : item.getRecommendedGame()){
                    GameRecommendEntity gameRecommendEntity = new GameRecommendEntity(recommendedGiftBean);
                    gameRecommendList.add(gameRecommendEntity);
                }
            }

        }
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

    public String getGameJoinNum() {
        return gameJoinNum;
    }

    public void setGameJoinNum(String gameJoinNum) {
        this.gameJoinNum = gameJoinNum;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getDownPath() {
        return downPath;
    }

    public void setDownPath(String downPath) {
        this.downPath = downPath;
    }

    public String getGameId() {
        return gameId;
    }

    public void setGameId(String gameId) {
        this.gameId = gameId;
    }

    public String getClubId() {
        return clubId;
    }

    public void setClubId(String clubId) {
        this.clubId = clubId;
    }

    public List<GameRecommendEntity> getGameRecommendList() {
        return gameRecommendList;
    }

    public void setGameRecommendList(List<GameRecommendEntity> gameRecommendList) {
        this.gameRecommendList = gameRecommendList;
    }

    /**
     * Accessor names keep the field spelling gameConver; the field holds the value from
     * getCover().
     */
    public String getGameConver() {
        return gameConver;
    }

    public void setGameConver(String gameConver) {
        this.gameConver = gameConver;
    }

    public String getGameHead() {
        return gameHead;
    }

    public void setGameHead(String gameHead) {
        this.gameHead = gameHead;
    }

    public String getGameName() {
        return gameName;
    }

    public void setGameName(String gameName) {
        this.gameName = gameName;
    }

    public String getGameIntroduction() {
        return gameIntroduction;
    }

    public void setGameIntroduction(String gameIntroduction) {
        this.gameIntroduction = gameIntroduction;
    }

    public List<String> getGameTypeList() {
        return gameTypeList;
    }

    public void setGameTypeList(List<String> gameTypeList) {
        this.gameTypeList = gameTypeList;
    }

    public List<WatcherEntity> getWatcherList() {
        return watcherList;
    }

    public void setWatcherList(List<WatcherEntity> watcherList) {
        this.watcherList = watcherList;
    }

    public List<GamePacketEntity> getGamePacketList() {
        return gamePacketList;
    }

    public void setGamePacketList(List<GamePacketEntity> gamePacketList) {
        this.gamePacketList = gamePacketList;
    }

    public List<MangaRecommendEntity> getMangaRecommendList() {
        return mangaRecommendList;
    }

    public void setMangaRecommendList(List<MangaRecommendEntity> mangaRecommendList) {
        this.mangaRecommendList = mangaRecommendList;
    }

    public String getGameIntro() {
        return gameIntro;
    }

    public void setGameIntro(String gameIntro) {
        this.gameIntro = gameIntro;
    }

    public String getGameCircleName() {
        return gameCircleName;
    }

    public void setGameCircleName(String gameCircleName) {
        this.gameCircleName = gameCircleName;
    }

    public int getGameCircleAddedPeople() {
        return gameCircleAddedPeople;
    }

    public void setGameCircleAddedPeople(int gameCircleAddedPeople) {
        this.gameCircleAddedPeople = gameCircleAddedPeople;
    }

    /**
     * Returns the list built in the constructor itself, so edits a caller makes change this
     * entity's state.
     */
    public List<PostBeanEntity> getGameCirclePost() {
        return gameCirclePost;
    }

    public void setGameCirclePost(List<PostBeanEntity> gameCirclePost) {
        this.gameCirclePost = gameCirclePost;
    }
}
