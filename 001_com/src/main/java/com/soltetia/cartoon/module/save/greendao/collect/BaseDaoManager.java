/*
 * Subclasses supply the DAO through getDao(), and every wrapper method fetches it afresh and
 * delegates to the matching greenDAO call. Most wrappers turn a null or empty argument into false
 * before touching the DAO. loadAll, queryRaw and queryRawQuery are not wrapped, so their
 * exceptions reach the caller. runInTransaction and the two database getters go to the application
 * singleton directly instead of through the DAO.
 */
package com.soltetia.cartoon.module.save.greendao.collect;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.support.annotation.NonNull;

import com.soltetia.cartoon.base.ManhuarenApplication;
import com.soltetia.cartoon.common.impl.BaseDao;
import com.soltetia.cartoon.common.utils.StringUtils;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.query.Query;
import org.greenrobot.greendao.query.QueryBuilder;

import java.util.List;

/**
 * Wraps a greenDAO DAO so most writes report success as a boolean and swallow exceptions instead
 * of throwing.
 * Each wrapper calls the AbstractDao method its name says: update() writes the entity back and
 * delete() removes it; save() is insertOrReplace, deleteEntities() deleteInTx and insertAll()
 * insertInTx.
 */
public abstract class BaseDaoManager<M, K> implements BaseDao<M, K> {
	public static final int CODE_NONE = 0;
	public static final int CODE_ONE = 1;

	/**
	 * Called once per operation and never cached here, so an implementation must return a usable
	 * DAO on every call.
	 */
	abstract AbstractDao<M, K> getDao();

	@Override
	public boolean insert(@NonNull M t) {
		boolean result = false;
		try {
			// A null entity returns false without a DAO call. A row whose primary key already
			// exists makes SQLite throw on a plain insert, and the catch turns that into false.
			if (t != null) {
				getDao().insert(t);
				result = true;
			}
		} catch (Exception e) {
			result = false;
		}

		return result;
	}

	@Override
	public boolean save(@NonNull M t) {
		boolean result = false;
		try {
			if (t != null) {
				// insertOrReplace overwrites a row with the same key instead of failing, so a
				// duplicate key still yields true here, unlike insert().
				getDao().insertOrReplace(t);
				result = true;
			}
		} catch (Exception e) {
			result = false;
		}
		return result;
	}

	@Override
	public boolean delete(@NonNull M t) {
		boolean result = false;
		try {
			if (t != null) {
				getDao().delete(t);
				result = true;
			}
		} catch (Exception e) {
			result = false;
		}

		return result;
	}

	@Override
	public boolean deleteByKey(K id) {
		boolean result = false;
		try {
			// A null id throws NullPointerException on toString(), which the catch turns into
			// false. An id whose string form is blank returns false without deleting.
			if (!StringUtils.isBlank(id.toString())) {
				getDao().deleteByKey(id);
				result = true;
			}
		} catch (Exception e) {
			result = false;
		}

		return result;
	}

	@Override
	public boolean deleteByKeys(K... id) {
		boolean result = false;
		try {
			// There is no argument check, so an empty key array still reports true.
			getDao().deleteByKeyInTx(id);
			result = true;
		} catch (Exception e) {
			result = false;
		}
		return result;
	}

	@Override
	public boolean deleteEntities(List<M> tList) {
		boolean result = false;
		try {
			// An empty or null list returns false, so false means either nothing to delete or an
			// error.
			if (tList != null && tList.size() != 0) {
				getDao().deleteInTx(tList);
				result = true;
			}
		} catch (Exception e) {
			result = false;
		}
		return result;
	}

	@Override
	public boolean deleteAll() {
		boolean result = false;
		try {
			getDao().deleteAll();
			result = true;
		} catch (Exception e) {
			result = false;
		}
		return result;
	}

	@Override
	public boolean update(@NonNull M t) {
		boolean result = false;
		try {
			if (t != null) {
				getDao().update(t);
				result = true;
			}
		} catch (Exception e) {
			result = false;
		}
		return result;
	}

	@Override
	public boolean updateMany(M... t) {
		boolean result = false;
		try {
			// Only a null array is rejected; an empty array still reaches updateInTx and returns
			// true, whereas updateAll returns false for an empty list.
			if (t != null) {
				getDao().updateInTx(t);
				result = true;
			}
		} catch (Exception e) {
			result = false;
		}
		return result;
	}

	@Override
	public boolean updateAll(List<M> tList) {
		boolean result = false;
		try {
			if (tList != null && tList.size() != 0) {
				getDao().updateInTx(tList);
				result = true;
			}
		} catch (Exception e) {
			result = false;
		}
		return result;
	}

	@Override
	public M load(@NonNull K key) {
		// Null comes back both when no row has the key and when the load throws, so callers cannot
		// tell the two apart.
		M m = null;
		try {
			m = getDao().load(key);
		} catch (Exception e) {
		}
		return m;
	}

	@Override
	public List<M> loadAll() {
		// Not wrapped in try/catch, so database errors propagate to the caller.
		return getDao().loadAll();
	}

	@Override
	public boolean refresh(@NonNull M t) {
		boolean result = false;
		try {
			if (t != null) {
				getDao().refresh(t);
				result = true;
			}
		} catch (Exception e) {
			result = false;
		}

		return result;
	}

	@Override
	public void runInTransaction(Runnable runnable) {
		try {
			// An exception from the runnable leaves the transaction unmarked as successful, so its
			// writes roll back; the exception is then swallowed, and the caller gets no signal.
			ManhuarenApplication.getInstance().getDaoSession().runInTx(runnable);
		} catch (Exception e) {
		}
	}

	@Override
	public boolean insertAll(@NonNull List<M> entities) {
		boolean result = false;
		try {
			if (entities != null && entities.size() != 0) {
				getDao().insertInTx(entities);
				result = true;
			}
		} catch (Exception e) {
			result = false;
		}

		return result;
	}

	@Override
	public boolean saveAll(@NonNull List<M> entities) {
		boolean result = false;
		try {
			if (entities != null && entities.size() != 0) {
				getDao().insertOrReplaceInTx(entities);
				result = true;
			}
		} catch (Exception e) {
			result = false;
		}
		return result;
	}

	@Override
	public QueryBuilder<M> queryBuilder() {
		// Returns null if the DAO call throws, so callers must null-check before building a query.
		QueryBuilder<M> queryBuilder = null;
		try {
			queryBuilder = getDao().queryBuilder();
		} catch (Exception e) {
		}
		return queryBuilder;
	}

	@Override
	public List<M> queryRaw(String where, String... selectionArg) {
		// greenDAO appends the where text directly after its SELECT of all columns, so it must
		// begin with a clause such as "WHERE" or "order by", as the subclasses pass. It is not
		// wrapped, so errors propagate.
		return getDao().queryRaw(where, selectionArg);
	}

	@Override
	public Query<M> queryRawQuery(String where, Object... selectionArg) {
		// Builds a reusable Query without running it; callers run it with list(), as the
		// subclasses do.
		return getDao().queryRawCreate(where, selectionArg);
	}

	public SQLiteDatabase getWritableDatabase() {
		// Both getters go through the application's release helper: this one returns the Android
		// SQLiteDatabase, and getDatabase returns greenDAO's Database wrapper.
		return ManhuarenApplication.getInstance().getReleaseHelper().getWritableDatabase();
	}

	public Database getDatabase() {
		return ManhuarenApplication.getInstance().getReleaseHelper().getWritableDb();
	}

	public void closeCursor(Cursor cursor) {
		if (cursor != null) {
			cursor.close();
		}
	}

	public void closeDatabase(SQLiteDatabase database) {
		if (database != null) {
			database.close();
		}
	}
}
