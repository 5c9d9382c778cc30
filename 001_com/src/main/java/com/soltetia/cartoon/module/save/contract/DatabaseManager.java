/*
 * Shares one writable SQLiteDatabase among callers by reference counting. initialize stores the
 * helper once. openDatabase opens the database only on the first outstanding open, and
 * closeDatabase closes it when the count falls back to zero. Every openDatabase call therefore
 * needs exactly one closeDatabase call.
 */
package com.soltetia.cartoon.module.save.contract;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * 数据库管理者
 */
public class DatabaseManager {
	private AtomicInteger openCount = new AtomicInteger();

	private static DatabaseManager instance;
	private static SQLiteOpenHelper openHelper;
	private SQLiteDatabase database;

	/**
	 * 初始化 SQLiteOpenHelper
	 * 
	 * @param helper
	 */
	public static synchronized void initialize(SQLiteOpenHelper helper) {
		// Later calls are ignored, so the first helper passed in stays in use.
		if (instance == null) {
			instance = new DatabaseManager();
			openHelper = helper;
		}
	}

	/**
	 * 得到管理者单例，需先调用 initialize
	 * 
	 * @return DatabaseManager
	 */
	public static synchronized DatabaseManager getInstance() {
		if (null == instance) {
			throw new IllegalStateException(DatabaseManager.class.getSimpleName() + " is not initialized, call initializeInstance(..) method first.");
		}
		return instance;
	}

	/**
	 * 打开数据库并增加引用计数，用完一定要调用 closeDatabase
	 * 
	 * @return SQLiteDatabase
	 */
	public synchronized SQLiteDatabase openDatabase() {
		// The count going from 0 to 1 opens the database. Later opens return the same object.
		if (openCount.incrementAndGet() == 1) {
			// Opening new database
			database = openHelper.getWritableDatabase();
		}
		return database;
	}

	/**
	 * 关闭数据
	 */
	public synchronized void closeDatabase() {
		// The database closes only on the last close. For example, two opens followed by two
		// closes close it on the second close.
		if (openCount.decrementAndGet() == 0) {
			// Closing database
			database.close();

		}
	}

}
