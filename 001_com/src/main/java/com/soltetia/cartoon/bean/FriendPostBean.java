/*
 * Serializable model of one post: id, text, pictures, hot/top/essential and liked flags, like and
 * reply counts, a post time string, an author and a source club, all set and read through plain
 * accessors with no checks.
 */
package com.soltetia.cartoon.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class FriendPostBean implements Serializable{
	
	private static final long serialVersionUID = 253046516031682966L;
	private String id;
	private String content;
	/**
	 * Null until setPictures runs; the getter returns this same list rather than a copy.
	 */
	private ArrayList<PictureInfoBean> pictures;
	/**
	 * Boolean flags start false; the getters drop the "is" prefix (isHot()) while the setters keep
	 * it (setIsHot()).
	 */
	private boolean isHot;
	private boolean isTop;
	private boolean isEssential;
	private boolean alreadyLiked;
	/**
	 * Counts start at 0 and are stored as given; nothing here keeps likeTotal in step with
	 * alreadyLiked.
	 */
	private int likeTotal;
	private int replyTotal;
	/**
	 * Kept as an unparsed string.
	 */
	private String postTime;
	private UserInfoBean author;
	private SourceClubBean source;
	
	public SourceClubBean getSource() {
        return source;
    }
    public void setSource(SourceClubBean source) {
        this.source = source;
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
	public ArrayList<PictureInfoBean> getPictures() {
		return pictures;
	}
	public void setPictures(ArrayList<PictureInfoBean> pictures) {
		this.pictures = pictures;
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
	public String getPostTime() {
		return postTime;
	}
	public void setPostTime(String postTime) {
		this.postTime = postTime;
	}
	public UserInfoBean getAuthor() {
		return author;
	}
	public void setAuthor(UserInfoBean author) {
		this.author = author;
	}
	

}
