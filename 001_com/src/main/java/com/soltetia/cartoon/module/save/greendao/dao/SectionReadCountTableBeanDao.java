/*
 * Persists CounterBean entities in section_read_count_table, whose columns after the auto-assigned
 * _id are the required integers userid, mangaid and sectionid. The bean's hits, failures and total
 * values fill those three columns in that order on write and are set from them on read. The
 * pairing is therefore fixed by position alone: hits with userid, failures with mangaid, total
 * with sectionid. AbstractDao drives bindValues, readEntity, readKey and updateKeyAfterInsert to
 * move entities in and out of the table.
 */
package com.soltetia.cartoon.module.save.greendao.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.soltetia.cartoon.module.save.greendao.bean.CounterBean;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "section_read_count_table".
 */
public class SectionReadCountTableBeanDao extends AbstractDao<CounterBean, Long> {

    public static final String TABLENAME = "section_read_count_table";

    /**
     * Properties of entity CounterBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "_id", true, "_id");
        /**
         * Ordinals 1 to 3 give bind positions 2 to 4 and cursor offsets +1 to +3.
         */
        public final static Property userId = new Property(1, int.class, "userid", false, "userid");
        public final static Property mangaId = new Property(2, int.class, "mangaid", false, "mangaid");
        public final static Property sectionId = new Property(3, int.class, "sectionid", false, "sectionid");
    }

    public SectionReadCountTableBeanDao(DaoConfig config) {
        super(config);
    }

    public SectionReadCountTableBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // All three data columns are NOT NULL integers with no defaults, so every insert must bind
        // them, which bindValues always does.
        db.execSQL("CREATE TABLE " + constraint + "\"section_read_count_table\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: _id
                "\"userid\" INTEGER NOT NULL ," + // 1: userid
                "\"mangaid\" INTEGER NOT NULL ," + // 2: mangaid
                "\"sectionid\" INTEGER NOT NULL );"); // 3: sectionid
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"section_read_count_table\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, CounterBean entity) {
        // Clearing leaves parameter 1 NULL when the entity has no id yet, so SQLite assigns one on
        // insert.
        stmt.clearBindings();

        Long rowId = entity.getRowId();
        if (rowId != null) {
            stmt.bindLong(1, rowId);
        }
        // getHits goes to userid at position 2, getFailures to mangaid at position 3, and getTotal
        // to sectionid at position 4.
        stmt.bindLong(2, entity.getHits());
        stmt.bindLong(3, entity.getFailures());
        stmt.bindLong(4, entity.getTotal());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, CounterBean entity) {
        stmt.clearBindings();

        Long rowId = entity.getRowId();
        if (rowId != null) {
            stmt.bindLong(1, rowId);
        }
        stmt.bindLong(2, entity.getHits());
        stmt.bindLong(3, entity.getFailures());
        stmt.bindLong(4, entity.getTotal());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public CounterBean readEntity(Cursor cursor, int offset) {
        // The constructor arguments follow column order: the id, then the userid, mangaid and
        // sectionid values.
        CounterBean entity = new CounterBean( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // _id
            cursor.getInt(offset + 1), // userid
            cursor.getInt(offset + 2), // mangaid
            cursor.getInt(offset + 3) // sectionid
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, CounterBean entity, int offset) {
        entity.setRowId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        // setHits, setFailures and setTotal receive userid, mangaid and sectionid, mirroring
        // bindValues so that a write followed by a read returns the same values.
        entity.setHits(cursor.getInt(offset + 1));
        entity.setFailures(cursor.getInt(offset + 2));
        entity.setTotal(cursor.getInt(offset + 3));
    }

    @Override
    protected final Long updateKeyAfterInsert(CounterBean entity, long rowId) {
        // Writes the generated id back so the entity can then be updated or deleted by key.
        entity.setRowId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(CounterBean entity) {
        if (entity != null) {
            return entity.getRowId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(CounterBean entity) {
        // Requires a non-null entity; returns false until an id is set.
        return entity.getRowId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
