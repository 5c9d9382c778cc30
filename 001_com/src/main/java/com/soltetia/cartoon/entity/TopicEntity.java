/*
 * Gathers several server record types (my comments, my likes, my posts, hot posts and circle
 * posts) into one serializable model for list display. Each constructor fills only the fields its
 * source carries and leaves the rest at null, 0 or false. The bean constructors pass strings
 * through StringUtils.safeToStringOrEmpty and convert nested beans (authors, tags, pictures,
 * clubs) into their entity types. The CircleUnderPostEntity constructor instead shares its
 * source's objects. The other fields, such as position, viewType, ad and show, are set only
 * through setters after construction.
 */
package com.soltetia.cartoon.entity;

import com.soltetia.cartoon.bean.HotPostBean;
import com.soltetia.cartoon.bean.MyCommentBean;
import com.soltetia.cartoon.bean.MyLikeBean;
import com.soltetia.cartoon.bean.MyPostBean;
import com.soltetia.cartoon.bean.PictureInfoBean;
import com.soltetia.cartoon.bean.UserIdTagsBean;
import com.soltetia.cartoon.common.utils.StringUtils;

import java.io.Serializable;
import java.util.ArrayList;

public class TopicEntity implements Serializable {
	private static final long serialVersionUID = 1553451045578915652L;

	/**
	 * Values meant for topicType; topicType starts at 0, which equals TYPE_TOPIC.
	 */
	public static final int TYPE_TOPIC = 0;
	public static final int TYPE_COMMENT = 1;

	/**
	 * No constructor sets this; it holds whatever setPosition last stored, and 0 before that.
	 */
	private int position;// 外层list的位置

	/**
	 * Stays 0 (TYPE_TOPIC) after every constructor; only setTopicType changes it, and it is
	 * separate from type and viewType.
	 */
	private int topicType = 0;// 数据来源类型

	private String id;// 社区的ID

	private String content;// 主贴的内容

	/**
	 * Null unless the source had pictures. In the CircleUnderPostEntity constructor it is the very
	 * list object held by the source.
	 */
	private ArrayList<PictureInfoEntity> pictures;// 贴子图片

	private String clubId;// 所属的俱乐部ID

	private String clubName;// 所属的俱乐部名称

	private String datetime;// 发布时间展示

	/**
	 * Filled by the like, post, hot and circle constructors. The comment constructor puts its
	 * author into myCommentInfo instead and leaves this null.
	 */
	private UserInfoEntity author;// 用户信息、等级、头像、nickname、算法ID。

	private boolean hot;// 是否为热门

	private boolean top;// 是否置顶

	private boolean essential;// 是否精华

	private int zanTotal;// 点赞总数

	private boolean alreadyLiked;// 询问此社区是否已经点赞

	private int commentTotal;// 贴子回复总数

	private String postTime;

	private String parentContent;

	private MyCommentUserEntity parentPostInfo; // 被回复的评论信息

	/**
	 * Copied from the source by the comment, post and circle constructors; it has no link to
	 * topicType or viewType.
	 */
	private int type;

	private String replyTime; // 回复时间
	private String likeTime; // 收到赞的时间
	private String postLikeTime; // 帖子点赞的时间

	private boolean rootReply;

	private String activateTime; // 活跃时间

	private PostBeanEntity postBeanInfo; // 赞的帖子

	private SourceClubEntity sourceClub; // 内容的或者赞帖子所对应的俱乐部

	/**
	 * Filled from the author's tags, so it repeats what the author entity carries. It stays null
	 * when the author has no tags, and the hot post and like constructors never set it.
	 */
	private ArrayList<UserIdTagsEntity> idTags; // 用户身份

	private boolean show = false;

	private int viewType;

	private AdEntity.Ad ad;

	/**
	 * Set only by the comment constructor; it is read and written through getMyCommentaAuthor and
	 * setMyCommentaAuthor.
	 */
	private MyCommentUserEntity myCommentInfo;

	/**
	 * Leaves every field at its default so callers can fill the object through setters, for
	 * example for an ad row via setAd and setViewType.
	 */
	public TopicEntity() {

	}

	/**
	 * Builds an entry from one of the user's comments. Id, content, reply time and parent content
	 * go through safeToStringOrEmpty. The author becomes myCommentInfo and its tags become idTags,
	 * the parent author becomes parentPostInfo, and the source becomes sourceClub. A null bean
	 * leaves every field at its default.
	 */
	public TopicEntity(MyCommentBean myCommentBean) {
		if (myCommentBean != null) {
			id = StringUtils.safeToStringOrEmpty((Object) myCommentBean.getId());
			content = StringUtils.safeToStringOrEmpty((Object) myCommentBean.getContent());
			replyTime = StringUtils.safeToStringOrEmpty((Object) myCommentBean.getReplyTime());
			type = myCommentBean.getType();
			rootReply = myCommentBean.isRootReply();
			parentContent = StringUtils.safeToStringOrEmpty((Object) myCommentBean.getParentContent());

			if (myCommentBean.getAuthor() != null) {
				myCommentInfo = new MyCommentUserEntity(myCommentBean.getAuthor());
				// The list is created only when StringUtils.isEmptyList reports tags, so an author
				// without tags leaves idTags null rather than empty.
				if (!StringUtils.isEmptyList(myCommentBean.getAuthor().getIdTags())) {
					idTags = new ArrayList<>();
					for (UserIdTagsBean tagsBean : myCommentBean.getAuthor().getIdTags()) {
						UserIdTagsEntity tagsEntity = new UserIdTagsEntity(tagsBean);
						idTags.add(tagsEntity);
					}
				}
			}

			if (myCommentBean.getParentAuthor() != null) {
				parentPostInfo = new MyCommentUserEntity(myCommentBean.getParentAuthor());
			}

			if (myCommentBean.getSource() != null) {
				sourceClub = new SourceClubEntity(myCommentBean.getSource());
			}
		}

	}

	/**
	 * Builds an entry from a like record. The liker becomes author, the liked post becomes
	 * postBeanInfo and the club becomes sourceClub. Id, content, counts and flags stay at their
	 * defaults.
	 */
	public TopicEntity(MyLikeBean myLikeBean) {
		if (myLikeBean != null) {
			if (myLikeBean.getLiker() != null) {
				author = new UserInfoEntity(myLikeBean.getLiker());
			}
			likeTime = StringUtils.safeToStringOrEmpty((Object) myLikeBean.getLikeTime());
			if (myLikeBean.getPost() != null) {
				postBeanInfo = new PostBeanEntity(myLikeBean.getPost());
			}

			if (myLikeBean.getSourceClub() != null) {
				sourceClub = new SourceClubEntity(myLikeBean.getSourceClub());
			}
		}
	}

	/**
	 * Builds an entry from one of the user's posts. likeTotal is stored as zanTotal and replyTotal
	 * as commentTotal. Author tags and pictures are converted one element at a time, and each list
	 * stays null when its source list is empty.
	 */
	public TopicEntity(MyPostBean myPostBean) {
		if (myPostBean != null) {
			id = StringUtils.safeToStringOrEmpty((Object) myPostBean.getId());
			content = StringUtils.safeToStringOrEmpty((Object) myPostBean.getContent());

			if (myPostBean.getAuthor() != null) {
				author = new UserInfoEntity(myPostBean.getAuthor());
				if (!StringUtils.isEmptyList(myPostBean.getAuthor().getIdTags())) {
					idTags = new ArrayList<>();
					for (UserIdTagsBean tagsBean : myPostBean.getAuthor().getIdTags()) {
						UserIdTagsEntity tagsEntity = new UserIdTagsEntity(tagsBean);
						idTags.add(tagsEntity);
					}
				}
			}

			postTime = StringUtils.safeToStringOrEmpty((Object) myPostBean.getPostTime());
			zanTotal = myPostBean.getLikeTotal();
			commentTotal = myPostBean.getReplyTotal();
			type = myPostBean.getType();

			if (myPostBean.getSource() != null) {
				sourceClub = new SourceClubEntity(myPostBean.getSource());
			}

			if (!StringUtils.isEmptyList(myPostBean.getPictures())) {
				pictures = new ArrayList<>();
				for (PictureInfoBean pictureInfoBean : myPostBean.getPictures()) {
					PictureInfoEntity pictureInfoEntity = new PictureInfoEntity(pictureInfoBean);
					pictures.add(pictureInfoEntity);
				}
			}

			alreadyLiked = myPostBean.isAlreadyLiked();

			essential = myPostBean.isEssential();
			hot = myPostBean.isHot();
			top = myPostBean.isTop();
			postLikeTime = StringUtils.safeToStringOrEmpty((Object) myPostBean.getPostLikeTime());

		}
	}

	/**
	 * Builds an entry from a hot post. Unlike the other bean constructors, the author is converted
	 * without a null check. A null author reaches UserInfoEntity, whose constructor then leaves
	 * all its fields at defaults, so author is never null here while the bean is non-null. idTags
	 * is not filled.
	 */
	public TopicEntity(HotPostBean hotPostBean) {
		if (hotPostBean != null) {
			id = StringUtils.safeToStringOrEmpty((Object) hotPostBean.getId());
			content = StringUtils.safeToStringOrEmpty((Object) hotPostBean.getContent());

			if (!StringUtils.isEmptyList(hotPostBean.getPictures())) {
				pictures = new ArrayList<>();
				for (PictureInfoBean pictureInfoBean : hotPostBean.getPictures()) {
					PictureInfoEntity pictureInfoEntity = new PictureInfoEntity(pictureInfoBean);
					pictures.add(pictureInfoEntity);
				}
			}
			clubId = StringUtils.safeToStringOrEmpty((Object) hotPostBean.getClubId());
			clubName = StringUtils.safeToStringOrEmpty((Object) hotPostBean.getClubName());
			datetime = StringUtils.safeToStringOrEmpty((Object) hotPostBean.getDatetime());
			author = new UserInfoEntity(hotPostBean.getAuthor());
			hot = hotPostBean.isHot();
			top = hotPostBean.isTop();
			essential = hotPostBean.isEssential();
			zanTotal = hotPostBean.getZanTotal();
			alreadyLiked = hotPostBean.isAlreadyLiked();
			commentTotal = hotPostBean.getCommentTotal();

			if (hotPostBean.getSource() != null) {
				sourceClub = new SourceClubEntity(hotPostBean.getSource());
			}
		}
	}

	/**
	 * Copies references instead of converting. pictures, author and idTags are the same objects
	 * the source holds, so a change made through either entity is seen by both. Strings are not
	 * passed through safeToStringOrEmpty, so nulls stay null. idTags is taken from the author only
	 * when the author is non-null.
	 */
	public TopicEntity(CircleUnderPostEntity more) {
		if (more != null) {
			id = more.getId();
			content = more.getContent();
			pictures = more.getPictures();
			author = more.getAuthor();
			hot = more.isHot();
			top = more.isTop();
			essential = more.isEssential();
			alreadyLiked = more.isAlreadyLiked();
			type = more.getType();
			zanTotal = more.getLikeTotal();
			postTime = more.getPostTime();
			commentTotal = more.getReplyTotal();
			activateTime = more.getActivateTime();
			if (more.getAuthor() != null) {
				idTags = more.getAuthor().getIdTags();
			}
		}
	}

	public String getActivateTime() {
		return activateTime;
	}

    public void setActivateTime(String activateTime) {
        this.activateTime = activateTime;
    }

	public boolean isAlreadyLiked() {
		return alreadyLiked;
	}

	public void setAlreadyLiked(boolean alreadyLiked) {
		this.alreadyLiked = alreadyLiked;
	}

	public int getPosition() {
		return position;
	}

	public void setPosition(int position) {
		this.position = position;
	}

	/**
	 * Returns myCommentInfo, which only the comment constructor or this pair's setter fills.
	 */
	public MyCommentUserEntity getMyCommentaAuthor() {
		return myCommentInfo;
	}

	public void setMyCommentaAuthor(MyCommentUserEntity myCommentInfo) {
		this.myCommentInfo = myCommentInfo;
	}

	public String getReplyTime() {
		return replyTime;
	}

	public void setReplyTime(String replyTime) {
		this.replyTime = replyTime;
	}

	public String getLikeTime() {
		return likeTime;
	}

	public void setLikeTime(String likeTime) {
		this.likeTime = likeTime;
	}

	public PostBeanEntity getPostBeanInfo() {
		return postBeanInfo;
	}

    public void setPostBeanInfo(PostBeanEntity postBeanInfo) {
        this.postBeanInfo = postBeanInfo;
    }

	/**
	 * Returns sourceClub, which is filled by the comment, like, post and hot post constructors but
	 * not by the circle constructor.
	 */
	public SourceClubEntity getSourceClubBean() {
		return sourceClub;
	}

    public void setSourceClubBean(SourceClubEntity sourceClub) {
        this.sourceClub = sourceClub;
    }

	public String getPostTime() {
		return postTime;
	}

	public void setPostTime(String postTime) {
		this.postTime = postTime;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getTopicType() {
		return topicType;
	}

	public void setTopicType(int topicType) {
		this.topicType = topicType;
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

	public ArrayList<PictureInfoEntity> getPictures() {
		return pictures;
	}

	public void setPictures(ArrayList<PictureInfoEntity> pictures) {
		this.pictures = pictures;
	}

	public String getClubId() {
		return clubId;
	}

	public void setClubId(String clubId) {
		this.clubId = clubId;
	}

	public String getClubName() {
		return clubName;
	}

	public void setClubName(String clubName) {
		this.clubName = clubName;
	}

	public String getDatetime() {
		return datetime;
	}

	public void setDatetime(String datetime) {
		this.datetime = datetime;
	}

	public UserInfoEntity getAuthor() {
		return author;
	}

	public void setAuthor(UserInfoEntity author) {
		this.author = author;
	}

	public boolean isHot() {
		return hot;
	}

	/**
	 * The setters for hot, top, essential, rootReply and show use an Is prefix, while their
	 * getters use the plain is form.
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

	public int getZanTotal() {
		return zanTotal;
	}

	public void setZanTotal(int zanTotal) {
		this.zanTotal = zanTotal;
	}

	public int getCommentTotal() {
		return commentTotal;
	}

	public void setCommentTotal(int commentTotal) {
		this.commentTotal = commentTotal;
	}

	public String getPostLikeTime() {
		return postLikeTime;
	}

	public void setPostLikeTime(String postLikeTime) {
		this.postLikeTime = postLikeTime;
	}

	public String getParentContent() {
		return parentContent;
	}

	public void setParentContent(String parentContent) {
		this.parentContent = parentContent;
	}

	public MyCommentUserEntity getParentPostInfo() {
		return parentPostInfo;
	}

	public void setParentPostInfo(MyCommentUserEntity parentPostInfo) {
		this.parentPostInfo = parentPostInfo;
	}

	public boolean isRootReply() {
		return rootReply;
	}

	public void setIsRootReply(boolean isRootReply) {
		this.rootReply = isRootReply;
	}

	public boolean isShow() {
		return show;
	}

	public void setIsShow(boolean show) {
		this.show = show;
	}

	public ArrayList<UserIdTagsEntity> getIdTags() {
		return idTags;
	}

	public void setIdTags(ArrayList<UserIdTagsEntity> idTags) {
		this.idTags = idTags;
	}

	public int getViewType() {
		return viewType;
	}

	public void setViewType(int viewType) {
		this.viewType = viewType;
	}

	public AdEntity.Ad getAd() {
		return ad;
	}

	public void setAd(AdEntity.Ad ad) {
		this.ad = ad;
	}
}
