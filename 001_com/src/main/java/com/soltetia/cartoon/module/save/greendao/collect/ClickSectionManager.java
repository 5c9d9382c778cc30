/*
 * Stores click-section rows keyed by a cartoon id and a section id in the click-section table. All
 * three methods filter with queryRaw on the mangaId and sectionId columns. saveSection either
 * rewrites the matching rows or saves a new bean, getSectionIds collects a value from every row
 * for one cartoon, and hasClickSection tests whether any row exists.
 */
package com.soltetia.cartoon.module.save.greendao.collect;

import com.soltetia.cartoon.base.ManhuarenApplication;
import com.soltetia.cartoon.common.utils.StringUtils;
import com.soltetia.cartoon.module.save.greendao.bean.FavoriteBean;
import com.soltetia.cartoon.module.save.greendao.dao.ClickSectionTableBeanDao;

import java.util.ArrayList;
import java.util.List;

public class ClickSectionManager extends BaseDaoManager<FavoriteBean, Long> {

	@Override
	org.greenrobot.greendao.AbstractDao<FavoriteBean, Long> getDao() {
		return ManhuarenApplication.getInstance().getDaoSession().getClickSectionTableBeanDao();
	}

	public void saveSection(int cartoonId, int sectionId, String name) {
		// Two placeholders are bound in order: cartoonId to the mangaId column and sectionId to
		// the sectionId column.
		List<FavoriteBean> list = queryRaw("WHERE " + ClickSectionTableBeanDao.Properties.mangaId.columnName + " = ? AND "
				+ ClickSectionTableBeanDao.Properties.sectionId.columnName + " =? ", String.valueOf(cartoonId),
				String.valueOf(sectionId));
		if (!StringUtils.isEmptyList(list)) {
			for (FavoriteBean clickSectionTableBean : list) {
				if (clickSectionTableBean != null) {
					// Each matching row gets all three fields rewritten and is passed to save(),
					// which uses insertOrReplace, so the row keeps its key instead of becoming a
					// duplicate.
					clickSectionTableBean.setFolderId(cartoonId);
					clickSectionTableBean.setSortIndex(sectionId);
					clickSectionTableBean.setTitle(name);
					save(clickSectionTableBean);
				}
			}
		} else {
			// No match was found, so a fresh bean is filled the same way and saved.
			FavoriteBean bean = new FavoriteBean();
			bean.setFolderId(cartoonId);
			bean.setSortIndex(sectionId);
			bean.setTitle(name);
			save(bean);
		}
	}

	public ArrayList<Integer> getSectionIds(int cartoonId) {
		ArrayList<Integer> integers = new ArrayList<Integer>();
		// The filter uses only the cartoon column, so rows for every section of that cartoon are
		// returned.
		List<FavoriteBean> list = queryRaw(
				"WHERE " + ClickSectionTableBeanDao.Properties.mangaId.columnName + " = ? ", String.valueOf(cartoonId));
		if (!StringUtils.isEmptyList(list)) {
			for (FavoriteBean clickSectionTableBean : list) {
				if (clickSectionTableBean != null) {
					// Collects getSortIndex() from each non-null row; no matching rows gives an
					// empty list, never null.
					integers.add(clickSectionTableBean.getSortIndex());
				}
			}
		}
		return integers;
	}

	public boolean hasClickSection(int cartoonId, int sectionId) {
		List<FavoriteBean> list = queryRaw("WHERE " + ClickSectionTableBeanDao.Properties.mangaId.columnName + " = ? AND "
				+ ClickSectionTableBeanDao.Properties.sectionId.columnName + " =? ", String.valueOf(cartoonId),
				String.valueOf(sectionId));
		// True as soon as one row matches the pair; the row contents are not inspected.
		return !StringUtils.isEmptyList(list);

	}
}
