/*
 * A deprecated serializable record of one post with its id, text, post time, author, reply and
 * like counts, the liked flag, pictures, a type code, three boolean markers and a source club, all
 * reached through plain accessors.
 */
package com.soltetia.cartoon.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Marks the type deprecated so the compiler warns at each use outside this class. Run-time
 * behaviour does not change.
 */
@Deprecated
public class MentionsResultBean implements Serializable {
	
	private static final long serialVersionUID = 5064141117497015207L;
	
	private String id;
	private String content;
	private String postTime;
	private UserInfoBean author;
	private int replyTotal;
	private int likeTotal;
	private boolean alreadyLiked;
	/**
	 * Null until setPictures runs, and the getter returns this same list.
	 */
	private ArrayList<PictureInfoBean> pictures;
	private int type;
	/**
	 * The getters isEssential, isTop and isHot pair with setters named setIsEssential, setIsTop
	 * and setIsHot, so JavaBean introspection derives different property names for each getter and
	 * setter, such as essential versus isEssential. Renaming either side changes which names tools
	 * see.
	 */
	private boolean isEssential;
	private boolean isTop;
	private boolean isHot;
	private SourceClubBean sourceClub;
	
	public SourceClubBean getSourceClub() {
		return sourceClub;
	}
	public void setSourceClub(SourceClubBean sourceClub) {
		this.sourceClub = sourceClub;
	}
	public boolean isHot() {
		return isHot;
	}
	public void setIsHot(boolean isHot) {
		this.isHot = isHot;
	}
	public boolean isTop() {
		return isTop;
	}
	public void setIsTop(boolean isTop) {
		this.isTop = isTop;
	}
	public boolean isEssential() {
		return isEssential;
	}
	public void setIsEssential(boolean isEssential) {
		this.isEssential = isEssential;
	}
	public int getType() {
		return type;
	}
	public void setType(int type) {
		this.type = type;
	}
	public ArrayList<PictureInfoBean> getPictures() {
		return pictures;
	}
	public void setPictures(ArrayList<PictureInfoBean> pictures) {
		this.pictures = pictures;
	}
	public boolean isAlreadyLiked() {
		return alreadyLiked;
	}
	public void setAlreadyLiked(boolean alreadyLiked) {
		this.alreadyLiked = alreadyLiked;
	}
	public int getLikeTotal() {
		return likeTotal;
	}
	public void setLikeTotal(int likeTotal) {
		this.likeTotal = likeTotal;
	}
	public int getReplyTotal() {
		return replyTotal;
	}
	public void setReplyTotal(int replyTotal) {
		this.replyTotal = replyTotal;
	}
	public UserInfoBean getAuthor() {
		return author;
	}
	public void setAuthor(UserInfoBean author) {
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
