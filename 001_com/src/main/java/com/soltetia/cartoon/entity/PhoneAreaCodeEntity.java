/*
 * Holds one calling-code entry for a list: the area code, the area name, a name index and a group
 * title. The bean constructor fills the first three from a PhoneAreaCodeBean. groupTitle is never
 * set there and has to be assigned through setGroupTitle.
 */
package com.soltetia.cartoon.entity;

import com.soltetia.cartoon.bean.PhoneAreaCodeBean;
import com.soltetia.cartoon.common.utils.StringUtils;

import java.io.Serializable;

public class PhoneAreaCodeEntity implements Serializable {
	/*** 排序朝前字母*/
	private String groupTitle;
	/*** 国家区号*/
	private String areaCode;
	/*** 国家名称*/
	private String areaName;
	/***名称首字母排序 */
	private String nameIndex;

	public PhoneAreaCodeEntity(){
		super();
	}

	public PhoneAreaCodeEntity(PhoneAreaCodeBean phoneAreaCodeBean){
		super();
		// With a null bean all four strings stay null.
		if(phoneAreaCodeBean != null){
			this.areaCode = StringUtils.safeToStringOrEmpty((Object) phoneAreaCodeBean.getAreaCode());
			this.areaName = StringUtils.safeToStringOrEmpty((Object) phoneAreaCodeBean.getAreaName());
			this.nameIndex = StringUtils.safeToStringOrEmpty((Object) phoneAreaCodeBean.getNameIndex());
		}

	}

	public String getGroupTitle() {
		return groupTitle;
	}

	public void setGroupTitle(String groupTitle) {
		this.groupTitle = groupTitle;
	}

	public String getAreaCode() {
		return areaCode;
	}

	public void setAreaCode(String areaCode) {
		this.areaCode = areaCode;
	}

	public String getAreaName() {
		return areaName;
	}

	public void setAreaName(String areaName) {
		this.areaName = areaName;
	}

	public String getNameIndex() {
		return nameIndex;
	}

	public void setNameIndex(String nameIndex) {
		this.nameIndex = nameIndex;
	}
}
