/*
 * A HomeBaseEntity holding a list of converted manga section entries; the list is set from outside
 * and stays null until setMangaSectionEntities is called.
 */
package com.soltetia.cartoon.entity;

import java.util.ArrayList;

public class ModularMangaEntity extends HomeBaseEntity {
    private ArrayList<ModularMangaSectionEntity> mangaSectionEntities;

    public ArrayList<ModularMangaSectionEntity> getMangaSectionEntities() {
        return mangaSectionEntities;
    }

    public void setMangaSectionEntities(ArrayList<ModularMangaSectionEntity> mangaSectionEntities) {
        this.mangaSectionEntities = mangaSectionEntities;
    }
}
