/*
 * Holds one post's fields as a Serializable bean with plain accessors and no logic. Compared with
 * CircleSendPostBean, it adds activateTime and has no liker list.
 */
package com.soltetia.cartoon.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 发现-圈子:帖子详情
 */
public class CircleUnderPostBean implements Serializable {

    private static final long serialVersionUID = -4565829733156750050L;

    private String id;
    private String content;
    private ArrayList<PictureInfoBean> pictures;
    /**
     * The author type is UserInfoBean, not the FollowingBean used by CircleSendPostBean, so author
     * objects can't be passed between the two post beans directly.
     */
    private UserInfoBean author;
    private int type;
    private boolean isHot;
    private boolean isTop;
    private boolean isEssential;
    private int likeTotal;
    /**
     * postTime and activateTime are kept as raw strings; the class neither parses nor checks their
     * format, so comparing them as times needs parsing first.
     */
    private String postTime;
    private String activateTime;
    /**
     * Boolean and int fields default to false and 0, so a post whose like state or totals were
     * never set reads as not liked, with zero likes and zero replies.
     */
    private boolean alreadyLiked;
    private int replyTotal;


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

    public int getLikeTotal() {
        return likeTotal;
    }

    public void setLikeTotal(int likeTotal) {
        this.likeTotal = likeTotal;
    }

    public String getPostTime() {
        return postTime;
    }

    public void setPostTime(String postTime) {
        this.postTime = postTime;
    }

    public int getReplyTotal() {
        return replyTotal;
    }

    public void setReplyTotal(int replyTotal) {
        this.replyTotal = replyTotal;
    }
}
