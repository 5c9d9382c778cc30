/*
 * Stores and looks up game download rows in the greenDAO table behind GameDownloadBeanDao, through
 * the query, insert, update and save methods inherited from BaseDaoManager. saveOrUpdate first
 * looks up an existing row by game id with findByGameId and then chooses between updating that row
 * and inserting a new one. The other methods filter rows by download state or package name, or
 * return every row.
 */
package com.soltetia.cartoon.module.save.greendao.collect;

import com.soltetia.cartoon.base.ManhuarenApplication;
import com.soltetia.cartoon.common.utils.StringUtils;
import com.soltetia.cartoon.module.save.greendao.bean.GameDownloadBean;
import com.soltetia.cartoon.module.save.greendao.dao.GameDownloadBeanDao;

import org.greenrobot.greendao.AbstractDao;

import java.util.List;

public class GameDownloadHelper extends BaseDaoManager<GameDownloadBean, Long> {

    @Override
    AbstractDao<GameDownloadBean, Long> getDao() {
        return ManhuarenApplication.getInstance().getDaoSession().getGameDownloadBeanDao();
    }

    /**
     * A null bean or blank game id is ignored. When a row with the same game id exists, its record
     * id, file length, downloaded length, package name and installed flag are copied onto the
     * incoming bean, so those five stored values survive while every other field takes the
     * caller's value.
     */
    public void saveOrUpdate(GameDownloadBean bean) {
        if (bean == null || StringUtils.isBlank(bean.getGameId()))
            return;
        GameDownloadBean existedBean = findByGameId(bean.getGameId());
        if (existedBean != null) {
            bean.set_id(existedBean.get_id()); // 设置数据表记录ID
            bean.setFileLength(existedBean.getFileLength());
            bean.setDownloadFileLength(existedBean.getDownloadFileLength());
            bean.setPackName(existedBean.getPackName());
            bean.setIsInstalledNoteClean(existedBean.getIsInstalledNoteClean());
			// save is called only when update reports failure.
			boolean isSuccess = update(bean);
			if (! isSuccess)
				save(bean);
        } else
            insert(bean);
    }

    public List<GameDownloadBean> queryAll() {
        // An empty selection with no arguments makes the raw query return every row of the table.
        return queryRaw("", new String[0]);
    }

    public List<GameDownloadBean> loadByType(String status) {
        // The status is bound as a query parameter. forCurrentThread gives a greenDAO query
        // instance that is usable on the calling thread before list() runs it.
        return queryRawQuery("WHERE " + GameDownloadBeanDao.Properties.DownloadState.columnName + " = ?", new Object[] { status }).forCurrentThread()
				.list();
    }

    public List<GameDownloadBean> loadUnfinished() {
        // Download states are matched against the fixed set 5, 8, 6, 2, 3 written directly into
        // the SQL.
        return queryRaw("WHERE " + GameDownloadBeanDao.Properties.DownloadState.columnName + " IN (5,8,6,2,3)", new String[0]);
    }

    public GameDownloadBean findByGameId(String gameId) {
        // A blank id returns null without querying. Otherwise the query runs once to test for rows
        // and again to fetch the first one, so when several rows share a game id only the first
        // returned row is used.
        if (StringUtils.isBlank(gameId) || StringUtils.isEmptyList(queryRaw("WHERE " + GameDownloadBeanDao.Properties.GameId.columnName + " = ?", new String[] { gameId })))
            return null;
		return queryRaw("WHERE " + GameDownloadBeanDao.Properties.GameId.columnName + " = ?", new String[] { gameId }).get(0);
    }

    public GameDownloadBean findByPackName(String packName) {
        if (StringUtils.isEmptyList(queryRaw("WHERE " + GameDownloadBeanDao.Properties.PackName.columnName + " = ?", new String[] { packName })))
            return null;
		return queryRaw("WHERE " + GameDownloadBeanDao.Properties.PackName.columnName + " = ?", new String[] { packName }).get(0);
    }

}
