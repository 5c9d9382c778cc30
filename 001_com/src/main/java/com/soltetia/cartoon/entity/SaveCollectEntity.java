/*
 * Carries one favorite record to be saved: manga id, last update timestamp as text and update
 * type. Values come from a SaveCollectBean or from the setters.
 */
package com.soltetia.cartoon.entity;

import com.soltetia.cartoon.bean.SaveCollectBean;
import com.soltetia.cartoon.common.utils.StringUtils;

import java.io.Serializable;

/**
 * 收藏漫画的entitiy
 */
public class SaveCollectEntity implements Serializable {
    /**
     * The fixed id keeps Java-serialized copies loadable when fields are added. Missing fields
     * load as 0 or null.
     */
    private static final long serialVersionUID = 50871239239002722L;
    private int               mangaId;
	private String            lastUpdateTimestamp;
	// 更新类型
	private int               updateType;

	/**
	 * Only the timestamp passes through StringUtils.safeToStringOrEmpty, and the two ints are
	 * copied directly. A null bean leaves mangaId 0, lastUpdateTimestamp null and updateType 0.
	 */
	public SaveCollectEntity(SaveCollectBean saveCollectBean) {
	    if(saveCollectBean!= null) {
	        mangaId = saveCollectBean.getMangaId();
	        lastUpdateTimestamp = StringUtils.safeToStringOrEmpty(saveCollectBean.getLastUpdateTimestamp());
	        updateType = saveCollectBean.getUpdateType();
	    }
	}

	public SaveCollectEntity() {

    }

	public int getMangaId() {
		return mangaId;
	}

	public void setMangaId(int mangaId) {
		this.mangaId = mangaId;
	}

	public String getLastUpdateTimestamp() {
		return lastUpdateTimestamp;
	}

	public void setLastUpdateTimestamp(String lastUpdateTimestamp) {
		this.lastUpdateTimestamp = lastUpdateTimestamp;
	}

	public int getUpdateType() {
		return updateType;
	}

	public void setUpdateType(int updateType) {
		this.updateType = updateType;
	}
}
