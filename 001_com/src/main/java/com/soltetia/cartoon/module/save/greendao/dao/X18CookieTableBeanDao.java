/*
 * Persists SaveRecordBean entities in x18_cookie_table: an auto-assigned _id plus required integer
 * columns userid, cartoonid, vulgar and time. On write, the bean's type, sort, count and time
 * values go to those four columns by position, and on read they are set back from the same
 * positions. The two directions must therefore stay in step. AbstractDao calls bindValues for
 * inserts and updates, readEntity and readKey for queries, and updateKeyAfterInsert to keep the
 * new id on the bean.
 */
package com.soltetia.cartoon.module.save.greendao.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.soltetia.cartoon.module.save.greendao.bean.SaveRecordBean;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "x18_cookie_table".
 */
public class X18CookieTableBeanDao extends AbstractDao<SaveRecordBean, Long> {

    public static final String TABLENAME = "x18_cookie_table";

    /**
     * Properties of entity SaveRecordBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "_id", true, "_id");
        public final static Property userId = new Property(1, int.class, "userid", false, "userid");
        public final static Property cartoonId = new Property(2, int.class, "cartoonid", false, "cartoonid");
        public final static Property vulgar = new Property(3, int.class, "vulgar", false, "vulgar");
        /**
         * time is declared long, unlike the int columns before it, so it is bound and read with
         * long accessors and keeps its full 64-bit range.
         */
        public final static Property time = new Property(4, long.class, "time", false, "time");
    }

    public X18CookieTableBeanDao(DaoConfig config) {
        super(config);
    }

    public X18CookieTableBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Every non-key column is NOT NULL, and all of them come from primitive getters, so
        // bindValues never leaves one unbound.
        db.execSQL("CREATE TABLE " + constraint + "\"x18_cookie_table\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: _id
                "\"userid\" INTEGER NOT NULL ," + // 1: userid
                "\"cartoonid\" INTEGER NOT NULL ," + // 2: cartoonid
                "\"vulgar\" INTEGER NOT NULL ," + // 3: vulgar
                "\"time\" INTEGER NOT NULL );"); // 4: time
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"x18_cookie_table\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, SaveRecordBean entity) {
        // Clearing leaves parameter 1 NULL for a bean with no row id, letting SQLite assign the
        // next AUTOINCREMENT value.
        stmt.clearBindings();

        Long rowId = entity.getRowId();
        if (rowId != null) {
            stmt.bindLong(1, rowId);
        }
        // The position is the ordinal plus one: getType binds to userid at 2, getSort to cartoonid
        // at 3, getCount to vulgar at 4, and getTime to time at 5.
        stmt.bindLong(2, entity.getType());
        stmt.bindLong(3, entity.getSort());
        stmt.bindLong(4, entity.getCount());
        stmt.bindLong(5, entity.getTime());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, SaveRecordBean entity) {
        stmt.clearBindings();

        Long rowId = entity.getRowId();
        if (rowId != null) {
            stmt.bindLong(1, rowId);
        }
        stmt.bindLong(2, entity.getType());
        stmt.bindLong(3, entity.getSort());
        stmt.bindLong(4, entity.getCount());
        stmt.bindLong(5, entity.getTime());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public SaveRecordBean readEntity(Cursor cursor, int offset) {
        // Reads columns offset through offset+4; only _id is checked for NULL, since the others
        // are NOT NULL in the schema.
        SaveRecordBean entity = new SaveRecordBean( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // _id
            cursor.getInt(offset + 1), // userid
            cursor.getInt(offset + 2), // cartoonid
            cursor.getInt(offset + 3), // vulgar
            cursor.getLong(offset + 4) // time
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, SaveRecordBean entity, int offset) {
        entity.setRowId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        // These setters mirror bindValues: userid fills type, cartoonid fills sort, and vulgar
        // fills count.
        entity.setType(cursor.getInt(offset + 1));
        entity.setSort(cursor.getInt(offset + 2));
        entity.setCount(cursor.getInt(offset + 3));
        entity.setTime(cursor.getLong(offset + 4));
    }

    @Override
    protected final Long updateKeyAfterInsert(SaveRecordBean entity, long rowId) {
        // Keeps the generated id on the bean so later updates find this row.
        entity.setRowId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(SaveRecordBean entity) {
        if (entity != null) {
            return entity.getRowId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(SaveRecordBean entity) {
        // Requires a non-null entity; returns false until an id is set.
        return entity.getRowId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
