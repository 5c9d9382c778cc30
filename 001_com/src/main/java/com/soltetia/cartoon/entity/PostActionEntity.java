/*
 * Describes one action on a post by pairing an action id, an action time and an author with a
 * PostInfoEntity built from a FriendPostBean. The outer constructor takes the post bean, id, time
 * and author bean as separate arguments, so post data and action data can come from different
 * sources. PostInfoEntity is a non-static inner class, so each instance holds a reference to the
 * PostActionEntity that created it. Code elsewhere needs an outer instance to construct one.
 */
package com.soltetia.cartoon.entity;

import com.soltetia.cartoon.bean.FriendPostBean;
import com.soltetia.cartoon.bean.PictureInfoBean;
import com.soltetia.cartoon.bean.UserInfoBean;
import com.soltetia.cartoon.common.utils.StringUtils;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * @包名： com.soltetia.cartoon.entity
 * @描述： 贴子的本质数据
 */
public class PostActionEntity implements Serializable {
	/** 数据和实体类版本号 */
	private static final long serialVersionUID = -808078923692852878L;


	private String id;
	private PostInfoEntity postInfo;
	private String actionTime;
	/**
	 * Comes from the authorBean argument. postInfo keeps its own author, taken from the post bean,
	 * so the two can differ.
	 */
	private UserInfoEntity author;

	public PostActionEntity(){
		super();
	}

	/**
	 * Everything depends on bean: when it is null, id, actionTime and author also stay null, even
	 * if those arguments were given.
	 */
	public PostActionEntity(FriendPostBean bean,String id, String actionTime, UserInfoBean authorBean){
		super();
		if (bean != null) {
			this.id = StringUtils.safeToStringOrEmpty((Object) id);
			this.postInfo = new PostInfoEntity(bean);
			this.actionTime = StringUtils.safeToStringOrEmpty((Object) actionTime);
			// A UserInfoEntity is created even for a null authorBean, so author is non-null
			// whenever bean was non-null.
			this.author = new UserInfoEntity(authorBean);
		}
	}

	public UserInfoEntity getAuthor() {
		return author;
	}

	public void setAuthor(UserInfoEntity author) {
		this.author = author;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public PostInfoEntity getPostInfo() {
		return postInfo;
	}

	public void setPostInfo(PostInfoEntity postInfo) {
		this.postInfo = postInfo;
	}

	public String getActionTime() {
		return actionTime;
	}

	public void setActionTime(String actionTime) {
		this.actionTime = actionTime;
	}

	/**
	 * Per-post data inside an action, filled only by its bean constructor or its setters.
	 */
	public class PostInfoEntity implements Serializable {
		private boolean isHot;
		private boolean isTop;
		private boolean isEssential;
		private ArrayList<PictureInfoEntity> pictures;
		private boolean alreadyLiked;
		private int likeTotal;
		private int replyTotal;
		private String id;
		private String content;
		private UserInfoEntity author;
		private String postTime;
		private SourceClubEntity sourceClubBean;

		public PostInfoEntity(FriendPostBean bean){
			super();
			if (bean != null) {
				// isHot, isTop and isEssential are copied straight from the bean. Their setters
				// are named setIsHot, setIsTop and setIsEssential.
				this.isHot = bean.isHot();
				this.isTop = bean.isTop();
				this.isEssential = bean.isEssential();
				// pictures is built only when the source list is reported non-empty and otherwise
				// stays null. Each PictureInfoBean becomes a new PictureInfoEntity in the same
				// order.
				if(!StringUtils.isEmptyList(bean.getPictures())){
					this.pictures = new ArrayList<>();
					for(PictureInfoBean pictureInfoBean : bean.getPictures()){
						PictureInfoEntity pictureInfoEntity = new PictureInfoEntity(pictureInfoBean);
						this.pictures.add(pictureInfoEntity);
					}
				}
				this.alreadyLiked = bean.isAlreadyLiked();
				this.likeTotal = bean.getLikeTotal();
				this.replyTotal = bean.getReplyTotal();
				// author and sourceClubBean are always new objects when the bean is non-null, even
				// if the bean's author or source is absent.
				this.author = new UserInfoEntity(bean.getAuthor());
				this.postTime = StringUtils.safeToStringOrEmpty((Object) bean.getPostTime());
				this.id = StringUtils.safeToStringOrEmpty((Object) bean.getId());
				this.content = StringUtils.safeToStringOrEmpty((Object) bean.getContent());
				// The club comes from bean.getSource() and is stored under the name
				// sourceClubBean, although it holds a SourceClubEntity.
				this.sourceClubBean = new SourceClubEntity(bean.getSource());
			}
		}

		public SourceClubEntity getSourceClubBean() {
			return sourceClubBean;
		}

		public void setSourceClubBean(SourceClubEntity sourceClubBean) {
			this.sourceClubBean = sourceClubBean;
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

}
