/*
 * Records which chapters of a manga have been opened, in click_section_table, and answers lookups
 * on them. Each method gets the handle with getDatabase and releases it with closeDatabase in its
 * finally block, so each call stands alone and callers need no ordering. saveClickSection writes
 * the rows that getClickedSections and isSectionClicked later match by mangaid and sectionid.
 */
package com.soltetia.cartoon.module.save.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.soltetia.cartoon.common.utils.Logger;

import java.util.ArrayList;

public class ClickSectionDao extends DatabaseUtils {

    // 保存已经点击的章节
    public static void saveClickSection(int mangaID, int sectionId, String sectionClickTime) {
        String[] whereArgs = new String[]{String.valueOf(mangaID), String.valueOf(sectionId)};
        SQLiteDatabase db = getDatabase();
        try {
            ContentValues value = new ContentValues();
            value.put("mangaid", mangaID);
            value.put("sectionid", sectionId);
            value.put("sectionclicktime", sectionClickTime);
            // Update runs first so a repeat click only refreshes sectionclicktime on the existing
            // row. The insert runs only when no row matched, such as the first click on section 7
            // of manga 12.
            int rn = db.update("click_section_table", value, "mangaid = ? AND sectionid =? ", whereArgs);
            if (rn <= 0) {
                db.insert("click_section_table", null, value);
            }
        } catch (Exception e) {
            Logger.logErrorTraceStatic(e);
        } finally {
            closeDatabase();
        }
    }

    // 获取漫画对应的点击过的章节，如果返回null，说明失败了
    public static ArrayList<Integer> getClickedSections(int mangaID) {
        ArrayList<Integer> sections = new ArrayList<Integer>();
        String[] selectedArgs = new String[]{String.valueOf(mangaID)};
        SQLiteDatabase db = getDatabase();
        Cursor cur = null;
        try {
            cur = db.rawQuery("SELECT * FROM click_section_table WHERE mangaid = ?", selectedArgs);
            while (cur.moveToNext()) {
                sections.add(cur.getInt(cur.getColumnIndexOrThrow("sectionid")));
            }
            // An empty list means the manga has no clicked sections; the null return below is
            // reached only when the query throws.
            return sections;
        } catch (Exception e) {
            Logger.logErrorTraceStatic(e);
        } finally {
            closeCursor(cur);
            closeDatabase();
        }
        return null;
    }

    // 判断是否已经点击
    public static boolean isSectionClicked(int mangaID, int sectionID) {
        String[] selectedArgs = new String[]{String.valueOf(mangaID), String.valueOf(sectionID)};
        SQLiteDatabase db = getDatabase();
        Cursor cur = null;
        try {
            cur = db.rawQuery("SELECT * FROM click_section_table WHERE mangaid = ? AND sectionid =?", selectedArgs);
            // Any matching row makes this true; a failed query returns false, the same answer as
            // "not clicked".
            return cur.moveToNext();
        } catch (Exception e) {
            Logger.logErrorTraceStatic(e);
        } finally {
            closeCursor(cur);
            closeDatabase();
        }
        return false;
    }
}
