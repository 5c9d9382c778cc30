/*
 * Converts one home-page theme block from the server bean into entities for display. The bean's
 * common game items, hot gift items and hot club items are each wrapped one by one in their entity
 * types, in source order. Each of the three lists is created only when StringUtils.isEmptyList
 * reports the matching bean list as non-empty, so a getter returns null rather than an empty list
 * for a missing section. theme starts as an empty string and is then set from the bean's theme
 * through StringUtils.safeToStringOrEmpty.
 */
package com.soltetia.cartoon.entity;

import com.soltetia.cartoon.bean.GameCommonItemBean;
import com.soltetia.cartoon.bean.GetGameCenterBean;
import com.soltetia.cartoon.bean.HotClubBean;
import com.soltetia.cartoon.bean.HotGiftItemBean;
import com.soltetia.cartoon.common.utils.StringUtils;

import java.io.Serializable;
import java.util.ArrayList;

public class GameHomeThemeEntity implements Serializable {
    private static final long serialVersionUID = -2565476249738758617L;

    private String theme = "";// 主题名称

    private int type;// 模块类型

    /**
     * Unlike the other fields this one is public, so it can be read or written directly as well as
     * through getIsMore and setIsMore.
     */
    public int isMore;// 是否有“更多”
    private ArrayList<GameCommonItemEntity> gameItems;// 常规主题
    private ArrayList<GameHotGiftItemEntity> hotGiftItems;// 热门礼包模块
    private ArrayList<GameHotClubEntity> hotClubItems;// 热门同人社模块

    public GameHomeThemeEntity() {

    }

    /**
     * A null bean leaves type and isMore at 0, all three lists null and theme as the empty string.
     */
    public GameHomeThemeEntity(GetGameCenterBean.GameHomeThemeBean bean) {
        if (bean != null) {
            this.type = bean.getType();
            this.isMore = bean.getIsMore();
            // For example, a bean with three game items and no gift or club items gives a
            // gameItems list of size three and leaves hotGiftItems and hotClubItems null.
            if (!StringUtils.isEmptyList(bean.getGameItems())) {
                gameItems = new ArrayList<>();
                GameCommonItemEntity itemEntity;
                for (GameCommonItemBean itemBean : bean.getGameItems()) {
                    itemEntity = new GameCommonItemEntity(itemBean);
                    gameItems.add(itemEntity);
                }
            }
            if (!StringUtils.isEmptyList(bean.getHotGiftItems())) {
                hotGiftItems = new ArrayList<>();
                GameHotGiftItemEntity itemEntity;
                for (HotGiftItemBean itemBean : bean.getHotGiftItems()) {
                    itemEntity = new GameHotGiftItemEntity(itemBean);
                    hotGiftItems.add(itemEntity);
                }
            }
            if (!StringUtils.isEmptyList(bean.getHotClubItems())) {
                hotClubItems = new ArrayList<>();
                GameHotClubEntity hotClubEntity;
                for (HotClubBean hotClubBean : bean.getHotClubItems()) {
                    hotClubEntity = new GameHotClubEntity(hotClubBean);
                    hotClubItems.add(hotClubEntity);
                }
            }
            this.theme = StringUtils.safeToStringOrEmpty((Object) bean.getTheme());
        }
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

    public ArrayList<GameCommonItemEntity> getGameItems() {
        return gameItems;
    }

    public void setGameItems(ArrayList<GameCommonItemEntity> gameItems) {
        this.gameItems = gameItems;
    }

    public ArrayList<GameHotGiftItemEntity> getHotGiftItems() {
        return hotGiftItems;
    }

    public void setHotGiftItems(ArrayList<GameHotGiftItemEntity> hotGiftItems) {
        this.hotGiftItems = hotGiftItems;
    }

    public ArrayList<GameHotClubEntity> getHotClubItems() {
        return hotClubItems;
    }

    public void setHotClubItems(ArrayList<GameHotClubEntity> hotClubItems) {
        this.hotClubItems = hotClubItems;
    }


}
