/*
 * Maps ReadingHistoryBean to the six-column cache_table through greenDAO's AbstractDao. Properties
 * gives each column an ordinal that serves as the cursor offset on read and, plus one, as the bind
 * index on write. createTable declares the columns in the same order. On insert, bindValues leaves
 * a null row id unbound so the autoincrement key assigns one, and updateKeyAfterInsert stores that
 * id back into the bean. readEntity returns rows either as a fresh bean or by refilling an
 * existing one.
 */
package com.soltetia.cartoon.module.save.greendao.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.soltetia.cartoon.module.save.greendao.bean.ReadingHistoryBean;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "cache_table".
 */
public class CacheTableBeanDao extends AbstractDao<ReadingHistoryBean, Long> {

    public static final String TABLENAME = "cache_table";

    /**
     * Properties of entity ReadingHistoryBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 is the primary key; ordinals 0 to 5 must match the column order in createTable
         * and the offsets in readEntity.
         */
        public final static Property Id = new Property(0, Long.class, "_id", true, "_id");
        public final static Property UserId = new Property(1, int.class, "userid", false, "userid");
        public final static Property JsonType = new Property(2, int.class, "jsontype", false, "jsontype");
        public final static Property JsonId = new Property(3, int.class, "jsonid", false, "jsonid");
        public final static Property JsonSaveTime = new Property(4, String.class, "jsonsavetime", false, "jsonsavetime");
        public final static Property JsonValue = new Property(5, String.class, "jsonvalue", false, "jsonvalue");
    }

    public CacheTableBeanDao(DaoConfig config) {
        super(config);
    }

    public CacheTableBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, calling this on a database that already has the table does
        // nothing instead of failing.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // The three int columns are NOT NULL while the two text columns accept NULL, matching the
        // null checks in bindValues.
        db.execSQL("CREATE TABLE " + constraint + "\"cache_table\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: _id
                "\"userid\" INTEGER NOT NULL ," + // 1: userid
                "\"jsontype\" INTEGER NOT NULL ," + // 2: jsontype
                "\"jsonid\" INTEGER NOT NULL ," + // 3: jsonid
                "\"jsonsavetime\" TEXT," + // 4: jsonsavetime
                "\"jsonvalue\" TEXT);"); // 5: jsonvalue
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // Without ifExists, SQLite raises an error when the table is not there.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"cache_table\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ReadingHistoryBean entity) {
        // Statements may be reused for several rows, so clearing first makes every column skipped
        // below bind as NULL instead of keeping the previous row's value.
        stmt.clearBindings();

        Long rowId = entity.getRowId();
        if (rowId != null) {
            // Bind indexes are one-based: ordinal 0 binds at 1, and jsonvalue at ordinal 5 binds
            // at 6.
            stmt.bindLong(1, rowId);
        }
        stmt.bindLong(2, entity.getUserId());
        stmt.bindLong(3, entity.getJsonType());
        stmt.bindLong(4, entity.getJsonId());

        String jsonSaveTime = entity.getJsonSaveTime();
        if (jsonSaveTime != null) {
            stmt.bindString(5, jsonSaveTime);
        }

        String jsonValue = entity.getJsonValue();
        if (jsonValue != null) {
            stmt.bindString(6, jsonValue);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, ReadingHistoryBean entity) {
        // Same bindings for Android's SQLiteStatement; both overloads must stay identical, or rows
        // written through one path differ from the other.
        stmt.clearBindings();

        Long rowId = entity.getRowId();
        if (rowId != null) {
            stmt.bindLong(1, rowId);
        }
        stmt.bindLong(2, entity.getUserId());
        stmt.bindLong(3, entity.getJsonType());
        stmt.bindLong(4, entity.getJsonId());

        String jsonSaveTime = entity.getJsonSaveTime();
        if (jsonSaveTime != null) {
            stmt.bindString(5, jsonSaveTime);
        }

        String jsonValue = entity.getJsonValue();
        if (jsonValue != null) {
            stmt.bindString(6, jsonValue);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor row, 0 for a plain query.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public ReadingHistoryBean readEntity(Cursor cursor, int offset) {
        // Reads each column at offset plus ordinal; with offset 3, userid comes from column 4 and
        // jsonvalue from column 8.
        ReadingHistoryBean entity = new ReadingHistoryBean( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // _id
            cursor.getInt(offset + 1), // userid
            cursor.getInt(offset + 2), // jsontype
            cursor.getInt(offset + 3), // jsonid
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // jsonsavetime
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5) // jsonvalue
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, ReadingHistoryBean entity, int offset) {
        // Refills an existing bean in place, using the same offsets as the constructor path.
        entity.setRowId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUserId(cursor.getInt(offset + 1));
        entity.setJsonType(cursor.getInt(offset + 2));
        entity.setJsonId(cursor.getInt(offset + 3));
        entity.setJsonSaveTime(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setJsonValue(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
    }

    @Override
    protected final Long updateKeyAfterInsert(ReadingHistoryBean entity, long rowId) {
        // Stores the id assigned by SQLite so later updates or deletes can find the row.
        entity.setRowId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(ReadingHistoryBean entity) {
        // A null entity yields null instead of an exception.
        if (entity != null) {
            return entity.getRowId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(ReadingHistoryBean entity) {
        return entity.getRowId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true tells AbstractDao the bean may be changed in place, which the key
        // write-back and the refilling readEntity rely on.
        return true;
    }
}
