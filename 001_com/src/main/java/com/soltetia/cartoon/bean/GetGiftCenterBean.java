/*
 * Holds two lists, hot gift items and recommended gift items, each stored and returned unchanged
 * by its accessors and null until set.
 */
package com.soltetia.cartoon.bean;

import java.io.Serializable;
import java.util.ArrayList;

/*------ 礼物中心实体 -------*/

public class GetGiftCenterBean implements Serializable {

    /**
     * Fixed version number for Java serialization; changing it makes instances written earlier
     * fail to load.
     */
    private static final long serialVersionUID = 6785479207236206677L;

    private ArrayList<HotGiftItemBean> hotGiftItems;
    private ArrayList<RecommendedGiftBean> recommendedGiftItems;

    public ArrayList<HotGiftItemBean> getHotGiftItems() {
        return hotGiftItems;
    }

    public void setHotGiftItems(ArrayList<HotGiftItemBean> hotGiftItems) {
        this.hotGiftItems = hotGiftItems;
    }

    public ArrayList<RecommendedGiftBean> getRecommendedGiftItems() {
        return recommendedGiftItems;
    }

    public void setRecommendedGiftItems(ArrayList<RecommendedGiftBean> recommendedGiftItems) {
        this.recommendedGiftItems = recommendedGiftItems;
    }
}
