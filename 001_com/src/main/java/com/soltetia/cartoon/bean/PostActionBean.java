/*
 * Holds one user post action as a serializable data holder. An outer record with its own id,
 * action time and author wraps a PostInfo, which carries the post's flags, counters, content,
 * pictures and topic. Each method only reads or writes one field, so nothing checks values or call
 * order, and unset fields stay null, false or 0. The class is marked @Deprecated, so any use of it
 * draws compiler deprecation warnings.
 */
package com.soltetia.cartoon.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 用户帖子信息
 */
@Deprecated
public class PostActionBean implements Serializable {
	/**
	 * Fixed stream identifier; if it changes, instances written under the old value fail to
	 * deserialize with InvalidClassException.
	 */
	private static final long serialVersionUID = -2229815775663232451L;

	private String id;
	private PostInfo postInfo;
	private String actionTime;// "actionTime": 漫画漫评评论的时间,
	/**
	 * This author is separate from PostInfo.author, and nothing here keeps the two in step.
	 */
	private UserInfoBean author;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public PostInfo getPostInfo() {
		return postInfo;
	}

	public void setPostInfo(PostInfo postInfo) {
		this.postInfo = postInfo;
	}

	public String getActionTime() {
		return actionTime;
	}

	public void setActionTime(String actionTime) {
		this.actionTime = actionTime;
	}

	public UserInfoBean getAuthor() {
		return author;
	}

	public void setAuthor(UserInfoBean author) {
		this.author = author;
	}

	/**
	 * PostInfo is a non-static inner class, so each one keeps an implicit reference to the
	 * PostActionBean that created it. It must therefore be built through an outer instance, and
	 * Java serialization writes that outer object along with it.
	 */
	public class PostInfo implements Serializable {
		private static final long serialVersionUID = 8879430419615394138L;

		private boolean isHot;// "isHot": 是否热门,
		private boolean isTop;// "isTop": 是否推荐,
		private boolean isEssential;// "isEssential": 是否至尊,

		private UserInfoBean author;
		private ArrayList<PictureInfoBean> pictures;

		private String id;// "id": 漫画漫评对应的ID,
		private String postTime;// "postTime": 漫画漫评的发表时间,
		private boolean alreadyLiked;// 漫画漫评是否已经赞过,
		private int likeTotal;// 漫画漫评被点赞的总数,
		private int replyTotal;// 漫画漫评被评论的总数,
		private String content;// 漫画漫评的内容,
		private SourceClubBean sourceClub;// 话题

		private int type;

		public SourceClubBean getSourceClub() {
			return sourceClub;
		}

		public void setSourceClub(SourceClubBean sourceClub) {
			this.sourceClub = sourceClub;
		}

		/**
		 * Bean introspection reads isHot() as property "hot" but setIsHot(...) as property
		 * "isHot", so tools that pair accessors by name see two properties; field-based mapping
		 * goes by the field name isHot, and the same holds for isTop and isEssential.
		 */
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

		/**
		 * Returns the stored list itself, so changes the caller makes show up in this post, and
		 * null comes back when no pictures were set.
		 */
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
}
