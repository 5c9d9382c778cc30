/*
 * Maps CollectionBean objects to the 18-column offline_cartoon_table through greenDAO's
 * AbstractDao, keyed by the Long from getRowId. createTable and dropTable handle the schema. The
 * two bindValues overloads copy an entity's getters into a statement by 1-based slot, and readKey
 * and both readEntity forms copy a cursor row back by 0-based offset. All of these, and the
 * Properties ordinals, share one column order, so adding, removing or moving a column means
 * editing every list at once. TEXT columns may be NULL, while every INTEGER column but the key is
 * NOT NULL.
 */
package com.soltetia.cartoon.module.save.greendao.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.soltetia.cartoon.module.save.greendao.bean.CollectionBean;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "offline_cartoon_table".
 */
public class OfflineCartoonTableBeanDao extends AbstractDao<CollectionBean, Long> {

    /**
     * Has to match the literal quoted in createTable and dropTable.
     */
    public static final String TABLENAME = "offline_cartoon_table";

    /**
     * Properties of entity CollectionBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals 0 to 17 equal the column positions in createTable and the cursor offsets; only
         * Id is the primary key.
         */
        public final static Property Id = new Property(0, Long.class, "_id", true, "_id");
        public final static Property UserId = new Property(1, int.class, "userid", false, "userid");
        public final static Property CartoonId = new Property(2, int.class, "cartoonid", false, "cartoonid");
        public final static Property CartoonName = new Property(3, String.class, "cartoonname", false, "cartoonname");
        public final static Property CartoonPic = new Property(4, String.class, "cartoonpic", false, "cartoonpic");
        public final static Property SectionName = new Property(5, String.class, "sectionname", false, "sectionname");
        public final static Property SectionNameTitle = new Property(6, String.class, "sectionnametitle", false, "sectionnametitle");
        public final static Property SectionId = new Property(7, int.class, "sectionid", false, "sectionid");
        public final static Property Count = new Property(8, int.class, "count", false, "count");
        public final static Property CurCount = new Property(9, int.class, "curcount", false, "curcount");
        public final static Property SectionType = new Property(10, int.class, "sectiontype", false, "sectiontype");
        public final static Property ChapterType = new Property(11, int.class, "chaptertype", false, "chaptertype");
        public final static Property OfflineState = new Property(12, int.class, "offlinestate", false, "offlinestate");
        public final static Property LocalUrl = new Property(13, String.class, "localurl", false, "localurl");
        public final static Property FinishSectionIds = new Property(14, String.class, "finishsectionids", false, "finishsectionids");
        public final static Property SectionSort = new Property(15, int.class, "sectionsort", false, "sectionsort");
        public final static Property IsOver = new Property(16, int.class, "isover", false, "isover");
        public final static Property SavePath = new Property(17, String.class, "savepath", false, "savepath");
    }

    public OfflineCartoonTableBeanDao(DaoConfig config) {
        super(config);
    }

    public OfflineCartoonTableBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // IF NOT EXISTS makes creation a no-op for an existing table; without it, creating the
        // table a second time fails in SQLite.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"offline_cartoon_table\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: _id
                "\"userid\" INTEGER NOT NULL ," + // 1: userid
                "\"cartoonid\" INTEGER NOT NULL ," + // 2: cartoonid
                "\"cartoonname\" TEXT," + // 3: cartoonname
                "\"cartoonpic\" TEXT," + // 4: cartoonpic
                "\"sectionname\" TEXT," + // 5: sectionname
                "\"sectionnametitle\" TEXT," + // 6: sectionnametitle
                "\"sectionid\" INTEGER NOT NULL ," + // 7: sectionid
                "\"count\" INTEGER NOT NULL ," + // 8: count
                "\"curcount\" INTEGER NOT NULL ," + // 9: curcount
                "\"sectiontype\" INTEGER NOT NULL ," + // 10: sectiontype
                "\"chaptertype\" INTEGER NOT NULL ," + // 11: chaptertype
                "\"offlinestate\" INTEGER NOT NULL ," + // 12: offlinestate
                "\"localurl\" TEXT," + // 13: localurl
                "\"finishsectionids\" TEXT," + // 14: finishsectionids
                "\"sectionsort\" INTEGER NOT NULL ," + // 15: sectionsort
                "\"isover\" INTEGER NOT NULL ," + // 16: isover
                "\"savepath\" TEXT);"); // 17: savepath
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"offline_cartoon_table\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, CollectionBean entity) {
        // Clearing matters because the statement is reused: a null String field skips its bind and
        // must end up NULL, not the previous entity's value.
        stmt.clearBindings();

        Long rowId = entity.getRowId();
        // Slot 1 is left NULL for an entity without a key, so SQLite picks the next AUTOINCREMENT
        // id.
        if (rowId != null) {
            stmt.bindLong(1, rowId);
        }
        // getUserId fills userid (slot 2) and getSortOrder fills cartoonid (slot 3).
        stmt.bindLong(2, entity.getUserId());
        stmt.bindLong(3, entity.getSortOrder());

        // Slots 4 to 7 are the TEXT columns cartoonname, cartoonpic, sectionname and
        // sectionnametitle, filled from getName, getDescription, getCoverUrl and getAuthorName.
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(4, name);
        }

        String description = entity.getDescription();
        if (description != null) {
            stmt.bindString(5, description);
        }

        String coverUrl = entity.getCoverUrl();
        if (coverUrl != null) {
            stmt.bindString(6, coverUrl);
        }

        String authorName = entity.getAuthorName();
        if (authorName != null) {
            stmt.bindString(7, authorName);
        }
        // Slots 8 to 13 are the NOT NULL ints sectionid through offlinestate; for example
        // getChapterType at slot 12 lands in chaptertype, ordinal 11.
        stmt.bindLong(8, entity.getViewCount());
        stmt.bindLong(9, entity.getRatingScore());
        stmt.bindLong(10, entity.getChapterCount());
        stmt.bindLong(11, entity.getPageCount());
        stmt.bindLong(12, entity.getChapterType());
        stmt.bindLong(13, entity.getUpdateCount());

        // getLastChapter fills localurl (slot 14) and getFinishSectionIds fills finishsectionids
        // (slot 15), each left NULL when null.
        String lastChapter = entity.getLastChapter();
        if (lastChapter != null) {
            stmt.bindString(14, lastChapter);
        }

        String finishSectionIds = entity.getFinishSectionIds();
        if (finishSectionIds != null) {
            stmt.bindString(15, finishSectionIds);
        }
        // getPriority goes to sectionsort (slot 16) and getVisibility to isover (slot 17).
        stmt.bindLong(16, entity.getPriority());
        stmt.bindLong(17, entity.getVisibility());

        // getTagLine fills the last column, savepath (slot 18).
        String tagLine = entity.getTagLine();
        if (tagLine != null) {
            stmt.bindString(18, tagLine);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, CollectionBean entity) {
        // Keeps the same slot order as the DatabaseStatement overload, for android's
        // SQLiteStatement; change both together.
        stmt.clearBindings();

        Long rowId = entity.getRowId();
        if (rowId != null) {
            stmt.bindLong(1, rowId);
        }
        stmt.bindLong(2, entity.getUserId());
        stmt.bindLong(3, entity.getSortOrder());

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(4, name);
        }

        String description = entity.getDescription();
        if (description != null) {
            stmt.bindString(5, description);
        }

        String coverUrl = entity.getCoverUrl();
        if (coverUrl != null) {
            stmt.bindString(6, coverUrl);
        }

        String authorName = entity.getAuthorName();
        if (authorName != null) {
            stmt.bindString(7, authorName);
        }
        stmt.bindLong(8, entity.getViewCount());
        stmt.bindLong(9, entity.getRatingScore());
        stmt.bindLong(10, entity.getChapterCount());
        stmt.bindLong(11, entity.getPageCount());
        stmt.bindLong(12, entity.getChapterType());
        stmt.bindLong(13, entity.getUpdateCount());

        String lastChapter = entity.getLastChapter();
        if (lastChapter != null) {
            stmt.bindString(14, lastChapter);
        }

        String finishSectionIds = entity.getFinishSectionIds();
        if (finishSectionIds != null) {
            stmt.bindString(15, finishSectionIds);
        }
        stmt.bindLong(16, entity.getPriority());
        stmt.bindLong(17, entity.getVisibility());

        String tagLine = entity.getTagLine();
        if (tagLine != null) {
            stmt.bindString(18, tagLine);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key sits at offset, and a NULL _id yields null so the row reads as keyless.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public CollectionBean readEntity(Cursor cursor, int offset) {
        // Example: with offset 0, count comes from column 8 and savepath from 17; with offset 5
        // they shift to 13 and 22. Only the key and TEXT columns are null-checked.
        CollectionBean entity = new CollectionBean( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // _id
            cursor.getInt(offset + 1), // userid
            cursor.getInt(offset + 2), // cartoonid
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // cartoonname
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // cartoonpic
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // sectionname
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // sectionnametitle
            cursor.getInt(offset + 7), // sectionid
            cursor.getInt(offset + 8), // count
            cursor.getInt(offset + 9), // curcount
            cursor.getInt(offset + 10), // sectiontype
            cursor.getInt(offset + 11), // chaptertype
            cursor.getInt(offset + 12), // offlinestate
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // localurl
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // finishsectionids
            cursor.getInt(offset + 15), // sectionsort
            cursor.getInt(offset + 16), // isover
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17) // savepath
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, CollectionBean entity, int offset) {
        // Refreshes an existing instance in place, column by column, in the order the constructor
        // form uses.
        entity.setRowId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUserId(cursor.getInt(offset + 1));
        entity.setSortOrder(cursor.getInt(offset + 2));
        entity.setName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setDescription(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setCoverUrl(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setAuthorName(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        // Columns 7 to 12 (sectionid through offlinestate) go to the view count, rating score,
        // chapter count, page count, chapter type and update count setters.
        entity.setViewCount(cursor.getInt(offset + 7));
        entity.setRatingScore(cursor.getInt(offset + 8));
        entity.setChapterCount(cursor.getInt(offset + 9));
        entity.setPageCount(cursor.getInt(offset + 10));
        entity.setChapterType(cursor.getInt(offset + 11));
        entity.setUpdateCount(cursor.getInt(offset + 12));
        // Columns 13 and 14 are nullable TEXT, so a NULL becomes a null lastChapter or
        // finishSectionIds.
        entity.setLastChapter(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setFinishSectionIds(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setPriority(cursor.getInt(offset + 15));
        entity.setVisibility(cursor.getInt(offset + 16));
        entity.setTagLine(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
    }

    @Override
    protected final Long updateKeyAfterInsert(CollectionBean entity, long rowId) {
        // Stores the SQLite-generated row id in the entity so getKey and hasKey see it after
        // insert.
        entity.setRowId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(CollectionBean entity) {
        // A null entity gives a null key.
        if (entity != null) {
            return entity.getRowId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(CollectionBean entity) {
        // Needs a non-null entity; returns true once a row id has been assigned.
        return entity.getRowId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Declares that rows of this table may be updated through this DAO.
        return true;
    }
}
