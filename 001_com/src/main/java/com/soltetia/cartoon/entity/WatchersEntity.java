/*
 * Wraps a list of WatcherEntity objects built from a WatchersBean by converting each WatcherBean
 * in order.
 */
package com.soltetia.cartoon.entity;

import com.soltetia.cartoon.bean.WatcherBean;
import com.soltetia.cartoon.bean.WatchersBean;
import com.soltetia.cartoon.common.utils.StringUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class WatchersEntity implements Serializable {

	private static final long serialVersionUID = -1838280062940883640L;

	private List<WatcherEntity> watchers;

	public WatchersEntity() {

	}

	public WatchersEntity(WatchersBean watchersBean) {
		if (watchersBean != null) {
			// The list is created only when the bean reports watchers. With a null bean or an
			// empty source list, getWatchers returns null, not an empty list.
			if (!StringUtils.isEmptyList(watchersBean.getWatchers())) {
				watchers = new ArrayList<>();
				for (WatcherBean watcherBean : watchersBean.getWatchers()) {
					WatcherEntity watcherEntity = new WatcherEntity(watcherBean);
					watchers.add(watcherEntity);
				}
			}
		}
	}

	public List<WatcherEntity> getWatchers() {
		return watchers;
	}

	public void setWatchers(List<WatcherEntity> watchers) {
		this.watchers = watchers;
	}

}
