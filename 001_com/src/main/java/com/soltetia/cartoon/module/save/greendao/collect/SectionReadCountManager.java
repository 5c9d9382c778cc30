/*
 * Keeps per-user read-count rows in the section-read-count table. Each method filters on userId
 * and mangaId, and saveReadCount adds a third filter on sectionId. saveReadCount deletes rows
 * matching all three values and then saves a new bean. clearReadCount and getReadCount act on
 * every row for the first two values, whatever the third.
 */
package com.soltetia.cartoon.module.save.greendao.collect;

import com.soltetia.cartoon.base.ManhuarenApplication;
import com.soltetia.cartoon.common.utils.StringUtils;
import com.soltetia.cartoon.module.save.greendao.bean.CounterBean;
import com.soltetia.cartoon.module.save.greendao.dao.SectionReadCountTableBeanDao;

import java.util.List;

public class SectionReadCountManager extends BaseDaoManager<CounterBean, Long> {

	@Override
	org.greenrobot.greendao.AbstractDao<CounterBean, Long> getDao() {
		return ManhuarenApplication.getInstance().getDaoSession().getSectionReadCountTableBeanDao();
	}

	public void saveReadCount(int userId, int type, int cartoonId) {

		// Arguments bind in order: userId to the userId column, type to the mangaId column, and
		// cartoonId to the sectionId column.
		List<CounterBean> list = queryRaw(" WHERE " + SectionReadCountTableBeanDao.Properties.userId.columnName + " =? AND "
				+ SectionReadCountTableBeanDao.Properties.mangaId.columnName + " = ? AND "
				+ SectionReadCountTableBeanDao.Properties.sectionId.columnName + " =? ", String.valueOf(userId),
				String.valueOf(type), String.valueOf(cartoonId));

		if (!StringUtils.isEmptyList(list)) {
			for (CounterBean sectionReadCountTableBean : list) {
				if (sectionReadCountTableBean != null) {
					// Matching rows are deleted before the new row is saved.
					delete(sectionReadCountTableBean);
				}
			}
		}
		CounterBean bean = new CounterBean();
		// The three arguments are stored in the same order through setHits, setFailures and
		// setTotal.
		bean.setHits(userId);
		bean.setFailures(type);
		bean.setTotal(cartoonId);
		save(bean);
	}

	public void clearReadCount(int userId, int type) {
		// Only the first two columns are filtered, so every row for this user and type is deleted.
		List<CounterBean> list = queryRaw(" WHERE " + SectionReadCountTableBeanDao.Properties.userId.columnName + " =? AND "
				+ SectionReadCountTableBeanDao.Properties.mangaId.columnName + " = ? ", String.valueOf(userId),
				String.valueOf(type));
		if (!StringUtils.isEmptyList(list)) {
			for (CounterBean bean : list) {
				if (bean != null) {
					delete(bean);
				}
			}
		}

	}

	public int getReadCount(int userId, int type) {
		List<CounterBean> list = queryRaw(" WHERE " + SectionReadCountTableBeanDao.Properties.userId.columnName + " =? AND "
				+ SectionReadCountTableBeanDao.Properties.mangaId.columnName + " = ? ", String.valueOf(userId),
				String.valueOf(type));
		// The count is the number of matching rows. For example, three rows stored for user 7 and
		// type 2 with different third values give 3, and no match gives 0.
		return !StringUtils.isEmptyList(list) ? list.size() : 0;
	}

}
