/*
 * Keeps per-user, per-chapter reading progress in the table behind HadReadTableBeanDao, storing
 * each value in a ReadProgressBean field: user id in currentPage, cartoon id in totalPages,
 * section id in scrollY, app page in brightness, remote page in fontSize and the read flag in
 * zoomLevel. The query methods filter on the UserId, CartoonId and SectionId columns and read
 * those same fields back. syncReadRecords calls the private loadReadHistory to turn stored rows
 * into HadReadBean objects and then writes them under another user id.
 */
package com.soltetia.cartoon.module.save.greendao.collect;

import android.util.SparseIntArray;

import com.soltetia.cartoon.base.ManhuarenApplication;
import com.soltetia.cartoon.bean.HadReadBean;
import com.soltetia.cartoon.common.utils.StringUtils;
import com.soltetia.cartoon.module.save.greendao.bean.ReadProgressBean;
import com.soltetia.cartoon.module.save.greendao.dao.HadReadTableBeanDao;

import org.greenrobot.greendao.AbstractDao;

import java.util.ArrayList;
import java.util.List;

public class HadReadHelper extends BaseDaoManager<ReadProgressBean, Long> {

	@Override
	AbstractDao<ReadProgressBean, Long> getDao() {
		return ManhuarenApplication.getInstance().getDaoSession().getHadReadTableBeanDao();
	}

	/**
	 * 更新阅读记录
	 *
	 * @param userId 用户ID
	 * @param cartoonId 漫画ID
	 * @param sectionId 章节ID
	 * @param appPage App阅读页码
	 * @param remotePage 远程阅读页码
	 * @param isRead 为true时存0，否则存1
	 */
	public void updateReadRecord(int userId, int cartoonId, int sectionId, int appPage, int remotePage, boolean isRead) {
		// Only existing rows are changed: if no row matches the user, cartoon and section, nothing
		// is inserted. The ids are passed as strings for the raw-query parameters.
		List<ReadProgressBean> beans = queryRawQuery(new StringBuilder("WHERE ")
				.append(HadReadTableBeanDao.Properties.UserId.columnName).append(" =? AND ")
				.append(HadReadTableBeanDao.Properties.CartoonId.columnName).append(" =? AND ")
				.append(HadReadTableBeanDao.Properties.SectionId.columnName).append(" =?")
				.toString(),
				new Object[] { String.valueOf(userId), String.valueOf(cartoonId), String.valueOf(sectionId) }).list();
		if (!StringUtils.isEmptyList(beans)) {
			for (ReadProgressBean bean : beans) {
				// All six fields are rewritten, including the three key values used in the WHERE
				// clause, so each row keeps the same user, cartoon and section.
				bean.setCurrentPage(userId);
				bean.setTotalPages(cartoonId);
				bean.setScrollY(sectionId);
				bean.setBrightness(appPage);
				bean.setFontSize(remotePage);
				// True stores 0 and false stores 1, and getReadPages returns this stored flag
				// unchanged.
				bean.setZoomLevel(isRead ? 0 : 1);
				update(bean);
			}
		}
	}

	/**
	 * 获得所有阅读页面记录
	 *
	 * @param userId 用户ID
	 * @param cartoonId 漫画ID
	 * @return key为章节ID，value为阅读标记；无记录时返回null
	 */
	public SparseIntArray getReadPages(int userId, int cartoonId) {
		SparseIntArray data = null;
		List<ReadProgressBean> beans = queryRawQuery(new StringBuilder(" WHERE ")
				.append(HadReadTableBeanDao.Properties.UserId.columnName).append(" = ?").append(" AND ")
				.append(HadReadTableBeanDao.Properties.CartoonId.columnName).append(" =?").toString(),
				new Object[] { String.valueOf(userId), String.valueOf(cartoonId) }).list();
		// With no rows, data stays null rather than becoming an empty map, so callers must check
		// for null.
		if (!StringUtils.isEmptyList(beans)) {
			data = new SparseIntArray();
			for (ReadProgressBean bean : beans) {
				if (bean == null)
					continue;
				// The key is the section id from scrollY and the value is the flag from zoomLevel.
				// When two rows share a section, the later row in the result overwrites the
				// earlier one; for example, (12, 0) followed by (12, 1) leaves 12 → 1.
				data.put(bean.getScrollY(), bean.getZoomLevel());
			}
		}
		return data;
	}

	/**
	 * 获得阅读页面的相关信息
	 *
	 * @param userId 用户ID
	 * @param cartoonId 漫画ID
	 * @param sectionId 章节ID
	 * @return {App阅读页码, 远程阅读页码}，无记录时为{-1, -1}
	 */
	public int[] getReadPagePair(int userId, int cartoonId, int sectionId) {
		int[] detai = { -1, -1 }; // brightness, fontsize
		List<ReadProgressBean> beans = queryRawQuery(new StringBuilder(" WHERE ")
				.append(HadReadTableBeanDao.Properties.UserId.columnName).append(" = ?").append(" AND ")
				.append(HadReadTableBeanDao.Properties.CartoonId.columnName).append(" = ?").append(" AND ")
				.append(HadReadTableBeanDao.Properties.SectionId.columnName).append(" =?")
				.toString(),
				new Object[] { String.valueOf(userId), String.valueOf(cartoonId), String.valueOf(sectionId) }).list();
		// Only the first matching row is read and extra rows for the same section are ignored.
		// With no rows, the {-1, -1} defaults are returned.
		if (!StringUtils.isEmptyList(beans)) {
			ReadProgressBean bean = beans.get(0);
			detai[0] = bean.getBrightness();
			detai[1] = bean.getFontSize();
		}
		return detai;
	}

	/**
	 * 将原用户(及用户ID为-1)的阅读记录同步到目标用户
	 *
	 * @param src_userId 原用户ID
	 * @param dest_userId 目标用户ID
	 * @return 固定返回-1
	 */
	public int syncReadRecords(int src_userId, int dest_userId) {
		int result = -1;
		// The loaded records include both the source user's rows and the rows whose user id is -1.
		ArrayList<HadReadBean> loaded = loadReadHistory(src_userId);
		if (loaded == null || loaded.size() == 0)
			return result;
		ReadProgressBean bean;
		List<ReadProgressBean> caches;
		String selection = new StringBuilder(" WHERE ").append(HadReadTableBeanDao.Properties.UserId.columnName)
				.append(" =? AND ").append(HadReadTableBeanDao.Properties.CartoonId.columnName).append(" =? AND ")
				.append(HadReadTableBeanDao.Properties.SectionId.columnName).append(" =?").toString();
		for (HadReadBean data : loaded) {
			// One query per loaded record looks up the destination user's row for the same cartoon
			// and section.
			caches = queryRawQuery(selection,
					new Object[] { String.valueOf(dest_userId), String.valueOf(data.getCartoonId()),
							String.valueOf(data.getSectionId()) })
					.list();
			// A new row is created only when the destination user has no row for that cartoon and
			// section. Existing destination rows are updated with the source values instead.
			if (StringUtils.isEmptyList(caches)) {
				bean = new ReadProgressBean();
				// The new row takes the destination user id, so records copied from user -1 become
				// owned by dest_userId while the original rows stay in place.
				bean.setCurrentPage(dest_userId);
				bean.setTotalPages(data.getCartoonId());
				bean.setScrollY(data.getSectionId());
				bean.setBrightness(data.getReadAppPage());
				bean.setFontSize(data.getRemoteReadPage());
				bean.setZoomLevel(data.getIsRead());
				save(bean);
			} else {
				for (ReadProgressBean cache : caches) {
					cache.setBrightness(data.getReadAppPage());
					cache.setFontSize(data.getRemoteReadPage());
					cache.setZoomLevel(data.getIsRead());
					// The user, cartoon and section fields of existing destination rows are left
					// as they are; only the two page values and the read flag change. When
					// src_userId equals dest_userId, each source row matches itself and is
					// rewritten with its own values.
					getDao().update(cache);
				}
			}
		}
		return result;
	}

	/**
	 * 从数据库中加载阅读记录
	 *
	 * @param userId 用户ID，加载该用户及用户ID为-1的记录
	 * @return 阅读记录
	 */
	private ArrayList<HadReadBean> loadReadHistory(int userId) {
		// Never returns null: when no rows match, the result is an empty list.
		ArrayList<HadReadBean> data = new ArrayList<>();
		List<ReadProgressBean> beans = queryRawQuery(new StringBuilder(" WHERE ")
				.append(HadReadTableBeanDao.Properties.UserId.columnName).append(" = ?").append(" OR ")
				.append(HadReadTableBeanDao.Properties.UserId.columnName).append(" =?")
				.toString(),
				new Object[] { String.valueOf(userId), String.valueOf(-1) }).list();
		if (!StringUtils.isEmptyList(beans)) {
			for (ReadProgressBean bean : beans) {
				if (bean != null) {
					HadReadBean ent = new HadReadBean();
					// Maps each stored field back to its HadReadBean meaning, reversing the field
					// layout written by updateReadRecord and syncReadRecords.
					ent.setUserId(bean.getCurrentPage());
					ent.setCartoonId(bean.getTotalPages());
					ent.setIsRead(bean.getZoomLevel());
					ent.setReadAppPage(bean.getBrightness());
					ent.setRemoteReadPage(bean.getFontSize());
					ent.setSectionId(bean.getScrollY());
					data.add(ent);
				}
			}
		}
		return data;
	}

}
