/*
 * Serializable pair of a gift record list and one recommended game entry, kept through plain
 * accessors; no serialVersionUID is declared, so the runtime computes one from the class shape.
 */
package com.soltetia.cartoon.bean;

import java.io.Serializable;
import java.util.List;

public class GameGiftRecordBean implements Serializable{
    private List<GameGiftItemBean> giftRecord;
    private RecommendedGiftBean recommendedGame;

    public RecommendedGiftBean getRecommendedGame() {
        return recommendedGame;
    }

    public void setRecommendedGame(RecommendedGiftBean recommendedGame) {
        this.recommendedGame = recommendedGame;
    }

    public List<GameGiftItemBean> getGiftRecord() {
        return giftRecord;
    }

    public void setGiftRecord(List<GameGiftItemBean> giftRecord) {
        this.giftRecord = giftRecord;
    }
}
