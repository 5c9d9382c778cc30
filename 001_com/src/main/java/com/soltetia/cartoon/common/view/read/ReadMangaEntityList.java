/*
 * Holds the reading entries in one list object that setEntities refills in place, so a list
 * returned earlier by getEntities keeps seeing the current contents.
 */
package com.soltetia.cartoon.common.view.read;

import com.soltetia.cartoon.base.BaseMarker;
import com.soltetia.cartoon.entity.ReadMangaEntity;

import java.util.ArrayList;

public class ReadMangaEntityList implements BaseMarker {
    private ArrayList<ReadMangaEntity> entities;

    public ReadMangaEntityList() {
        this.entities = new ArrayList<ReadMangaEntity>();
    }

    public ArrayList<ReadMangaEntity> getEntities() {
        return entities;
    }

    public void setEntities(ArrayList<ReadMangaEntity> entities) {
        // A null argument leaves the current contents unchanged.
        if (entities != null) {
            this.entities.clear();
            this.entities.addAll(entities);
        }
    }
}
