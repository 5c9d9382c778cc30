/*
 * Maps ComicDetailBean objects to the 24-column history_table through greenDAO's AbstractDao,
 * keyed by the Long from getId. createTable and dropTable handle the schema. The two bindValues
 * overloads copy an entity's fields into a statement by 1-based slot, and readEntity, in its
 * new-instance and in-place forms, copies a cursor row back by 0-based offset in the same column
 * order. Unlike the DAOs whose key field is rowId, here getRowId is a plain int stored in userid
 * and setId receives the generated key. Every list of columns must change together when the schema
 * changes.
 */
package com.soltetia.cartoon.module.save.greendao.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.soltetia.cartoon.module.save.greendao.bean.ComicDetailBean;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "history_table".
 */
public class HistoryTableBeanDao extends AbstractDao<ComicDetailBean, Long> {

    /**
     * Must match the literal quoted in createTable and dropTable.
     */
    public static final String TABLENAME = "history_table";

    /**
     * Properties of entity ComicDetailBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals 0 to 23 match the createTable column order and the cursor offsets; only Id is
         * marked primary key.
         */
        public final static Property Id = new Property(0, Long.class, "_id", true, "_id");
        public final static Property Userid = new Property(1, int.class, "userid", false, "userid");
        public final static Property Mangaid = new Property(2, int.class, "mangaid", false, "mangaid");
        public final static Property Manganame = new Property(3, String.class, "manganame", false, "manganame");
        public final static Property Mangacover = new Property(4, String.class, "mangacover", false, "mangacover");
        public final static Property Sectionname = new Property(5, String.class, "sectionname", false, "sectionname");
        public final static Property Sectiontitle = new Property(6, String.class, "sectiontitle", false, "sectiontitle");
        public final static Property Readsection = new Property(7, String.class, "readsection", false, "readsection");
        public final static Property Readsectionid = new Property(8, int.class, "readsectionid", false, "readsectionid");
        public final static Property Readsectiontitle = new Property(9, String.class, "readsectiontitle", false, "readsectiontitle");
        public final static Property Readsectionpage = new Property(10, int.class, "readsectionpage", false, "readsectionpage");
        public final static Property Readsectionapppage = new Property(11, int.class, "readsectionapppage", false, "readsectionapppage");
        public final static Property Isnewest = new Property(12, int.class, "isnewest", false, "isnewest");
        public final static Property Isserialize = new Property(13, int.class, "isserialize", false, "isserialize");
        /**
         * Declared long, so it is bound with bindLong and read with getLong; synctime at ordinal
         * 17 is handled the same way.
         */
        public final static Property MangaLastUpdateTime = new Property(14, long.class, "mangaLastUpdateTime", false, "mangaLastUpdateTime");
        public final static Property ChapterType = new Property(15, int.class, "chapterType", false, "chapterType");
        public final static Property MangaHideReason = new Property(16, String.class, "mangaHideReason", false, "mangaHideReason");
        public final static Property Synctime = new Property(17, long.class, "synctime", false, "synctime");
        public final static Property Clip_page = new Property(18, int.class, "clip_page", false, "clip_page");
        public final static Property Isadd = new Property(19, int.class, "isadd", false, "isadd");
        public final static Property Iscache = new Property(20, int.class, "iscache", false, "iscache");
        public final static Property Isshowmoment = new Property(21, int.class, "isshowmoment", false, "isshowmoment");
        public final static Property Isover = new Property(22, int.class, "isover", false, "isover");
        public final static Property Mangaauthor = new Property(23, String.class, "mangaauthor", false, "mangaauthor");
    }

    public HistoryTableBeanDao(DaoConfig config) {
        super(config);
    }

    public HistoryTableBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // IF NOT EXISTS makes creation a no-op for an existing table instead of an SQLite error.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // TEXT columns are nullable and every INTEGER column except the key is NOT NULL, which is
        // why only the key and String fields get null checks when binding and reading.
        db.execSQL("CREATE TABLE " + constraint + "\"history_table\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: _id
                "\"userid\" INTEGER NOT NULL ," + // 1: userid
                "\"mangaid\" INTEGER NOT NULL ," + // 2: mangaid
                "\"manganame\" TEXT," + // 3: manganame
                "\"mangacover\" TEXT," + // 4: mangacover
                "\"sectionname\" TEXT," + // 5: sectionname
                "\"sectiontitle\" TEXT," + // 6: sectiontitle
                "\"readsection\" TEXT," + // 7: readsection
                "\"readsectionid\" INTEGER NOT NULL ," + // 8: readsectionid
                "\"readsectiontitle\" TEXT," + // 9: readsectiontitle
                "\"readsectionpage\" INTEGER NOT NULL ," + // 10: readsectionpage
                "\"readsectionapppage\" INTEGER NOT NULL ," + // 11: readsectionapppage
                "\"isnewest\" INTEGER NOT NULL ," + // 12: isnewest
                "\"isserialize\" INTEGER NOT NULL ," + // 13: isserialize
                "\"mangaLastUpdateTime\" INTEGER NOT NULL ," + // 14: mangaLastUpdateTime
                "\"chapterType\" INTEGER NOT NULL ," + // 15: chapterType
                "\"mangaHideReason\" TEXT," + // 16: mangaHideReason
                "\"synctime\" INTEGER NOT NULL ," + // 17: synctime
                "\"clip_page\" INTEGER NOT NULL ," + // 18: clip_page
                "\"isadd\" INTEGER NOT NULL ," + // 19: isadd
                "\"iscache\" INTEGER NOT NULL ," + // 20: iscache
                "\"isshowmoment\" INTEGER NOT NULL ," + // 21: isshowmoment
                "\"isover\" INTEGER NOT NULL ," + // 22: isover
                "\"mangaauthor\" TEXT);"); // 23: mangaauthor
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"history_table\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ComicDetailBean entity) {
        // Cleared first because the statement is reused; a null String field then leaves its slot
        // NULL instead of keeping the previous entity's value.
        stmt.clearBindings();

        Long id = entity.getId();
        // A null id leaves slot 1 NULL so SQLite generates the AUTOINCREMENT key; an id already
        // set is written as given.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // getRowId feeds the userid column (slot 2) and getCategoryId the mangaid column (slot 3);
        // neither is the key.
        stmt.bindLong(2, entity.getRowId());
        stmt.bindLong(3, entity.getCategoryId());

        // Slots 4 to 8 take manganame through readsection: getSerialId fills manganame, getCover
        // mangacover, getAuthor sectionname, getDescription sectiontitle and getRemark
        // readsection.
        String serialId = entity.getSerialId();
        if (serialId != null) {
            stmt.bindString(4, serialId);
        }

        String cover = entity.getCover();
        if (cover != null) {
            stmt.bindString(5, cover);
        }

        String author = entity.getAuthor();
        if (author != null) {
            stmt.bindString(6, author);
        }

        String description = entity.getDescription();
        if (description != null) {
            stmt.bindString(7, description);
        }

        String remark = entity.getRemark();
        if (remark != null) {
            stmt.bindString(8, remark);
        }
        // getCoverThumb fills readsectionid (slot 9), a NOT NULL int column, so it is bound
        // without a null check.
        stmt.bindLong(9, entity.getCoverThumb());

        // getTitle fills readsectiontitle (slot 10), which stays NULL when the title is null.
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(10, title);
        }
        // Slots 11 to 16 are readsectionpage through chapterType; getLastUpdateTime at slot 15 is
        // the long mangaLastUpdateTime column.
        stmt.bindLong(11, entity.getViewCount());
        stmt.bindLong(12, entity.getLikeCount());
        stmt.bindLong(13, entity.getCommentCount());
        stmt.bindLong(14, entity.getIsSerialize());
        stmt.bindLong(15, entity.getLastUpdateTime());
        stmt.bindLong(16, entity.getFavoriteTypeUnused());

        // getIsFavorite is a String and lands in mangaHideReason (slot 17), the one nullable
        // column inside the run of ints.
        String isFavorite = entity.getIsFavorite();
        if (isFavorite != null) {
            stmt.bindString(17, isFavorite);
        }
        // Slot 18 is the long synctime column; slots 19 to 23 are clip_page, isadd, iscache,
        // isshowmoment and isover.
        stmt.bindLong(18, entity.getCreatedTime());
        stmt.bindLong(19, entity.getIsFinished());
        stmt.bindLong(20, entity.getDownloadCount());
        stmt.bindLong(21, entity.getScore());
        stmt.bindLong(22, entity.getPageCount());
        stmt.bindLong(23, entity.getIsOver());

        // mangaauthor is the last column (slot 24); a null author is stored as NULL.
        String mangaAuthor = entity.getMangaAuthor();
        if (mangaAuthor != null) {
            stmt.bindString(24, mangaAuthor);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, ComicDetailBean entity) {
        // Mirrors the DatabaseStatement overload for android's SQLiteStatement, and the two must
        // keep identical slot assignments.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getRowId());
        stmt.bindLong(3, entity.getCategoryId());

        String serialId = entity.getSerialId();
        if (serialId != null) {
            stmt.bindString(4, serialId);
        }

        String cover = entity.getCover();
        if (cover != null) {
            stmt.bindString(5, cover);
        }

        String author = entity.getAuthor();
        if (author != null) {
            stmt.bindString(6, author);
        }

        String description = entity.getDescription();
        if (description != null) {
            stmt.bindString(7, description);
        }

        String remark = entity.getRemark();
        if (remark != null) {
            stmt.bindString(8, remark);
        }
        stmt.bindLong(9, entity.getCoverThumb());

        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(10, title);
        }
        stmt.bindLong(11, entity.getViewCount());
        stmt.bindLong(12, entity.getLikeCount());
        stmt.bindLong(13, entity.getCommentCount());
        stmt.bindLong(14, entity.getIsSerialize());
        stmt.bindLong(15, entity.getLastUpdateTime());
        stmt.bindLong(16, entity.getFavoriteTypeUnused());

        String isFavorite = entity.getIsFavorite();
        if (isFavorite != null) {
            stmt.bindString(17, isFavorite);
        }
        stmt.bindLong(18, entity.getCreatedTime());
        stmt.bindLong(19, entity.getIsFinished());
        stmt.bindLong(20, entity.getDownloadCount());
        stmt.bindLong(21, entity.getScore());
        stmt.bindLong(22, entity.getPageCount());
        stmt.bindLong(23, entity.getIsOver());

        String mangaAuthor = entity.getMangaAuthor();
        if (mangaAuthor != null) {
            stmt.bindString(24, mangaAuthor);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the key column at offset, returning null rather than 0 for a NULL _id.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public ComicDetailBean readEntity(Cursor cursor, int offset) {
        // Arguments follow column order: with offset 0 mangaauthor comes from column 23, with
        // offset 10 from column 33. NOT NULL ints and longs are read directly, and TEXT columns go
        // through an isNull check so NULL becomes null.
        ComicDetailBean entity = new ComicDetailBean( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // _id
            cursor.getInt(offset + 1), // userid
            cursor.getInt(offset + 2), // mangaid
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // manganame
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // mangacover
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // sectionname
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // sectiontitle
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // readsection
            cursor.getInt(offset + 8), // readsectionid
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // readsectiontitle
            cursor.getInt(offset + 10), // readsectionpage
            cursor.getInt(offset + 11), // readsectionapppage
            cursor.getInt(offset + 12), // isnewest
            cursor.getInt(offset + 13), // isserialize
            cursor.getLong(offset + 14), // mangaLastUpdateTime
            cursor.getInt(offset + 15), // chapterType
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // mangaHideReason
            cursor.getLong(offset + 17), // synctime
            cursor.getInt(offset + 18), // clip_page
            cursor.getInt(offset + 19), // isadd
            cursor.getInt(offset + 20), // iscache
            cursor.getInt(offset + 21), // isshowmoment
            cursor.getInt(offset + 22), // isover
            cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23) // mangaauthor
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, ComicDetailBean entity, int offset) {
        // Overwrites an existing instance field by field in the constructor's order; column 1
        // (userid) goes into setRowId, not into the key.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setRowId(cursor.getInt(offset + 1));
        entity.setCategoryId(cursor.getInt(offset + 2));
        entity.setSerialId(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setCover(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setAuthor(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setDescription(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setRemark(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setCoverThumb(cursor.getInt(offset + 8));
        entity.setTitle(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setViewCount(cursor.getInt(offset + 10));
        entity.setLikeCount(cursor.getInt(offset + 11));
        entity.setCommentCount(cursor.getInt(offset + 12));
        entity.setIsSerialize(cursor.getInt(offset + 13));
        // Column 14 holds a long, so getLong is used; getInt would truncate values outside the int
        // range.
        entity.setLastUpdateTime(cursor.getLong(offset + 14));
        entity.setFavoriteTypeUnused(cursor.getInt(offset + 15));
        entity.setIsFavorite(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        // synctime at column 17 is also a long and is read the same way.
        entity.setCreatedTime(cursor.getLong(offset + 17));
        entity.setIsFinished(cursor.getInt(offset + 18));
        entity.setDownloadCount(cursor.getInt(offset + 19));
        entity.setScore(cursor.getInt(offset + 20));
        entity.setPageCount(cursor.getInt(offset + 21));
        entity.setIsOver(cursor.getInt(offset + 22));
        entity.setMangaAuthor(cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23));
    }

    @Override
    protected final Long updateKeyAfterInsert(ComicDetailBean entity, long rowId) {
        // Stores the row id SQLite generated on insert in the id field, which getKey and hasKey
        // read.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(ComicDetailBean entity) {
        // A null entity gives a null key instead of throwing.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(ComicDetailBean entity) {
        // Requires a non-null entity; true once an id is set, either by the caller or by
        // updateKeyAfterInsert.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Marks entities of this table as updatable through this DAO.
        return true;
    }
}
