/*
 * Tracks, per user and cartoon, one row holding a caller-supplied timestamp in the cookie table.
 * saveCookie deletes the existing rows for the pair and saves a new one. getCookieStatus reads the
 * first matching row and compares its time with the current clock to classify it. Both methods
 * bind userId and cartoonId to the same two columns, in the same order.
 */
package com.soltetia.cartoon.module.save.greendao.collect;

import com.soltetia.cartoon.base.ManhuarenApplication;
import com.soltetia.cartoon.common.utils.StringUtils;
import com.soltetia.cartoon.module.save.greendao.bean.SaveRecordBean;
import com.soltetia.cartoon.module.save.greendao.dao.X18CookieTableBeanDao;

import java.util.List;

public class X18CookieManager extends BaseDaoManager<SaveRecordBean, Long> {

	@Override
	org.greenrobot.greendao.AbstractDao<SaveRecordBean, Long> getDao() {
		return ManhuarenApplication.getInstance().getDaoSession().getX18CookieTableBeanDao();
	}

	public void saveCookie(int userId, int cartoonId, long performedTime) {

		// Existing rows for this user and cartoon are deleted before the new row is saved.
		List<SaveRecordBean> list = queryRawQuery("WHERE " + X18CookieTableBeanDao.Properties.userId.columnName + " =? AND "
				+ X18CookieTableBeanDao.Properties.cartoonId.columnName + " =?", String.valueOf(userId),
				String.valueOf(cartoonId)).list();
		if (!StringUtils.isEmptyList(list)) {
			for (SaveRecordBean x18CookieTableBean : list) {
				delete(x18CookieTableBean);
			}
		}
		// The stored time is whatever the caller passes, not the current clock. getCookieStatus
		// compares it with System.currentTimeMillis(), so it has to be epoch milliseconds.
		SaveRecordBean saveRecordBean = new SaveRecordBean();
		saveRecordBean.setType(userId);
		saveRecordBean.setTime(performedTime);
		saveRecordBean.setSort(cartoonId);
		saveRecordBean.setCount(1);
		save(saveRecordBean);
	}

	// 0: no record, 1: recorded within the last 12 hours, 2: record is older
	public int getCookieStatus(int userId, int cartoonId) {
		List<SaveRecordBean> list = queryRawQuery("WHERE " + X18CookieTableBeanDao.Properties.userId.columnName + " =? AND "
				+ X18CookieTableBeanDao.Properties.cartoonId.columnName + " =?", String.valueOf(userId),
				String.valueOf(cartoonId)).list();
		if (!StringUtils.isEmptyList(list)) {
			// Only the first row of the result is checked.
			long previousTime = list.get(0).getTime();
			long currentTime = System.currentTimeMillis();
			// 12 hours is 43,200,000 ms. A row saved 11 hours ago gives 39,600,000, which is below
			// the limit, so the result is 1. Exactly 12 hours is not below it, so the result is 2.
			// A time in the future gives a negative difference, which counts as 1.
			long validMillis = 12 * 60 * 60 * 1000L;
			return currentTime - previousTime < validMillis ? 1 : 2;
		}
		return 0;
	}
}
