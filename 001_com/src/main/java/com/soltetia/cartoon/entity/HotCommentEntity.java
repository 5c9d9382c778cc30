/*
 * Holds one comment row as a serializable object, filled either through its setters or in one step
 * from a HotCommentBean. The bean constructor copies the server values and passes each text field
 * through StringUtils.safeToStringOrEmpty. It also turns every UserIdTagsBean into a
 * UserIdTagsEntity. Several fields are never read from the bean: ad, title, spread, hotComment,
 * showLine, viewType and refreshIfReappear. They keep their Java defaults until a caller sets
 * them, so one list can mix plain comments with ad or separator rows of the same type.
 */
package com.soltetia.cartoon.entity;

import com.soltetia.cartoon.bean.HotCommentBean;
import com.soltetia.cartoon.bean.UserIdTagsBean;
import com.soltetia.cartoon.bean.VipBean;
import com.soltetia.cartoon.common.utils.StringUtils;

import java.io.Serializable;
import java.util.ArrayList;

public class HotCommentEntity implements Serializable {
    /**
     * Fixed stream version for Java serialization; changing this value makes instances written
     * with the old value fail to deserialize.
     */
    private static final long serialVersionUID = 7982758167950831686L;

    /**
     * Neither constructor assigns this, so it is 0 until setRefreshIfReappear is called.
     */
    private int refreshIfReappear;
    /**
     * Written by both setIsSpread and setSpread, and read through isSpread.
     */
    private boolean spread;
    /**
     * 广告的bean
     */
    private AdEntity.Ad ad;
    private String title;
    private int isPraise;
    private int topicId;
    private int commentId;
    private String commentTime;
    private int commentHots;
    private int commentIsMore;
    /**
     * 你回复谁评论的用户id
     */
    private int toUserId;
    /**
     * 你回复谁评论的用户昵称
     */
    private String toUserName;
    /**
     * 你回复的内容,toUserName+"："+获取toCommentContent；
     */
    private String toCommentContent;

    private String commentContent;
    private String userId;
    private String userName;
    private String userHeadimageUrl;
    /**
     * 小弹框
     */
    private int isShowDialog;
    /**
     * Stays null rather than becoming an empty list when the bean carries no tags, so readers of
     * getIdTags must check for null before iterating.
     */
    private ArrayList<UserIdTagsEntity> idTags;
    private String commentArea;
    //是否是热门评论
    private boolean hotComment = false;
    //是否显示 热门评论之上的分隔线
    private boolean showLine = false;
    //在漫画详情中加进去的一项
    private int viewType;
    //会员标签
    private VipBean vip;

    public HotCommentEntity() {
    }

    /**
     * With a null bean every field keeps its default: strings, lists, ad and vip are null, ints
     * are 0, and spread, hotComment and showLine are false.
     */
    public HotCommentEntity(HotCommentBean bean) {
        if (bean != null) {
            commentContent = StringUtils.safeToStringOrEmpty(bean.getCommentContent());
            commentHots = bean.getCommentHots();
            commentId = bean.getCommentId();
            commentIsMore = bean.getCommentHots();
            commentTime = StringUtils.safeToStringOrEmpty(bean.getCommentTime());
            topicId = bean.getTopicId();
            toUserId = bean.getToUserId();
            toUserName = StringUtils.safeToStringOrEmpty(bean.getToUserName());
            isPraise = bean.getIsPraise();
            userId = StringUtils.safeToStringOrEmpty(bean.getUserId());
            userName = StringUtils.safeToStringOrEmpty(bean.getUserName());
            userHeadimageUrl = StringUtils.safeToStringOrEmpty(bean.getUserHeadimageUrl());
            isShowDialog = bean.getIsShowDialog();
            // The list is created only when StringUtils.isEmptyList reports tags. Each tag is
            // wrapped in arrival order, so a bean with two tags yields a list of two entities in
            // the same order.
            if (!StringUtils.isEmptyList((bean.getIdTags()))) {
                idTags = new ArrayList<>();
                for (UserIdTagsBean tagsBean : bean.getIdTags()) {
                    UserIdTagsEntity entity = new UserIdTagsEntity(tagsBean);
                    idTags.add(entity);
                }
            }
            commentArea = StringUtils.safeToStringOrEmpty(bean.getCommentArea());
            toCommentContent = StringUtils.safeToStringOrEmpty(bean.getToCommentContent());
            // The VipBean is kept as the object the bean returns; unlike the tags, it is not
            // converted into an entity type.
            vip = bean.getVip();
        }
    }

    public int getRefreshIfReappear() {
        return refreshIfReappear;
    }

    public void setRefreshIfReappear(int refreshIfReappear) {
        this.refreshIfReappear = refreshIfReappear;
    }

    public AdEntity.Ad getAd() {
        return ad;
    }

    public void setAd(AdEntity.Ad ad) {
        this.ad = ad;
    }

    public int getIsShowDialog() {
        return isShowDialog;
    }

    public void setIsShowDialog(int isShowDialog) {
        this.isShowDialog = isShowDialog;
    }

    public boolean isSpread() {
        return spread;
    }

    /**
     * Has the same effect as setSpread further down, since both write the single spread field.
     */
    public void setIsSpread(boolean spread) {
        this.spread = spread;
    }


    public int getCommentId() {
        return commentId;
    }

    public void setCommentId(int commentId) {
        this.commentId = commentId;
    }

    public int getTopicId() {
        return topicId;
    }

    public void setTopicId(int topicId) {
        this.topicId = topicId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserHeadimageUrl() {
        return userHeadimageUrl;
    }

    public void setUserHeadimageUrl(String userHeadimageUrl) {
        this.userHeadimageUrl = userHeadimageUrl;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getCommentContent() {
        return commentContent;
    }

    public void setCommentContent(String commentContent) {
        this.commentContent = commentContent;
    }

    public String getCommentTime() {
        return commentTime;
    }

    public void setCommentTime(String commentTime) {
        this.commentTime = commentTime;
    }

    public int getCommentHots() {
        return commentHots;
    }

    public void setCommentHots(int commentHots) {
        this.commentHots = commentHots;
    }

    public int getCommentIsMore() {
        return commentIsMore;
    }

    public void setCommentIsMore(int commentIsMore) {
        this.commentIsMore = commentIsMore;
    }

    public int getToUserId() {
        return toUserId;
    }

    public void setToUserId(int toUserId) {
        this.toUserId = toUserId;
    }


    public String getToUserName() {
        return toUserName;
    }

    public void setToUserName(String toUserName) {
        this.toUserName = toUserName;
    }

    public int getIsPraise() {
        return isPraise;
    }

    public void setIsPraise(int isPraise) {
        this.isPraise = isPraise;
    }

    public ArrayList<UserIdTagsEntity> getIdTags() {
        return idTags;
    }

    /**
     * Stores the caller's list reference itself, so later changes to that list show through
     * getIdTags.
     */
    public void setIdTags(ArrayList<UserIdTagsEntity> idTags) {
        this.idTags = idTags;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setSpread(boolean spread) {
        this.spread = spread;
    }

    public String getCommentArea() {
        return commentArea;
    }

    public void setCommentArea(String commentArea) {
        this.commentArea = commentArea;
    }

    public String getToCommentContent() {
        return toCommentContent;
    }

    public void setToCommentContent(String toCommentContent) {
        this.toCommentContent = toCommentContent;
    }

    public boolean isHotComment() {
        return hotComment;
    }

    /**
     * The bean constructor never sets this flag; it stays false until a caller marks the entry.
     */
    public void setHotComment(boolean hotComment) {
        this.hotComment = hotComment;
    }

    public boolean isShowLine() {
        return showLine;
    }

    public void setShowLine(boolean showLine) {
        this.showLine = showLine;
    }

    public int getViewType() {
        return viewType;
    }

    /**
     * Entities built from a bean start with viewType 0; only this setter changes it.
     */
    public void setViewType(int viewType) {
        this.viewType = viewType;
    }

    public VipBean getVip() {
        return vip;
    }

    public void setVip(VipBean vip) {
        this.vip = vip;
    }
}
