/*
 * Keeps a search history in the search-record table. addSearchRecord removes rows with the same
 * text and saves a new timestamped one, and removeSearchRecord deletes one match by row id.
 * getRecentSearches reads the labels ordered by the time column, newest first, and clearRecords
 * empties the table through deleteAll.
 */
package com.soltetia.cartoon.module.save.greendao.collect;

import com.soltetia.cartoon.base.ManhuarenApplication;
import com.soltetia.cartoon.common.utils.StringUtils;
import com.soltetia.cartoon.module.save.greendao.bean.TimestampBean;
import com.soltetia.cartoon.module.save.greendao.dao.SearchRecordTableBeanDao;

import java.util.ArrayList;
import java.util.List;

public class SearchRecordManager extends BaseDaoManager<TimestampBean, Long> {

	@Override
	org.greenrobot.greendao.AbstractDao<TimestampBean, Long> getDao() {
		return ManhuarenApplication.getInstance().getDaoSession().getSearchRecordTableBeanDao();
	}

	public void addSearchRecord(String searchRecord) {
		// Matches stored rows by exact search text; each match is deleted before the new row is
		// saved.
		List<TimestampBean> list = queryRawQuery("WHERE " + SearchRecordTableBeanDao.Properties.searchRecord.columnName + " = ?",
				searchRecord).list();
		if (!StringUtils.isEmptyList(list)) {
			for (TimestampBean searchRecordBean : list) {
				delete(searchRecordBean);
			}
		}
		TimestampBean bean = new TimestampBean();
		// The timestamp is the current wall-clock time in milliseconds.
		bean.setTimestamp(System.currentTimeMillis());
		bean.setLabel(searchRecord);
		save(bean);
	}

	public void removeSearchRecord(String searchRecord) {
		List<TimestampBean> list = queryRawQuery("WHERE " + SearchRecordTableBeanDao.Properties.searchRecord.columnName + " = ?",
				searchRecord).list();
		if (!StringUtils.isEmptyList(list)) {
			// Only the first matching row is removed, through deleteByKey on its row id; any
			// further matches stay.
			TimestampBean searchRecordTableBean = list.get(0);
			deleteByKey(searchRecordTableBean.getRowId());
		}
	}

	public void clearRecords() {
		deleteAll();
	}

	public ArrayList<String> getRecentSearches(int count) {
		List<TimestampBean> list = queryRaw(
				" order by " + SearchRecordTableBeanDao.Properties.time.columnName + " desc limit " + count);
		ArrayList<String> records = new ArrayList<String>();
		for (TimestampBean bean : list) {
			if (bean != null) {
				records.add(StringUtils.safeToStringOrEmpty(bean.getLabel()));
			}
		}
		return records;
	}
}
