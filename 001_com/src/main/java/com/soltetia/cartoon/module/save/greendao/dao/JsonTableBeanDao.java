/*
 * Stores UserNoteBean objects as rows of the five-column json_table through greenDAO's
 * AbstractDao, keyed by the Long from getRowId. createTable and dropTable manage the schema.
 * bindValues writes the key, two NOT NULL ints and two nullable TEXT columns into a statement, and
 * readKey and readEntity read them back from a cursor starting at a given offset. The createTable
 * column order, the Properties ordinals, the bind slots and the cursor offsets are one shared
 * sequence and must change together.
 */
package com.soltetia.cartoon.module.save.greendao.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.soltetia.cartoon.module.save.greendao.bean.UserNoteBean;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "json_table".
 */
public class JsonTableBeanDao extends AbstractDao<UserNoteBean, Long> {

    /**
     * Has to equal the table name quoted in createTable and dropTable.
     */
    public static final String TABLENAME = "json_table";

    /**
     * Properties of entity UserNoteBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0, the primary key, is the only Long; jsonkey and jsonid are ints and the last
         * two columns are Strings.
         */
        public final static Property Id = new Property(0, Long.class, "_id", true, "_id");
        public final static Property JsonKey = new Property(1, int.class, "jsonkey", false, "jsonkey");
        public final static Property JsonId = new Property(2, int.class, "jsonid", false, "jsonid");
        public final static Property JsonSaveTime = new Property(3, String.class, "jsonsavetime", false, "jsonsavetime");
        public final static Property JsonValue = new Property(4, String.class, "jsonvalue", false, "jsonvalue");
    }

    public JsonTableBeanDao(DaoConfig config) {
        super(config);
    }

    public JsonTableBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // jsonsavetime and jsonvalue are nullable TEXT; the two int columns are NOT NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"json_table\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: _id
                "\"jsonkey\" INTEGER NOT NULL ," + // 1: jsonkey
                "\"jsonid\" INTEGER NOT NULL ," + // 2: jsonid
                "\"jsonsavetime\" TEXT," + // 3: jsonsavetime
                "\"jsonvalue\" TEXT);"); // 4: jsonvalue
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"json_table\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, UserNoteBean entity) {
        // Old bindings are cleared because the statement is reused, so a skipped null field
        // becomes NULL.
        stmt.clearBindings();

        Long rowId = entity.getRowId();
        // Without a row id, slot 1 stays NULL and SQLite assigns an AUTOINCREMENT key on insert.
        if (rowId != null) {
            stmt.bindLong(1, rowId);
        }
        // getNoteType fills jsonkey (slot 2) and getPageNo fills jsonid (slot 3).
        stmt.bindLong(2, entity.getNoteType());
        stmt.bindLong(3, entity.getPageNo());

        // getNoteTitle goes to jsonsavetime (slot 4) and getNoteContent to jsonvalue (slot 5),
        // each only when non-null.
        String noteTitle = entity.getNoteTitle();
        if (noteTitle != null) {
            stmt.bindString(4, noteTitle);
        }

        String noteContent = entity.getNoteContent();
        if (noteContent != null) {
            stmt.bindString(5, noteContent);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, UserNoteBean entity) {
        // Same slot mapping as the DatabaseStatement overload, for the SQLiteStatement path.
        stmt.clearBindings();

        Long rowId = entity.getRowId();
        if (rowId != null) {
            stmt.bindLong(1, rowId);
        }
        stmt.bindLong(2, entity.getNoteType());
        stmt.bindLong(3, entity.getPageNo());

        String noteTitle = entity.getNoteTitle();
        if (noteTitle != null) {
            stmt.bindString(4, noteTitle);
        }

        String noteContent = entity.getNoteContent();
        if (noteContent != null) {
            stmt.bindString(5, noteContent);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key column sits at offset, and a NULL _id reads as null.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public UserNoteBean readEntity(Cursor cursor, int offset) {
        // Example: with offset 0, jsonkey is column 1 and jsonvalue column 4; the two String
        // columns are null-checked and the ints are not.
        UserNoteBean entity = new UserNoteBean( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // _id
            cursor.getInt(offset + 1), // jsonkey
            cursor.getInt(offset + 2), // jsonid
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // jsonsavetime
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4) // jsonvalue
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, UserNoteBean entity, int offset) {
        // Refreshes an existing instance with the same column-to-setter order used when binding.
        entity.setRowId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setNoteType(cursor.getInt(offset + 1));
        entity.setPageNo(cursor.getInt(offset + 2));
        entity.setNoteTitle(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setNoteContent(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
    }

    @Override
    protected final Long updateKeyAfterInsert(UserNoteBean entity, long rowId) {
        // Writes the generated row id back so the entity now has a key.
        entity.setRowId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(UserNoteBean entity) {
        // Returns null for a null entity.
        if (entity != null) {
            return entity.getRowId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(UserNoteBean entity) {
        // The caller must pass a non-null entity; true once a row id is present.
        return entity.getRowId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
