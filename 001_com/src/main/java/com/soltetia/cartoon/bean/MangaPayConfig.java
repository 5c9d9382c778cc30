/*
 * A serializable pair of int flags for payment settings with plain accessors.
 */
package com.soltetia.cartoon.bean;

import java.io.Serializable;

public class MangaPayConfig implements Serializable {

	private static final long serialVersionUID = 6795861566808261674L;

	private int enableAutoPayPrompt; // 是否开通自动支付 0 否 1 是
	/**
	 * Starts at 1 for a newly constructed instance, while enableAutoPayPrompt starts at 0.
	 */
	private int googlePluginFromStore = 1; // google 插件是否从应用市场更新，默认是
											// 1或没有此字段，0 表示不从应用市场更新

	public int getEnableAutoPayPrompt() {
		return enableAutoPayPrompt;
	}

	public void setEnableAutoPayPrompt(int enableAutoPayPrompt) {
		this.enableAutoPayPrompt = enableAutoPayPrompt;
	}

	public int getGooglePluginFromStore() {
		return googlePluginFromStore;
	}

	public void setGooglePluginFromStore(int googlePluginFromStore) {
		this.googlePluginFromStore = googlePluginFromStore;
	}

}
