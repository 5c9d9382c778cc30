/*
 * Keeps, for each user and manga, the set of paid chapters the user may read, in
 * pay_section_table. Single saves go through the inherited delete and insert helpers. The batch
 * save runs its delete-and-insert pairs inside one transaction on the handle from getDatabase.
 * getPaySections reads the set back, and deletePaySections clears it for one user and manga.
 */
package com.soltetia.cartoon.module.save.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.soltetia.cartoon.common.utils.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Set;

public class PaySectionDao extends DatabaseUtils {

    // 保存收费章节
    public static void savePaySection(int userID, int mangaID, int sectionID) {
        // -1 in any ID means nothing is written.
        if (userID == -1 || mangaID == -1 || sectionID == -1) {
            return;
        }
        ContentValues value = new ContentValues();
        value.put("userid", userID);
        value.put("mangaid", mangaID);
        value.put("sectionid", sectionID);
        // Delete then insert keeps a single row per user, manga and section.
        delete("pay_section_table", "userid =? AND mangaid =? AND sectionid =?", new String[]{"" + userID, "" + mangaID, "" + sectionID});
        insert("pay_section_table", null, value);
    }

    public static void savePaySections(int userID, int mangaID, HashMap<String, Integer> sections) {
        // Returns before touching the database when either ID is -1 or the map is null or empty.
        if (userID == -1 || mangaID == -1 || sections == null || sections.size() == 0) {
            return;
        }

        SQLiteDatabase db = getDatabase();
        try {
            db.beginTransaction();
            Set<String> sectionsets = sections.keySet();
            for (String key : sectionsets) {
                // Map keys are section IDs as strings and values are usability flags; unboxing a
                // null value throws, which rolls back the whole batch.
                int useable = sections.get(key);
                // For example, {"5":1, "6":0} stores section 5 only; section 6 is neither stored
                // nor deleted.
                if (useable == 1) {// 只存可用的章节
                    ContentValues value = new ContentValues();
                    value.put("userid", userID);
                    value.put("mangaid", mangaID);
                    value.put("sectionid", key + "");
                    db.delete("pay_section_table", "userid =? AND mangaid =? AND sectionid =?", new String[]{"" + userID, "" + mangaID, key});
                    db.insert("pay_section_table", null, value);
                }
            }
            // Marked successful only after every entry is processed; if anything throws first,
            // endTransaction in finally rolls back every row of this batch.
            db.setTransactionSuccessful();
        } catch (Exception e) {
            Logger.logErrorTraceStatic(e);
        } finally {
            if (db != null) {
                db.endTransaction();
            }
            closeDatabase();
        }
    }

    // 获取收费章节，如果返回null，说明失败了
    public static ArrayList<Integer> getPaySections(int userID, int mangaID) {
        ArrayList<Integer> sections = new ArrayList<Integer>();
        SQLiteDatabase db = getDatabase();
        String[] selectedArgs = new String[]{String.valueOf(userID), String.valueOf(mangaID)};
        Cursor cur = null;
        try {
            cur = db.rawQuery("SELECT * FROM pay_section_table WHERE userid =? AND mangaid =? ", selectedArgs);
            while (cur.moveToNext()) {
                sections.add(cur.getInt(cur.getColumnIndexOrThrow("sectionid")));
            }
            return sections;
        } catch (Exception e) {
            Logger.logErrorTraceStatic(e);
            // Null here signals failure; an empty list means no paid sections are stored.
            return null;
        } finally {
            closeCursor(cur);
            closeDatabase();
        }
    }

    // 删除收费章节
    public static void deletePaySections(int userID, int mangaID) {
        ContentValues value = new ContentValues();
        value.put("userid", userID);
        value.put("mangaid", mangaID);
        delete("pay_section_table", "userid =? AND mangaid =? ", new String[]{"" + userID, "" + mangaID});
    }
}
