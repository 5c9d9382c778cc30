/*
 * Acts as the entry point of the greenDAO schema: it knows every DAO class, builds their
 * configurations against one database, and creates DaoSession objects that share those
 * configurations. createAllTables and dropAllTables call each DAO's static schema method in turn.
 * The constructor registers each DAO class, and the nested open helpers connect Android's database
 * lifecycle to these calls. A DAO must be registered in the constructor for DaoSession to find its
 * configuration.
 */
package com.soltetia.cartoon.module.save.greendao.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabase.CursorFactory;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * Master of DAO (schema version 1): knows all DAOs.
 */
public class DaoMaster extends AbstractDaoMaster {
    /**
     * This value is passed to the open helper as the database version; raising it makes an
     * existing database go through onUpgrade, which in DevOpenHelper erases every table.
     */
    public static final int SCHEMA_VERSION = 1;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(Database db, boolean ifNotExists) {
        // Each call issues one CREATE TABLE; with ifNotExists false, the first table that already
        // exists makes execSQL throw, and the tables after it are not created.
        ClickSectionTableBeanDao.createTable(db, ifNotExists);
        X18CookieTableBeanDao.createTable(db, ifNotExists);
        SearchRecordTableBeanDao.createTable(db, ifNotExists);
        SectionReadCountTableBeanDao.createTable(db, ifNotExists);
        HadReadTableBeanDao.createTable(db, ifNotExists);
        JsonTableBeanDao.createTable(db, ifNotExists);
        OfflineCartoonTableBeanDao.createTable(db, ifNotExists);
        HistoryTableBeanDao.createTable(db, ifNotExists);
        CollectTableBeanDao.createTable(db, ifNotExists);
        CollectListTableBeanDao.createTable(db, ifNotExists);
        CacheTableBeanDao.createTable(db, ifNotExists);
        ClassifyListTableBeanDao.createTable(db, ifNotExists);
        RecentlyReadTableBeanDao.createTable(db, ifNotExists);
        GameDownloadBeanDao.createTable(db, ifNotExists);
    }

    /** Drops underlying database table using DAOs. */
    public static void dropAllTables(Database db, boolean ifExists) {
        ClickSectionTableBeanDao.dropTable(db, ifExists);
        X18CookieTableBeanDao.dropTable(db, ifExists);
        SearchRecordTableBeanDao.dropTable(db, ifExists);
        SectionReadCountTableBeanDao.dropTable(db, ifExists);
        HadReadTableBeanDao.dropTable(db, ifExists);
        JsonTableBeanDao.dropTable(db, ifExists);
        OfflineCartoonTableBeanDao.dropTable(db, ifExists);
        HistoryTableBeanDao.dropTable(db, ifExists);
        CollectTableBeanDao.dropTable(db, ifExists);
        CollectListTableBeanDao.dropTable(db, ifExists);
        CacheTableBeanDao.dropTable(db, ifExists);
        ClassifyListTableBeanDao.dropTable(db, ifExists);
        RecentlyReadTableBeanDao.dropTable(db, ifExists);
        GameDownloadBeanDao.dropTable(db, ifExists);
    }

    public DaoMaster(SQLiteDatabase db) {
        // Wraps the Android SQLiteDatabase in greenDAO's Database interface so that both
        // constructors share one path.
        this(new StandardDatabase(db));
    }

    public DaoMaster(Database db) {
        super(db, SCHEMA_VERSION);
        // Each registration builds a DaoConfig for that class into daoConfigMap. DaoSession looks
        // up every one of its DAOs in that map and clones the result, so a DAO left out here makes
        // session creation throw a NullPointerException.
        registerDaoClass(ClickSectionTableBeanDao.class);
        registerDaoClass(X18CookieTableBeanDao.class);
        registerDaoClass(SearchRecordTableBeanDao.class);
        registerDaoClass(SectionReadCountTableBeanDao.class);
        registerDaoClass(HadReadTableBeanDao.class);
        registerDaoClass(JsonTableBeanDao.class);
        registerDaoClass(OfflineCartoonTableBeanDao.class);
        registerDaoClass(HistoryTableBeanDao.class);
        registerDaoClass(CollectTableBeanDao.class);
        registerDaoClass(CollectListTableBeanDao.class);
        registerDaoClass(CacheTableBeanDao.class);
        registerDaoClass(ClassifyListTableBeanDao.class);
        registerDaoClass(RecentlyReadTableBeanDao.class);
        registerDaoClass(GameDownloadBeanDao.class);
    }

    public DaoSession newSession() {
        // The default Session scope keeps one entity instance per key within the session, so
        // repeated loads of the same row return the same object.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }

    /**
     * Calls {@link #createAllTables(Database, boolean)} in {@link #onCreate(Database)}.
     */
    public static abstract class OpenHelper extends DatabaseOpenHelper {
        public OpenHelper(Context context, String name) {
            super(context, name, SCHEMA_VERSION);
        }

        public OpenHelper(Context context, String name, CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            // Android calls this when the database file is first created, so tables are created
            // without IF NOT EXISTS.
            createAllTables(db, false);
        }
    }

    /** WARNING: Drops all table on Upgrade! Use only during development. */
    public static class DevOpenHelper extends OpenHelper {
        public DevOpenHelper(Context context, String name) {
            super(context, name);
        }

        public DevOpenHelper(Context context, String name, CursorFactory factory) {
            super(context, name, factory);
        }

        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
            // Drops every table with IF EXISTS so that a missing table does not stop the sequence,
            // then recreates the current schema; all stored rows are lost on any upgrade.
            dropAllTables(db, true);
            onCreate(db);
        }
    }

}
