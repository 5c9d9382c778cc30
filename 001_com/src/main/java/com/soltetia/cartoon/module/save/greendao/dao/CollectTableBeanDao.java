/*
 * Maps TaskProgressBean objects to the 18-column SQLite table collect_table through greenDAO's
 * AbstractDao. bindValues fills insert and update statements, readKey and readEntity rebuild beans
 * from cursor rows, and createTable and dropTable manage the schema. The Properties ordinals, the
 * statement positions 1 to 18 and the cursor offsets 0 to 17 all follow the createTable column
 * order. A column change must therefore touch every one of them and both bindValues overloads.
 * After an insert, updateKeyAfterInsert stores the new row id in the bean, and getKey and hasKey
 * then read it.
 */
package com.soltetia.cartoon.module.save.greendao.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.soltetia.cartoon.module.save.greendao.bean.TaskProgressBean;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.DatabaseStatement;

/**
 * The Long key is the nullable _id, so a bean with a null row id counts as not yet inserted.
 */
public class CollectTableBeanDao extends AbstractDao<TaskProgressBean, Long> {

    /**
     * createTable and dropTable spell out this name as a literal, so renaming the table means
     * changing it in all three places.
     */
    public static final String TABLENAME = "collect_table";

    /**
     * Properties of entity TaskProgressBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties
    {
        /**
         * Ordinals double as cursor offsets for readEntity. Only Id is the primary key, and its
         * column is named _id.
         */
        public final static Property Id = new Property(0, Long.class, "_id", true, "_id");
        public final static Property UserId = new Property(1, int.class, "userid", false, "USERID");
        public final static Property MangaId = new Property(2, int.class, "mangaid", false, "MANGAID");
        public final static Property MangaName = new Property(3, String.class, "manganame", false, "MANGANAME");
        public final static Property IsNewest = new Property(4, int.class, "isnewest", false, "ISNEWEST");
        public final static Property MangaPic = new Property(5, String.class, "mangapic", false, "MANGAPIC");
        public final static Property Section = new Property(6, String.class, "section", false, "SECTION");
        public final static Property SectionTitle = new Property(7, String.class, "sectiontitle", false, "SECTIONTITLE");
        public final static Property IsSerialize = new Property(8, int.class, "isSerialize", false, "IS_SERIALIZE");
        public final static Property ChapterType = new Property(9, int.class, "chaptertype", false, "CHAPTERTYPE");
        /**
         * SyncTime, UpdateTime and SortTimestamp are long-typed, so their INTEGER columns are
         * bound with bindLong and read back with getLong. The int-backed columns around them are
         * read with getInt.
         */
        public final static Property SyncTime = new Property(10, long.class, "sync_time", false, "SYNC_TIME");
        public final static Property UpdateTime = new Property(11, long.class, "update_time", false, "UPDATE_TIME");
        public final static Property MangaHideReason = new Property(12, String.class, "mangahidereason", false, "MANGAHIDEREASON");
        public final static Property IsCollect = new Property(13, int.class, "iscollect", false, "ISCOLLECT");
        public final static Property IsCache = new Property(14, int.class, "iscache", false, "ISCACHE");
        public final static Property IsShowMoment = new Property(15, int.class, "isshowmoment", false, "ISSHOWMOMENT");
        public final static Property SortTimestamp = new Property(16, long.class, "sortTimestamp", false, "SORT_TIMESTAMP");
        public final static Property IsOver = new Property(17, int.class, "isover", false, "ISOVER");
    }


    /**
     * Builds the DAO from the config alone; the other constructor also passes the DaoSession to
     * AbstractDao.
     */
    public CollectTableBeanDao(org.greenrobot.greendao.internal.DaoConfig config) {
        super(config);
    }
    
    public CollectTableBeanDao(org.greenrobot.greendao.internal.DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(org.greenrobot.greendao.database.Database db, boolean ifNotExists) {
        // With ifNotExists true, an existing collect_table is left as it is instead of causing an
        // SQLite error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Every numeric column is NOT NULL, including the three long time columns. Only the five
        // TEXT columns accept NULL, and these match the five strings that bindValues may leave
        // unbound.
        db.execSQL("CREATE TABLE " + constraint + "\"collect_table\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: _id
                "\"USERID\" INTEGER NOT NULL ," + // 1: userid
                "\"MANGAID\" INTEGER NOT NULL ," + // 2: mangaid
                "\"MANGANAME\" TEXT," + // 3: manganame
                "\"ISNEWEST\" INTEGER NOT NULL ," + // 4: isnewest
                "\"MANGAPIC\" TEXT," + // 5: mangapic
                "\"SECTION\" TEXT," + // 6: section
                "\"SECTIONTITLE\" TEXT," + // 7: sectiontitle
                "\"IS_SERIALIZE\" INTEGER NOT NULL ," + // 8: isSerialize
                "\"CHAPTERTYPE\" INTEGER NOT NULL ," + // 9: chaptertype
                "\"SYNC_TIME\" INTEGER NOT NULL ," + // 10: sync_time
                "\"UPDATE_TIME\" INTEGER NOT NULL ," + // 11: update_time
                "\"MANGAHIDEREASON\" TEXT," + // 12: mangahidereason
                "\"ISCOLLECT\" INTEGER NOT NULL ," + // 13: iscollect
                "\"ISCACHE\" INTEGER NOT NULL ," + // 14: iscache
                "\"ISSHOWMOMENT\" INTEGER NOT NULL ," + // 15: isshowmoment
                "\"SORT_TIMESTAMP\" INTEGER NOT NULL ," + // 16: sortTimestamp
                "\"ISOVER\" INTEGER NOT NULL );"); // 17: isover
    }

    /** Drops the underlying database table. */
    public static void dropTable(org.greenrobot.greendao.database.Database db, boolean ifExists) {
        // With ifExists false, the call fails when the table is not there.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"collect_table\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, TaskProgressBean entity) {
        // Clearing first matters because the statement is reused and null strings are skipped
        // below. Otherwise a skipped position would keep the value bound for the previous entity.
        stmt.clearBindings();
 
        // When the row id is null, position 1 stays NULL and SQLite assigns a new _id on insert.
        Long rowId = entity.getRowId();
        if (rowId != null) {
            stmt.bindLong(1, rowId);
        }
        // Position n fills column n - 1 of createTable. Positions 2 and 3 go to USERID and
        // MANGAID, and positions 11, 12 and 17 fill SYNC_TIME, UPDATE_TIME and SORT_TIMESTAMP.
        stmt.bindLong(2, entity.getTaskId());
        stmt.bindLong(3, entity.getGroupId());
 
        // Strings go to positions 4, 6, 7, 8 and 13 only when non-null. These are the nullable
        // TEXT columns MANGANAME, MANGAPIC, SECTION, SECTIONTITLE and MANGAHIDEREASON.
        String taskName = entity.getTaskName();
        if (taskName != null) {
            stmt.bindString(4, taskName);
        }
        stmt.bindLong(5, entity.getPriority());
 
        String sourceUrl = entity.getSourceUrl();
        if (sourceUrl != null) {
            stmt.bindString(6, sourceUrl);
        }
 
        String targetPath = entity.getTargetPath();
        if (targetPath != null) {
            stmt.bindString(7, targetPath);
        }
 
        String mimeType = entity.getMimeType();
        if (mimeType != null) {
            stmt.bindString(8, mimeType);
        }
        stmt.bindLong(9, entity.getState());
        stmt.bindLong(10, entity.getRetries());
        stmt.bindLong(11, entity.getStartTime());
        stmt.bindLong(12, entity.getEndTime());
 
        String errorMessage = entity.getErrorMessage();
        if (errorMessage != null) {
            stmt.bindString(13, errorMessage);
        }
        stmt.bindLong(14, entity.getBytesDone());
        stmt.bindLong(15, entity.getTotalChunks());
        stmt.bindLong(16, entity.getChunkSize());
        stmt.bindLong(17, entity.getTotalBytes());
        stmt.bindLong(18, entity.getSortOrder());
    }

    /**
     * Mirrors the DatabaseStatement overload for Android's SQLiteStatement; both must be changed
     * together.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt,  TaskProgressBean entity) {
        stmt.clearBindings();
 
        Long rowId = entity.getRowId();
        if (rowId != null) {
            stmt.bindLong(1, rowId);
        }
        stmt.bindLong(2, entity.getTaskId());
        stmt.bindLong(3, entity.getGroupId());
 
        String taskName = entity.getTaskName();
        if (taskName != null) {
            stmt.bindString(4, taskName);
        }
        stmt.bindLong(5, entity.getPriority());
 
        String sourceUrl = entity.getSourceUrl();
        if (sourceUrl != null) {
            stmt.bindString(6, sourceUrl);
        }
 
        String targetPath = entity.getTargetPath();
        if (targetPath != null) {
            stmt.bindString(7, targetPath);
        }
 
        String mimeType = entity.getMimeType();
        if (mimeType != null) {
            stmt.bindString(8, mimeType);
        }
        stmt.bindLong(9, entity.getState());
        stmt.bindLong(10, entity.getRetries());
        stmt.bindLong(11, entity.getStartTime());
        stmt.bindLong(12, entity.getEndTime());
 
        String errorMessage = entity.getErrorMessage();
        if (errorMessage != null) {
            stmt.bindString(13, errorMessage);
        }
        stmt.bindLong(14, entity.getBytesDone());
        stmt.bindLong(15, entity.getTotalChunks());
        stmt.bindLong(16, entity.getChunkSize());
        stmt.bindLong(17, entity.getTotalBytes());
        stmt.bindLong(18, entity.getSortOrder());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Returns null rather than 0 when _id is NULL, so a row read this way is never mistaken
        // for one with key 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public TaskProgressBean readEntity(Cursor cursor, int offset) {
        // With offset 0 the values come from columns 0 to 17; with offset 10 they come from 10 to
        // 27. The long columns at offsets 10, 11 and 16 use getLong, since getInt would lose
        // values beyond the int range.
        TaskProgressBean entity = new TaskProgressBean( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // _id
            cursor.getInt(offset + 1), // userid
            cursor.getInt(offset + 2), // mangaid
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // manganame
            cursor.getInt(offset + 4), // isnewest
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // mangapic
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // section
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // sectiontitle
            cursor.getInt(offset + 8), // isSerialize
            cursor.getInt(offset + 9), // chaptertype
            cursor.getLong(offset + 10), // sync_time
            cursor.getLong(offset + 11), // update_time
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // mangahidereason
            cursor.getInt(offset + 13), // iscollect
            cursor.getInt(offset + 14), // iscache
            cursor.getInt(offset + 15), // isshowmoment
            cursor.getLong(offset + 16), // sortTimestamp
            cursor.getInt(offset + 17) // isover
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, TaskProgressBean entity, int offset) {
        // Overwrites every field of an existing bean from the row, in the same column order as the
        // constructor call above.
        entity.setRowId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setTaskId(cursor.getInt(offset + 1));
        entity.setGroupId(cursor.getInt(offset + 2));
        entity.setTaskName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setPriority(cursor.getInt(offset + 4));
        entity.setSourceUrl(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setTargetPath(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setMimeType(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setState(cursor.getInt(offset + 8));
        entity.setRetries(cursor.getInt(offset + 9));
        entity.setStartTime(cursor.getLong(offset + 10));
        entity.setEndTime(cursor.getLong(offset + 11));
        entity.setErrorMessage(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setBytesDone(cursor.getInt(offset + 13));
        entity.setTotalChunks(cursor.getInt(offset + 14));
        entity.setChunkSize(cursor.getInt(offset + 15));
        entity.setTotalBytes(cursor.getLong(offset + 16));
        entity.setSortOrder(cursor.getInt(offset + 17));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(TaskProgressBean entity, long rowId) {
        // Stores the row id SQLite generated, so a bean inserted with a null id now has a key and
        // hasKey returns true for it.
        entity.setRowId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(TaskProgressBean entity) {
        // Returns null for a null entity, whereas hasKey dereferences its argument and throws
        // NullPointerException on null.
        if(entity != null) {
            return entity.getRowId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    public boolean hasKey(TaskProgressBean entity) {
        return entity.getRowId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // True lets the base class pass generated row ids back into beans after insert through
        // updateKeyAfterInsert.
        return true;
    }
    
}
