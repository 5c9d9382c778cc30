/*
 * Maps SubscriptionBean entities to rows of the recently_read_table SQLite table for greenDAO's
 * AbstractDao, which calls the methods here. createTable builds the 18-column schema. bindValues
 * copies an entity into a prepared statement for insert or update. The readEntity overloads and
 * readKey turn a cursor row back into an entity or its key. Column order is shared by the
 * Properties ordinals, the CREATE TABLE text, the bind positions (ordinal plus one) and the cursor
 * offsets, so adding or moving a column means changing all four together. After an insert,
 * updateKeyAfterInsert stores the generated _id on the entity, and getKey and hasKey then report
 * it.
 */
package com.soltetia.cartoon.module.save.greendao.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.soltetia.cartoon.module.save.greendao.bean.SubscriptionBean;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "recently_read_table".
 */
public class RecentlyReadTableBeanDao extends AbstractDao<SubscriptionBean, Long> {

    /**
     * The same table name is spelled out again in createTable and dropTable, so renaming the table
     * means editing all three.
     */
    public static final String TABLENAME = "recently_read_table";

    /**
     * Properties of entity SubscriptionBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property takes an ordinal, a Java type, a property name, a primary-key flag and a
         * column name. The ordinal is the column's position everywhere else in this class. Only Id
         * is the key, and it uses a boxed Long so it can be null before the first insert.
         */
        public final static Property Id = new Property(0, Long.class, "_id", true, "_id");
        public final static Property UserId = new Property(1, int.class, "userid", false, "userid");
        public final static Property CartoonId = new Property(2, int.class, "cartoonid", false, "cartoonid");
        public final static Property SectionId = new Property(3, int.class, "sectionid", false, "sectionid");
        public final static Property CartoonName = new Property(4, String.class, "cartoonname", false, "cartoonname");
        public final static Property HadSaw = new Property(5, String.class, "hadsaw", false, "hadsaw");
        public final static Property SectionTitle = new Property(6, String.class, "sectiontitle", false, "sectiontitle");
        public final static Property NewSection = new Property(7, String.class, "newsection", false, "newsection");
        public final static Property NewSectionId = new Property(8, int.class, "newsectionid", false, "newsectionid");
        /**
         * NewSectionTitle is int here and INTEGER NOT NULL in the schema, while NewSectionTitle2
         * at ordinal 14 is String and TEXT. createTable, bindValues and readEntity all follow the
         * same split.
         */
        public final static Property NewSectionTitle = new Property(9, int.class, "newsectiontitle", false, "newsectiontitle");
        public final static Property Time = new Property(10, String.class, "time", false, "time");
        public final static Property CartoonPic = new Property(11, String.class, "cartoonpic", false, "cartoonpic");
        public final static Property ReadSectionPage = new Property(12, int.class, "readsectionpage", false, "readsectionpage");
        public final static Property ReadSectionAppPage = new Property(13, int.class, "readsectionapppage", false, "readsectionapppage");
        public final static Property NewSectionTitle2 = new Property(14, String.class, "newsectiontitle2", false, "newsectiontitle2");
        public final static Property SyncTime = new Property(15, String.class, "sync_time", false, "sync_time");
        public final static Property IsSerialize = new Property(16, int.class, "isSerialize", false, "isSerialize");
        /**
         * ClipPage, ordinal 17, is the last column: it binds at position 18 and is read from
         * cursor offset plus 17.
         */
        public final static Property ClipPage = new Property(17, int.class, "clip_page", false, "clip_page");
    }

    public RecentlyReadTableBeanDao(DaoConfig config) {
        super(config);
    }

    public RecentlyReadTableBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so calling it
        // when the table already exists does nothing instead of failing.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // _id is INTEGER PRIMARY KEY AUTOINCREMENT, so SQLite assigns it when NULL is inserted.
        // Primitive int fields are NOT NULL, and String fields are nullable TEXT, which matches
        // the values bindValues may leave unbound.
        db.execSQL("CREATE TABLE " + constraint + "\"recently_read_table\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: _id
                "\"userid\" INTEGER NOT NULL ," + // 1: userid
                "\"cartoonid\" INTEGER NOT NULL ," + // 2: cartoonid
                "\"sectionid\" INTEGER NOT NULL ," + // 3: sectionid
                "\"cartoonname\" TEXT," + // 4: cartoonname
                "\"hadsaw\" TEXT," + // 5: hadsaw
                "\"sectiontitle\" TEXT," + // 6: sectiontitle
                "\"newsection\" TEXT," + // 7: newsection
                "\"newsectionid\" INTEGER NOT NULL ," + // 8: newsectionid
                "\"newsectiontitle\" INTEGER NOT NULL ," + // 9: newsectiontitle
                "\"time\" TEXT," + // 10: time
                "\"cartoonpic\" TEXT," + // 11: cartoonpic
                "\"readsectionpage\" INTEGER NOT NULL ," + // 12: readsectionpage
                "\"readsectionapppage\" INTEGER NOT NULL ," + // 13: readsectionapppage
                "\"newsectiontitle2\" TEXT," + // 14: newsectiontitle2
                "\"sync_time\" TEXT," + // 15: sync_time
                "\"isSerialize\" INTEGER NOT NULL ," + // 16: isSerialize
                "\"clip_page\" INTEGER NOT NULL );"); // 17: clip_page
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // ifExists adds IF EXISTS so that dropping a missing table does not raise an error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"recently_read_table\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, SubscriptionBean entity) {
        // Clearing resets every parameter to NULL, so a null field skipped below is written as
        // NULL rather than a value left bound from an earlier use of this statement.
        stmt.clearBindings();

        // A null rowId leaves parameter 1 NULL, which lets SQLite assign the next AUTOINCREMENT id
        // on insert; an id that is already set is written as given.
        Long rowId = entity.getRowId();
        if (rowId != null) {
            stmt.bindLong(1, rowId);
        }
        // The parameter index is the property ordinal plus one: userid at ordinal 1 binds at 2,
        // and clip_page at ordinal 17 binds at 18. The int getters widen to long for bindLong.
        stmt.bindLong(2, entity.getUserId());
        stmt.bindLong(3, entity.getCartoonId());
        stmt.bindLong(4, entity.getSectionId());

        // String columns are bound only when non-null; otherwise the cleared NULL stays, which the
        // nullable TEXT column accepts.
        String cartoonName = entity.getCartoonName();
        if (cartoonName != null) {
            stmt.bindString(5, cartoonName);
        }

        String hadSaw = entity.getHadSaw();
        if (hadSaw != null) {
            stmt.bindString(6, hadSaw);
        }

        String sectionTitle = entity.getSectionTitle();
        if (sectionTitle != null) {
            stmt.bindString(7, sectionTitle);
        }

        String newSection = entity.getNewSection();
        if (newSection != null) {
            stmt.bindString(8, newSection);
        }
        stmt.bindLong(9, entity.getNewSectionId());
        // newsectiontitle is an int column and is bound with bindLong like the other NOT NULL
        // integers.
        stmt.bindLong(10, entity.getNewSectionTitle());

        String time = entity.getTime();
        if (time != null) {
            stmt.bindString(11, time);
        }

        String cartoonPic = entity.getCartoonPic();
        if (cartoonPic != null) {
            stmt.bindString(12, cartoonPic);
        }
        stmt.bindLong(13, entity.getReadSectionPage());
        stmt.bindLong(14, entity.getReadSectionAppPage());

        String newSectionTitle2 = entity.getNewSectionTitle2();
        if (newSectionTitle2 != null) {
            stmt.bindString(15, newSectionTitle2);
        }

        String syncTime = entity.getSyncTime();
        if (syncTime != null) {
            stmt.bindString(16, syncTime);
        }
        stmt.bindLong(17, entity.getIsSerialize());
        stmt.bindLong(18, entity.getClipPage());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, SubscriptionBean entity) {
        // This does the same binding as the DatabaseStatement overload, but on a raw Android
        // SQLiteStatement. The two overloads must stay in step with each other and with the
        // Properties ordinals.
        stmt.clearBindings();

        Long rowId = entity.getRowId();
        if (rowId != null) {
            stmt.bindLong(1, rowId);
        }
        stmt.bindLong(2, entity.getUserId());
        stmt.bindLong(3, entity.getCartoonId());
        stmt.bindLong(4, entity.getSectionId());

        String cartoonName = entity.getCartoonName();
        if (cartoonName != null) {
            stmt.bindString(5, cartoonName);
        }

        String hadSaw = entity.getHadSaw();
        if (hadSaw != null) {
            stmt.bindString(6, hadSaw);
        }

        String sectionTitle = entity.getSectionTitle();
        if (sectionTitle != null) {
            stmt.bindString(7, sectionTitle);
        }

        String newSection = entity.getNewSection();
        if (newSection != null) {
            stmt.bindString(8, newSection);
        }
        stmt.bindLong(9, entity.getNewSectionId());
        stmt.bindLong(10, entity.getNewSectionTitle());

        String time = entity.getTime();
        if (time != null) {
            stmt.bindString(11, time);
        }

        String cartoonPic = entity.getCartoonPic();
        if (cartoonPic != null) {
            stmt.bindString(12, cartoonPic);
        }
        stmt.bindLong(13, entity.getReadSectionPage());
        stmt.bindLong(14, entity.getReadSectionAppPage());

        String newSectionTitle2 = entity.getNewSectionTitle2();
        if (newSectionTitle2 != null) {
            stmt.bindString(15, newSectionTitle2);
        }

        String syncTime = entity.getSyncTime();
        if (syncTime != null) {
            stmt.bindString(16, syncTime);
        }
        stmt.bindLong(17, entity.getIsSerialize());
        stmt.bindLong(18, entity.getClipPage());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first column of the row starting at offset; a NULL _id gives a null key
        // rather than 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public SubscriptionBean readEntity(Cursor cursor, int offset) {
        // Builds a new entity from columns offset through offset+17 in Properties order; offset
        // lets the row begin after other columns in the cursor. Nullable columns are checked with
        // isNull first, so a NULL TEXT becomes null, while NOT NULL integer columns are read
        // directly.
        SubscriptionBean entity = new SubscriptionBean( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // _id
            cursor.getInt(offset + 1), // userid
            cursor.getInt(offset + 2), // cartoonid
            cursor.getInt(offset + 3), // sectionid
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // cartoonname
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // hadsaw
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // sectiontitle
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // newsection
            cursor.getInt(offset + 8), // newsectionid
            cursor.getInt(offset + 9), // newsectiontitle
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // time
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // cartoonpic
            cursor.getInt(offset + 12), // readsectionpage
            cursor.getInt(offset + 13), // readsectionapppage
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // newsectiontitle2
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // sync_time
            cursor.getInt(offset + 16), // isSerialize
            cursor.getInt(offset + 17) // clip_page
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, SubscriptionBean entity, int offset) {
        // Fills an existing entity in place from the same 18 columns, overwriting every field.
        // This includes setting the row id to null when _id is NULL.
        entity.setRowId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUserId(cursor.getInt(offset + 1));
        entity.setCartoonId(cursor.getInt(offset + 2));
        entity.setSectionId(cursor.getInt(offset + 3));
        entity.setCartoonName(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setHadSaw(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setSectionTitle(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setNewSection(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setNewSectionId(cursor.getInt(offset + 8));
        entity.setNewSectionTitle(cursor.getInt(offset + 9));
        entity.setTime(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setCartoonPic(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setReadSectionPage(cursor.getInt(offset + 12));
        entity.setReadSectionAppPage(cursor.getInt(offset + 13));
        entity.setNewSectionTitle2(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setSyncTime(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setIsSerialize(cursor.getInt(offset + 16));
        entity.setClipPage(cursor.getInt(offset + 17));
    }

    @Override
    protected final Long updateKeyAfterInsert(SubscriptionBean entity, long rowId) {
        // Copies the id SQLite generated into the entity so later updates, deletes and getKey
        // address this row. The return value is that same id, boxed.
        entity.setRowId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(SubscriptionBean entity) {
        // A null entity yields a null key rather than an exception.
        if (entity != null) {
            return entity.getRowId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(SubscriptionBean entity) {
        // Unlike getKey, this dereferences entity without a null check, so the entity passed in
        // must be non-null. It returns true only once an id has been set or assigned on insert.
        return entity.getRowId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets the base class update and refresh these entities, which relies on
        // bindValues and the in-place readEntity.
        return true;
    }
}
