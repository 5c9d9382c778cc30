/*
 * Turns a CircleSendPostBean into a serializable post holding the post's text and time, like and
 * reply counts, status flags, author, pictures and likers. The bean constructor does all the
 * conversion in one pass. Strings go through StringUtils.safeToStringOrEmpty, while numbers and
 * booleans are copied as they are. The author becomes a FollowingEntity, and each picture and
 * liker bean is wrapped in its own entity. After construction the object is a plain holder whose
 * getters and setters read and write the fields with no checks.
 */
package com.soltetia.cartoon.entity;

import com.soltetia.cartoon.bean.CircleSendPostBean;
import com.soltetia.cartoon.bean.MyCommentUserBean;
import com.soltetia.cartoon.bean.PictureInfoBean;
import com.soltetia.cartoon.common.utils.StringUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * @Description: 圈子论坛-发帖
 */
public class CircleSendPostEntity implements Serializable {

    /**
     * Fixed stream version for Java serialization; changing it stops previously serialized
     * instances from deserializing.
     */
    private static final long serialVersionUID = -9020217615787952861L;

    private String postId;//帖子ID

    private String postContent;//帖子内容

    private String postTime;//发帖时间

    private boolean alreadyLiked;//	当前用户是否已赞过该帖子

    private int likeTotal; //被点赞的数量

    private int replyTotal;//回复的数量

    private int type; //帖子类型

    private boolean hot; //是否是热门帖子

    private boolean top; //	是否是置顶帖子

    private boolean essential;//是否是精华帖子

    private FollowingEntity author; // 发帖用户

    /**
     * Stays null, not an empty list, when the bean reports no pictures, so readers must null-check
     * before iterating.
     */
    private List<PictureInfoEntity> pictures; //图片集合

    private List<MyCommentUserEntity> likers;   //点赞列表

    /**
     * Leaves every field at its Java default: null strings, author and lists, 0 counts and false
     * flags.
     */
    public CircleSendPostEntity(){

    }

    /**
     * A null bean gives the same all-default object as the no-arg constructor instead of throwing.
     */
    public CircleSendPostEntity(CircleSendPostBean circleSendPostBean){
        if (circleSendPostBean != null){
            this.postId = StringUtils.safeToStringOrEmpty(circleSendPostBean.getId());
            this.postContent = StringUtils.safeToStringOrEmpty(circleSendPostBean.getContent());
            this.postTime = StringUtils.safeToStringOrEmpty(circleSendPostBean.getPostTime());
            this.alreadyLiked = circleSendPostBean.isAlreadyLiked();
            this.likeTotal = circleSendPostBean.getLikeTotal();
            this.replyTotal = circleSendPostBean.getReplyTotal();
            this.type = circleSendPostBean.getType();
            this.hot = circleSendPostBean.isHot();
            this.top = circleSendPostBean.isTop();
            this.essential = circleSendPostBean.isEssential();
            // author stays null when the bean has none; otherwise it is rebuilt as a
            // FollowingEntity from the bean's author.
            if (circleSendPostBean.getAuthor() != null){
                this.author = new FollowingEntity(circleSendPostBean.getAuthor());
            }
            // Builds one PictureInfoEntity per bean, in bean order, so three picture beans give a
            // list of size 3 at indexes 0 to 2.
            if (!StringUtils.isEmptyList(circleSendPostBean.getPictures())){
                pictures = new ArrayList<PictureInfoEntity>();
                PictureInfoEntity pictureInfo = null;
                for (PictureInfoBean tag : circleSendPostBean.getPictures()) {
                    pictureInfo = new PictureInfoEntity(tag);
                    pictures.add(pictureInfo);
                }
            }
            // Likers get the same per-item conversion; when isEmptyList reports the bean's liker
            // list empty, likers stays null.
            if (!StringUtils.isEmptyList(circleSendPostBean.getLikers()) ){
                likers = new ArrayList<>();
                MyCommentUserEntity userInfoEntity = null;
                for (MyCommentUserBean tag : circleSendPostBean.getLikers()) {
                    userInfoEntity = new MyCommentUserEntity(tag);
                    likers.add(userInfoEntity);
                }
            }
        }
    }

    /**
     * Returns the stored list itself, so changes the caller makes to it show up in this object.
     */
    public List<MyCommentUserEntity> getLikers() {
        return likers;
    }

    public void setLikers(List<MyCommentUserEntity> likers) {
        this.likers = likers;
    }

    /**
     * The id and content accessors use shorter names than the postId and postContent fields they
     * read and write.
     */
    public String getId() {
        return postId;
    }

    public void setId(String postId) {
        this.postId = postId;
    }

    public String getContent() {
        return postContent;
    }

    public void setContent(String postContent) {
        this.postContent = postContent;
    }

    public FollowingEntity getAuthor() {
        return author;
    }

    public void setAuthor(FollowingEntity author) {
        this.author = author;
    }


    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public boolean isHot() {
        return hot;
    }

    /**
     * The setters carry an Is prefix (setIsHot, setIsTop, setIsEssential) that the matching
     * getters lack.
     */
    public void setIsHot(boolean isHot) {
        this.hot = isHot;
    }

    public boolean isTop() {
        return top;
    }

    public void setIsTop(boolean isTop) {
        this.top = isTop;
    }

    public boolean isEssential() {
        return essential;
    }

    public void setIsEssential(boolean isEssential) {
        this.essential = isEssential;
    }

    public String getPostTime() {
        return postTime;
    }

    public void setPostTime(String postTime) {
        this.postTime = postTime;
    }

    public List<PictureInfoEntity> getPictures() {
        return pictures;
    }

    public void setPictures(List<PictureInfoEntity> pictures) {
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
