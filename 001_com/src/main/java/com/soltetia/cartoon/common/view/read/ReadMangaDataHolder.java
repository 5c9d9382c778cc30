package com.soltetia.cartoon.common.view.read;

import com.soltetia.cartoon.base.BaseMarker;
import com.soltetia.cartoon.entity.ReadMangaEntity;

import java.util.ArrayList;

/**
 * 阅读数据
 */

public class ReadMangaDataHolder implements BaseMarker {
    private ArrayList<ReadMangaEntity> firstList = new ArrayList<>();
    private ArrayList<ReadMangaEntity> secondList = new ArrayList<>();

    public ArrayList<ReadMangaEntity> getReadMangaEntities() {
        return firstList;
    }

    public ArrayList<ReadMangaEntity> getNextMangaEntities() {
        return secondList;
    }

    public void setNextMangaEntities(ArrayList<ReadMangaEntity> datas) {
        // A null argument is ignored, leaving the previous contents in place.
        if (datas != null) {
            secondList.clear();
            secondList.addAll(datas);
        }
    }

    public void setReadMangaEntities(ArrayList<ReadMangaEntity> datas) {
        if (datas != null) {
            firstList.clear();
            firstList.addAll(datas);
        }
    }
}
