/*
 * Holds one comment for display: author, post time, id and content. It is filled from a
 * RepliesResultBean or through the setters.
 */
package com.soltetia.cartoon.entity;

import com.soltetia.cartoon.bean.RepliesResultBean;
import com.soltetia.cartoon.common.utils.StringUtils;

import java.io.Serializable;

public class RepliesResultEntity implements Serializable{
    private static final long serialVersionUID = 9215802920319096371L;
    /**
	 * 评论用户信息
	 */
	private UserInfoEntity author;
	/**
	 * 评论时间
	 */
	private String postTime;
	/**
	 * 评论id
	 */
	private String id;
	/**
	 * 评论内容
	 */
	private String content;
	public UserInfoEntity getAuthor() {
		return author;
	}
	public void setAuthor(UserInfoEntity author) {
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
	
	public RepliesResultEntity() {
	}
	/**
	 * When the bean is non-null, author is always a new UserInfoEntity built from whatever
	 * getAuthor returns, so it is never null afterwards. Strings pass through
	 * StringUtils.safeToStringOrEmpty. A null bean leaves every field null.
	 */
	public RepliesResultEntity(RepliesResultBean repliesResultBean){
		if(repliesResultBean != null){
			author = new UserInfoEntity(repliesResultBean.getAuthor());
			postTime= StringUtils.safeToStringOrEmpty(repliesResultBean.getPostTime());
			id= StringUtils.safeToStringOrEmpty(repliesResultBean.getId());
			content= StringUtils.safeToStringOrEmpty(repliesResultBean.getContent());
		}
	}
}
