/*
 * Maps ReadProgressBean objects to rows of the seven-column had_read_table through greenDAO's
 * AbstractDao, keyed by the Long from getRowId. createTable and dropTable manage the schema. The
 * bindValues pair writes an entity into a statement, and readKey and the readEntity pair turn a
 * cursor row back into an entity. The Properties ordinals, the createTable column order, the
 * 1-based bind slots and the 0-based cursor offsets form one shared sequence, so every list must
 * change together.
 */
package com.soltetia.cartoon.module.save.greendao.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.soltetia.cartoon.module.save.greendao.bean.ReadProgressBean;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "had_read_table".
 */
public class HadReadTableBeanDao extends AbstractDao<ReadProgressBean, Long> {

    /**
     * Must equal the quoted table name used in createTable and dropTable.
     */
    public static final String TABLENAME = "had_read_table";

    /**
     * Properties of entity ReadProgressBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 is the only property flagged as primary key, and each ordinal equals the
         * column's position in createTable.
         */
        public final static Property Id = new Property(0, Long.class, "_id", true, "_id");
        public final static Property UserId = new Property(1, int.class, "userid", false, "userid");
        public final static Property CartoonId = new Property(2, int.class, "cartoonid", false, "cartoonid");
        public final static Property SectionId = new Property(3, int.class, "sectionid", false, "sectionid");
        public final static Property AppReadPage = new Property(4, int.class, "appreadpage", false, "appreadpage");
        public final static Property RemoteReadPage = new Property(5, int.class, "remotereadpage", false, "remotereadpage");
        public final static Property IsRead = new Property(6, int.class, "isread", false, "isread");
    }

    public HadReadTableBeanDao(DaoConfig config) {
        super(config);
    }

    public HadReadTableBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement does nothing when the table already exists, so
        // schema setup can run it repeatedly.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"had_read_table\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: _id
                "\"userid\" INTEGER NOT NULL ," + // 1: userid
                "\"cartoonid\" INTEGER NOT NULL ," + // 2: cartoonid
                "\"sectionid\" INTEGER NOT NULL ," + // 3: sectionid
                "\"appreadpage\" INTEGER NOT NULL ," + // 4: appreadpage
                "\"remotereadpage\" INTEGER NOT NULL ," + // 5: remotereadpage
                "\"isread\" INTEGER NOT NULL );"); // 6: isread
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"had_read_table\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ReadProgressBean entity) {
        // The statement is reused between entities, so old bindings are cleared and any slot
        // skipped below is written as NULL.
        stmt.clearBindings();

        Long rowId = entity.getRowId();
        // A null row id leaves slot 1 NULL, so SQLite assigns the next AUTOINCREMENT key on
        // insert.
        if (rowId != null) {
            stmt.bindLong(1, rowId);
        }
        // Slot equals column ordinal plus one: getCurrentPage fills userid (slot 2) and so on,
        // down to getZoomLevel filling isread (slot 7).
        stmt.bindLong(2, entity.getCurrentPage());
        stmt.bindLong(3, entity.getTotalPages());
        stmt.bindLong(4, entity.getScrollY());
        stmt.bindLong(5, entity.getBrightness());
        stmt.bindLong(6, entity.getFontSize());
        stmt.bindLong(7, entity.getZoomLevel());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, ReadProgressBean entity) {
        // Same slot mapping as the DatabaseStatement overload, for android's SQLiteStatement; both
        // must change together.
        stmt.clearBindings();

        Long rowId = entity.getRowId();
        if (rowId != null) {
            stmt.bindLong(1, rowId);
        }
        stmt.bindLong(2, entity.getCurrentPage());
        stmt.bindLong(3, entity.getTotalPages());
        stmt.bindLong(4, entity.getScrollY());
        stmt.bindLong(5, entity.getBrightness());
        stmt.bindLong(6, entity.getFontSize());
        stmt.bindLong(7, entity.getZoomLevel());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor row, and a NULL _id reads as
        // null rather than 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public ReadProgressBean readEntity(Cursor cursor, int offset) {
        // Example: with offset 2 the key comes from cursor column 2 and isread from column 8; all
        // other columns are NOT NULL, so only _id is null-checked.
        ReadProgressBean entity = new ReadProgressBean( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // _id
            cursor.getInt(offset + 1), // userid
            cursor.getInt(offset + 2), // cartoonid
            cursor.getInt(offset + 3), // sectionid
            cursor.getInt(offset + 4), // appreadpage
            cursor.getInt(offset + 5), // remotereadpage
            cursor.getInt(offset + 6) // isread
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, ReadProgressBean entity, int offset) {
        // Refreshes an existing instance in place, with the same column-to-field order as the
        // constructor form.
        entity.setRowId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setCurrentPage(cursor.getInt(offset + 1));
        entity.setTotalPages(cursor.getInt(offset + 2));
        entity.setScrollY(cursor.getInt(offset + 3));
        entity.setBrightness(cursor.getInt(offset + 4));
        entity.setFontSize(cursor.getInt(offset + 5));
        entity.setZoomLevel(cursor.getInt(offset + 6));
    }

    @Override
    protected final Long updateKeyAfterInsert(ReadProgressBean entity, long rowId) {
        // Copies the SQLite-generated row id back into the entity so it now carries a key.
        entity.setRowId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(ReadProgressBean entity) {
        if (entity != null) {
            return entity.getRowId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(ReadProgressBean entity) {
        // The entity must be non-null; a null row id means no key has been assigned.
        return entity.getRowId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
