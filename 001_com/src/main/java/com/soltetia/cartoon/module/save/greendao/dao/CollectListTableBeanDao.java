/*
 * Maps ComicChapterBean objects to rows of the SQLite table collect_list_table through greenDAO's
 * AbstractDao. bindValues fills insert and update statements, and readKey and readEntity turn
 * cursor rows back into beans; createTable and dropTable manage the schema. The 21 columns use the
 * same order everywhere: the Properties ordinals, the statement positions 1 to 21 and the cursor
 * offsets 0 to 20. A column added or moved must change all of these and both bindValues overloads
 * together. After an insert, updateKeyAfterInsert stores the new row id in the bean, and getKey
 * and hasKey read it from there.
 */
package com.soltetia.cartoon.module.save.greendao.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.soltetia.cartoon.module.save.greendao.bean.ComicChapterBean;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.DatabaseStatement;

/**
 * Keyed on a nullable Long because the key is the _id row id, and a bean whose row id is null
 * counts as not yet stored.
 */
public class CollectListTableBeanDao extends AbstractDao<ComicChapterBean, Long> {

    /**
     * createTable and dropTable repeat this name as a literal instead of reading the constant, so
     * a rename must change all three places.
     */
    public static final String TABLENAME = "collect_list_table";

    /**
     * Properties of entity ComicChapterBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties
    {
        /**
         * Each Property gives its ordinal, Java type, property name, primary-key flag and column
         * name. The ordinal is the cursor offset readEntity uses, so Id at 0 is read from offset +
         * 0. Only Id is flagged as the primary key, and its column is _id rather than an uppercase
         * name.
         */
        public final static Property Id = new Property(0, Long.class, "_id", true, "_id");
        public final static Property UserId = new Property(1, int.class, "userid", false, "USERID");
        public final static Property CartoonId = new Property(2, int.class, "cartoonid", false, "CARTOONID");
        public final static Property CartoonName = new Property(3, String.class, "cartoonname", false, "CARTOONNAME");
        public final static Property IsNewest = new Property(4, int.class, "isnewest", false, "ISNEWEST");
        public final static Property ReadSection = new Property(5, String.class, "readsection", false, "READSECTION");
        public final static Property ReadSectionId = new Property(6, int.class, "readsectionid", false, "READSECTIONID");
        public final static Property ReadSectionTitle = new Property(7, String.class, "readsectiontitle", false, "READSECTIONTITLE");
        public final static Property ReadSectionPage = new Property(8, int.class, "readsectionpage", false, "READSECTIONPAGE");
        public final static Property ReadSectionAppPage = new Property(9, int.class, "readsectionapppage", false, "READSECTIONAPPPAGE");
        public final static Property CartoonPic = new Property(10, String.class, "cartoonpic", false, "CARTOONPIC");
        public final static Property Section = new Property(11, String.class, "section", false, "SECTION");
        public final static Property SectionTitle = new Property(12, String.class, "sectiontitle", false, "SECTIONTITLE");
        public final static Property IsSerialize = new Property(13, int.class, "isSerialize", false, "IS_SERIALIZE");
        public final static Property Time = new Property(14, String.class, "time", false, "TIME");
        public final static Property Hot = new Property(15, int.class, "hot", false, "HOT");
        public final static Property Sort = new Property(16, int.class, "sort", false, "SORT");
        public final static Property ChapterType = new Property(17, int.class, "chaptertype", false, "CHAPTERTYPE");
        /**
         * SyncTime and UpdateTime are String-typed here, so their columns are nullable TEXT,
         * unlike the long INTEGER time columns of collect_table.
         */
        public final static Property SyncTime = new Property(18, String.class, "sync_time", false, "SYNC_TIME");
        public final static Property UpdateTime = new Property(19, String.class, "update_time", false, "UPDATE_TIME");
        public final static Property OrderSort = new Property(20, int.class, "ordersort", false, "ORDERSORT");
    }


    /**
     * Builds the DAO from the config alone; the second constructor also hands the DaoSession to
     * AbstractDao.
     */
    public CollectListTableBeanDao(org.greenrobot.greendao.internal.DaoConfig config) {
        super(config);
    }
    
    public CollectListTableBeanDao(org.greenrobot.greendao.internal.DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(org.greenrobot.greendao.database.Database db, boolean ifNotExists) {
        // With ifNotExists true the statement begins CREATE TABLE IF NOT EXISTS
        // "collect_list_table", so it does nothing on a database that already has the table
        // instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // AUTOINCREMENT on _id keeps SQLite from reusing the ids of deleted rows. Every int-backed
        // column is NOT NULL because bindValues always binds those positions. TEXT columns allow
        // NULL because null strings are left unbound.
        db.execSQL("CREATE TABLE " + constraint + "\"collect_list_table\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: _id
                "\"USERID\" INTEGER NOT NULL ," + // 1: userid
                "\"CARTOONID\" INTEGER NOT NULL ," + // 2: cartoonid
                "\"CARTOONNAME\" TEXT," + // 3: cartoonname
                "\"ISNEWEST\" INTEGER NOT NULL ," + // 4: isnewest
                "\"READSECTION\" TEXT," + // 5: readsection
                "\"READSECTIONID\" INTEGER NOT NULL ," + // 6: readsectionid
                "\"READSECTIONTITLE\" TEXT," + // 7: readsectiontitle
                "\"READSECTIONPAGE\" INTEGER NOT NULL ," + // 8: readsectionpage
                "\"READSECTIONAPPPAGE\" INTEGER NOT NULL ," + // 9: readsectionapppage
                "\"CARTOONPIC\" TEXT," + // 10: cartoonpic
                "\"SECTION\" TEXT," + // 11: section
                "\"SECTIONTITLE\" TEXT," + // 12: sectiontitle
                "\"IS_SERIALIZE\" INTEGER NOT NULL ," + // 13: isSerialize
                "\"TIME\" TEXT," + // 14: time
                "\"HOT\" INTEGER NOT NULL ," + // 15: hot
                "\"SORT\" INTEGER NOT NULL ," + // 16: sort
                "\"CHAPTERTYPE\" INTEGER NOT NULL ," + // 17: chaptertype
                "\"SYNC_TIME\" TEXT," + // 18: sync_time
                "\"UPDATE_TIME\" TEXT," + // 19: update_time
                "\"ORDERSORT\" INTEGER NOT NULL );"); // 20: ordersort
    }

    /** Drops the underlying database table. */
    public static void dropTable(org.greenrobot.greendao.database.Database db, boolean ifExists) {
        // With ifExists false, dropping a table that is not there raises an SQLite error instead
        // of being ignored.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"collect_list_table\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ComicChapterBean entity) {
        // Statements are reused from one entity to the next, and null fields are skipped below.
        // Without clearing, a null field would keep the previous entity's bound value instead of
        // becoming NULL.
        stmt.clearBindings();
 
        // A null row id leaves position 1 unbound, so it is NULL, and on insert SQLite picks a new
        // _id for the INTEGER PRIMARY KEY column.
        Long rowId = entity.getRowId();
        if (rowId != null) {
            stmt.bindLong(1, rowId);
        }
        // Positions are 1-based and follow the createTable column order: position 2 fills USERID,
        // position 3 fills CARTOONID, and so on up to position 21 for ORDERSORT.
        stmt.bindLong(2, entity.getComicId());
        stmt.bindLong(3, entity.getChapterIndex());
 
        // String fields are bound only when non-null. A null one stays NULL after clearBindings,
        // which the nullable TEXT columns accept.
        String chapterTitle = entity.getChapterTitle();
        if (chapterTitle != null) {
            stmt.bindString(4, chapterTitle);
        }
        stmt.bindLong(5, entity.getPageCount());
 
        String chapterUrl = entity.getChapterUrl();
        if (chapterUrl != null) {
            stmt.bindString(6, chapterUrl);
        }
        stmt.bindLong(7, entity.getDownloadState());
 
        String localPath = entity.getLocalPath();
        if (localPath != null) {
            stmt.bindString(8, localPath);
        }
        stmt.bindLong(9, entity.getFileSize());
        stmt.bindLong(10, entity.getLastPage());
 
        String thumbUrl = entity.getThumbUrl();
        if (thumbUrl != null) {
            stmt.bindString(11, thumbUrl);
        }
 
        String author = entity.getAuthor();
        if (author != null) {
            stmt.bindString(12, author);
        }
 
        String updateTime = entity.getUpdateTime();
        if (updateTime != null) {
            stmt.bindString(13, updateTime);
        }
        stmt.bindLong(14, entity.getVersion());
 
        String checksum = entity.getChecksum();
        if (checksum != null) {
            stmt.bindString(15, checksum);
        }
        stmt.bindLong(16, entity.getPriority());
        stmt.bindLong(17, entity.getRetryCount());
        stmt.bindLong(18, entity.getSortOrder());
 
        String remark = entity.getRemark();
        if (remark != null) {
            stmt.bindString(19, remark);
        }
 
        String extra = entity.getExtra();
        if (extra != null) {
            stmt.bindString(20, extra);
        }
        stmt.bindLong(21, entity.getStatus());
    }

    /**
     * Makes the same bindings as the DatabaseStatement overload, but against Android's
     * SQLiteStatement directly, so any change to one must be copied to the other.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt,  ComicChapterBean entity) {
        stmt.clearBindings();
 
        Long rowId = entity.getRowId();
        if (rowId != null) {
            stmt.bindLong(1, rowId);
        }
        stmt.bindLong(2, entity.getComicId());
        stmt.bindLong(3, entity.getChapterIndex());
 
        String chapterTitle = entity.getChapterTitle();
        if (chapterTitle != null) {
            stmt.bindString(4, chapterTitle);
        }
        stmt.bindLong(5, entity.getPageCount());
 
        String chapterUrl = entity.getChapterUrl();
        if (chapterUrl != null) {
            stmt.bindString(6, chapterUrl);
        }
        stmt.bindLong(7, entity.getDownloadState());
 
        String localPath = entity.getLocalPath();
        if (localPath != null) {
            stmt.bindString(8, localPath);
        }
        stmt.bindLong(9, entity.getFileSize());
        stmt.bindLong(10, entity.getLastPage());
 
        String thumbUrl = entity.getThumbUrl();
        if (thumbUrl != null) {
            stmt.bindString(11, thumbUrl);
        }
 
        String author = entity.getAuthor();
        if (author != null) {
            stmt.bindString(12, author);
        }
 
        String updateTime = entity.getUpdateTime();
        if (updateTime != null) {
            stmt.bindString(13, updateTime);
        }
        stmt.bindLong(14, entity.getVersion());
 
        String checksum = entity.getChecksum();
        if (checksum != null) {
            stmt.bindString(15, checksum);
        }
        stmt.bindLong(16, entity.getPriority());
        stmt.bindLong(17, entity.getRetryCount());
        stmt.bindLong(18, entity.getSortOrder());
 
        String remark = entity.getRemark();
        if (remark != null) {
            stmt.bindString(19, remark);
        }
 
        String extra = entity.getExtra();
        if (extra != null) {
            stmt.bindString(20, extra);
        }
        stmt.bindLong(21, entity.getStatus());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor row, so with offset 0 the key
        // comes from column 0. A NULL _id gives a null key rather than 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public ComicChapterBean readEntity(Cursor cursor, int offset) {
        // Reads offset + 0 through offset + 20 in table order. For example, with offset 5, as when
        // other columns come first in the row, _id is read at index 5 and ORDERSORT at 25. Only
        // _id and the TEXT columns are null-checked, since the rest are NOT NULL integers.
        ComicChapterBean entity = new ComicChapterBean( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // _id
            cursor.getInt(offset + 1), // userid
            cursor.getInt(offset + 2), // cartoonid
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // cartoonname
            cursor.getInt(offset + 4), // isnewest
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // readsection
            cursor.getInt(offset + 6), // readsectionid
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // readsectiontitle
            cursor.getInt(offset + 8), // readsectionpage
            cursor.getInt(offset + 9), // readsectionapppage
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // cartoonpic
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // section
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // sectiontitle
            cursor.getInt(offset + 13), // isSerialize
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // time
            cursor.getInt(offset + 15), // hot
            cursor.getInt(offset + 16), // sort
            cursor.getInt(offset + 17), // chaptertype
            cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), // sync_time
            cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19), // update_time
            cursor.getInt(offset + 20) // ordersort
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, ComicChapterBean entity, int offset) {
        // Refreshes an existing bean in place using the same offsets as the constructor path, so
        // these setter calls must keep the same column order as that argument list.
        entity.setRowId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setComicId(cursor.getInt(offset + 1));
        entity.setChapterIndex(cursor.getInt(offset + 2));
        entity.setChapterTitle(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setPageCount(cursor.getInt(offset + 4));
        entity.setChapterUrl(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setDownloadState(cursor.getInt(offset + 6));
        entity.setLocalPath(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setFileSize(cursor.getInt(offset + 8));
        entity.setLastPage(cursor.getInt(offset + 9));
        entity.setThumbUrl(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setAuthor(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setUpdateTime(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setVersion(cursor.getInt(offset + 13));
        entity.setChecksum(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setPriority(cursor.getInt(offset + 15));
        entity.setRetryCount(cursor.getInt(offset + 16));
        entity.setSortOrder(cursor.getInt(offset + 17));
        entity.setRemark(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setExtra(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
        entity.setStatus(cursor.getInt(offset + 20));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(ComicChapterBean entity, long rowId) {
        // Copies the row id SQLite assigned into the bean, so hasKey then returns true and the
        // same object maps to this row from now on.
        entity.setRowId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(ComicChapterBean entity) {
        // Null-safe, unlike hasKey, which calls getRowId on its argument directly and so throws
        // NullPointerException for a null entity.
        if(entity != null) {
            return entity.getRowId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    public boolean hasKey(ComicChapterBean entity) {
        return entity.getRowId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets the base class write the generated row id back into the bean through
        // updateKeyAfterInsert when it inserts.
        return true;
    }
    
}
