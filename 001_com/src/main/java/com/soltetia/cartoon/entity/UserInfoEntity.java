/*
 * Holds a serializable view of a user: a string id, an int id, nickname, avatar, level, two follow
 * flags and identity tags. The UserInfoBean constructor copies each value, runs strings through
 * StringUtils.safeToStringOrEmpty and converts every tag bean into a UserIdTagsEntity. A null bean
 * leaves every field at its default, which TopicEntity relies on when it converts a hot post
 * author without a null check.
 */
package com.soltetia.cartoon.entity;

import com.soltetia.cartoon.bean.UserIdTagsBean;
import com.soltetia.cartoon.bean.UserInfoBean;
import com.soltetia.cartoon.common.utils.StringUtils;

import java.io.Serializable;
import java.util.ArrayList;

public class UserInfoEntity implements Serializable {
	private static final long serialVersionUID = 1791968762269093451L;

	private String id;// 用户id

	/**
	 * Kept apart from the string id. Both come from the bean, but only id passes through
	 * safeToStringOrEmpty.
	 */
	private int intId;

	private String nickName;// 用户昵称

	private String avatar;// 用户头像

	private int level;// 用户等级

	private boolean followedByVistor;// 是否被访问者关注

	private boolean followedVistor;// 是否关注了访问者

	private ArrayList<UserIdTagsEntity> idTags;// 用户身份

	public UserInfoEntity() {

	}

	public UserInfoEntity(UserInfoBean userInfo) {
		if (userInfo != null) {
			id = StringUtils.safeToStringOrEmpty((Object) userInfo.getId());
			intId = userInfo.getIntId();
			// The bean's userName is stored as nickName.
			nickName = StringUtils.safeToStringOrEmpty((Object) userInfo.getUserName());
			avatar = StringUtils.safeToStringOrEmpty((Object) userInfo.getAvatar());
			level = userInfo.getLevel();
			followedByVistor = userInfo.isFollowedByVistor();
			followedVistor = userInfo.isFollowedVistor();

			// The list is created only when the bean reports tags, so readers of getIdTags must
			// handle null rather than an empty list.
			if (!StringUtils.isEmptyList(userInfo.getIdTags())) {
				idTags = new ArrayList<>();
				for (UserIdTagsBean tagsBean : userInfo.getIdTags()) {
					UserIdTagsEntity tagsEntity = new UserIdTagsEntity(tagsBean);
					idTags.add(tagsEntity);
				}
			}
		}

	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public int getIntId() {
		return intId;
	}

	public void setIntId(int intId) {
		this.intId = intId;
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public int getLevel() {
		return level;
	}

	public void setLevel(int level) {
		this.level = level;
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

	public ArrayList<UserIdTagsEntity> getIdTags() {
		return idTags;
	}

	public void setIdTags(ArrayList<UserIdTagsEntity> idTags) {
		this.idTags = idTags;
	}
	

}
