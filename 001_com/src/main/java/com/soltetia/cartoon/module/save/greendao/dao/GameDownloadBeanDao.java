/*
 * Maps GameDownloadBean objects to the GAME_DOWNLOAD_BEAN table for greenDAO. The table has
 * eighteen columns in a fixed order: the _id key, eight nullable TEXT columns, four numeric
 * columns and five flags. Both bindValues overloads write an entity as statement parameters,
 * readEntity builds or refills an entity from a cursor row, and updateKeyAfterInsert stores the id
 * SQLite assigns on insert. Every method addresses columns by position, so the CREATE TABLE order,
 * the Property ordinals, the parameter indexes and the cursor offsets must all change together
 * when a column is added or moved.
 */
package com.soltetia.cartoon.module.save.greendao.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.soltetia.cartoon.module.save.greendao.bean.GameDownloadBean;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "GAME_DOWNLOAD_BEAN".
 */
public class GameDownloadBeanDao extends AbstractDao<GameDownloadBean, Long> {

    public static final String TABLENAME = "GAME_DOWNLOAD_BEAN";

    /**
     * Properties of entity GameDownloadBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "_id", true, "_id");
        /**
         * Column names here are upper case with underscores (GAME_ID), while the property name
         * stays in camel case (gameId); queries built from Properties use the column name.
         */
        public final static Property GameId = new Property(1, String.class, "gameId", false, "GAME_ID");
        public final static Property GameName = new Property(2, String.class, "gameName", false, "GAME_NAME");
        public final static Property GameIcon = new Property(3, String.class, "gameIcon", false, "GAME_ICON");
        public final static Property DownloadUrl = new Property(4, String.class, "downloadUrl", false, "DOWNLOAD_URL");
        public final static Property PackName = new Property(5, String.class, "packName", false, "PACK_NAME");
        public final static Property FilePath = new Property(6, String.class, "filePath", false, "FILE_PATH");
        /**
         * The property is DownloadState and its column is DOWNLOAD_STATE, but the value stored
         * there is the entity's apkIsInstalled field, in both bindValues and readEntity.
         */
        public final static Property DownloadState = new Property(7, String.class, "apkIsInstalled", false, "DOWNLOAD_STATE");
        public final static Property Type = new Property(8, String.class, "type", false, "TYPE");
        /**
         * From here on, the primitive properties map to NOT NULL columns and are always bound, so
         * they never hold SQL NULL.
         */
        public final static Property JumpType = new Property(9, int.class, "jumpType", false, "JUMP_TYPE");
        public final static Property Progress = new Property(10, int.class, "progress", false, "PROGRESS");
        /**
         * FileLength and DownloadFileLength are long and are read back with getLong, so values
         * beyond the int range survive a round trip.
         */
        public final static Property FileLength = new Property(11, long.class, "fileLength", false, "FILE_LENGTH");
        public final static Property DownloadFileLength = new Property(12, long.class, "downloadFileLength", false, "DOWNLOAD_FILE_LENGTH");
        /**
         * The five boolean properties are stored as INTEGER 1 or 0, since SQLite has no boolean
         * column type.
         */
        public final static Property IsDownload = new Property(13, boolean.class, "isDownload", false, "IS_DOWNLOAD");
        public final static Property IsDownloadStop = new Property(14, boolean.class, "isDownloadStop", false, "IS_DOWNLOAD_STOP");
        public final static Property IsDownloadDone = new Property(15, boolean.class, "isDownloadDone", false, "IS_DOWNLOAD_DONE");
        public final static Property IsInstalledRefresh = new Property(16, boolean.class, "isInstalledRefresh", false, "IS_INSTALLED_REFRESH");
        public final static Property IsInstalledNoteClean = new Property(17, boolean.class, "isInstalledNoteClean", false, "IS_INSTALLED_NOTE_CLEAN");
    }

    public GameDownloadBeanDao(DaoConfig config) {
        super(config);
    }

    public GameDownloadBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // With ifNotExists false, running this on a database that already has the table makes
        // execSQL throw; DaoMaster's onCreate passes false because it runs on a new database.
        db.execSQL("CREATE TABLE " + constraint + "\"GAME_DOWNLOAD_BEAN\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: _id
                "\"GAME_ID\" TEXT," + // 1: gameId
                "\"GAME_NAME\" TEXT," + // 2: gameName
                "\"GAME_ICON\" TEXT," + // 3: gameIcon
                "\"DOWNLOAD_URL\" TEXT," + // 4: downloadUrl
                "\"PACK_NAME\" TEXT," + // 5: packName
                "\"FILE_PATH\" TEXT," + // 6: filePath
                "\"DOWNLOAD_STATE\" TEXT," + // 7: apkIsInstalled
                "\"TYPE\" TEXT," + // 8: type
                "\"JUMP_TYPE\" INTEGER NOT NULL ," + // 9: jumpType
                "\"PROGRESS\" INTEGER NOT NULL ," + // 10: progress
                "\"FILE_LENGTH\" INTEGER NOT NULL ," + // 11: fileLength
                "\"DOWNLOAD_FILE_LENGTH\" INTEGER NOT NULL ," + // 12: downloadFileLength
                "\"IS_DOWNLOAD\" INTEGER NOT NULL ," + // 13: isDownload
                "\"IS_DOWNLOAD_STOP\" INTEGER NOT NULL ," + // 14: isDownloadStop
                "\"IS_DOWNLOAD_DONE\" INTEGER NOT NULL ," + // 15: isDownloadDone
                "\"IS_INSTALLED_REFRESH\" INTEGER NOT NULL ," + // 16: isInstalledRefresh
                "\"IS_INSTALLED_NOTE_CLEAN\" INTEGER NOT NULL );"); // 17: isInstalledNoteClean
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"GAME_DOWNLOAD_BEAN\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, GameDownloadBean entity) {
        stmt.clearBindings();

        // The key is the entity's _id; left null, parameter 1 stays NULL after clearBindings, and
        // SQLite assigns a new AUTOINCREMENT id on insert.
        Long _id = entity.get_id();
        if (_id != null) {
            stmt.bindLong(1, _id);
        }

        // Each nullable String is bound only when present, so a null gameId is written as NULL
        // rather than as a value left on the statement from an earlier use.
        String gameId = entity.getGameId();
        if (gameId != null) {
            stmt.bindString(2, gameId);
        }

        String gameName = entity.getGameName();
        if (gameName != null) {
            stmt.bindString(3, gameName);
        }

        String gameIcon = entity.getGameIcon();
        if (gameIcon != null) {
            stmt.bindString(4, gameIcon);
        }

        String downloadUrl = entity.getDownloadUrl();
        if (downloadUrl != null) {
            stmt.bindString(5, downloadUrl);
        }

        String packName = entity.getPackName();
        if (packName != null) {
            stmt.bindString(6, packName);
        }

        String filePath = entity.getFilePath();
        if (filePath != null) {
            stmt.bindString(7, filePath);
        }

        // apkIsInstalled fills parameter 8, which is the DOWNLOAD_STATE column (ordinal 7).
        String apkIsInstalled = entity.getApkIsInstalled();
        if (apkIsInstalled != null) {
            stmt.bindString(8, apkIsInstalled);
        }

        String type = entity.getType();
        if (type != null) {
            stmt.bindString(9, type);
        }
        // The parameter index is the ordinal plus one: jumpType (ordinal 9) binds at 10, through
        // isInstalledNoteClean (ordinal 17) at 18.
        stmt.bindLong(10, entity.getJumpType());
        stmt.bindLong(11, entity.getProgress());
        stmt.bindLong(12, entity.getFileLength());
        stmt.bindLong(13, entity.getDownloadFileLength());
        // true is written as 1 and false as 0.
        stmt.bindLong(14, entity.getIsDownload() ? 1L : 0L);
        stmt.bindLong(15, entity.getIsDownloadStop() ? 1L : 0L);
        stmt.bindLong(16, entity.getIsDownloadDone() ? 1L : 0L);
        stmt.bindLong(17, entity.getIsInstalledRefresh() ? 1L : 0L);
        stmt.bindLong(18, entity.getIsInstalledNoteClean() ? 1L : 0L);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, GameDownloadBean entity) {
        // Same bindings as the DatabaseStatement overload above, used with a raw SQLiteStatement;
        // the two bodies must match index for index.
        stmt.clearBindings();

        Long _id = entity.get_id();
        if (_id != null) {
            stmt.bindLong(1, _id);
        }

        String gameId = entity.getGameId();
        if (gameId != null) {
            stmt.bindString(2, gameId);
        }

        String gameName = entity.getGameName();
        if (gameName != null) {
            stmt.bindString(3, gameName);
        }

        String gameIcon = entity.getGameIcon();
        if (gameIcon != null) {
            stmt.bindString(4, gameIcon);
        }

        String downloadUrl = entity.getDownloadUrl();
        if (downloadUrl != null) {
            stmt.bindString(5, downloadUrl);
        }

        String packName = entity.getPackName();
        if (packName != null) {
            stmt.bindString(6, packName);
        }

        String filePath = entity.getFilePath();
        if (filePath != null) {
            stmt.bindString(7, filePath);
        }

        String apkIsInstalled = entity.getApkIsInstalled();
        if (apkIsInstalled != null) {
            stmt.bindString(8, apkIsInstalled);
        }

        String type = entity.getType();
        if (type != null) {
            stmt.bindString(9, type);
        }
        stmt.bindLong(10, entity.getJumpType());
        stmt.bindLong(11, entity.getProgress());
        stmt.bindLong(12, entity.getFileLength());
        stmt.bindLong(13, entity.getDownloadFileLength());
        stmt.bindLong(14, entity.getIsDownload() ? 1L : 0L);
        stmt.bindLong(15, entity.getIsDownloadStop() ? 1L : 0L);
        stmt.bindLong(16, entity.getIsDownloadDone() ? 1L : 0L);
        stmt.bindLong(17, entity.getIsInstalledRefresh() ? 1L : 0L);
        stmt.bindLong(18, entity.getIsInstalledNoteClean() ? 1L : 0L);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Checked with isNull so that a row without an _id yields a null key instead of a number.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public GameDownloadBean readEntity(Cursor cursor, int offset) {
        // Arguments go to the constructor by position in column order 0 to 17, each read at offset
        // plus its ordinal; with offset 0, packName comes from cursor column 5.
        GameDownloadBean entity = new GameDownloadBean( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // _id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // gameId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // gameName
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // gameIcon
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // downloadUrl
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // packName
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // filePath
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // apkIsInstalled
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // type
            cursor.getInt(offset + 9), // jumpType
            cursor.getInt(offset + 10), // progress
            cursor.getLong(offset + 11), // fileLength
            cursor.getLong(offset + 12), // downloadFileLength
            cursor.getShort(offset + 13) != 0, // isDownload
            cursor.getShort(offset + 14) != 0, // isDownloadStop
            cursor.getShort(offset + 15) != 0, // isDownloadDone
            cursor.getShort(offset + 16) != 0, // isInstalledRefresh
            cursor.getShort(offset + 17) != 0 // isInstalledNoteClean
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, GameDownloadBean entity, int offset) {
        // Overwrites all eighteen fields of an existing entity from the row; NULL text columns set
        // the matching fields to null.
        entity.set_id(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setGameId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setGameName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setGameIcon(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setDownloadUrl(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setPackName(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setFilePath(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setApkIsInstalled(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setType(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setJumpType(cursor.getInt(offset + 9));
        entity.setProgress(cursor.getInt(offset + 10));
        entity.setFileLength(cursor.getLong(offset + 11));
        entity.setDownloadFileLength(cursor.getLong(offset + 12));
        // A flag reads as true for any nonzero stored value, so 1 gives true and 0 gives false.
        entity.setIsDownload(cursor.getShort(offset + 13) != 0);
        entity.setIsDownloadStop(cursor.getShort(offset + 14) != 0);
        entity.setIsDownloadDone(cursor.getShort(offset + 15) != 0);
        entity.setIsInstalledRefresh(cursor.getShort(offset + 16) != 0);
        entity.setIsInstalledNoteClean(cursor.getShort(offset + 17) != 0);
    }

    @Override
    protected final Long updateKeyAfterInsert(GameDownloadBean entity, long rowId) {
        // Stores SQLite's row id in _id; since _id is the INTEGER PRIMARY KEY the two are the same
        // value, and the entity can then be updated or deleted by key.
        entity.set_id(rowId);
        return rowId;
    }

    @Override
    public Long getKey(GameDownloadBean entity) {
        // A null entity gives a null key; hasKey below dereferences its argument, so it throws on
        // null.
        if (entity != null) {
            return entity.get_id();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(GameDownloadBean entity) {
        return entity.get_id() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true marks these entities as mutable, so the base class may write into them,
        // as updateKeyAfterInsert does with the id.
        return true;
    }
}
