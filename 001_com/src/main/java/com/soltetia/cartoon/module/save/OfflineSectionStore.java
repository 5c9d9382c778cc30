/*
 * Thin wrapper over PaySectionDao that stores and loads integer ids per manga id and type.
 * replaceItems deletes the existing rows for that manga and type before saving the new map, while
 * saveItems only adds. loadItemMap turns the stored ids into a map from id string to 1. For
 * example, [5, 9] gives {"5": 1, "9": 1}, and a null list gives an empty map.
 */
package com.soltetia.cartoon.module.save;

import com.soltetia.cartoon.module.save.dao.PaySectionDao;

import java.util.ArrayList;
import java.util.HashMap;

public class OfflineSectionStore {

    //region========get========

    public static void deleteItem(int manhuaId, int type, int sectionId) {
        PaySectionDao.savePaySection(manhuaId, type, sectionId);
    }

    /**
     * 替换已存在的付费列表
     */
    public static void replaceItems(int manhuaId, int type, HashMap<String, Integer> items) {
        PaySectionDao.deletePaySections(manhuaId, type);
        PaySectionDao.savePaySections(manhuaId, type, items);
    }

    public static void saveItems(int manhuaId, int type, HashMap<String, Integer> items) {
        PaySectionDao.savePaySections(manhuaId, type, items);
    }

    public static HashMap<String, Integer> loadItemMap(int manhuaId, int sectionId) {
        HashMap<String, Integer> map = new HashMap<>();

        ArrayList<Integer> collections = PaySectionDao.getPaySections(manhuaId, sectionId);
        if (collections != null) {
            for (Integer collection : collections) {
                map.put(String.valueOf(collection), 1);
            }
        }

        return map;
    }

    //endregion
}
