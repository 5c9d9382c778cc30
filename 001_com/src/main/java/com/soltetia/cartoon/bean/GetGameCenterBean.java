/*
 * Holds a list of banner items and a list of themed sections. Each section carries a type, a more
 * flag, a title string and three item lists of different element types. Accessors store and return
 * values unchanged, so the lists are shared with callers.
 */
package com.soltetia.cartoon.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class GetGameCenterBean implements Serializable {
    private static final long serialVersionUID = -8459736139150076222L;

    private ArrayList<HomeBannerBean> banners;
    private ArrayList<GameHomeThemeBean> themes;

    public ArrayList<HomeBannerBean> getBanners() {
        return banners;
    }

    public void setBanners(ArrayList<HomeBannerBean> banners) {
        this.banners = banners;
    }

    public ArrayList<GameHomeThemeBean> getThemes() {
        return themes;
    }

    public void setThemes(ArrayList<GameHomeThemeBean> themes) {
        this.themes = themes;
    }

    /**
     * Non-static inner class, so a new instance built in code needs an enclosing
     * GetGameCenterBean, as in center.new GameHomeThemeBean().
     */
    public class GameHomeThemeBean implements Serializable {
        private static final long serialVersionUID = 5785023157539525031L;
        private int type;
        /**
         * Public and also exposed through getIsMore and setIsMore; both routes read and write this
         * same field.
         */
        public int isMore;
        private String theme;

        /**
         * The three lists have distinct element types and are set independently, so any of them
         * may stay null while the others are filled.
         */
        private ArrayList<GameCommonItemBean> gameItems;
        private ArrayList<HotGiftItemBean> hotGiftItems;
        private ArrayList<HotClubBean> hotClubItems;


        {
            // This instance initializer runs with every constructor, so a section built in code
            // starts with an empty title instead of null. setTheme(null) still stores null
            // afterwards, and Java deserialization restores the value from the stream without
            // running it.
            theme = "";
        }

        public String getTheme() {
            return theme;
        }

        public void setTheme(String theme) {
            this.theme = theme;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public int getIsMore() {
            return isMore;
        }

        public void setIsMore(int isMore) {
            this.isMore = isMore;
        }

        public ArrayList<GameCommonItemBean> getGameItems() {
            return gameItems;
        }

        public void setGameItems(ArrayList<GameCommonItemBean> gameItems) {
            this.gameItems = gameItems;
        }

        public ArrayList<HotGiftItemBean> getHotGiftItems() {
            return hotGiftItems;
        }

        public void setHotGiftItems(ArrayList<HotGiftItemBean> hotGiftItems) {
            this.hotGiftItems = hotGiftItems;
        }

        public ArrayList<HotClubBean> getHotClubItems() {
            return hotClubItems;
        }

        public void setHotClubItems(ArrayList<HotClubBean> hotClubItems) {
            this.hotClubItems = hotClubItems;
        }
    }
}
