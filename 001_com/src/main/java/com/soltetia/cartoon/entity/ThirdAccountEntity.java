/*
 * Holds one linked third-party account row: an icon resource id, a display name, a bind state and
 * an account type, all kept as plain int or String fields that callers set with no checks on their
 * ranges.
 */
package com.soltetia.cartoon.entity;

import java.io.Serializable;

public class ThirdAccountEntity implements Serializable {

	private static final long serialVersionUID = -7419899007068623614L;
	private int logoId;// 图标id
	private String thirdName;// 第三方名称
	private int isBind;// 绑定状态
	private int accountType;// 账号类型

	public int getLogoId() {
		return logoId;
	}

	public void setLogoId(int logoId) {
		this.logoId = logoId;
	}

	public String getThirdName() {
		return thirdName;
	}

	public void setThirdName(String thirdName) {
		this.thirdName = thirdName;
	}

	public int getIsBind() {
		return isBind;
	}

	public void setIsBind(int isBind) {
		this.isBind = isBind;
	}

	public int getAccountType() {
		return accountType;
	}

	public void setAccountType(int accountType) {
		this.accountType = accountType;
	}

}
