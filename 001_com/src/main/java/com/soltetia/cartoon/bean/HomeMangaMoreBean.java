/*
 * Serializable container pairing an int limit with a list of HomeMangaMoreResultBean rows and an
 * optional ComicListAdBean. The getters return the stored list and object themselves, and nothing
 * links limit to the list's actual size.
 */
package com.soltetia.cartoon.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class HomeMangaMoreBean implements Serializable {

    private static final long serialVersionUID = -858319147533465947L;

    private int limit;

    private ArrayList<HomeMangaMoreResultBean> mangas;

    private ComicListAdBean comicListAd;// 推广

    public int getLimit() {
        return limit;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }

    public ArrayList<HomeMangaMoreResultBean> getMangas() {
        return mangas;
    }

    public void setMangas(ArrayList<HomeMangaMoreResultBean> mangas) {
        this.mangas = mangas;
    }

    public ComicListAdBean getComicListAd() {
        return comicListAd;
    }

    public void setComicListAd(ComicListAdBean comicListAd) {
        this.comicListAd = comicListAd;
    }
}
