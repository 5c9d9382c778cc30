/*
 * Maps FavoriteBean objects to rows of click_section_table for greenDAO, with four columns in the
 * order _id, mangaid, sectionid, sectionclicktime. bindValues writes the entity's folderId,
 * sortIndex and title into columns 1 to 3, and readEntity fills those same fields back from the
 * same columns, so both directions must keep the same field-to-column pairing.
 * updateKeyAfterInsert copies SQLite's new row id into the entity's rowId after each insert.
 */
package com.soltetia.cartoon.module.save.greendao.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.soltetia.cartoon.module.save.greendao.bean.FavoriteBean;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "click_section_table".
 */
public class ClickSectionTableBeanDao extends AbstractDao<FavoriteBean, Long> {

    public static final String TABLENAME = "click_section_table";

    /**
     * Properties of entity FavoriteBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "_id", true, "_id");
        public final static Property mangaId = new Property(1, int.class, "mangaid", false, "mangaid");
        public final static Property sectionId = new Property(2, int.class, "sectionid", false, "sectionid");
        /**
         * sectionclicktime is the only column without NOT NULL apart from _id; it is stored as
         * TEXT and read back as a String.
         */
        public final static Property sectionClickTime = new Property(3, String.class, "sectionclicktime", false, "sectionclicktime");
    }

    public ClickSectionTableBeanDao(DaoConfig config) {
        super(config);
    }

    public ClickSectionTableBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // ifNotExists adds IF NOT EXISTS so the call can run on a database that already has the
        // table; without it an existing table makes execSQL throw.
        db.execSQL("CREATE TABLE " + constraint + "\"click_section_table\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: _id
                "\"mangaid\" INTEGER NOT NULL ," + // 1: mangaid
                "\"sectionid\" INTEGER NOT NULL ," + // 2: sectionid
                "\"sectionclicktime\" TEXT);"); // 3: sectionclicktime
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"click_section_table\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, FavoriteBean entity) {
        stmt.clearBindings();

        Long rowId = entity.getRowId();
        if (rowId != null) {
            stmt.bindLong(1, rowId);
        }
        // The parameter index is the Property ordinal plus one: getFolderId fills mangaid (ordinal
        // 1, index 2), and getSortIndex fills sectionid (ordinal 2, index 3).
        stmt.bindLong(2, entity.getFolderId());
        stmt.bindLong(3, entity.getSortIndex());

        // A null title leaves parameter 4 unbound, which after clearBindings means
        // sectionclicktime is written as NULL.
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(4, title);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, FavoriteBean entity) {
        // Identical to the DatabaseStatement overload above, for a raw SQLiteStatement; any column
        // change must be made in both bodies.
        stmt.clearBindings();

        Long rowId = entity.getRowId();
        if (rowId != null) {
            stmt.bindLong(1, rowId);
        }
        stmt.bindLong(2, entity.getFolderId());
        stmt.bindLong(3, entity.getSortIndex());

        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(4, title);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public FavoriteBean readEntity(Cursor cursor, int offset) {
        // Constructor arguments follow column order, and offset shifts every read so the entity's
        // columns can start at any cursor position.
        FavoriteBean entity = new FavoriteBean( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // _id
            cursor.getInt(offset + 1), // mangaid
            cursor.getInt(offset + 2), // sectionid
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3) // sectionclicktime
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, FavoriteBean entity, int offset) {
        // Refreshes an existing entity in place, overwriting all four fields; a NULL
        // sectionclicktime sets title to null.
        entity.setRowId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setFolderId(cursor.getInt(offset + 1));
        entity.setSortIndex(cursor.getInt(offset + 2));
        entity.setTitle(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
    }

    @Override
    protected final Long updateKeyAfterInsert(FavoriteBean entity, long rowId) {
        entity.setRowId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(FavoriteBean entity) {
        // A null entity yields a null key instead of an exception; hasKey below dereferences its
        // argument, so it throws on null.
        if (entity != null) {
            return entity.getRowId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(FavoriteBean entity) {
        return entity.getRowId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
