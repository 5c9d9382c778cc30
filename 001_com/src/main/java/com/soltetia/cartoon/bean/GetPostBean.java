/*
 * Carries one topic post: its text, pictures, author, linked manga, counts, like state, share
 * data, id tags and likers, each stored as given and read back through a getter with no checks or
 * derived values.
 */
package com.soltetia.cartoon.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**获取信息（话题）bean
 */
public class GetPostBean implements Serializable {

	/**
	 * Java compares this with the value stored in a serialized post on read; a mismatch throws
	 * InvalidClassException.
	 */
	private static final long serialVersionUID = -6052767352542626174L;
	private String id; //话题id
	private String content; //文字内容
	private ArrayList<PictureInfoBean> pictures; //图片列表
	private UserInfoBean author; //话题发布者
	private MangaInfoBean manga; //漫画信息
	/**
	 * Kept apart from likeTotal; no code here keeps the two counts in step, so callers choose
	 * which one to show.
	 */
	private int zanTotal; //话题点赞数
	private String postTime; //话题发布时间
	/**
	 * Defaults to false, so a post built without this field reads as not yet liked.
	 */
	private boolean alreadyLiked; //自己是否点过赞
	private int likeTotal; //话题点赞总数
	private int replyTotal; //话题回复总数
	private ShareBean share; //分享内容
	private ArrayList<UserIdTagsBean> idTags; //用户id标识（圈子用）
	/**
	 * This list, like pictures and idTags, is stored and returned by reference and stays null
	 * until set, so check for null before iterating.
	 */
	private ArrayList<UserInfoBean> likers; //点赞用户列表数组
	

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
	public UserInfoBean getAuthor() {
		return author;
	}
	public void setAuthor(UserInfoBean author) {
		this.author = author;
	}
	public MangaInfoBean getManga() {
		return manga;
	}
	public void setManga(MangaInfoBean manga) {
		this.manga = manga;
	}
	public int getZanTotal() {
		return zanTotal;
	}
	public void setZanTotal(int zanTotal) {
		this.zanTotal = zanTotal;
	}
	public String getPostTime() {
		return postTime;
	}
	public void setPostTime(String postTime) {
		this.postTime = postTime;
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

	public ArrayList<UserInfoBean> getLikers() {
		return likers;
	}
	public void setLikers(ArrayList<UserInfoBean> likers) {
		this.likers = likers;
	}
	public ShareBean getShare() {
		return share;
	}
	public void setShare(ShareBean share) {
		this.share = share;
	}
	public ArrayList<UserIdTagsBean> getIdTags() {
		return idTags;
	}
	public void setIdTags(ArrayList<UserIdTagsBean> idTags) {
		this.idTags = idTags;
	}
	
	
	
	
}
