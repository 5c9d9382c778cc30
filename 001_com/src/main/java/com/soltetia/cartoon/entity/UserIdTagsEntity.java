/*
 * Holds one user identity tag as its text plus background and text colour strings, copied from a
 * UserIdTagsBean. The bean constructor passes each value through StringUtils.safeToStringOrEmpty.
 * A null bean leaves all three fields null, just like the no-argument constructor.
 */
package com.soltetia.cartoon.entity;

import com.soltetia.cartoon.bean.UserIdTagsBean;
import com.soltetia.cartoon.common.utils.StringUtils;

import java.io.Serializable;

public class UserIdTagsEntity implements Serializable {
	private static final long serialVersionUID = -6263950486826524073L;

	private String content;
	private String bgcolor;
	private String textcolor;

	public UserIdTagsEntity() {

	}

	/**
	 * TopicEntity and UserInfoEntity call this once per tag bean when they build their idTags
	 * lists.
	 */
	public UserIdTagsEntity(UserIdTagsBean userIdTagsBean) {
		if (userIdTagsBean != null) {
			content = StringUtils.safeToStringOrEmpty((Object) userIdTagsBean.getContent());
			bgcolor = StringUtils.safeToStringOrEmpty((Object) userIdTagsBean.getBgcolor());
			textcolor = StringUtils.safeToStringOrEmpty((Object) userIdTagsBean.getTextcolor());
		}
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getBgcolor() {
		return bgcolor;
	}

	public void setBgcolor(String bgcolor) {
		this.bgcolor = bgcolor;
	}

	public String getTextcolor() {
		return textcolor;
	}

	public void setTextcolor(String textcolor) {
		this.textcolor = textcolor;
	}

}
