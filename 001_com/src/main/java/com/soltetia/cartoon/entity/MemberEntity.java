/*
 * Holds one member's profile and follow state, built from one of three bean types or filled in
 * through setters, and kept as a serializable value. Each bean constructor returns early on a null
 * bean, which leaves every field at its Java default. Each constructor copies a different subset
 * of fields, so which getters return data depends on the constructor used. String fields from
 * beans go through StringUtils.safeToStringOrEmpty, except id on the MemberBean path, which is
 * copied directly.
 */
package com.soltetia.cartoon.entity;

import com.soltetia.cartoon.bean.FollowingBean;
import com.soltetia.cartoon.bean.MemberBean;
import com.soltetia.cartoon.bean.UserIdTagsBean;
import com.soltetia.cartoon.bean.UserInfoBean;
import com.soltetia.cartoon.common.utils.StringUtils;

import java.io.Serializable;
import java.util.ArrayList;

public class MemberEntity implements Serializable{

	private static final long serialVersionUID = -5329092184847879260L;

	private int level;
	private String avatar;
	private String userName;
	private boolean followedByVistor;//被访客关注
	private boolean followedVistor;
	private String followTime;
	/**
	 * Numeric and string identifiers are kept side by side; the UserInfoBean constructor sets only
	 * intId, so id stays null on that path.
	 */
	private int intId;
	private String id;

	private String joinTime;

	private int tag;

	/**
	 * Only the FollowingBean constructor or setIsNew sets this; the other paths leave it false.
	 */
	private boolean isNew;
	/*徽章*/
	private ArrayList<UserIdTagsEntity> idTags;

	public boolean isNew() {
		return isNew;
	}

	public void setIsNew(boolean isNew) {
		this.isNew = isNew;
	}

	public String getJoinTime() {
		return joinTime;
	}

	public void setJoinTime(String joinTime) {
		this.joinTime = joinTime;
	}

	public int getTag() {
		return tag;
	}

	public void setTag(int tag) {
		this.tag = tag;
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

	public String getFollowTime() {
		return followTime;
	}

	public void setFollowTime(String followTime) {
		this.followTime = followTime;
	}

	public int getIntId() {
		return intId;
	}

	public void setIntId(int intId) {
		this.intId = intId;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}
	public ArrayList<UserIdTagsEntity> getIdTags() {
		return idTags;
	}

	public void setIdTags(ArrayList<UserIdTagsEntity> idTags) {
		this.idTags = idTags;
	}

	public MemberEntity() {
	}

	/**
	 * Copies identity, level, both times and both follow flags; tag and isNew keep their defaults,
	 * and idTags stays null until setIdTags is called.
	 */
	public MemberEntity(MemberBean memberBean){
		if(memberBean == null){
			return;
		}
		id = memberBean.getId();
		avatar = StringUtils.safeToStringOrEmpty((Object) memberBean.getAvatar());
		intId = memberBean.getIntId();
		level = memberBean.getLevel();
		userName = StringUtils.safeToStringOrEmpty((Object) memberBean.getUserName());
		joinTime = StringUtils.safeToStringOrEmpty((Object) memberBean.getJoinTime());
		followTime = StringUtils.safeToStringOrEmpty((Object) memberBean.getFollowTime());
		followedByVistor = memberBean.isFollowedByVistor();
		followedVistor = memberBean.isFollowedVistor();

	}

	/**
	 * Fills only intId, avatar, level and userName; id, joinTime and followTime stay null and both
	 * follow flags stay false.
	 */
	public MemberEntity(UserInfoBean userIdBean){
		if(userIdBean == null){
			return;
		}
		intId = userIdBean.getIntId();
		avatar = StringUtils.safeToStringOrEmpty((Object) userIdBean.getAvatar());
		level = userIdBean.getLevel();
		userName = StringUtils.safeToStringOrEmpty((Object) userIdBean.getUserName());

	}
	/**
	 * The fullest path: it copies identity, follow state and isNew, then converts the badges.
	 */
	public MemberEntity(FollowingBean followingBean) {
		if(followingBean == null){
			return;
		}
		id = StringUtils.safeToStringOrEmpty((Object) followingBean.getId());
		avatar = StringUtils.safeToStringOrEmpty((Object) followingBean.getAvatar());
		followedByVistor = followingBean.isFollowedByVistor();
		followTime = StringUtils.safeToStringOrEmpty((Object) followingBean.getFollowTime());
		followedVistor = followingBean.isFollowedVistor();
		intId = followingBean.getIntId();
		level = followingBean.getLevel();
		userName = StringUtils.safeToStringOrEmpty((Object) followingBean.getUserName());
		isNew = followingBean.isNew();

		// When StringUtils.isEmptyList reports the bean's list empty, idTags stays null rather
		// than an empty list; otherwise each UserIdTagsBean is wrapped in a UserIdTagsEntity in
		// the same order.
		if(!StringUtils.isEmptyList(followingBean.getIdTags())){
			idTags = new ArrayList<>();
			for (UserIdTagsBean idTagBean : followingBean.getIdTags()){
				UserIdTagsEntity idTag = new UserIdTagsEntity(idTagBean);
				idTags.add(idTag);
			}
		}
	}

	/**
	 * Lists ten scalar fields; isNew and idTags do not appear in the output.
	 */
	@Override
	public String toString() {
		return "MemberEntity{" +
				"level=" + level +
				", avatar='" + avatar + '\'' +
				", userName='" + userName + '\'' +
				", followedByVistor=" + followedByVistor +
				", followedVistor=" + followedVistor +
				", followTime='" + followTime + '\'' +
				", intId=" + intId +
				", id='" + id + '\'' +
				", joinTime='" + joinTime + '\'' +
				", tag=" + tag +
				'}';
	}
}
