/*
 * Holds one reply for display: id, creation time, content, the replying author and the user being
 * replied to. It is built from a ReplyInfoBean or filled through setters.
 */
package com.soltetia.cartoon.entity;

import com.soltetia.cartoon.bean.ReplyInfoBean;
import com.soltetia.cartoon.common.utils.StringUtils;

import java.io.Serializable;

public class ReplyInfoEntity implements Serializable{
    private static final long serialVersionUID = 8344079348966118509L;
    /**
	 * 回复id
	 */
	private String id;
	/**
	 * 回复时间
	 */
	private String createTime;
	/**
	 * 回复内容
	 */
	private String content;
	/**
	 * 回复用户的信息
	 */
	private UserInfoEntity author;

    /**
     * 被回复用户的信息
     */
    private UserInfoEntity beReplyUser;

    /**
     * Leaves all five fields null.
     */
    public ReplyInfoEntity() {
	}

	/**
	 * beReplyUser is not filled here, so it stays null until setBeReplyUser is called. author is
	 * always a new UserInfoEntity when the bean is non-null, and a null bean leaves every field
	 * null.
	 */
	public ReplyInfoEntity(ReplyInfoBean replyInfoBean){
		if(replyInfoBean != null){
			id= StringUtils.safeToStringOrEmpty(replyInfoBean.getId());
			createTime= StringUtils.safeToStringOrEmpty(replyInfoBean.getCreateTime());
			content= StringUtils.safeToStringOrEmpty(replyInfoBean.getContent());
			author = new UserInfoEntity(replyInfoBean.getAuthor());
		}
	}
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getCreateTime() {
		return createTime;
	}
	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public UserInfoEntity getAuthor() {
		return author;
	}
	public void setAuthor(UserInfoEntity author) {
		this.author = author;
	}

	public UserInfoEntity getBeReplyUser() {
		return beReplyUser;
	}

	public void setBeReplyUser(UserInfoEntity beReplyUser) {
		this.beReplyUser = beReplyUser;
	}
}
