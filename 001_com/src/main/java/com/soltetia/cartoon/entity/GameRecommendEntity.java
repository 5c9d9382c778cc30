/*
 * Builds one recommended-game card from either of two server beans, a recommended gift bean or a
 * game recommend ad bean, mapping their differently named getters onto one set of fields. Both
 * paths fill the icon, name, type tags, a play-count string, id, jump type and jump URL. They
 * differ in where gameType comes from and in how the play count is turned into text.
 */
package com.soltetia.cartoon.entity;

import com.soltetia.cartoon.bean.GameRecommendAdBean;
import com.soltetia.cartoon.bean.RecommendedGiftBean;
import com.soltetia.cartoon.common.utils.StringUtils;

import java.io.Serializable;
import java.util.List;

/**
 * 推荐游戏实体类
 */
public class GameRecommendEntity implements Serializable {

    private static final long serialVersionUID = 4940072582841235662L;

    private String gameHeadIcon;//头像链接
    private String gameName;//游戏名称
    private String gameType;//游戏类型
    /**
     * The list returned by the bean is assigned directly and is not copied here.
     */
    private List<String> gameTypes;//游戏多类型
    private String gamePlayingPeople;//游戏玩过的人数
    private String gameId;//游戏id
    private int jumpType;//跳转类型
    private String jumpUrl;//跳转链接

    public GameRecommendEntity() {}

    public GameRecommendEntity(RecommendedGiftBean recommendedGiftBean) {
        if (recommendedGiftBean != null) {
            this.gameHeadIcon = StringUtils.safeToStringOrEmpty((Object) recommendedGiftBean.getIcon());
            this.gameName = StringUtils.safeToStringOrEmpty((Object) recommendedGiftBean.getName());
            this.gameType = StringUtils.safeToStringOrEmpty((Object) recommendedGiftBean.getClassify());
            this.gameTypes = recommendedGiftBean.getTag();
            // The classify value takes priority. Only when StringUtils.isBlank reports it blank
            // does the first tag become the type, and only if that tag exists and is non-null. For
            // example, tags A and B with a blank classify give gameType "A".
            if (StringUtils.isBlank(gameType)&&gameTypes!=null&&gameTypes.size()>0&&gameTypes.get(0)!=null) {
                this.gameType = gameTypes.get(0).toString();
            }
            // The join count goes through Integer.valueOf before the string conversion, so the
            // stored text is its decimal form, for example "1200".
            this.gamePlayingPeople = StringUtils.safeToStringOrEmpty(Integer.valueOf(recommendedGiftBean.getJoinNum()));
            this.gameId = StringUtils.safeToStringOrEmpty((Object) recommendedGiftBean.getId());
            this.jumpType = recommendedGiftBean.getJumpType();
            this.jumpUrl = StringUtils.safeToStringOrEmpty((Object) recommendedGiftBean.getJumpUrl());
        }
    }

    /**
     * The ad bean has no classify value, so gameType comes only from the first tag. It stays null
     * when the tag list is empty or its first element is null.
     */
    public GameRecommendEntity(GameRecommendAdBean gameRecommendAdBeanit) {
        if (gameRecommendAdBeanit != null) {
            this.gameHeadIcon = StringUtils.safeToStringOrEmpty((Object) gameRecommendAdBeanit.getIcon());
            this.gameName = StringUtils.safeToStringOrEmpty((Object) gameRecommendAdBeanit.getName());
            gameTypes = gameRecommendAdBeanit.getTags();
            if (!StringUtils.isEmptyList(gameTypes)) {
                if (gameTypes.get(0) != null) {
                this.gameType =gameTypes.get(0);
                }
            }
            // String concatenation turns the popularity into text, and the two appended empty
            // strings leave that text unchanged.
            this.gamePlayingPeople = gameRecommendAdBeanit.getPopularity() + "" +"";
            this.gameId = StringUtils.safeToStringOrEmpty((Object) gameRecommendAdBeanit.getId());
            // The ad bean's getType and getUrl supply the jump type and URL that the other
            // constructor reads from getJumpType and getJumpUrl.
            this.jumpType = gameRecommendAdBeanit.getType();
            this.jumpUrl = StringUtils.safeToStringOrEmpty((Object) gameRecommendAdBeanit.getUrl());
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

    public List<String> getGameTypes() {
        return gameTypes;
    }

    public void setGameTypes(List<String> gameTypes) {
        this.gameTypes = gameTypes;
    }

    public String getGamePalyingPeople() {
        return gamePlayingPeople;
    }

    public void setGamePalyingPeople(String gamePalyingPeople) {
        this.gamePlayingPeople = gamePalyingPeople;
    }

    public String getGameId() {
        return gameId;
    }

    public void setGameId(String gameId) {
        this.gameId = gameId;
    }

    public String getGameType() {
        return gameType;
    }

    public void setGameType(String gameType) {
        this.gameType = gameType;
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


}
