/*
 * Holds whether the user may publish a topic, as the int isCanPublish, plus a url meant for the
 * case where publishing is refused.
 */
package com.soltetia.cartoon.bean;

import java.io.Serializable;

/**获取是否可以发布话题 Bean
 */
public class GetPublishConfigBean implements Serializable {

	private static final long serialVersionUID = 8666028713921600597L;
	
	/**
	 * No values are defined in this class; callers decide which numbers allow publishing, and an
	 * unset field reads as 0.
	 */
	private int isCanPublish;
	private String url; //如果是不能发布话题的情况，返回用户反馈的url

	public int getIsCanPublish() {
		return isCanPublish;
	}

	public void setIsCanPublish(int isCanPublish) {
		this.isCanPublish = isCanPublish;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	
}
