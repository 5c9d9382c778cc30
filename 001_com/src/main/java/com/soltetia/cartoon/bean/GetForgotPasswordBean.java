/*
 * Holds an int isSuccess flag, a message string and an area code string, each stored and returned
 * unchanged; isSuccess is 0 and both strings are null until set.
 */
package com.soltetia.cartoon.bean;

import java.io.Serializable;

public class GetForgotPasswordBean implements Serializable {
	private static final long serialVersionUID = 1073134620348271377L;
	 private int isSuccess;
	 private String mes;
	 private String areaCode;

	public String getAreaCode() {
		return areaCode;
	}
	public void setAreaCode(String areaCode) {
		this.areaCode = areaCode;
	}
	public int getIsSuccess() {
		return isSuccess;
	}
	public void setIsSuccess(int isSuccess) {
		this.isSuccess = isSuccess;
	}
	public String getMes() {
		return mes;
	}
	public void setMes(String mes) {
		this.mes = mes;
	}
}
