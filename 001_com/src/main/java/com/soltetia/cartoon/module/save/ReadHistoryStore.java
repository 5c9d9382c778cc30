/*
 * A static front over KeyValueDao for a cartoon's reading history, where each entry is keyed by a
 * section id and holds a page index and an update point, both stored as strings. The shorter
 * addHistory overloads fill the missing page index or update point with "0". Reads return either
 * all of a cartoon's entries as a list of string maps or one entry's value.
 */
package com.soltetia.cartoon.module.save;

import com.soltetia.cartoon.module.save.dao.KeyValueDao;

import java.util.ArrayList;
import java.util.HashMap;

public class ReadHistoryStore {

    public static void addHistory(String sectionId, int cartoonId) {
        KeyValueDao.saveKeyValue(sectionId, cartoonId, "0", String.valueOf(0));
    }

    public static void addHistory(String sectionId, int cartoonId, String pageIndex) {
        KeyValueDao.saveKeyValue(sectionId, cartoonId, pageIndex, String.valueOf(0));
    }

    public static void addHistory(String sectionId, int cartoonId, String pageIndex, String updatePoint) {
        KeyValueDao.saveKeyValue(sectionId, cartoonId, pageIndex, updatePoint);
    }

    public static ArrayList<HashMap<String, String>> getHistory(int cartoonId) {
        return KeyValueDao.getKeyValues(cartoonId);
    }

    public static String getHistoryField(int cartoonId, String sectionId) {
        return KeyValueDao.getValue(cartoonId, sectionId);
    }

    public static void removeHistoryField(int cartoonId, String sectionId) {
        KeyValueDao.deleteKeyValue(cartoonId, sectionId);
    }

    public static void removeHistory(int cartoonId) {
        KeyValueDao.deleteKeyValues(cartoonId);
    }

}
