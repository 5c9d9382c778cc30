/*
 * Holder for the intro page: the detail entity, a title, a loaded flag, the recommendation list,
 * and listeners for the list and the horizontal row. Setters store references as given; nothing is
 * copied or checked.
 */
package com.soltetia.cartoon.common.view;

import com.soltetia.cartoon.base.BaseMarker;
import com.soltetia.cartoon.entity.GetDetailEntity;
import com.soltetia.cartoon.entity.MangaRecommendEntity;

import java.util.ArrayList;

/**
 * 作品详情页简介页（DIntroView）的描述
 */
public class DetailState implements BaseMarker {

    private GetDetailEntity detail;
    private MyListView.OnTopListener loadMoreListener;
    private HorizontalListView.HorizontalItemListener itemListener;
    private String title;
    /**
     * loaded starts false and changes only through setLoaded.
     */
    private boolean loaded;
    /**
     * recommendations has a getter only, so through this class it stays null, and readers must
     * expect null.
     */
    private ArrayList<MangaRecommendEntity> recommendations;

    public GetDetailEntity getDetail() {
        return detail;
    }

    public void setDetail(GetDetailEntity detail) {
        this.detail = detail;
    }

    public MyListView.OnTopListener getLoadMoreListener() {
        return loadMoreListener;
    }

    public void setLoadMoreListener(MyListView.OnTopListener loadMoreListener) {
        this.loadMoreListener = loadMoreListener;
    }

    public HorizontalListView.HorizontalItemListener getItemListener() {
        return itemListener;
    }

    public void setItemListener(HorizontalListView.HorizontalItemListener itemListener) {
        this.itemListener = itemListener;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void setLoaded(boolean loaded) {
        this.loaded = loaded;
    }

    public ArrayList<MangaRecommendEntity> getRecommendations() {
        return recommendations;
    }
}
