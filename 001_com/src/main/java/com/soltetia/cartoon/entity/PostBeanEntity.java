/*
 * Keeps a post's id and content as strings copied from a PostBeanInfo through
 * StringUtils.safeToStringOrEmpty. A null source or the no-argument constructor leaves both fields
 * null until their setters are used.
 */
package com.soltetia.cartoon.entity;

import com.soltetia.cartoon.bean.PostBeanInfo;
import com.soltetia.cartoon.common.utils.StringUtils;

import java.io.Serializable;

/**
 * @包名： com.soltetia.cartoon.entity
 * @描述： 贴子的本质数据
 */
public class PostBeanEntity implements Serializable {
	/** 数据和实体类版本号 */
	private static final long serialVersionUID = 3762828635075690035L;
	private String id;
	private String content;

	public PostBeanEntity(){
		super();
	}

	public PostBeanEntity(PostBeanInfo postBeanInfo){
		super();
		if (postBeanInfo != null) {
			this.id = StringUtils.safeToStringOrEmpty((Object) postBeanInfo.getId());
			this.content = StringUtils.safeToStringOrEmpty((Object) postBeanInfo.getContent());
		}
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}
}
