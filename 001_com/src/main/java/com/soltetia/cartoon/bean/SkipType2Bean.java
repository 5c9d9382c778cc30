/*
 * Describes a jump target: a mode, a link that the comment ties to modes 2 and 3, and an id. All
 * three are plain fields. Nothing checks that skipUrl is present when the mode needs it.
 */
package com.soltetia.cartoon.bean;

import java.io.Serializable;

public class SkipType2Bean implements Serializable
{
	private static final long serialVersionUID = 2784348478971779356L;
	
	/** 1:直接跳转 2:跳转到网页端 3:跳转到手机端*/
	private int skipType2;
	
	/** 跳转的链接 <br>(当 <b>skipType2</b> 为 2 或 3 时)*/
	private String skipUrl;
	
	
	/** 标签id <br>(当 <b>specialType</b> 为 2 时，用于获取神作卷数据)*/
	private int skipId;

	public int getSkipType2()
	{
		return skipType2;
	}

	public void setSkipType2(int skipType2)
	{
		this.skipType2 = skipType2;
	}

	/**
	 * Returns null when no link was set, which can happen even for mode 2 or 3.
	 */
	public String getSkipUrl()
	{
		return skipUrl;
	}

	public void setSkipUrl(String skipUrl)
	{
		this.skipUrl = skipUrl;
	}

	/**
	 * Returns 0 when never set.
	 */
	public int getSkipId() {
		return skipId;
	}

	public void setSkipId(int skipId) {
		this.skipId = skipId;
	}
	
	
	
}
