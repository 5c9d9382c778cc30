/*
 * A static front over SearchRecordDao for the search keyword history. Words are added or removed
 * one at a time by their text, the whole history can be cleared, and getSearchWords passes its
 * size argument straight to the DAO.
 */
package com.soltetia.cartoon.module.save;

import com.soltetia.cartoon.module.save.dao.SearchRecordDao;

import java.util.ArrayList;

/**
 * 搜索历史
 */
public class SearchHistory {

    public static void addSearchWord(String keyword) {
        SearchRecordDao.saveSearchRecord(keyword);
    }

    public static ArrayList<String> getSearchWords(int size) {
        return SearchRecordDao.getSearchRecords(size);
    }

    public static void removeSearchWord(String keyword) {
        SearchRecordDao.deleteSearchRecord(keyword);
    }

    public static void clearSearchWords() {
        SearchRecordDao.deleteAllSearchRecords();
    }

}
