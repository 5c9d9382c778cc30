/*
 * Holds one sync reply for reading history: a version string paired with the one sent in the
 * request, an update type, a reader id, lists of changed and removed history records, and a
 * separate list of history entities. Fields are stored as given, and nothing here applies the
 * changed and removed lists.
 */
package com.soltetia.cartoon.bean;

import com.soltetia.cartoon.entity.ReadhistoryInfoEntity;

import java.io.Serializable;
import java.util.ArrayList;

/**获取阅读历史数据Bean
 */
public class GetReadhistoryBean implements Serializable {

	private static final long serialVersionUID = -4972725764468367634L;
	
	private String version;  //与传入参数对应 0初始同步，后续更新传入的version
	/**
	 * An unset field reads as 0, the no-update value in the note beside it.
	 */
	private int updateType; //0不更新 1增量更新 2全量更新
	private int readerId; //阅读者id
	private int isAll;
	private ArrayList<ReadhistoryInfoBean> changedReadhistoryInfo; //变化的readHistoryInfo记录
	private ArrayList<ReadhistoryInfoBean> removedReadhistoryInfo; //移除的readHistoryInfo记录
	/**
	 * Typed as ReadhistoryInfoEntity, unlike the two lists above, which hold ReadhistoryInfoBean,
	 * so callers cannot use the two kinds interchangeably.
	 */
	private ArrayList<ReadhistoryInfoEntity> readhistoryInfoEntityArr;
	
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
	public int getReaderId() {
		return readerId;
	}
	public void setReaderId(int readerId) {
		this.readerId = readerId;
	}
	public int getIsAll() {
		return isAll;
	}
	public void setIsAll(int isAll) {
		this.isAll = isAll;
	}
	public ArrayList<ReadhistoryInfoBean> getChangedReadhistoryInfo() {
		return changedReadhistoryInfo;
	}
	public void setChangedReadhistoryInfo(
			ArrayList<ReadhistoryInfoBean> changedReadhistoryInfo) {
		this.changedReadhistoryInfo = changedReadhistoryInfo;
	}
	public ArrayList<ReadhistoryInfoBean> getRemovedReadhistoryInfo() {
		return removedReadhistoryInfo;
	}
	public void setRemovedReadhistoryInfo(
			ArrayList<ReadhistoryInfoBean> removedReadhistoryInfo) {
		this.removedReadhistoryInfo = removedReadhistoryInfo;
	}
	public ArrayList<ReadhistoryInfoEntity> getReadhistoryInfoEntityArr() {
		return readhistoryInfoEntityArr;
	}
	public void setReadhistoryInfoEntityArr(ArrayList<ReadhistoryInfoEntity> readhistoryInfoEntityArr) {
		this.readhistoryInfoEntityArr = readhistoryInfoEntityArr;
	}
	
	
}
