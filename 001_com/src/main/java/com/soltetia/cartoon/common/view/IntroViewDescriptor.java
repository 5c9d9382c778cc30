/*
 * Bundles what a work's detail intro view is given: the intro text, a game link, a recommended
 * list with its version string, a listener for reaching the top of the intro scroll view and a
 * listener for touches on a horizontal list. Values are stored and returned as given, without
 * copies. Some setters carry different names from their getters (setIntro with getIntroText,
 * setRecommendMangas with getRecommendList).
 */
package com.soltetia.cartoon.common.view;

import com.soltetia.cartoon.base.BaseMarker;
import com.soltetia.cartoon.entity.MangaRecommendEntity;

import java.util.ArrayList;

/**
 * 作品详情页简介（MangaDetailIntroView）的描述
 */
public class IntroViewDescriptor implements BaseMarker {

    private String introText;
    private String gameUrl;
    private ArrayList<MangaRecommendEntity> recommendList;
    private String recommendVersion;
    private MDIntroScrollView.OnTopListener topListener;
    /**
     * Typed as HorizontalItemListener, whose hooks all have empty defaults, so a caller may pass
     * an implementation that overrides only lock and unlock.
     */
    private HorizontalListView.HorizontalItemListener touchListener;

    public String getIntroText() {
        return introText;
    }

    public void setIntro(String introText) {
        this.introText = introText;
    }

    public String getGameUrl() {
        return gameUrl;
    }

    public void setGameUrl(String gameUrl) {
        this.gameUrl = gameUrl;
    }

    public ArrayList<MangaRecommendEntity> getRecommendList() {
        return recommendList;
    }

    public void setRecommendMangas(ArrayList<MangaRecommendEntity> recommendList) {
        this.recommendList = recommendList;
    }

    public void setRecommendVersion(String recommendVersion) {
        this.recommendVersion = recommendVersion;
    }

    public MDIntroScrollView.OnTopListener getTopListener() {
        return topListener;
    }

    public void setOnTopListener(MDIntroScrollView.OnTopListener topListener) {
        this.topListener = topListener;
    }

    public HorizontalListView.HorizontalItemListener getTouchListener() {
        return touchListener;
    }

    public void setHorizontalItemListener(HorizontalListView.HorizontalItemListener touchListener) {
        this.touchListener = touchListener;
    }
}
