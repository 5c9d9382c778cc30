/*
 * Creates the app's SQLite database "cartoon.db" and migrates older copies of it to schema version
 * 19. A new install runs createTables, which builds every table in its current shape. An existing
 * database goes through onUpgrade, where each block tests oldVersion, applies one change, then
 * moves oldVersion to the next value so the following block runs in turn. getInstance lazily
 * builds one shared helper from the application object. The version 16 step also starts a thread
 * that calls DatabaseManager.getInstance, which throws unless DatabaseManager.initialize has
 * already been called.
 */
package com.soltetia.cartoon.module.save.contract;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.soltetia.cartoon.base.ManhuarenApplication;
import com.soltetia.cartoon.common.utils.FileUtils2;
import com.soltetia.cartoon.config.AppConfig;
import com.soltetia.cartoon.module.save.CacheDatabaseManager;
import com.soltetia.cartoon.module.save.greendao.dao.DaoSession;

import java.io.File;

public class CartoonDatabaseHelper extends SQLiteOpenHelper {
	/**
	 * Raising this number makes SQLiteOpenHelper call onUpgrade on existing databases, with the
	 * stored version as oldVersion. Each new number needs a matching block in onUpgrade and the
	 * same change in createTables, or new installs and upgraded installs will end up with
	 * different schemas.
	 */
	private static final int DATABASE_VERSION = 19;
	private static final String DATABASE_NAME = "cartoon.db";
	private static CartoonDatabaseHelper instance;

	/**
	 * 构造
	 * 
	 * @param context
	 *            Context
	 */
	public CartoonDatabaseHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	/**
	 * Synchronized so that two threads making their first call at the same moment still get one
	 * helper and one open path to the file.
	 */
	public static synchronized CartoonDatabaseHelper getInstance() {
		if (instance == null) {
			instance = new CartoonDatabaseHelper(ManhuarenApplication.getInstance());
		}
		return instance;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		createTables(db);
	}

	/**
	 * Every statement uses IF NOT EXISTS, so a second call only adds missing tables. An existing
	 * table keeps its old columns, so new columns still need an ALTER step in onUpgrade.
	 */
	private void createTables(SQLiteDatabase db) {
		String recentreadsql = "CREATE TABLE IF NOT EXISTS classify_list_table (_id INTEGER PRIMARY KEY," + "listlabel INTEGER,listlabelid INTEGER,listsort INTEGER,listjson TEXT)";
		db.execSQL(recentreadsql);

		String recentreadsql0 = "CREATE TABLE IF NOT EXISTS json_table (_id INTEGER PRIMARY KEY," + "jsonkey INTEGER,jsonid INTEGER,jsonsavetime TEXT,jsonvalue TEXT)";
		db.execSQL(recentreadsql0);

		// On upgraded databases the version 10 step copies these rows into history_table and drops
		// this table. Only new installs keep it alongside history_table.
		String recentreadsql1 = "CREATE TABLE IF NOT EXISTS recently_read_table (_id INTEGER PRIMARY KEY," + "userid INTEGER,cartoonid INTEGER,sectionid INTEGER,cartoonname TEXT,hadsaw TEXT,sectiontitle TEXT,newsection TEXT,newsectionid INTEGER,newsectiontitle INTEGER,time TEXT,cartoonpic TEXT,readsectionpage INTEGER,readsectionapppage INTEGER,newsectiontitle2 TEXT,sync_time INTEGER,isSerialize INTEGER,clip_page INTEGER)";
		db.execSQL(recentreadsql1);

		// Like recently_read_table, this table is copied into collect_table and dropped by the
		// version 10 upgrade step.
		String collectlistsql = "CREATE TABLE IF NOT EXISTS collect_list_table (_id INTEGER PRIMARY KEY," + "userid INTEGER,cartoonid INTEGER,cartoonname TEXT,isnewest INTEGER,readsection TEXT,readsectionid INTEGER,readsectiontitle TEXT,readsectionpage INTEGER,readsectionapppage INTEGER,cartoonpic TEXT,section TEXT,sectiontitle TEXT,isSerialize INTEGER,time TEXT,hot INTEGER,sort INTEGER,chaptertype INTEGER,sync_time INTEGER,update_time INTEGER,ordersort INTEGER)";
		db.execSQL(collectlistsql);

		String offlinesql = "CREATE TABLE IF NOT EXISTS offline_cartoon_table (_id INTEGER PRIMARY KEY," + "userid INTEGER,cartoonid INTEGER,cartoonname TEXT,cartoonpic TEXT,sectionname TEXT,sectionnametitle TEXT,sectionid INTEGER,count INTEGER,curcount INTEGER,sectiontype INTEGER,chaptertype INTEGER,offlinestate INTEGER,localurl TEXT,finishsectionids TEXT,sectionsort INTEGER,isover INTEGER)";
		db.execSQL(offlinesql);

		String hadread_sql = "CREATE TABLE IF NOT EXISTS had_read_table (_id INTEGER PRIMARY KEY," + "userid INTEGER,cartoonid INTEGER,sectionid INTEGER,appreadpage INTEGER,remotereadpage INTEGER,isread INTEGER)";
		db.execSQL(hadread_sql);

		String sql = "CREATE TABLE IF NOT EXISTS search_record_table (_id INTEGER PRIMARY KEY," + "searchrecord TEXT)";
		db.execSQL(sql);

		String cacheTableSql = "CREATE TABLE IF NOT EXISTS cache_table (_id INTEGER PRIMARY KEY," + "userid INTEGER,jsontype INTEGER,jsonid INTEGER,jsonsavetime TEXT,jsonvalue TEXT)";
		db.execSQL(cacheTableSql);

		String operateHistoryTableSql = "CREATE TABLE IF NOT EXISTS operate_history_table (_id INTEGER PRIMARY KEY," + "userid INTEGER,operatetype INTEGER,operateid INTEGER,operatevalue TEXT)";
		db.execSQL(operateHistoryTableSql);

		String x18CookieTableSql = "CREATE TABLE IF NOT EXISTS x18_cookie_table (_id INTEGER PRIMARY KEY," + "userid INTEGER,cartoonid INTEGER,vulgar INTEGER,time INTEGER)";
		db.execSQL(x18CookieTableSql);

		// The column list must stay the same as the copy in the version 10 upgrade block, because
		// later steps rely on that block having already added sortTimestamp and isover.
		String collectTableSql = "CREATE TABLE IF NOT EXISTS collect_table (_id INTEGER PRIMARY KEY," + "userid INTEGER,mangaid INTEGER,manganame TEXT,isnewest INTEGER,mangapic TEXT,"
				+ "section TEXT,sectiontitle TEXT,isSerialize INTEGER,chaptertype INTEGER,sync_time INTEGER,update_time INTEGER,mangahidereason TEXT,iscollect INTEGER,iscache INTEGER,isshowmoment INTEGER,sortTimestamp INTEGER,isover INTEGER)";
		db.execSQL(collectTableSql);
		String historyTableSql = "CREATE TABLE IF NOT EXISTS history_table (_id INTEGER PRIMARY KEY," + "userid INTEGER,mangaid INTEGER,manganame TEXT,mangacover TEXT,"
				+ "sectionname TEXT,sectiontitle TEXT,readsection TEXT,readsectionid INTEGER,readsectiontitle TEXT,readsectionpage INTEGER,readsectionapppage INTEGER,isnewest INTEGER,isserialize INTEGER," + "mangaLastUpdateTime INTEGER,chapterType INTEGER,mangaHideReason TEXT,synctime INTEGER,clip_page INTEGER,isadd INTEGER,iscache INTEGER,isshowmoment INTEGER,isover INTEGER,mangaauthor TEXT)";
		db.execSQL(historyTableSql);

		String clickSectionTableSql = "CREATE TABLE IF NOT EXISTS click_section_table (_id INTEGER PRIMARY KEY," + "mangaid INTEGER,sectionid INTEGER,sectionclicktime TEXT)";
		db.execSQL(clickSectionTableSql);
		String sectionReadCountTableSql = "CREATE TABLE IF NOT EXISTS section_read_count_table (_id INTEGER PRIMARY KEY," + "userid INTEGER,mangaid INTEGER,sectionid INTEGER)";
		db.execSQL(sectionReadCountTableSql);
		String str_table = "CREATE TABLE IF NOT EXISTS str_table (_id INTEGER PRIMARY KEY," + "key INTEGER,strid TEXT,time TEXT,value TEXT)";
		db.execSQL(str_table);
		String pay_section_table = "CREATE TABLE IF NOT EXISTS pay_section_table (_id INTEGER PRIMARY KEY," + "userid INTEGER,mangaid INTEGER,sectionid INTEGER)";
		db.execSQL(pay_section_table);
	}

	/**
	 * The steps are chained ifs, not else-ifs. A database at version 3 therefore runs every block
	 * from 3 on, and each block lifts oldVersion by one before the next test. The chain ends with
	 * the block for 18.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		Cursor cursor = null;
		ContentValues values = null;
		if (oldVersion == 1) {// 离线表添加本地路径字段
			db.execSQL("ALTER TABLE offline_cartoon_table ADD COLUMN localurl TEXT");
			oldVersion = 2;
		}
		if (oldVersion == 2) {// 添加操作记录保存表
			String operateHistoryTableSql = "CREATE TABLE IF NOT EXISTS operate_history_table (_id INTEGER PRIMARY KEY," + "userid INTEGER,operatetype INTEGER,operateid INTEGER,operatevalue TEXT)";
			db.execSQL(operateHistoryTableSql);
			oldVersion = 3;
		}
		if (oldVersion == 3) {// 收藏表添加排序字段
			db.execSQL("ALTER TABLE collect_list_table ADD COLUMN sort INTEGER");
			// update with a null where clause sets the column on every row. This loop repeats that
			// whole-table update once per row. On an empty table the loop body never runs, and the
			// new column stays NULL, which is harmless because there are no rows.
			cursor = db.rawQuery("select * from " + "collect_list_table", null);
			while (cursor.moveToNext()) {
				values = new ContentValues();
				values.put("sort", 0);
				db.update("collect_list_table", values, null, null);
			}
			oldVersion = 4;
			cursor.close();
		}

		if (oldVersion == 4) {// 收藏表添加字段及最近阅读表添加字段
			db.execSQL("ALTER TABLE collect_list_table ADD COLUMN chaptertype INTEGER");
			db.execSQL("ALTER TABLE collect_list_table ADD COLUMN sync_time INTEGER");
			db.execSQL("ALTER TABLE collect_list_table ADD COLUMN readsectionapppage INTEGER");
			db.execSQL("ALTER TABLE collect_list_table ADD COLUMN update_time INTEGER");
			db.execSQL("ALTER TABLE collect_list_table ADD COLUMN ordersort INTEGER");
			db.execSQL("ALTER TABLE recently_read_table ADD COLUMN readsectionpage INTEGER");
			db.execSQL("ALTER TABLE recently_read_table ADD COLUMN readsectionapppage INTEGER");
			db.execSQL("ALTER TABLE recently_read_table ADD COLUMN sync_time INTEGER");
			db.execSQL("ALTER TABLE recently_read_table ADD COLUMN isSerialize INTEGER");
			db.execSQL("ALTER TABLE recently_read_table ADD COLUMN newsectiontitle2 TEXT");

			// Fills the five new collect columns with 0 so existing rows hold numbers instead of
			// NULL. The same whole-table update repeats once per row.
			cursor = db.rawQuery("select * from " + "collect_list_table", null);
			while (cursor.moveToNext()) {
				values = new ContentValues();
				values.put("chaptertype", 0);
				values.put("sync_time", 0);
				values.put("readsectionapppage", 0);
				values.put("update_time", 0);
				values.put("ordersort", 0);
				db.update("collect_list_table", values, null, null);
			}
			cursor.close();

			Cursor cursor1 = db.rawQuery("select * from " + "recently_read_table", null);
			while (cursor1.moveToNext()) {
				values = new ContentValues();
				values.put("readsectionpage", 0);
				values.put("readsectionapppage", 0);
				values.put("sync_time", 0);
				values.put("isSerialize", 0);
				db.update("recently_read_table", values, null, null);
			}
			cursor1.close();
			oldVersion = 5;
		}
		if (oldVersion == 5) {// 最近阅读表添加字段
			db.execSQL("ALTER TABLE recently_read_table ADD COLUMN clip_page INTEGER");
			cursor = db.rawQuery("select * from " + "recently_read_table", null);
			while (cursor.moveToNext()) {
				values = new ContentValues();
				values.put("clip_page", 0);
				db.update("recently_read_table", values, null, null);
			}
			cursor.close();
			oldVersion = 6;
		}

		if (oldVersion == 6) {// Cookie表添加
			String x18CookieTableSql = "CREATE TABLE IF NOT EXISTS x18_cookie_table (_id INTEGER PRIMARY KEY," + "userid INTEGER,cartoonid INTEGER,vulgar INTEGER,time INTEGER)";
			db.execSQL(x18CookieTableSql);
			oldVersion = 7;
		}

		if (oldVersion == 7) {// 离线表添加字段
			db.execSQL("ALTER TABLE offline_cartoon_table ADD COLUMN finishsectionids TEXT");
			cursor = db.rawQuery("select * from " + "offline_cartoon_table", null);
			while (cursor.moveToNext()) {
				values = new ContentValues();
				// Existing offline rows get an empty string rather than NULL in the new
				// finished-sections column.
				values.put("finishsectionids", "");
				db.update("offline_cartoon_table", values, null, null);
			}
			cursor.close();
			oldVersion = 8;
		}

		// Version 8 has no schema change and only moves the chain on to 9.
		if (oldVersion == 8) {
			oldVersion = 9;
		}

		if (oldVersion == 9) {
			db.execSQL("ALTER TABLE recently_read_table ADD COLUMN update_time INTEGER");
			cursor = db.rawQuery("select * from " + "recently_read_table", null);
			while (cursor.moveToNext()) {
				values = new ContentValues();
				values.put("update_time", 0);
				db.update("recently_read_table", values, null, null);
			}
			cursor.close();
			oldVersion = 10;
		}
		// Builds the replacement collect and history tables, copies the old rows over by position,
		// and drops the old tables only if their copy succeeded.
		if (oldVersion == 10) {// 新建收藏表和历史表，并迁移旧表数据
			String collectTableSql = "CREATE TABLE IF NOT EXISTS collect_table (_id INTEGER PRIMARY KEY," + "userid INTEGER,mangaid INTEGER,manganame TEXT,isnewest INTEGER,mangapic TEXT,"
					+ "section TEXT,sectiontitle TEXT,isSerialize INTEGER,chaptertype INTEGER,sync_time INTEGER,update_time INTEGER,mangahidereason TEXT,iscollect INTEGER,iscache INTEGER,isshowmoment INTEGER,sortTimestamp INTEGER,isover INTEGER)";
			db.execSQL(collectTableSql);
			String historyTableSql = "CREATE TABLE IF NOT EXISTS history_table (_id INTEGER PRIMARY KEY," + "userid INTEGER,mangaid INTEGER,manganame TEXT,mangacover TEXT,"
					+ "sectionname TEXT,sectiontitle TEXT,readsection TEXT,readsectionid INTEGER,readsectiontitle TEXT,readsectionpage INTEGER,readsectionapppage INTEGER,isnewest INTEGER,isserialize INTEGER," + "mangaLastUpdateTime INTEGER,chapterType INTEGER,mangaHideReason TEXT,synctime INTEGER,clip_page INTEGER,isadd INTEGER,iscache INTEGER,isshowmoment INTEGER,isover INTEGER,mangaauthor TEXT)";
			db.execSQL(historyTableSql);

			try {
				String cartoonidString = "userid,mangaid,manganame,mangapic,section,sectiontitle,isnewest,isSerialize,chaptertype,sync_time,update_time,mangahidereason,iscollect,iscache,isshowmoment";
				String cartoonidString2 = "userid,cartoonid,cartoonname,cartoonpic,section,sectiontitle,isnewest,isSerialize,chaptertype,sync_time,update_time,";
				// The SELECT list is matched by position against the 15 target columns. The 11 old
				// columns fill userid through update_time, with cartoonid going into mangaid and
				// cartoonpic into mangapic. The trailing null goes into mangahidereason, and the
				// three zeros go into iscollect, iscache and isshowmoment.
				String sql_str = "INSERT INTO " + "collect_table ( " + cartoonidString + " )  " + "SELECT " + cartoonidString2 + "null" + ",0,0,0 FROM " + "collect_list_table";
				db.execSQL(sql_str);
				// The drop runs only after the insert has succeeded. If the insert throws, the
				// catch prints the error and collect_list_table stays in place.
				db.execSQL("DROP TABLE IF EXISTS " + "collect_list_table");
			} catch (Exception e) {
				System.out.println("eeee=" + e.toString());
			}

			try {
				String historyString = "userid,mangaid,manganame,mangacover,sectionname,sectiontitle,readsection,readsectionid,readsectiontitle,readsectionpage,readsectionapppage,isnewest," + "isserialize"
						+ "," + "mangaLastUpdateTime" + "," + "chapterType" + "," + "mangaHideReason" + "," + "synctime" + "," + "clip_page" + ",isadd,iscache,isshowmoment";
				String historyString2 = "userid,cartoonid,cartoonname,cartoonpic,newsection,newsectiontitle2," + "hadsaw" + ",sectionid,sectiontitle,readsectionpage,readsectionapppage,0,";
				historyString2 += "isSerialize" + "," + "update_time" + "," + "0" + "," + "null" + "," + "sync_time" + "," + "clip_page" + ",0,0,0";
				// The 21 source values line up with historyString by position. newsection becomes
				// sectionname, newsectiontitle2 becomes sectiontitle, hadsaw becomes readsection
				// and sectionid becomes readsectionid. update_time goes into mangaLastUpdateTime
				// and sync_time into synctime. isnewest, chapterType, isadd, iscache and
				// isshowmoment are set to 0, and mangaHideReason is set to null.
				String sql = "INSERT INTO " + "history_table ( " + historyString + " )  " + "SELECT " + historyString2 + " FROM " + "recently_read_table";
				db.execSQL(sql);
				// Any failure in the copy or the drop is swallowed, and recently_read_table then
				// remains alongside history_table.
				db.execSQL("DROP TABLE IF EXISTS " + "recently_read_table");
			} catch (Exception e) {
			}

			// These two ALTERs are not wrapped in try. An error here aborts onUpgrade.
			db.execSQL("ALTER TABLE offline_cartoon_table ADD COLUMN chaptertype INTEGER");
			db.execSQL("ALTER TABLE offline_cartoon_table ADD COLUMN sectionnametitle TEXT");
			cursor = db.rawQuery("select * from " + "offline_cartoon_table", null);
			while (cursor.moveToNext()) {
				values = new ContentValues();
				values.put("chaptertype", 0);
				values.put("sectionnametitle", "");
				db.update("offline_cartoon_table", values, null, null);
			}
			cursor.close();
			oldVersion = 11;
		}

		if (oldVersion == 11) {
			String clickSectionTableSql = "CREATE TABLE IF NOT EXISTS click_section_table (_id INTEGER PRIMARY KEY," + "mangaid INTEGER,sectionid INTEGER,sectionclicktime TEXT)";
			db.execSQL(clickSectionTableSql);
			oldVersion = 12;
		}

		if (oldVersion == 12) {
			db.execSQL("ALTER TABLE offline_cartoon_table ADD COLUMN sectionsort INTEGER");
			cursor = db.rawQuery("select * from " + "offline_cartoon_table", null);
			while (cursor.moveToNext()) {
				values = new ContentValues();
				values.put("sectionsort", 0);
				db.update("offline_cartoon_table", values, null, null);
			}
			cursor.close();
			try {
				// collect_table created in the version 10 step already has sortTimestamp, so ADD
				// COLUMN fails with a duplicate column error. The catch lets the step go on to
				// fill the column.
				db.execSQL("ALTER TABLE collect_table ADD COLUMN sortTimestamp INTEGER");
			} catch (Exception e) {
			}

			// Copies each collect row's update_time into sortTimestamp, matching on userid and
			// mangaid. For example, the row userid 5, mangaid 12, update_time 1000 gets
			// sortTimestamp 1000. If several rows share both ids, they all end up with the value
			// from the last one read.
			Cursor c = db.rawQuery("select userid,mangaid,update_time from " + "collect_table", null);
			while (c.moveToNext()) {
				values = new ContentValues();
				values.put("sortTimestamp", c.getLong(c.getColumnIndexOrThrow("update_time")));
				db.update("collect_table", values, "userid = ? AND mangaid =? ", new String[] { String.valueOf(c.getInt(c.getColumnIndexOrThrow("userid"))), String.valueOf(c.getInt(c.getColumnIndexOrThrow("mangaid"))) });
			}
			c.close();

			oldVersion = 13;
		}

		if (oldVersion == 13) {
			String sectionReadCountTableSql = "CREATE TABLE IF NOT EXISTS section_read_count_table (_id INTEGER PRIMARY KEY," + "userid INTEGER,mangaid INTEGER,sectionid INTEGER)";
			db.execSQL(sectionReadCountTableSql);
			oldVersion = 14;
		}

		if (oldVersion == 14) {
			try {
				// The same try pattern is used for history_table and offline_cartoon_table. The
				// column may already exist, and the catch lets the step still set 0 on every row.
				db.execSQL("ALTER TABLE collect_table ADD COLUMN isover INTEGER");
			} catch (Exception e) {
			}

			cursor = db.rawQuery("select * from " + "collect_table", null);
			while (cursor.moveToNext()) {
				values = new ContentValues();
				values.put("isover", 0);
				db.update("collect_table", values, null, null);
			}
			cursor.close();

			try {
				db.execSQL("ALTER TABLE history_table ADD COLUMN isover INTEGER");
			} catch (Exception e) {
			}

			cursor = db.rawQuery("select * from " + "history_table", null);
			while (cursor.moveToNext()) {
				values = new ContentValues();
				values.put("isover", 0);
				db.update("history_table", values, null, null);
			}
			cursor.close();

			try {
				db.execSQL("ALTER TABLE offline_cartoon_table ADD COLUMN isover INTEGER");
			} catch (Exception e) {
			}

			cursor = db.rawQuery("select * from " + "offline_cartoon_table", null);
			while (cursor.moveToNext()) {
				values = new ContentValues();
				values.put("isover", 0);
				db.update("offline_cartoon_table", values, null, null);
			}
			cursor.close();
			oldVersion = 15;
		}

		if (oldVersion == 15) {
			// Version 15 skips straight to 17. The version 16 block below therefore runs only when
			// the stored version was exactly 16.
			oldVersion = 17;
		}
		if (oldVersion == 16) {
			// Adds any tables still missing. Tables that already exist keep their current columns.
			createTables(db);
			// This work runs on a separate thread, so onUpgrade returns without waiting for the
			// file cleanup or the import.
			new Thread(new Runnable() {

				@Override
				public void run() {
					FileUtils2.deleteFilesInDirectory(AppConfig.CACHE_PATH);
					// listFiles returns null when the path is not a readable directory, hence the
					// check. Only subdirectories are passed to the delete helper.
					File[] list = new File(AppConfig.CACHE_PATH).listFiles();
					if (list != null) {
						for (File file : list) {
							if (file.isDirectory()) {
								FileUtils2.deleteFilesInDirectory(file.getAbsolutePath());
							}
						}
					}

					// 导入原来就缓存好的离线章节
					DaoSession daoSession = ManhuarenApplication.getInstance().getDaoSession();
					// The database is opened through the shared DatabaseManager. The import is
					// skipped when the application has no DaoSession.
					CacheDatabaseManager cacheManager = new CacheDatabaseManager(DatabaseManager.getInstance().openDatabase());
					if (daoSession != null) {
						cacheManager.importOfflineCartoons(daoSession);
					}
				}
			}).start();
			oldVersion = 17;
		}

		if (oldVersion == 17) {
			try {
				// history_table created in the version 10 step already has mangaauthor. The catch
				// absorbs the duplicate column error on databases that came that way.
				db.execSQL("ALTER TABLE history_table ADD COLUMN mangaauthor TEXT");
			} catch (Exception e) {
			}
			oldVersion = 18;
		}

		// This is the last step. Both tables may already exist from createTables in the version 16
		// step, which IF NOT EXISTS allows.
		if (oldVersion == 18) {
			try {
				String str_table = "CREATE TABLE IF NOT EXISTS str_table (_id INTEGER PRIMARY KEY," + "key INTEGER,strid TEXT,time TEXT,value TEXT)";
				db.execSQL(str_table);
				String pay_section_table = "CREATE TABLE IF NOT EXISTS pay_section_table (_id INTEGER PRIMARY KEY," + "userid INTEGER,mangaid INTEGER,sectionid INTEGER)";
				db.execSQL(pay_section_table);
			} catch (Exception e) {
			}

		}

	}

}
