/*
 * Pairs an image byte array with a key string as serializable data.
 */
package com.soltetia.cartoon.bean;

import java.io.Serializable;

public class VerificationCodeBean implements Serializable {
	private static final long serialVersionUID = -6041403130520502674L;
	private byte[] verificationCodeImage;
	private String key;

	/**
	 * Returns the stored array itself, not a copy, so writes through it change this bean.
	 */
	public byte[] getVerificationCodeImage() {
		return verificationCodeImage;
	}
	public void setVerificationCodeImage(byte[] verificationCodeImage) {
		this.verificationCodeImage = verificationCodeImage;
	}
	public String getKey() {
		return key;
	}
	public void setKey(String key) {
		this.key = key;
	}
}
