/*
 * Holds one post record with its club, flags, pictures, counts, author and text, built from a
 * MentionsResultBean or through setters. The bean constructor returns on a null bean, which leaves
 * all fields at their defaults. Otherwise it creates sourceClub and author by passing the bean's
 * nested values to their constructors, converts the pictures one by one, and routes the string
 * fields through StringUtils.safeToStringOrEmpty. The class is marked deprecated.
 */
package com.soltetia.cartoon.entity;

import com.soltetia.cartoon.bean.MentionsResultBean;
import com.soltetia.cartoon.bean.PictureInfoBean;
import com.soltetia.cartoon.common.utils.StringUtils;

import java.io.Serializable;
import java.util.ArrayList;

@Deprecated
public class MentionsResultEntity implements Serializable{

	private static final long serialVersionUID = -404979073166658330L;

	/**
	 * The bean constructor never sets clubName or clubId; they stay null unless their setters are
	 * called.
	 */
	private String clubName;
	private String clubId;
	private SourceClubEntity sourceClub;
	/*是否热门*/
	private boolean hot;
	/*是否置顶*/
	private boolean top;
	/*是否精华*/
	private boolean essential;
	/*帖子类型*/
	private int type;
	/*帖子中图片数组*/
	private ArrayList<PictureInfoEntity> pictures;
	/*是否已赞*/
	private boolean alreadyLiked;
	/*点赞数*/
	private int likeTotal;
	/*评论数*/
	private int replyTotal;
	/*发帖人*/
	private UserInfoEntity author;
	/*发表时间*/
	private String postTime;
	private String id;
	/*内容*/
	private String content;

	public MentionsResultEntity() {
	}

	public MentionsResultEntity(MentionsResultBean result) {
		if (result == null){
			return;
		}

		// sourceClub is created whatever the bean returns, so it is non-null after this
		// constructor; what a null nested bean produces is decided by SourceClubEntity.
		sourceClub = new SourceClubEntity(result.getSourceClub());
		hot = result.isHot();
		top = result.isTop();
		essential = result.isEssential();
		type = result.getType();

		// pictures stays null when the list is reported empty; otherwise each PictureInfoBean
		// becomes a PictureInfoEntity in source order, and the field is assigned only after the
		// whole list is built.
		if(!StringUtils.isEmptyList(result.getPictures())){
			ArrayList<PictureInfoEntity> pictureInfoList = new ArrayList<>();
			for (PictureInfoBean pictureInfoBean : result.getPictures()){
				PictureInfoEntity pictureInfoEntity = new PictureInfoEntity(pictureInfoBean);
				pictureInfoList.add(pictureInfoEntity);
			}
			pictures = pictureInfoList;
		}
		alreadyLiked = result.isAlreadyLiked();
		likeTotal = result.getLikeTotal();
		replyTotal = result.getReplyTotal();
		// author is likewise always a new UserInfoEntity, whatever getAuthor returns.
		author = new UserInfoEntity(result.getAuthor());
		postTime = StringUtils.safeToStringOrEmpty((Object) result.getPostTime());
		id = StringUtils.safeToStringOrEmpty((Object) result.getId());
		content = StringUtils.safeToStringOrEmpty((Object) result.getContent());


	}


	public String getClubName() {
		return clubName;
	}

	public void setClubName(String clubName) {
		this.clubName = clubName;
	}

	public String getClubId() {
		return clubId;
	}

	public void setClubId(String clubId) {
		this.clubId = clubId;
	}

	public SourceClubEntity getSourceClub() {
		return sourceClub;
	}

	public void setSourceClub(SourceClubEntity sourceClub) {
		this.sourceClub = sourceClub;
	}

	public boolean isHot() {
		return hot;
	}

	/**
	 * The flag setters are named setIsHot, setIsTop and setIsEssential, not setHot and so on,
	 * which matters to any code that finds accessors by name.
	 */
	public void setIsHot(boolean hot) {
		this.hot = hot;
	}

	public boolean isTop() {
		return top;
	}

	public void setIsTop(boolean top) {
		this.top = top;
	}

	public boolean isEssential() {
		return essential;
	}

	public void setIsEssential(boolean essential) {
		this.essential = essential;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public ArrayList<PictureInfoEntity> getPictures() {
		return pictures;
	}

	public void setPictures(ArrayList<PictureInfoEntity> pictures) {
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


}
