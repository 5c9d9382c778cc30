/*
 * Tracks offline download records per cartoon and section in the table behind
 * OfflineCartoonTableBeanDao, using CollectionBean fields for the values: cartoon id in sortOrder,
 * section id in viewCount, status in updateCount, page in chapterCount, count in ratingScore and
 * path in lastChapter. Nearly every method builds a WHERE clause on the CartoonId and SectionId
 * columns, loads the matching rows and rewrites one field before calling update. No rows are
 * inserted here, so a cartoon and section with no row are left untouched. Status filters use the
 * OfflineState column and exclude 6, and setSectionCompleted writes 6.
 */
package com.soltetia.cartoon.module.save.greendao.collect;

import com.soltetia.cartoon.base.ManhuarenApplication;
import com.soltetia.cartoon.bean.SectionInfoBean;
import com.soltetia.cartoon.common.utils.StringUtils;
import com.soltetia.cartoon.module.save.greendao.bean.CollectionBean;
import com.soltetia.cartoon.module.save.greendao.dao.OfflineCartoonTableBeanDao;

import org.greenrobot.greendao.AbstractDao;

import java.util.List;

public class OfflineCartoonHelper extends BaseDaoManager<CollectionBean, Long> {

	// 空实现
	public static void saveSections(List<SectionInfoBean> sections) {
	}

	@Override
	AbstractDao<CollectionBean, Long> getDao() {
		return ManhuarenApplication.getInstance().getDaoSession().getOfflineCartoonTableBeanDao();
	}

	/**
	 * 将状态为4或5的章节重置为状态3
	 */
	public void pauseUnfinished() {
		// Loads every row and resets each one whose status is 4 or 5 to 3, reading the cartoon and
		// section ids from sortOrder and viewCount.
		List<CollectionBean> collections = queryRaw("", new String[0]);
		final String selection = "WHERE " + OfflineCartoonTableBeanDao.Properties.CartoonId.columnName + " =? AND "
				+ OfflineCartoonTableBeanDao.Properties.SectionId.columnName + " =?";
		if (StringUtils.isEmptyList(collections))
			return;
		for (CollectionBean collection : collections) {
			if (collection == null)
				continue;
			int cartoonId = collection.getSortOrder();
			int sectionId = collection.getViewCount();
			int status = collection.getUpdateCount();
			// For example, a row with sortOrder 7, viewCount 2 and updateCount 5 causes
			// updateCount 3 to be set on every row where CartoonId is 7 and SectionId is 2.
			if (status == 5 || status == 4) {
				// saveSectionStatus already writes status 3 to every row with this cartoon and
				// section; the query below then reloads those rows and writes the same three
				// values again.
				saveSectionStatus(cartoonId, sectionId, 3);
				List<CollectionBean> waitToDel = queryRawQuery(selection,
						new Object[] { String.valueOf(cartoonId), String.valueOf(sectionId) }).list();
				// An empty result here skips only this row; later rows with status 4 or 5 are still
				// reset.
				if (StringUtils.isEmptyList(waitToDel))
					continue;
				for (CollectionBean c : waitToDel) {
					c.setSortOrder(cartoonId);
					c.setViewCount(sectionId);
					c.setUpdateCount(3);
					update(c);
				}
			}
		}
	}

	/**
	 * 将指定漫画下状态不为6的章节状态改为3
	 */
	public void pauseCartoon(int cartoonId) {
		// Rows whose OfflineState is 6 are left out, and every other row of the cartoon gets
		// status 3 in updateCount.
		List<CollectionBean> collections = queryRawQuery(new StringBuilder("WHERE ")
				.append(OfflineCartoonTableBeanDao.Properties.CartoonId.columnName).append(" =? AND ")
				.append(OfflineCartoonTableBeanDao.Properties.OfflineState.columnName).append(" != ?").toString(),
				new Object[] { String.valueOf(cartoonId), String.valueOf(6) }).list();
		if (StringUtils.isEmptyList(collections))
			return;
		for (CollectionBean c : collections) {
			if (c != null) {
				c.setUpdateCount(3);
				update(c);
			}
		}
	}

	/**
	 * 将指定漫画的指定章节中状态不为6的记录状态改为3
	 */
	public void pauseSections(int cartoonId, int... sectionIds) {
		// A null or empty section list returns without querying.
		if (sectionIds == null || sectionIds.length == 0)
			return;
		final String selection = new StringBuilder("WHERE ")
				.append(OfflineCartoonTableBeanDao.Properties.CartoonId.columnName).append(" =? AND ")
				.append(OfflineCartoonTableBeanDao.Properties.SectionId.columnName).append(" =? AND ")
				.append(OfflineCartoonTableBeanDao.Properties.OfflineState.columnName).append(" != ?").toString();
		// Runs one query and one update pass per section id, with the same exclusion of state 6 as
		// pauseCartoon.
		for (int sectionId : sectionIds) {
			List<CollectionBean> collections = queryRawQuery(selection,
					new Object[] { String.valueOf(cartoonId), String.valueOf(sectionId),
							String.valueOf(6) })
					.list();
			// An empty section is skipped, and the section IDs after it in the array are still
			// processed.
			if (StringUtils.isEmptyList(collections))
				continue;
			for (CollectionBean collection : collections) {
				collection.setUpdateCount(3);
				update(collection);
			}
		}
	}

	/**
	 * @param cartoonId 漫画ID
	 * @param sectionId 需要查找的章节ID
	 */
	public void setSectionCompleted(int cartoonId, int sectionId) {
		final String selection = new StringBuilder("WHERE ").append(OfflineCartoonTableBeanDao.Properties.CartoonId.columnName)
				.append(" =? AND ").append(OfflineCartoonTableBeanDao.Properties.SectionId.columnName).append(" =?").toString();
		List<CollectionBean> collections = queryRawQuery(selection,
				new Object[] { String.valueOf(cartoonId), String.valueOf(sectionId) }).list();
		if (StringUtils.isEmptyList(collections))
			return;
		for (CollectionBean collection : collections) {
			// Every row for the cartoon and section gets status 6, including rows already at 6.
			collection.setUpdateCount(6);
			update(collection);
		}
	}

	/**
	 * @param cartoonId 漫画ID
	 * @param sectionId 章节ID
	 * @param page 页数
	 */
	public void setSectionPage(int cartoonId, int sectionId, int page) {
		final String selection = new StringBuilder("WHERE ").append(OfflineCartoonTableBeanDao.Properties.CartoonId.columnName)
				.append(" =? AND ").append(OfflineCartoonTableBeanDao.Properties.SectionId.columnName).append(" =?").toString();
		List<CollectionBean> collections = queryRawQuery(selection,
				new Object[] { String.valueOf(cartoonId), String.valueOf(sectionId) }).forCurrentThread().list();
		if (StringUtils.isEmptyList(collections))
			return;
		for (CollectionBean bean : collections) {
			bean.setChapterCount(page);
			update(bean);
		}
	}

	/**
	 * @param cartoonId 漫画ID
	 * @param sectionId 章节ID
	 * @param count 数量
	 */
	public void setSectionCount(int cartoonId, int sectionId, int count) {

		final String selection = new StringBuilder("WHERE ").append(OfflineCartoonTableBeanDao.Properties.CartoonId.columnName)
				.append(" =? AND ").append(OfflineCartoonTableBeanDao.Properties.SectionId.columnName).append(" =?").toString();
		List<CollectionBean> collections = queryRawQuery(selection,
				new Object[] { String.valueOf(cartoonId), String.valueOf(sectionId) }).list();
		if (StringUtils.isEmptyList(collections))
			return;
		for (CollectionBean collection : collections) {
			// The count is stored in ratingScore on every matching row.
			collection.setRatingScore(count);
			update(collection);
		}
	}

	/**
	 * 获取章节记录
	 *
	 * @param cartoonId 漫画ID
	 * @param section 章节ID
	 * @return 第一条记录的路径，无记录时为空字符串
	 */
	public String getSectionPath(int cartoonId, int section) {
		String path = "";
		final String selection = new StringBuilder("WHERE ").append(OfflineCartoonTableBeanDao.Properties.CartoonId.columnName)
				.append(" = ?").append(" AND ").append(OfflineCartoonTableBeanDao.Properties.SectionId.columnName).append(" = ?")
				.toString();
		List<CollectionBean> collections = queryRawQuery(selection,
				new Object[] { String.valueOf(cartoonId), String.valueOf(section) }).list();
		if (!StringUtils.isEmptyList(collections)) {
			// Only the first row's lastChapter is used; if that field is null, null is returned
			// instead of the empty default.
			path = collections.get(0).getLastChapter();
		}
		return path;
	}

	/**
	 * 获得漫画中状态不为6的所有章节ID，按章节ID排序；无记录时返回null
	 */
	public int[] getSectionIds(int cartoonId) {
		int[] sectionIds = null;
		final String selection = new StringBuilder("WHERE ")
				.append(OfflineCartoonTableBeanDao.Properties.CartoonId.columnName).append(" = ? AND ")
				.append(OfflineCartoonTableBeanDao.Properties.OfflineState.columnName).append(" != ?")
				.append(" ORDER BY " + OfflineCartoonTableBeanDao.Properties.SectionId.columnName).toString();
		List<CollectionBean> collections = queryRawQuery(selection,
				new Object[] { String.valueOf(cartoonId), String.valueOf(6) }).list();
		if (!StringUtils.isEmptyList(collections)) {
			// The array length equals the row count, and a null row leaves 0 at its index. With no
			// rows the method returns null rather than an empty array.
			sectionIds = new int[collections.size()];
			for (int i = 0; i < collections.size(); ++i) {
				if (collections.get(i) != null) {
					sectionIds[i] = collections.get(i).getViewCount();
				}
			}
		}
		return sectionIds;
	}

	/**
	 * 更新多个章节的状态
	 */
	public void updateSections(int cartoonId, int[] sectionIds, int status) {
		// A null array returns at once, and an empty array loops zero times. Each id costs one
		// query through saveSectionStatus.
		if (sectionIds == null) {
			return;
		} else {
			for (int sectionId : sectionIds) {
				saveSectionStatus(cartoonId, sectionId, status);
			}
		}
	}

	public void saveSectionStatus(int cartoonId, int section, int status) {
		final String selection = new StringBuilder("WHERE ").append(OfflineCartoonTableBeanDao.Properties.CartoonId.columnName)
				.append(" = ? AND ").append(OfflineCartoonTableBeanDao.Properties.SectionId.columnName).append(" = ?")
				.toString();
		List<CollectionBean> collections = queryRawQuery(selection,
				new Object[] { String.valueOf(cartoonId), String.valueOf(section) }).list();
		// No matching row means no change: this method updates rows and never inserts one.
		if (StringUtils.isEmptyList(collections))
			return;
		for (CollectionBean collection : collections) {
			// Besides the status, the cartoon and section ids are written into sortOrder and
			// viewCount, the fields that pauseUnfinished and getSectionIds read back.
			collection.setSortOrder(cartoonId);
			collection.setViewCount(section);
			collection.setUpdateCount(status);
			update(collection);
		}

	}

	/**
	 * 获得指定漫画的记录条数
	 *
	 * @param cartoonId 指定漫画ID
	 * @return 记录条数
	 */
	public int countSections(int cartoonId) {
		// Filters on the column written literally as cartoonid and counts the loaded rows,
		// returning 0 when none match.
		List<CollectionBean> collections = queryRawQuery(" WHERE cartoonid = ? ",
				new Object[] { String.valueOf(cartoonId) }).list();
		if (!StringUtils.isEmptyList(collections)) {
			return collections.size();
		}
		return 0;
	}

}
