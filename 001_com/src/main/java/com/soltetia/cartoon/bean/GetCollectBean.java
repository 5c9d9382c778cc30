/*
 * Holds one collection sync result: a version string, an update type, a collector ID, a flag for
 * more data, and lists of changed and removed CollectInfoBean entries, plus a separate list of
 * CollectInfoEntity objects. The accessors store and return values unchanged, and no code here
 * converts between the bean lists and the entity list.
 */
package com.soltetia.cartoon.bean;

import com.soltetia.cartoon.entity.CollectInfoEntity;

import java.io.Serializable;
import java.util.ArrayList;

public class GetCollectBean implements Serializable{

	private static final long serialVersionUID = -5114916668429193717L;
	/** 数据的版本号 */
	private String version;
	/** 同步类型：0-全部，1-部分（insert增编辑） */
	private int updateType;
	/** 同步的收藏信息：collectorId收藏人ID */
	private int collectorId;
	/** 是否还有更多数据，1-有，0-无 */
	private int isAll;
	/** 当前更新的收藏信息 */
	private ArrayList<CollectInfoBean> changedCollectInfo;
	/** 删除的收藏信息数组 */
	private ArrayList<CollectInfoBean> removedCollectInfo;

	/**
	 * The capitalised name differs from the setter's parameter, so the setter assigns it without
	 * this and the two never clash.
	 */
	private ArrayList<CollectInfoEntity> CollectInfoEntityArr;


	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public int getUpdateType() {
		return updateType;
	}

	public void setUpdateType(int updateType) {
		this.updateType = updateType;
	}

	public int getCollectorId() {
		return collectorId;
	}

	public void setCollectorId(int collectorId) {
		this.collectorId = collectorId;
	}

	/**
	 * Returns zero when the flag was never set.
	 */
	public int getIsAll() {
		return isAll;
	}

	public void setIsAll(int isAll) {
		this.isAll = isAll;
	}

	/**
	 * Returns the stored list itself, null until it is set, so changes made through it alter this
	 * bean.
	 */
	public ArrayList<CollectInfoBean> getChangedCollectInfo() {
		return changedCollectInfo;
	}

	public void setChangedCollectInfo(
			ArrayList<CollectInfoBean> changedCollectInfo) {
		this.changedCollectInfo = changedCollectInfo;
	}

	public ArrayList<CollectInfoBean> getRemovedCollectInfo() {
		return removedCollectInfo;
	}

	public void setRemovedCollectInfo(
			ArrayList<CollectInfoBean> removedCollectInfo) {
		this.removedCollectInfo = removedCollectInfo;
	}

	public ArrayList<CollectInfoEntity> getCollectInfoEntityArr() {
		return CollectInfoEntityArr;
	}

	public void setCollectInfoEntityArr(
			ArrayList<CollectInfoEntity> collectInfoEntityArr) {
		CollectInfoEntityArr = collectInfoEntityArr;
	}
}
