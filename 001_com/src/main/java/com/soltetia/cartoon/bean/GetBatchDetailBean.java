/*
 * Wraps a list of MangaDetailBean entries returned as one batch; the getter returns the stored
 * list itself, which is null until it is set.
 */
package com.soltetia.cartoon.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class GetBatchDetailBean implements Serializable {

    private static final long serialVersionUID = -21976259459648701L;
    //manga_dynamic_info
    private ArrayList<MangaDetailBean> mangas;

    public ArrayList<MangaDetailBean> getMangas() {
        return mangas;
    }

    public void setMangas(ArrayList<MangaDetailBean> mangas) {
        this.mangas = mangas;
    }
}
