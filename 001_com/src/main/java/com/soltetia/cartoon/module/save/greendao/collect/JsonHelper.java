/*
 * Stores JSON text in the table behind JsonTableBeanDao, one logical entry per pair of key and
 * json id, matched on the JsonKey and JsonId columns. Content goes into the UserNoteBean
 * noteContent field and a time string into noteTitle, with the key in noteType and the json id in
 * pageNo. saveJson updates matching rows or adds one, while replaceJson deletes all matches and
 * adds one. The getters read back the content, or the content with its time, and use json id 0
 * when none is given.
 */
package com.soltetia.cartoon.module.save.greendao.collect;

import com.soltetia.cartoon.base.ManhuarenApplication;
import com.soltetia.cartoon.bean.JsonBean;
import com.soltetia.cartoon.common.utils.StringUtils;
import com.soltetia.cartoon.module.save.greendao.bean.UserNoteBean;
import com.soltetia.cartoon.module.save.greendao.dao.JsonTableBeanDao;

import org.greenrobot.greendao.AbstractDao;

import java.util.List;

public class JsonHelper extends BaseDaoManager<UserNoteBean, Long> {

	@Override
	AbstractDao<UserNoteBean, Long> getDao() {
		return ManhuarenApplication.getInstance().getDaoSession().getJsonTableBeanDao();
	}

	public void saveJson(String jsonStr, int type, int jsonId, String time) {

		final String selection = new StringBuilder(" WHERE ").append(JsonTableBeanDao.Properties.JsonKey.columnName)
				.append(" = ? AND ").append(JsonTableBeanDao.Properties.JsonId.columnName).append(" =?").toString();
		// type is bound to the JsonKey column and jsonId to the JsonId column.
		List<UserNoteBean> list = queryRaw(selection, new String[] { String.valueOf(type), String.valueOf(jsonId) });
		if (!StringUtils.isEmptyList(list)) {
			for (UserNoteBean ent : list) {
				if (ent != null) {
					ent.setNoteType(type);
					// A blank jsonStr keeps the stored content but still updates the key, id and
					// time.
					if (!StringUtils.isBlank(jsonStr)) {
						ent.setNoteContent(jsonStr);
					}
					ent.setPageNo(jsonId);
					ent.setNoteTitle(time);
					update(ent);
				}
			}
		} else {
			UserNoteBean ent = new UserNoteBean();
			ent.setNoteType(type);
			// With a blank jsonStr, the new row is saved without content.
			if (!StringUtils.isBlank(jsonStr)) {
				ent.setNoteContent(jsonStr);
			}
			ent.setPageNo(jsonId);
			ent.setNoteTitle(time);
			save(ent);
		}
	}

	public void replaceJson(String jsonStr, int type, int jsonId, String time) {

		final String selection = new StringBuilder(" WHERE ").append(JsonTableBeanDao.Properties.JsonKey.columnName)
				.append(" = ? AND ").append(JsonTableBeanDao.Properties.JsonId.columnName).append(" =?").toString();
		List<UserNoteBean> list = queryRaw(selection, new String[] { String.valueOf(type), String.valueOf(jsonId) });
		if (!StringUtils.isEmptyList(list)) {
			for (UserNoteBean ent : list) {
				if (ent != null) {

					// Existing matches are deleted before the new row is saved.
					delete(ent);
				}
			}
		}
		// One new row is saved for the pair whether or not any matches existed and were deleted.
		UserNoteBean ent = new UserNoteBean();
		ent.setNoteType(type);
		if (!StringUtils.isBlank(jsonStr)) {
			ent.setNoteContent(jsonStr);
		}
		ent.setPageNo(jsonId);
		ent.setNoteTitle(time);
		save(ent);
	}

	public String getJsonStr(int key) {
		return getJsonStrFor(key, 0);
	}

	public String getJsonStrFor(int key, int jsonId) {
		// Returns an empty string when no row matches.
		String result = "";

		final String selection = new StringBuilder(" WHERE ").append(JsonTableBeanDao.Properties.JsonKey.columnName)
				.append(" = ? AND ").append(JsonTableBeanDao.Properties.JsonId.columnName).append(" =?").toString();
		List<UserNoteBean> list = queryRaw(selection, new String[] { String.valueOf(key), String.valueOf(jsonId) });
		if (!StringUtils.isEmptyList(list)) {
			for (UserNoteBean ent : list) {
				if (ent != null) {
					// Each non-null row overwrites result, so when several rows match, the last
					// row's content wins.
					result = StringUtils.safeToStringOrEmpty(ent.getNoteContent());
				}
			}
		}
		return result;
	}

	public JsonBean getJsonBean(int key) {
		return getJsonBeanFor(key, 0);
	}

	public JsonBean getJsonBeanFor(int key, int jsonId) {
		// A JsonBean is returned even when nothing matches, with its fields left at their
		// defaults.
		JsonBean jsonBean = new JsonBean();

		final String selection = new StringBuilder(" WHERE ").append(JsonTableBeanDao.Properties.JsonKey.columnName)
				.append(" = ? AND ").append(JsonTableBeanDao.Properties.JsonId.columnName).append(" =?").toString();
		List<UserNoteBean> list = queryRaw(selection, new String[] { String.valueOf(key), String.valueOf(jsonId) });
		if (!StringUtils.isEmptyList(list)) {
			for (UserNoteBean ent : list) {
				if (ent != null) {
					// As in getJsonStrFor, the last non-null row's content and time win when
					// several rows match; here the content is passed through unchanged.
					jsonBean.setJsonStr(ent.getNoteContent());
					jsonBean.setTime(ent.getNoteTitle());
				}
			}
		}
		return jsonBean;
	}

}
