/*
 * Holds one watcher as an int id and a head image URL string, copied from a WatcherBean. A null
 * bean leaves the id at 0 and the URL null. WatchersEntity builds one of these for each bean in
 * its list.
 */
package com.soltetia.cartoon.entity;

import com.soltetia.cartoon.bean.WatcherBean;
import com.soltetia.cartoon.common.utils.StringUtils;

import java.io.Serializable;

public class WatcherEntity implements Serializable {

	private static final long serialVersionUID = -1036380867507735098L;

	private int watcherId;

	private String watcherHeadimageUrl;

	public WatcherEntity() {

	}

	public WatcherEntity(WatcherBean watcherBean) {
		if (watcherBean != null) {
			watcherId = watcherBean.getWatcherId();
			// The URL passes through safeToStringOrEmpty, while the id is copied as is.
			watcherHeadimageUrl = StringUtils.safeToStringOrEmpty((Object) watcherBean.getWatcherHeadimageUrl());
		}
	}

	public int getWatcherId() {
		return watcherId;
	}

	public void setWatcherId(int watcherId) {
		this.watcherId = watcherId;
	}

	public String getWatcherHeadimageUrl() {
		return watcherHeadimageUrl;
	}

	public void setWatcherHeadimageUrl(String watcherHeadimageUrl) {
		this.watcherHeadimageUrl = watcherHeadimageUrl;
	}

}
