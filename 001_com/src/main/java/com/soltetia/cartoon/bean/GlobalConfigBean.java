/*
 * Groups six independent configuration sections into one serializable object, with one getter and
 * setter for each section. A section that was never set stays null, so readers must check each one
 * on its own.
 */
package com.soltetia.cartoon.bean;

import java.io.Serializable;

public class GlobalConfigBean implements Serializable{

    private static final long serialVersionUID = 2512416097107714241L;
    /**
     * 游戏中心配置
     */
    private GameConfigBean gameConfig;
    /**
     * 广告配置
     */
    private AdConfigBean adConfig;
    /**
     * 日志配置
     */
    private LogConfig logConfig;
    /**
     * 反馈配置
     */
    private OpinionConfigBean opinionConfig;
    /**
     * 支付配置
     */
    private MangaPayConfig mangaPayConfig;
    /**
     * 弹幕配置
     */
    private BarrageConfigBean barrageConfig;

    public LogConfig getLogConfig() {
        return logConfig;
    }

    public void setLogConfig(LogConfig logConfig) {
        this.logConfig = logConfig;
    }

    public OpinionConfigBean getOpinionConfig() {
        return opinionConfig;
    }

    public void setOpinionConfig(OpinionConfigBean opinionConfig) {
        this.opinionConfig = opinionConfig;
    }

    /**
     * The fully qualified types in these accessors are the same classes as the fields' simple
     * names. Both resolve to this package, and the only import is Serializable.
     */
    public com.soltetia.cartoon.bean.GameConfigBean getGameConfig() {
        return gameConfig;
    }

    public void setGameConfig(com.soltetia.cartoon.bean.GameConfigBean gameConfig) {
        this.gameConfig = gameConfig;
    }

    public com.soltetia.cartoon.bean.AdConfigBean getAdConfig() {
        return adConfig;
    }

    public void setAdConfig(com.soltetia.cartoon.bean.AdConfigBean adConfig) {
        this.adConfig = adConfig;
    }

    public com.soltetia.cartoon.bean.BarrageConfigBean getBarrageConfig() {
        return barrageConfig;
    }

    public void setBarrageConfig(com.soltetia.cartoon.bean.BarrageConfigBean barrageConfig) {
        this.barrageConfig = barrageConfig;
    }

    public MangaPayConfig getMangaPayConfig() {
        return mangaPayConfig;
    }

    public void setMangaPayConfig(MangaPayConfig mangaPayConfig) {
        this.mangaPayConfig = mangaPayConfig;
    }
}
