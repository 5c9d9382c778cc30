/*
 * Serializable game-feature settings: three int switches for the growth record, the home game
 * entry and the game center entry, a game center URL, and a nested HomeGameEntryConfig holding a
 * game id and an image URL. Values are only stored and returned.
 */
package com.soltetia.cartoon.bean;

import java.io.Serializable;

public class GameConfigBean implements Serializable{
    private static final long serialVersionUID = 8839405039571708582L;
    private int enableMyGrowthRecord;      //是否启用【我的】中新版游戏记录 1是，0否
    /**
     * Raw URL string, null until set; the class does not check its form.
     */
    private String gameCenterUrl;       
    private int enableHomeGameEntry;    //是否启用首页游戏入口  1是，0否
    private int enableMyGameCenter;     //是否启用【我的】游戏中心入口  1是，0否
    /**
     * Null unless set, so callers reading the home entry image or game id must handle a missing
     * config.
     */
    private HomeGameEntryConfig homeGameEntryConfig;


    public int getEnableMyGrowthRecord() {
        return enableMyGrowthRecord;
    }

    public void setEnableMyGrowthRecord(int enableMyGrowthRecord) {
        this.enableMyGrowthRecord = enableMyGrowthRecord;
    }

    public int getEnableHomeGameEntry() {
        return enableHomeGameEntry;
    }

    public void setEnableHomeGameEntry(int enableHomeGameEntry) {
        this.enableHomeGameEntry = enableHomeGameEntry;
    }

    public int getEnableMyGameCenter() {
        return enableMyGameCenter;
    }

    public void setEnableMyGameCenter(int enableMyGameCenter) {
        this.enableMyGameCenter = enableMyGameCenter;
    }

    public HomeGameEntryConfig getHomeGameEntryConfig() {
        return homeGameEntryConfig;
    }

    public void setHomeGameEntryConfig(HomeGameEntryConfig homeGameEntryConfig) {
        this.homeGameEntryConfig = homeGameEntryConfig;
    }

    public String getGameCenterUrl() {
        return gameCenterUrl;
    }

    public void setGameCenterUrl(String gameCenterUrl) {
        this.gameCenterUrl = gameCenterUrl;
    }

    /**
     * Non-static inner class: an instance needs an enclosing GameConfigBean and holds a reference
     * to it, which is serialized along with it.
     */
    public class HomeGameEntryConfig implements Serializable{

        private static final long serialVersionUID = -6667394396356351613L;
        private String gameImgUrl;
        private String gameId;

        public String getGameId() {
            return gameId;
        }

        public void setGameId(String gameId) {
            this.gameId = gameId;
        }

        public String getGameImgUrl() {
            return gameImgUrl;
        }

        public void setGameImgUrl(String gameImgUrl) {
            this.gameImgUrl = gameImgUrl;
        }


    }

}
