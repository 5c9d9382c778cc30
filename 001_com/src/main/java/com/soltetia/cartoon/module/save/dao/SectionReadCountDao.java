/*
 * Tracks which chapters of a manga a user has read, so the number of distinct chapters read can be
 * reported. saveReadCount stores one row per user, manga and section. getReadCount counts the rows
 * for a user and manga, and deleteReadCount wipes them. Each method opens with getDatabase and
 * closes through DatabaseManager in finally.
 */
package com.soltetia.cartoon.module.save.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.soltetia.cartoon.common.utils.Logger;
import com.soltetia.cartoon.module.save.contract.DatabaseManager;

public class SectionReadCountDao extends DatabaseUtils {

    // 保存已经阅读的章节
    public static void saveReadCount(int userID, int mangaID, int sectionId) {
        SQLiteDatabase db = getDatabase();
        try {
            ContentValues value = new ContentValues();
            value.put("userid", userID);
            value.put("mangaid", mangaID);
            value.put("sectionid", sectionId);
            // Deleting the same triple first means rereading a section adds no second row. Reading
            // section 3 twice and section 4 once leaves two rows, so getReadCount returns 2.
            db.delete("section_read_count_table", "userid =? AND mangaid = ? AND sectionid =? ",
                    new String[]{String.valueOf(userID), String.valueOf(mangaID), String.valueOf(sectionId)});
            db.insert("section_read_count_table", null, value);
        } catch (Exception e) {
            Logger.logErrorTraceStatic(e);
        } finally {
            // This closes through DatabaseManager instead of the inherited closeDatabase as the
            // other DAOs do; both paths must release the same handle that getDatabase opened.
            DatabaseManager.getInstance().closeDatabase();
        }
    }

    // 删除漫画对应的已经阅读的章节
    public static void deleteReadCount(int userID, int mangaID) {
        SQLiteDatabase db = getDatabase();
        try {
            db.delete("section_read_count_table", "userid =? AND mangaid = ?",
                    new String[]{String.valueOf(userID), String.valueOf(mangaID)});
        } catch (Exception e) {
            Logger.logErrorTraceStatic(e);
        } finally {
            DatabaseManager.getInstance().closeDatabase();
        }
    }

    // 获取已经阅读的章节数目
    public static int getReadCount(int userID, int mangaID) {
        String[] selectedArgs = new String[]{String.valueOf(userID), String.valueOf(mangaID)};
        SQLiteDatabase db = getDatabase();
        Cursor cur = null;
        try {
            cur = db.rawQuery("SELECT * FROM section_read_count_table WHERE userid =? AND mangaid = ?", selectedArgs);
            // The result is the row count alone; no column is read. A failed query reports 0, the
            // same as nothing read.
            return cur.getCount();
        } catch (Exception e) {
            Logger.logErrorTraceStatic(e);
            return 0;
        } finally {
            closeCursor(cur);
            DatabaseManager.getInstance().closeDatabase();
        }
    }
}
