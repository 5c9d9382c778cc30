/*
 * Flattens several different server beans into one serializable row object used by game-center
 * lists, gift details, circle rows and download rows. Each constructor copies only the fields its
 * source bean carries, passing strings through StringUtils.safeToStringOrEmpty and turning nested
 * bean lists into entity lists element by element. Every field a constructor does not touch keeps
 * the Java default of null, 0 or false. Install-refresh, file-size, circle-join and list-section
 * state that no constructor fills is written later through setters, so the same instance is
 * mutated after construction. A caller must know which constructor built an item before relying on
 * any particular getter.
 */
package com.soltetia.cartoon.entity;

import com.soltetia.cartoon.bean.GameCommonItemBean;
import com.soltetia.cartoon.bean.GameGiftDetailsBean;
import com.soltetia.cartoon.bean.GameGiftItemBean;
import com.soltetia.cartoon.bean.GetGameCenterBean;
import com.soltetia.cartoon.bean.HomeBannerBean;
import com.soltetia.cartoon.bean.HotClubBean;
import com.soltetia.cartoon.bean.HotGiftItemBean;
import com.soltetia.cartoon.bean.RecommendedGiftBean;
import com.soltetia.cartoon.common.utils.StringUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 *通用 游戏实体
 */
public class GameCenterErectionItemEntity implements Serializable{
    /**
     * Fixed value so that instances serialized earlier still deserialize; if it changes, Java
     * rejects those stored objects with InvalidClassException.
     */
    private static final long serialVersionUID = 4778748692670676689L;
    /**
     * No constructor assigns this, so it stays 0 until setLineControl is called.
     */
    private int lineControl;//隐藏 分割线
    private String itemName;//条目名字
    /**
     * Only the HotClubBean constructor assigns this, to "2"; every other constructor leaves it
     * null, so comparisons against it must tolerate null.
     */
    private String type;//区分类型
    private boolean itemMore;//前往更多
    /**
     * Built only by the GetGameCenterBean constructor and left null, not empty, when that bean has
     * no banners.
     */
    private List<GameBannerEntity> gameBannerEntityList;//首页轮播
    private List<GameHomeThemeEntity> gameHomeThemeEntityList;//首页活动列表
    /**
     * gameItems and hotClubItems are filled only through their setters; no constructor builds
     * them.
     */
    private List<GameCommonItemEntity> gameItems;//通用游戏列表
    private List<GameHotClubEntity> hotClubItems;//热门漫圈列表
    /**
     * Built only by the RecommendedGiftBean constructor, with one GamePacketEntity per gift bean
     * in source order.
     */
    private List<GamePacketEntity> packetList;//礼包
    private String gameHeadIcon;
    private String gameName;
    private String gameIntroduction;
    private int gamePeopleNum;
    /**
     * Holds the very list returned by the source's getTag(), not a new list, and only when that
     * list is non-empty; otherwise it stays null.
     */
    private List<String> gameType;
    private boolean recommendGame;
    private String label;//标签
    private String downPath;//下载地址
    private String packageName;//包名
    /**
     * Copied by the GameCommonItemEntity constructor but not by the GameCommonItemBean
     * constructor, where it remains null.
     */
    private String apkIsInstalled;//安装状态
    private boolean download;//是否已经开始下载
    private boolean downloadStop;//是否暂停下载
    private int downloadProgress;//下载进度
    /**
     * Assigned only through setIsInstalledRefresh; no constructor sets it.
     */
    private boolean installedRefresh;//安装刷新
    private int jumpType;//跳转类型
    private String jumpUrl;//跳转链接
    //礼包信息
    private String giftId;
    private String giftName;
    private String giftSurplus;//礼包剩余
    /**
     * Declared as ArrayList rather than List, so its getter and setter expose the concrete type;
     * the gift-details constructor stores the source list itself and only when it is non-empty.
     */
    private ArrayList<String> giftContent;//礼包内容
    private String giftInstructions;//礼包说明
    private String giftStartDate;
    /**
     * Filled from getGiftExpiryDate() of the gift-details bean, so it carries the expiry value
     * given by the server.
     */
    private String giftPeriod;//游戏礼包期限
    private List<GameHotGiftItemEntity> hotGiftItems;//热门礼包列表
    //游戏圈
    private int gameCircleNum;
    private int addCircleNum;
    private String addCircleName;
    private String gameId;
    /**
     * installedNoteClean, fileLength and downloadFileLength are written only through setters and
     * stay false or 0 after any constructor.
     */
    private boolean installedNoteClean;//清空安装包
    private long fileLength;//游戏Apk文件大小
    private long downloadFileLength;
    public GameCenterErectionItemEntity() {
    }

    /**
     * Builds a header item that carries only the banner carousel and theme lists; all game, gift
     * and download fields stay at their defaults. Each list is created only when its source is
     * non-empty, so an empty source leaves the field null rather than an empty list. Unlike the
     * other constructors this one has no null guard, so item must not be null or item.getBanners()
     * throws NullPointerException.
     */
    public GameCenterErectionItemEntity(GetGameCenterBean item){
        if(!StringUtils.isEmptyList(item.getBanners())){
            gameBannerEntityList = new ArrayList<>();
            // Each banner bean is wrapped one-to-one in source order; three banner beans give a
            // three-element list.
            for (HomeBannerBean homeBannerBean:item.getBanners()){
                GameBannerEntity gameBannerEntity = new GameBannerEntity(homeBannerBean);
                gameBannerEntityList.add(gameBannerEntity);
            }
        }
        if(!StringUtils.isEmptyList(item.getThemes())){
            gameHomeThemeEntityList = new ArrayList<>();
            for(GetGameCenterBean.GameHomeThemeBean gameHomeThemeBean : item.getThemes()){
                GameHomeThemeEntity gameHomeThemeEntity = new GameHomeThemeEntity(gameHomeThemeBean);
                gameHomeThemeEntityList.add(gameHomeThemeEntity);
            }
        }
    }
    /**
     * Copies a game row that is already an entity; a null item yields an object with every field
     * at its default. Compared with the GameCommonItemBean constructor it also copies
     * apkIsInstalled, and neither one touches gift, circle or download-progress fields.
     */
    public GameCenterErectionItemEntity(GameCommonItemEntity item){
        if(item != null){
            this.gameId = StringUtils.safeToStringOrEmpty(item.getId());
            this.gameName = StringUtils.safeToStringOrEmpty(item.getName());
            this.gameHeadIcon = StringUtils.safeToStringOrEmpty(item.getIcon());
            this.gameIntroduction = StringUtils.safeToStringOrEmpty(item.getIntro());
            // Copied as a raw int with no formatting, unlike GameDetailEntity, which turns the
            // join count into a display string.
            this.gamePeopleNum = item.getJoinNum();
            if(!StringUtils.isEmptyList(item.getTag())){
                this.gameType = item.getTag();
            }
            this.label = StringUtils.safeToStringOrEmpty(item.getLabel());
            this.downPath = StringUtils.safeToStringOrEmpty(item.getDownPath());//下载地址
            this.packageName = StringUtils.safeToStringOrEmpty(item.getPackageName());//包名
            this.apkIsInstalled = StringUtils.safeToStringOrEmpty(item.getApkIsInstalled());
            this.jumpType = item.getJumpType();
            this.jumpUrl = StringUtils.safeToStringOrEmpty(item.getJumpUrl());
        }
    }
    /**
     * 游戏首页游戏
     */
    public GameCenterErectionItemEntity(GameCommonItemBean item){
        if(item != null){
            this.gameId = StringUtils.safeToStringOrEmpty(item.getId());
            this.gameHeadIcon = StringUtils.safeToStringOrEmpty(item.getIcon());
            this.gameIntroduction = StringUtils.safeToStringOrEmpty(item.getIntro());
            this.gameName = StringUtils.safeToStringOrEmpty(item.getName());
            this.gamePeopleNum = item.getJoinNum();
            if(!StringUtils.isEmptyList(item.getTag())){
                this.gameType = item.getTag();
            }
            this.label = StringUtils.safeToStringOrEmpty(item.getLabel());
            this.downPath = StringUtils.safeToStringOrEmpty(item.getDownPath());//下载地址
            this.packageName = StringUtils.safeToStringOrEmpty(item.getPackageName());//包名
            this.jumpType = item.getJumpType();
            this.jumpUrl = StringUtils.safeToStringOrEmpty(item.getJumpUrl());
        }
    }
    /**
     * 游戏首页热门游戏
     */
    public GameCenterErectionItemEntity(RecommendedGiftBean item){
        if(item != null){
            this.gameId = StringUtils.safeToStringOrEmpty(item.getId());
            this.gameName = StringUtils.safeToStringOrEmpty(item.getName());
            this.gameIntroduction = StringUtils.safeToStringOrEmpty(item.getIntro());
            if(!StringUtils.isEmptyList(item.getTag())){
                this.gameType = item.getTag();
            }
            this.gameHeadIcon = StringUtils.safeToStringOrEmpty(item.getIcon());//图标
            this.gamePeopleNum = item.getJoinNum();//游戏人数
            // packetList is created only for a non-empty gift list; two gift beans give two
            // GamePacketEntity objects in the same order, and an empty source leaves the field
            // null.
            if(!StringUtils.isEmptyList(item.getGameGiftItems())){
                packetList = new ArrayList<>();
                for(GameGiftItemBean gameGiftItemBean : item.getGameGiftItems()){
                    GamePacketEntity gamePacketEntity = new GamePacketEntity(gameGiftItemBean);
                    packetList.add(gamePacketEntity);
                }
            }

            this.jumpType = item.getJumpType();
            this.jumpUrl = StringUtils.safeToStringOrEmpty(item.getJumpUrl());
        }
    }
    /**
     * 礼包详情
     */
    public GameCenterErectionItemEntity(GameGiftDetailsBean item){
        if(item != null){
            this.gameId = StringUtils.safeToStringOrEmpty(item.getId());
            this.gameHeadIcon = StringUtils.safeToStringOrEmpty(item.getIcon());
            this.gameName = StringUtils.safeToStringOrEmpty(item.getName());
            this.gameIntroduction = StringUtils.safeToStringOrEmpty(item.getIntro());
            if(!StringUtils.isEmptyList(item.getTag())){
                this.gameType = item.getTag();
            }
            this.gamePeopleNum = item.getJoinNum();
            this.downPath = StringUtils.safeToStringOrEmpty(item.getDownPath());
            this.packageName = StringUtils.safeToStringOrEmpty(item.getPackageName());
            this.giftId = StringUtils.safeToStringOrEmpty(item.getGiftId());
            this.giftName = StringUtils.safeToStringOrEmpty(item.getGiftName());
            this.giftSurplus = StringUtils.safeToStringOrEmpty(item.getGiftSurplus());
            // Stores the source list itself and leaves giftContent null when that list is empty.
            if(!StringUtils.isEmptyList(item.getGiftContent())){
                this.giftContent = item.getGiftContent();
            }
            this.giftInstructions = StringUtils.safeToStringOrEmpty(item.getGiftInstructions());
            // Built only for a non-empty source, one GameHotGiftItemEntity per bean, in source
            // order.
            if(!StringUtils.isEmptyList(item.getHotGiftItems())){
                hotGiftItems = new ArrayList<>();
                for(HotGiftItemBean hotGiftItemBean : item.getHotGiftItems()){
                    GameHotGiftItemEntity gameHotGiftItemEntity = new GameHotGiftItemEntity(hotGiftItemBean);
                    hotGiftItems.add(gameHotGiftItemEntity);
                }
            }
            this.giftStartDate = StringUtils.safeToStringOrEmpty(item.getGiftStartDate());
            this.giftPeriod = StringUtils.safeToStringOrEmpty(item.getGiftExpiryDate());//到期时间
        }
    }
    //首页游戏圈
    public GameCenterErectionItemEntity(HotClubBean item){
        if(item != null){
            this.itemMore = false;
            this.type = "2";
            // The club's message count goes into gameCircleNum, while gamePeopleNum is left at 0.
            this.gameCircleNum = item.getMessageNum();
            this.gameName = StringUtils.safeToStringOrEmpty(item.getName());
            this.gameHeadIcon = StringUtils.safeToStringOrEmpty(item.getIcon());
            this.gameIntroduction = StringUtils.safeToStringOrEmpty(item.getIntro());
            this.gameId = StringUtils.safeToStringOrEmpty(item.getId());
        }
    }
    //游戏下载
    public GameCenterErectionItemEntity(GameDownloadEntity installedItem){
        if(installedItem != null){
            this.gameId = StringUtils.safeToStringOrEmpty(installedItem.getGameId());
            this.gameName = StringUtils.safeToStringOrEmpty(installedItem.getGameName());
            this.downPath = StringUtils.safeToStringOrEmpty(installedItem.getDownPath());//下载地址
            this.packageName = StringUtils.safeToStringOrEmpty(installedItem.getPackageName());//包名
            // Copied as they are; setIsDownload, setIsDownloadStop and setDownloadProgress update
            // these same fields afterwards.
            this.download = installedItem.isDownload();
            this.downloadStop = installedItem.isDownloadStop();
            this.downloadProgress = installedItem.getDownloadProgress();
        }
    }
    public String getJumpUrl() {
        return jumpUrl;
    }

    public void setJumpUrl(String jumpUrl) {
        this.jumpUrl = jumpUrl;
    }

    public int getJumpType() {
        return jumpType;
    }

    public void setJumpType(int jumpType) {
        this.jumpType = jumpType;
    }

    public String getGiftStartDate() {
        return giftStartDate;
    }

    public void setGiftStartDate(String giftStartDate) {
        this.giftStartDate = giftStartDate;
    }

    public boolean isInstalledRefresh() {
        return installedRefresh;
    }

    /**
     * Every boolean field's setter in this class carries an Is prefix that the field name lacks,
     * so this one writes installedRefresh.
     */
    public void setIsInstalledRefresh(boolean isInstalledRefresh) {
        this.installedRefresh = isInstalledRefresh;
    }

    public String getApkIsInstalled() {
        return apkIsInstalled;
    }

    public void setApkIsInstalled(String apkIsInstalled) {
        this.apkIsInstalled = apkIsInstalled;
    }

    public int getDownloadProgress() {
        return downloadProgress;
    }

    public void setDownloadProgress(int downloadProgress) {
        this.downloadProgress = downloadProgress;
    }

    public boolean isDownloadStop() {
        return downloadStop;
    }

    public void setIsDownloadStop(boolean isDownloadStop) {
        this.downloadStop = isDownloadStop;
    }

    public boolean isDownload() {
        return download;
    }

    public void setIsDownload(boolean isDownload) {
        this.download = isDownload;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getGiftPeriod() {
        return giftPeriod;
    }

    public void setGiftPeriod(String giftPeriod) {
        this.giftPeriod = giftPeriod;
    }
    /**
     * getPackName and setPackName read and write the packageName field; no accessor named after
     * packageName exists in this class.
     */
    public String getPackName() {
        return packageName;
    }

    public void setPackName(String packName) {
        this.packageName = packName;
    }

    public String getGiftInstructions() {
        return giftInstructions;
    }

    public void setGiftInstructions(String giftInstructions) {
        this.giftInstructions = giftInstructions;
    }

    public String getGiftId() {
        return giftId;
    }

    public void setGiftId(String giftId) {
        this.giftId = giftId;
    }

    public String getGiftName() {
        return giftName;
    }

    public void setGiftName(String giftName) {
        this.giftName = giftName;
    }

    public String getGiftSurplus() {
        return giftSurplus;
    }

    public void setGiftSurplus(String giftSurplus) {
        this.giftSurplus = giftSurplus;
    }

    /**
     * Returns the stored list itself, so changes a caller makes to it are visible through this
     * entity.
     */
    public ArrayList<String> getGiftContent() {
        return giftContent;
    }

    public void setGiftContent(ArrayList<String> giftContent) {
        this.giftContent = giftContent;
    }

    public int getLineControl() {
        return lineControl;
    }

    public void setLineControl(int lineControl) {
        this.lineControl = lineControl;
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

    public List<GameHomeThemeEntity> getGameHomeThemeEntityList() {
        return gameHomeThemeEntityList;
    }

    public void setGameHomeThemeEntityList(List<GameHomeThemeEntity> gameHomeThemeEntityList) {
        this.gameHomeThemeEntityList = gameHomeThemeEntityList;
    }

    public List<GameCommonItemEntity> getGameItems() {
        return gameItems;
    }

    public void setGameItems(List<GameCommonItemEntity> gameItems) {
        this.gameItems = gameItems;
    }

    public List<GameHotGiftItemEntity> getHotGiftItems() {
        return hotGiftItems;
    }

    public void setHotGiftItems(List<GameHotGiftItemEntity> hotGiftItems) {
        this.hotGiftItems = hotGiftItems;
    }

    public List<GameHotClubEntity> getHotClubItems() {
        return hotClubItems;
    }

    public void setHotClubItems(List<GameHotClubEntity> hotClubItems) {
        this.hotClubItems = hotClubItems;
    }

    public List<GameBannerEntity> getGameBannerEntityList() {
        return gameBannerEntityList;
    }

    public void setGameBannerEntityList(List<GameBannerEntity> gameBannerEntityList) {
        this.gameBannerEntityList = gameBannerEntityList;
    }

    public List<GamePacketEntity> getPacketList() {
        return packetList;
    }

    public void setPacketList(List<GamePacketEntity> packetList) {
        this.packetList = packetList;
    }

    public String getItemName() {
        return itemName;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    public boolean isItemMore() {
        return itemMore;
    }

    public void setIsItemMore(boolean isItemMore) {
        this.itemMore = isItemMore;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getGameHeadIcon() {
        return gameHeadIcon;
    }

    public void setGameHeadIcon(String gameHeadIcon) {
        this.gameHeadIcon = gameHeadIcon;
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

    public int getGamePeopleNum() {
        return gamePeopleNum;
    }

    public void setGamePeopleNum(int gamePeopleNum) {
        this.gamePeopleNum = gamePeopleNum;
    }

    public List<String> getGameType() {
        return gameType;
    }

    public void setGameType(List<String> gameType) {
        this.gameType = gameType;
    }

    public boolean isRecommendGame() {
        return recommendGame;
    }

    /**
     * recommendGame is assigned only here; no constructor sets it, so it is false until this is
     * called.
     */
    public void setIsRecommendGame(boolean recommendGame) {
        this.recommendGame = recommendGame;
    }

    public int getGameCircleNum() {
        return gameCircleNum;
    }

    public void setGameCircleNum(int gameCircleNum) {
        this.gameCircleNum = gameCircleNum;
    }

    public int getAddCircleNum() {
        return addCircleNum;
    }

    public void setAddCircleNum(int addCircleNum) {
        this.addCircleNum = addCircleNum;
    }

    public String getAddCircleName() {
        return addCircleName;
    }

    public void setAddCircleName(String addCircleName) {
        this.addCircleName = addCircleName;
    }

    public boolean isInstalledNoteClean() {
        return installedNoteClean;
    }

    public void setIsInstalledNoteClean(boolean isInstalledNoteClean) {
        this.installedNoteClean = isInstalledNoteClean;
    }

    public long getFileLength() {
        return fileLength;
    }

    public void setFileLength(long fileLength) {
        this.fileLength = fileLength;
    }

    public long getDownloadFileLength() {
        return downloadFileLength;
    }

    public void setDownloadFileLength(long downloadFileLength) {
        this.downloadFileLength = downloadFileLength;
    }
}
