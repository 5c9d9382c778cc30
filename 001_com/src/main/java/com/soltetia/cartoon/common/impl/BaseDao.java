/*
 * Declares the record operations a greenDAO table manager offers for entity type M with key type
 * K. These are single and bulk insert, save, update, delete and load, a refresh, a transaction
 * runner, and raw or builder queries. Every insert, save, update and delete method returns a
 * boolean.
 */
package com.soltetia.cartoon.common.impl;

import org.greenrobot.greendao.query.Query;
import org.greenrobot.greendao.query.QueryBuilder;

import java.util.List;

/**
 * Operations of a greenDAO-backed table manager (see BaseDaoManager).
 */
public interface BaseDao<M, K> {

    boolean insert(M t);

    boolean save(M t);

    boolean delete(M t);

    boolean deleteByKey(K id);

    boolean deleteByKeys(K... id);

    boolean deleteEntities(List<M> tList);

    boolean deleteAll();

    boolean update(M t);

    boolean updateMany(M... t);

    boolean updateAll(List<M> tList);

    M load(K key);

    List<M> loadAll();

    boolean refresh(M t);

    void runInTransaction(Runnable runnable);

    boolean insertAll(List<M> entities);

    boolean saveAll(List<M> entities);

    QueryBuilder<M> queryBuilder();

    List<M> queryRaw(String where, String... selectionArg);

    Query<M> queryRawQuery(String where, Object... selectionArg);
}
