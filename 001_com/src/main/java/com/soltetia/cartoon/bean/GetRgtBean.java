/*
 * Holds the reply to an access token refresh: a result code and the token result.
 */
package com.soltetia.cartoon.bean;

import java.io.Serializable;

/**刷新access token
 */
public class GetRgtBean implements Serializable{

	private static final long serialVersionUID = 7665832381922605920L;

	/**
	 * Defaults to 0, the success value, so an unset code reads as success; check tokenResult for
	 * null as well.
	 */
	private int code; //返回码 0成功
	private TokenResultBean tokenResult;

	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public TokenResultBean getTokenResult() {
		return tokenResult;
	}

	public void setTokenResult(TokenResultBean tokenResult) {
		this.tokenResult = tokenResult;
	}
	
}
