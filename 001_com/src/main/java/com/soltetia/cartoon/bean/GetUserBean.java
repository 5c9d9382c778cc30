/*
 * Holds one user's public profile as a serializable record: level, avatar, id, name, two follow
 * flags, four counts and a list of id tags. Each field is read and written through a plain
 * accessor pair with no checks or logic.
 */
package com.soltetia.cartoon.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class GetUserBean implements Serializable {

	/**
	 * Deserialization compares this number, so changing it breaks reading of earlier serialized
	 * copies.
	 */
	private static final long serialVersionUID = 2936267304980555497L;
	private int level;
	private String avatar;
	private int id;
	private String userName;
	/**
	 * The boolean accessors are named isFollowedByVistor and isFollowedVistor, keeping the field
	 * spelling. Both flags read false until set.
	 */
	private boolean followedByVistor;//是否关注访客
	private boolean followedVistor;//是否被关注者关注
	private int followerTotal;
	private int followingTotal;
	private int postTotal;
	private int replyTotal;

	public int getFollowingTotal() {
		return followingTotal;
	}

	public void setFollowingTotal(int followingTotal) {
		this.followingTotal = followingTotal;
	}

	public int getFollowerTotal() {
		return followerTotal;
	}

	public void setFollowerTotal(int followerTotal) {
		this.followerTotal = followerTotal;
	}

	public int getPostTotal() {
		return postTotal;
	}

	public void setPostTotal(int postTotal) {
		this.postTotal = postTotal;
	}

	public int getReplyTotal() {
		return replyTotal;
	}

	public void setReplyTotal(int replyTotal) {
		this.replyTotal = replyTotal;
	}

	public int getLevel() {
		return level;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public boolean isFollowedByVistor() {
		return followedByVistor;
	}

	public void setFollowedByVistor(boolean followedByVistor) {
		this.followedByVistor = followedByVistor;
	}

	public boolean isFollowedVistor() {
		return followedVistor;
	}

	public void setFollowedVistor(boolean followedVistor) {
		this.followedVistor = followedVistor;
	}

	/**
	 * Declared below the accessors, but still part of the serialized state. It stays null until
	 * setIdTags is called, and UserIdTagsBean must be serializable for writing to succeed.
	 */
	private ArrayList<UserIdTagsBean> idTags;

	public ArrayList<UserIdTagsBean> getIdTags() {
		return idTags;
	}

	public void setIdTags(ArrayList<UserIdTagsBean> idTags) {
		this.idTags = idTags;
	}

}
