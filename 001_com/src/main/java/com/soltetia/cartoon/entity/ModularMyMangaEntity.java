/*
 * A HomeBaseEntity holding a list of manga section entries under the name arr; the list stays null
 * until setArr is called.
 */
package com.soltetia.cartoon.entity;

import java.util.ArrayList;

public class ModularMyMangaEntity extends HomeBaseEntity {
    private ArrayList<ModularMangaSectionEntity> arr;

    public ArrayList<ModularMangaSectionEntity> getArr() {
        return arr;
    }

    public void setArr(ArrayList<ModularMangaSectionEntity> arr) {
        this.arr = arr;
    }
}
