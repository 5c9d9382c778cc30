/*
 * Maps SearchHistoryBean objects to rows of the classify_list_table SQLite table for greenDAO's
 * AbstractDao. createTable and dropTable hold the schema. The two bindValues overloads turn an
 * entity into statement parameters, and readKey and readEntity rebuild values from cursor rows.
 * All of them rely on one column order: _id, listlabel, listlabelid, listsort, listjson. After an
 * insert, updateKeyAfterInsert writes the generated _id back into the entity.
 */
package com.soltetia.cartoon.module.save.greendao.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.soltetia.cartoon.module.save.greendao.bean.SearchHistoryBean;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "classify_list_table".
 */
public class ClassifyListTableBeanDao extends AbstractDao<SearchHistoryBean, Long> {

    public static final String TABLENAME = "classify_list_table";

    /**
     * Properties of entity SearchHistoryBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first argument is the 0-based column ordinal that readEntity adds to its offset,
         * true marks the primary key, and the last argument is the SQL column name that query
         * builders use.
         */
        public final static Property Id = new Property(0, Long.class, "_id", true, "_id");
        public final static Property ListLabel = new Property(1, int.class, "listlabel", false, "listlabel");
        public final static Property ListLabelId = new Property(2, int.class, "listlabelid", false, "listlabelid");
        public final static Property ListSort = new Property(3, int.class, "listsort", false, "listsort");
        public final static Property ListJson = new Property(4, String.class, "listjson", false, "listjson");
    }

    public ClassifyListTableBeanDao(DaoConfig config) {
        super(config);
    }

    public ClassifyListTableBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // This column order fixes the ordinals used by every other method here; the three int
        // columns are NOT NULL, while listjson may be NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"classify_list_table\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: _id
                "\"listlabel\" INTEGER NOT NULL ," + // 1: listlabel
                "\"listlabelid\" INTEGER NOT NULL ," + // 2: listlabelid
                "\"listsort\" INTEGER NOT NULL ," + // 3: listsort
                "\"listjson\" TEXT);"); // 4: listjson
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"classify_list_table\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, SearchHistoryBean entity) {
        // Bindings are cleared first so that a null rowId or listJson goes in as SQL NULL instead
        // of a value left on the statement from an earlier entity.
        stmt.clearBindings();

        Long rowId = entity.getRowId();
        // With no rowId, parameter 1 stays NULL and SQLite's INTEGER PRIMARY KEY AUTOINCREMENT
        // assigns the next id on insert.
        if (rowId != null) {
            stmt.bindLong(1, rowId);
        }
        // Parameters are 1-based, one above the Property ordinal: listlabel (ordinal 1) binds at
        // 2, and listjson (ordinal 4) binds at 5.
        stmt.bindLong(2, entity.getListLabel());
        stmt.bindLong(3, entity.getListLabelId());
        stmt.bindLong(4, entity.getListSort());

        String listJson = entity.getListJson();
        if (listJson != null) {
            stmt.bindString(5, listJson);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, SearchHistoryBean entity) {
        stmt.clearBindings();

        Long rowId = entity.getRowId();
        if (rowId != null) {
            stmt.bindLong(1, rowId);
        }
        stmt.bindLong(2, entity.getListLabel());
        stmt.bindLong(3, entity.getListLabelId());
        stmt.bindLong(4, entity.getListSort());

        String listJson = entity.getListJson();
        if (listJson != null) {
            stmt.bindString(5, listJson);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // isNull is checked first so that a NULL _id comes back as a null Long rather than as a
        // number.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public SearchHistoryBean readEntity(Cursor cursor, int offset) {
        // Values go to the constructor in column order 0 to 4, each read at offset plus its
        // ordinal; the int columns need no null check because the table declares them NOT NULL.
        SearchHistoryBean entity = new SearchHistoryBean( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // _id
            cursor.getInt(offset + 1), // listlabel
            cursor.getInt(offset + 2), // listlabelid
            cursor.getInt(offset + 3), // listsort
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4) // listjson
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, SearchHistoryBean entity, int offset) {
        entity.setRowId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setListLabel(cursor.getInt(offset + 1));
        entity.setListLabelId(cursor.getInt(offset + 2));
        entity.setListSort(cursor.getInt(offset + 3));
        entity.setListJson(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
    }

    @Override
    protected final Long updateKeyAfterInsert(SearchHistoryBean entity, long rowId) {
        // rowId is the value SQLite returned from the insert; since _id is the INTEGER PRIMARY KEY
        // it equals the new _id, and storing it lets later updates and deletes find the row.
        entity.setRowId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(SearchHistoryBean entity) {
        if (entity != null) {
            return entity.getRowId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(SearchHistoryBean entity) {
        return entity.getRowId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true marks these entities as mutable, so the base class may write into them,
        // as updateKeyAfterInsert does with the id.
        return true;
    }
}
