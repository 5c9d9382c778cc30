/*
 * Carries the user id and text of a comment to be sent, either set directly or copied from a
 * SendCommentBean through this class's own setters; a null bean leaves userId 0 and message null.
 */
package com.soltetia.cartoon.entity;

import com.soltetia.cartoon.bean.SendCommentBean;

import java.io.Serializable;

/**
 * 发送的评论实体
 */
public class SendCommentEntity implements Serializable {

	/**
	 * 版本号
	 */
	private static final long serialVersionUID = 1254331160377319386L;
	
	private int userId;
	private String message;		//评论内容
	
	public SendCommentEntity() {
		super();
	}
	
	public SendCommentEntity(SendCommentBean sendCommentBean) {
		if(sendCommentBean!=null){
			this.setUserId(sendCommentBean.getUserId());
			this.setMessage(sendCommentBean.getMessage());
		}
	}
	
	public String getMessage() {
		return message;
	}
	public void setMessage(String message) {
		this.message = message;
	}

	public int getUserId() {
		return userId;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}

}
