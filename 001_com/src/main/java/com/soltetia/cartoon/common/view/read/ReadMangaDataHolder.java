/*
 * Holds the pages of the chapter being read and of the next chapter as two lists.
 */
package com.soltetia.cartoon.common.view.read;

import com.soltetia.cartoon.base.BaseMarker;
import com.soltetia.cartoon.entity.ReadMangaEntity;

import java.util.ArrayList;

/**
 * 阅读数据
 */

public class ReadMangaDataHolder implements BaseMarker {
    private ArrayList<ReadMangaEntity> readMangaEntities = new ArrayList<>();
    private ArrayList<ReadMangaEntity> nextMangaEntities = new ArrayList<>();

    public ArrayList<ReadMangaEntity> getReadMangaEntities() {
        return readMangaEntities;
    }

    public ArrayList<ReadMangaEntity> getNextMangaEntities() {
        return nextMangaEntities;
    }

    /**
     * A null argument is ignored and the old content kept. Otherwise the pages are copied into the
     * same list object, so lists obtained from the getters stay valid and see the new pages.
     */
    public void setNextMangaEntities(ArrayList<ReadMangaEntity> datas) {
        if (datas != null) {
            nextMangaEntities.clear();
            nextMangaEntities.addAll(datas);
        }
    }

    /**
     * Same copy rule as setNextMangaEntities.
     */
    public void setReadMangaEntities(ArrayList<ReadMangaEntity> datas) {
        if (datas != null) {
            readMangaEntities.clear();
            readMangaEntities.addAll(datas);
        }
    }
}
