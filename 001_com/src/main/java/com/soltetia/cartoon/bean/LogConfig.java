/*
 * Wraps a single int logging switch in a serializable bean; it is not restricted to 0 or 1.
 */
package com.soltetia.cartoon.bean;

import java.io.Serializable;

public class LogConfig implements Serializable{

	private static final long serialVersionUID = -6784818812765719776L;
	private int enableLog;

	public int getEnableLog() {
		return enableLog;
	}

	public void setEnableLog(int enableLog) {
		this.enableLog = enableLog;
	}
	
}
