/*
 * Carries one post's content, author, status flags, counters and liker list as a Serializable
 * value object with plain getters and setters and no logic of its own. CircleSendPostInfoBean
 * holds one of these as its post field.
 */
package com.soltetia.cartoon.bean;

import java.io.Serializable;
import java.util.List;

public class CircleSendPostBean implements Serializable{
    private static final long serialVersionUID = -2862551484557020023L;

    private String id;
    private String content;
    private List<PictureInfoBean> pictures;
    /**
     * The author here is a FollowingBean, whereas CircleUnderPostBean types its author as
     * UserInfoBean, so moving data between the two post beans means converting the author.
     */
    private FollowingBean author;
    private int type;
    /**
     * The boolean fields keep the is prefix, so the getters are isHot(), isTop() and isEssential()
     * while the setters are setIsHot(), setIsTop() and setIsEssential().
     */
    private boolean isHot;
    private boolean isTop;
    private boolean isEssential;
    private String postTime;
    //点赞总数,评论总数
    private int likeTotal,replyTotal;
    //当前登录用户是否点赞
    private boolean alreadyLiked;
    /**
     * Null until set; getLikers returns the stored list itself, so changes made through it show up
     * in this bean.
     */
    private List<MyCommentUserBean> likers;
    public List<MyCommentUserBean> getLikers() {
        return likers;
    }

    public void setLikers(List<MyCommentUserBean> likers) {
        this.likers = likers;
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



    public FollowingBean getAuthor() {
        return author;
    }

    public void setAuthor(FollowingBean author) {
        this.author = author;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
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

    public String getPostTime() {
        return postTime;
    }

    public void setPostTime(String postTime) {
        this.postTime = postTime;
    }

    public List<PictureInfoBean> getPictures() {
        return pictures;
    }

    public void setPictures(List<PictureInfoBean> pictures) {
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
}
