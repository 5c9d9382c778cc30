/*
 * Converts a ParentPostBean into a serializable record of a parent post's author, time, id and
 * content, wrapping the author in a MyCommentUserEntity. Both constructors are package-private, so
 * only code in this package can create one.
 */
package com.soltetia.cartoon.entity;

import com.soltetia.cartoon.bean.ParentPostBean;
import com.soltetia.cartoon.common.utils.StringUtils;

import java.io.Serializable;

/**
 * @包名： com.soltetia.cartoon.entity
 * @描述： 贴子的本质数据
 */
public class ParentPostEntity implements Serializable {
	/** 数据和实体类版本号 */
	private static final long serialVersionUID = -8811722490155307481L;
	private MyCommentUserEntity author;
	private String postTime;
	private String id;
	private String content;

	ParentPostEntity(){
		super();
	}

	/**
	 * The author is converted only when the bean has one and stays null otherwise. The three
	 * strings go through StringUtils.safeToStringOrEmpty. With a null bean every field stays null.
	 */
	ParentPostEntity(ParentPostBean bean){
		super();
		if (bean != null) {
			if (bean.getAuthor() != null) {
				this.author = new MyCommentUserEntity(bean.getAuthor());
			}
			this.postTime = StringUtils.safeToStringOrEmpty((Object) bean.getPostTime());
			this.id = StringUtils.safeToStringOrEmpty((Object) bean.getId());
			this.content = StringUtils.safeToStringOrEmpty((Object) bean.getContent());
		}
	}

	public MyCommentUserEntity getAuthor() {
		return author;
	}

	public void setAuthor(MyCommentUserEntity author) {
		this.author = author;
	}

	public String getPostTime() {
		return postTime;
	}

	public void setPostTime(String postTime) {
		this.postTime = postTime;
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
