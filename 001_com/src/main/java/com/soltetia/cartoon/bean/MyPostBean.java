/*
 * Represents one post in a user's own post list: content and pictures, author and post time,
 * display flags, a type code, like and reply counters, and the viewer's like state and like time.
 * Every accessor reads or writes one field directly. Nothing keeps the counters and flags
 * consistent with each other.
 */
package com.soltetia.cartoon.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class MyPostBean implements Serializable {

    /**
     * Fixed serialization version; altering it breaks deserialization of earlier stored instances.
     */
    private static final long serialVersionUID = 429642146941436576L;

    private String id;
    private String content;
    private ArrayList<PictureInfoBean> pictures;
    private UserInfoBean author;
    private boolean isHot;
    private String postTime;
    private boolean isTop;
    private boolean isEssential;
    /**
     * An unset type reads 0, which matches none of the listed codes, and no check rejects
     * out-of-range values.
     */
    private int type; //1:回复帖子，2：发表帖子,3:话题帖子,4:有配图,5:评论前四条帖子,6:漫画评论,7:推广位,8:回复话题,9:热门话题,10:话题配图,11:本地生活,12:专题
    private int likeTotal;
    /**
     * replyTotal and repliesTotal are separate counters set independently, and neither is derived
     * from the other.
     */
    private int replyTotal;
    private int repliesTotal; // 回复过的帖子个数
    /**
     * alreadyLiked and likeTotal are not kept in step: flipping the flag leaves the count
     * unchanged, so a caller that changes one must update the other itself.
     */
    private boolean alreadyLiked;
    private String postLikeTime; //当前点赞时间
    private SourceClubBean source;

    public SourceClubBean getSource() {
        return source;
    }

    public void setSource(SourceClubBean source) {
        this.source = source;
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

    /**
     * Returns the stored list reference, which is null when no pictures were set.
     */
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

    public void setIsHot(boolean hot) {
        isHot = hot;
    }

    public boolean isTop() {
        return isTop;
    }

    public void setIsTop(boolean top) {
        isTop = top;
    }

    public boolean isEssential() {
        return isEssential;
    }

    public void setIsEssential(boolean essential) {
        isEssential = essential;
    }

    public boolean isAlreadyLiked() {
        return alreadyLiked;
    }

    public void setAlreadyLiked(boolean alreadyLiked) {
        this.alreadyLiked = alreadyLiked;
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

    public String getPostLikeTime() {
        return postLikeTime;
    }

    public void setPostLikeTime(String postLikeTime) {
        this.postLikeTime = postLikeTime;
    }

    public int getRepliesTotal() {
        return repliesTotal;
    }

    public void setRepliesTotal(int repliesTotal) {
        this.repliesTotal = repliesTotal;
    }
}
