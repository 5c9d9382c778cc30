/*
 * Builds the header shown above a post's comments from a GetPostBean, covering the post id and
 * text, picture list, author, linked manga, like count and likers, post time and share data. The
 * constructor converts each nested bean into its entity type and copies lists element by element
 * into new ArrayLists, so later changes to the bean's lists do not reach this object. Optional
 * parts stay null when the bean lacks them, while the scalar fields come straight from the bean.
 */
package com.soltetia.cartoon.entity;

import com.soltetia.cartoon.bean.GetPostBean;
import com.soltetia.cartoon.bean.PictureInfoBean;
import com.soltetia.cartoon.bean.UserInfoBean;
import com.soltetia.cartoon.common.utils.StringUtils;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 帖子详情的头部数据
 */
public class TopicDetailHeadEntity implements Serializable {

	/**
	 * 版本号
	 */
	private static final long serialVersionUID = 6051307848167832742L;
	
	private String id;	//帖子id
	private String content;		//帖子内容
	private ArrayList<PictureInfoEntity> pictures;		//图片信息列表
	private UserInfoEntity author;	//作者信息
	private MangaInfoEntity manga;	//漫画信息
	private int likeTotal;		//点赞总数
	private boolean alreadyLiked;		//是否已点赞
	/**
	 * No constructor path assigns replyTotal or type, so after building from a bean both stay 0
	 * until setReplyTotal or setType is called.
	 */
	private int replyTotal;//回复总数
	private ArrayList<UserInfoEntity> likers;	//喜欢列表
	private String postTime;//发布时间
	private int type; // 内容类型
	private String shareUrl;
	private String shareContent;
	private String sharePicture;

	public TopicDetailHeadEntity() {
		super();
	}
	
	public TopicDetailHeadEntity(GetPostBean getPostBean) {
		// A null bean leaves every field at its default: null references, 0 counts and false for
		// alreadyLiked.
		if(getPostBean!=null){
			
			this.setId(StringUtils.safeToStringOrEmpty((Object) getPostBean.getId()));
			this.setContent(StringUtils.safeToStringOrEmpty((Object) getPostBean.getContent()));
			// pictures stays null when StringUtils.isEmptyList reports no pictures; with three
			// PictureInfoBean items, the new list holds three PictureInfoEntity objects in the
			// same order.
			if(!StringUtils.isEmptyList(getPostBean.getPictures())){
				this.setPictures(new ArrayList<PictureInfoEntity>());
				for(PictureInfoBean pictureInfoBean:getPostBean.getPictures()){
					PictureInfoEntity pictureInfoEntity=new PictureInfoEntity(pictureInfoBean);
					this.getPictures().add(pictureInfoEntity);
				}
			}
			
			this.setPostTime(StringUtils.safeToStringOrEmpty((Object)getPostBean.getPostTime()));
			// Unlike manga, author is always created here whatever getAuthor returns, so after
			// building from a non-null bean getAuthor on this entity returns a non-null object.
			this.setAuthor(new UserInfoEntity(getPostBean.getAuthor()));
			if(getPostBean.getManga()!=null){
				this.setManga((new MangaInfoEntity(getPostBean.getManga())));
			}
			this.setLikeTotal(getPostBean.getLikeTotal());
			this.setAlreadyLiked(getPostBean.isAlreadyLiked());
			// likers follows the same rule as pictures: it is null when the list is empty and
			// otherwise holds one UserInfoEntity per liker.
			if(!StringUtils.isEmptyList(getPostBean.getLikers())){
				this.setLikers(new ArrayList<UserInfoEntity>());
				for(UserInfoBean userInfoBean:getPostBean.getLikers()){
					UserInfoEntity userInfoEntity=new UserInfoEntity(userInfoBean);
					this.getLikers().add(userInfoEntity);
				}
			}
			// Without a share object the three share fields are left null rather than empty; with
			// one, each of them goes through safeToStringOrEmpty.
			if (getPostBean.getShare() != null) {
				this.setShareContent(StringUtils.safeToStringOrEmpty((Object)getPostBean.getShare().getShareContent()));
				this.setShareUrl(StringUtils.safeToStringOrEmpty((Object)getPostBean.getShare().getShareUrl()));
				this.setSharePicture(StringUtils.safeToStringOrEmpty((Object)getPostBean.getShare().getSharePicture()));
			}
		}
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
	public UserInfoEntity getAuthor() {
		return author;
	}
	public void setAuthor(UserInfoEntity author) {
		this.author = author;
	}
	public MangaInfoEntity getManga() {
		return manga;
	}
	public void setManga(MangaInfoEntity manga) {
		this.manga = manga;
	}
	public int getLikeTotal() {
		return likeTotal;
	}
	public void setLikeTotal(int likeTotal) {
		this.likeTotal = likeTotal;
	}
	public boolean isAlreadyLiked() {
		return alreadyLiked;
	}
	public void setAlreadyLiked(boolean alreadyLiked) {
		this.alreadyLiked = alreadyLiked;
	}
	public int getReplyTotal() {
		return replyTotal;
	}
	public void setReplyTotal(int replyTotal) {
		this.replyTotal = replyTotal;
	}
	public ArrayList<UserInfoEntity> getLikers() {
		return likers;
	}
	public void setLikers(ArrayList<UserInfoEntity> likers) {
		this.likers = likers;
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

	public String getShareUrl() {
		return shareUrl;
	}

	public void setShareUrl(String shareUrl) {
		this.shareUrl = shareUrl;
	}

	public String getShareContent() {
		return shareContent;
	}

	public void setShareContent(String shareContent) {
		this.shareContent = shareContent;
	}

	public String getSharePicture() {
		return sharePicture;
	}

	public void setSharePicture(String sharePicture) {
		this.sharePicture = sharePicture;
	}
}
