/*
 * Holds the registration rules: which registration mode applies by default, and whether phone
 * sign-up needs an SMS code.
 */
package com.soltetia.cartoon.bean;

import java.io.Serializable;

public class RegistrationRuleBean implements Serializable {
	private static final long serialVersionUID = -2879119985421419010L;
	
	/**
	 * Starts at 0 when never set, which is neither of the two modes the comment lists.
	 */
	private int defaultmode;//默认注册模式: 1=原接口模式; 2=一账通模式
	private int phoneCodeVerify;//手机注册是否需要短信验证码
	
	
	public int getDefaultmode() {
		return defaultmode;
	}
	public void setDefaultmode(int defaultmode) {
		this.defaultmode = defaultmode;
	}
	public int getPhoneCodeVerify() {
		return phoneCodeVerify;
	}
	public void setPhoneCodeVerify(int phoneCodeVerify) {
		this.phoneCodeVerify = phoneCodeVerify;
	}
	
	
}
