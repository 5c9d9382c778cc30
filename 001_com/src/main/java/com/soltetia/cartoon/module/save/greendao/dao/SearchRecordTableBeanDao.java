/*
 * Persists TimestampBean entities in search_record_table, a three-column table of auto-assigned
 * _id, nullable searchrecord text and a required time number. greenDAO's AbstractDao calls
 * bindValues to write an entity, readEntity or readKey to read one back at a cursor offset, and
 * updateKeyAfterInsert to store the generated id. The bean's label and timestamp supply the
 * searchrecord and time columns.
 */
package com.soltetia.cartoon.module.save.greendao.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.soltetia.cartoon.module.save.greendao.bean.TimestampBean;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "search_record_table".
 */
public class SearchRecordTableBeanDao extends AbstractDao<TimestampBean, Long> {

    public static final String TABLENAME = "search_record_table";

    /**
     * Properties of entity TimestampBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "_id", true, "_id");
        /**
         * These constants are named in lower case, unlike Id. Their ordinals, 1 and 2, fix bind
         * positions 2 and 3 and cursor offsets +1 and +2.
         */
        public final static Property searchRecord = new Property(1, String.class, "searchrecord", false, "searchrecord");
        public final static Property time = new Property(2, long.class, "time", false, "time");
    }

    public SearchRecordTableBeanDao(DaoConfig config) {
        super(config);
    }

    public SearchRecordTableBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // time is INTEGER NOT NULL and the bean's timestamp is a primitive long, so it is always
        // bound; searchrecord is nullable TEXT.
        db.execSQL("CREATE TABLE " + constraint + "\"search_record_table\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: _id
                "\"searchrecord\" TEXT," + // 1: searchrecord
                "\"time\" INTEGER NOT NULL );"); // 2: time
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"search_record_table\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, TimestampBean entity) {
        // Clearing first leaves any unbound parameter NULL, so a null label or null id is written
        // as NULL.
        stmt.clearBindings();

        Long rowId = entity.getRowId();
        if (rowId != null) {
            stmt.bindLong(1, rowId);
        }

        // The entity's label fills the searchrecord column at position 2 and is skipped when null.
        String label = entity.getLabel();
        if (label != null) {
            stmt.bindString(2, label);
        }
        // getTimestamp is written at position 3 with no null check because the column is required.
        stmt.bindLong(3, entity.getTimestamp());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, TimestampBean entity) {
        stmt.clearBindings();

        Long rowId = entity.getRowId();
        if (rowId != null) {
            stmt.bindLong(1, rowId);
        }

        String label = entity.getLabel();
        if (label != null) {
            stmt.bindString(2, label);
        }
        stmt.bindLong(3, entity.getTimestamp());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public TimestampBean readEntity(Cursor cursor, int offset) {
        // Reads _id and searchrecord with isNull checks and time with getLong, from offset,
        // offset+1 and offset+2.
        TimestampBean entity = new TimestampBean( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // _id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // searchrecord
            cursor.getLong(offset + 2) // time
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, TimestampBean entity, int offset) {
        entity.setRowId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setLabel(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setTimestamp(cursor.getLong(offset + 2));
    }

    @Override
    protected final Long updateKeyAfterInsert(TimestampBean entity, long rowId) {
        // Stores the generated row id on the bean so that getKey and hasKey report it afterwards.
        entity.setRowId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(TimestampBean entity) {
        if (entity != null) {
            return entity.getRowId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(TimestampBean entity) {
        // Needs a non-null entity, and returns false for a bean that has not been inserted yet.
        return entity.getRowId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
