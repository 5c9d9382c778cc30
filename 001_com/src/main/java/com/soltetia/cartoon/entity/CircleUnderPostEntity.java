/*
 * Builds a serializable forum post from a CircleUnderPostBean, holding its text, pictures, author,
 * flags, counts and two time strings. Conversion happens once, in the only constructor. String
 * values pass through StringUtils.safeToStringOrEmpty, each picture is wrapped as a
 * PictureInfoEntity, and the author becomes a UserInfoEntity. Because there is no no-argument
 * constructor, every instance is built from a bean, which may be null. Accessors then expose the
 * fields unchecked, and toString prints a labelled summary.
 */
package com.soltetia.cartoon.entity;

import com.soltetia.cartoon.bean.CircleUnderPostBean;
import com.soltetia.cartoon.bean.PictureInfoBean;
import com.soltetia.cartoon.common.utils.StringUtils;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * @Description: 圈子论坛-下帖
 */
public class CircleUnderPostEntity implements Serializable {

    /**
     * Fixed serialization version; altering it breaks reading instances that were serialized
     * earlier.
     */
    private static final long serialVersionUID = -6812224371611125021L;

    private String postId;//帖子ID

    private String postContent;//帖子内容

    /**
     * Declared as ArrayList rather than List, so getPictures and setPictures use that concrete
     * type. It stays null when the bean had no pictures.
     */
    private ArrayList<PictureInfoEntity> pictures; //图片集合

    private UserInfoEntity author; //发帖用户

    private boolean hot;//是否是热门帖子

    private boolean top;//是否是置顶帖子

    private boolean essential;//是否是精华帖子

    private boolean alreadyLiked;//是否已经被用户赞过

    private int type; //帖子类型

    private int likeTotal;//被点赞的数量

    private String postTime;//	发帖时间

    private int replyTotal;//该帖子被回复的数量

    /**
     * Filled from the bean's getActivateTime() and exposed through its own accessors, but left out
     * of toString.
     */
    private String activateTime;

    public String getActivateTime() {
        return activateTime;
    }

    public void setActivateTime(String activateTime) {
        this.activateTime = activateTime;
    }

    /**
     * With a null bean every field keeps its default: null strings, list and author, 0 counts and
     * false flags.
     */
    public CircleUnderPostEntity(CircleUnderPostBean circleUnderPostBean){
        if (circleUnderPostBean != null){
            this.postId = StringUtils.safeToStringOrEmpty(circleUnderPostBean.getId());
            this.postContent = StringUtils.safeToStringOrEmpty(circleUnderPostBean.getContent());
            // Each picture bean yields one PictureInfoEntity in the same order. When isEmptyList
            // reports the bean's list empty, pictures stays null rather than empty.
            if (!StringUtils.isEmptyList(circleUnderPostBean.getPictures())){
                pictures = new ArrayList<PictureInfoEntity>();
                PictureInfoEntity pictureInfo = null;
                for (PictureInfoBean tag : circleUnderPostBean.getPictures()) {
                    pictureInfo = new PictureInfoEntity(tag);
                    pictures.add(pictureInfo);
                }
            }
            // author stays null unless the bean supplies one; unlike the other post class, it is a
            // UserInfoEntity, not a FollowingEntity.
            if (circleUnderPostBean.getAuthor() != null){
                this.author = new UserInfoEntity(circleUnderPostBean.getAuthor());
            }
            this.hot = circleUnderPostBean.isHot();
            this.top = circleUnderPostBean.isTop();
            this.essential = circleUnderPostBean.isEssential();
            this.alreadyLiked = circleUnderPostBean.isAlreadyLiked();
            this.type = circleUnderPostBean.getType();
            this.likeTotal = circleUnderPostBean.getLikeTotal();
            this.activateTime = StringUtils.safeToStringOrEmpty(circleUnderPostBean.getActivateTime());
            this.postTime = StringUtils.safeToStringOrEmpty(circleUnderPostBean.getPostTime());
            this.replyTotal = circleUnderPostBean.getReplyTotal();
        }

    }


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

    public boolean isHot() {
        return hot;
    }

    public void setIsHot(boolean isHot) {
        this.hot = isHot;
    }

    public boolean isTop() {
        return top;
    }

    public void setIsTop(boolean isTop) {
        this.top = isTop;
    }

    public boolean isAlreadyLiked() {
        return alreadyLiked;
    }

    public void setAlreadyLiked(boolean alreadyLiked) {
        this.alreadyLiked = alreadyLiked;
    }

    public boolean isEssential() {
        return essential;
    }

    public void setIsEssential(boolean isEssential) {
        this.essential = isEssential;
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

    /**
     * The labels id and content stand for postId and postContent. type is wrapped in quotes
     * although it is an int, so type 2 prints as type='2'. alreadyLiked and activateTime are not
     * printed.
     */
    @Override
    public String toString() {
        return "CircleUnderPostEntity{" +
                "id='" + postId + '\'' +
                ", content='" + postContent + '\'' +
                ", pictures=" + pictures +
                ", author=" + author +
                ", isHot=" + hot +
                ", isTop=" + top +
                ", isEssential=" + essential +
                ", type='" + type + '\'' +
                ", likeTotal=" + likeTotal +
                ", postTime='" + postTime + '\'' +
                ", replyTotal=" + replyTotal +
                '}';
    }
}
