/*
 * Converts a CommentDialogBean into a serializable comment with author details, reply target, hot
 * count, praise state, id tags, area and VIP data. The bean constructor copies all fields at once,
 * and most strings pass through StringUtils.safeToStringOrEmpty. Each id-tag bean becomes a
 * UserIdTagsEntity, and the VipBean is kept as returned by getVip(). The no-arg constructor leaves
 * the defaults for callers that fill the object through setters.
 */
package com.soltetia.cartoon.entity;

import com.soltetia.cartoon.bean.CommentDialogBean;
import com.soltetia.cartoon.bean.UserIdTagsBean;
import com.soltetia.cartoon.bean.VipBean;
import com.soltetia.cartoon.common.utils.StringUtils;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * @Description: 漫画评论
 */

public class CommentDialogEntity implements Serializable {

    private static final long serialVersionUID = 6440022431378946011L;

    private int commentId;
    private int topicId;
    /**
     * A String, while toUserId is an int, so the two ids cannot be compared directly.
     */
    private String userId;
    private String userHeadimageUrl;
    private String userName;
    private String commentContent;
    private String commentTime;
    private int commentHots;
    private int toUserId;
    private String toUserName;
    /**
     * An int code rather than a boolean, copied straight from getIsPraise().
     */
    private int isPraise;
    /**
     * Both getter and setter use the concrete ArrayList type; the field stays null when the bean
     * had no tags.
     */
    private ArrayList<UserIdTagsEntity> idTags;
    private String commentArea;
    /**
     * Kept as the bean's VipBean, with no conversion to an entity class.
     */
    private VipBean vip;




    public CommentDialogEntity(){

    }

    /**
     * A null bean leaves strings, tags and vip null and every int at 0.
     */
    public CommentDialogEntity(CommentDialogBean commentDialogBean){
        if (commentDialogBean != null){
            this.commentContent = StringUtils.safeToStringOrEmpty(commentDialogBean.getCommentContent());
            this.commentHots = commentDialogBean.getCommentHots();
            this.commentId = commentDialogBean.getCommentId();
            this.topicId = commentDialogBean.getTopicId();
            // Copied directly, without the safeToStringOrEmpty call used for the other strings.
            this.userId = commentDialogBean.getUserId();
            this.userHeadimageUrl = StringUtils.safeToStringOrEmpty(commentDialogBean.getUserHeadimageUrl());
            this.userName = StringUtils.safeToStringOrEmpty(commentDialogBean.getUserName());
            this.commentTime = StringUtils.safeToStringOrEmpty(commentDialogBean.getCommentTime());
            this.toUserId = commentDialogBean.getToUserId();
            this.toUserName = StringUtils.safeToStringOrEmpty(commentDialogBean.getToUserName());
            this.isPraise = commentDialogBean.getIsPraise();
            // Builds one UserIdTagsEntity per tag bean in bean order, so two tags give a list of
            // size 2. When isEmptyList reports no tags, idTags stays null.
            if (!StringUtils.isEmptyList(commentDialogBean.getIdTags())){
                idTags = new ArrayList<>();
                UserIdTagsEntity userIdTagsEntity = null;
                for (UserIdTagsBean tag : commentDialogBean.getIdTags() ) {
                    userIdTagsEntity = new UserIdTagsEntity(tag);
                    idTags.add(userIdTagsEntity);
                }
            }
            this.commentArea = StringUtils.safeToStringOrEmpty(commentDialogBean.getCommentArea());
            // vip holds whatever getVip() returns, including null, since no check is made here.
            this.vip = commentDialogBean.getVip();
        }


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

    /**
     * Returns the stored list itself, so callers adding to it change this entity.
     */
    public ArrayList<UserIdTagsEntity> getIdTags() {
        return idTags;
    }

    public void setIdTags(ArrayList<UserIdTagsEntity> idTags) {
        this.idTags = idTags;
    }

    public String getCommentArea() {
        return commentArea;
    }

    public void setCommentArea(String commentArea) {
        this.commentArea = commentArea;
    }

    public VipBean getVip() {
        return vip;
    }

    public void setVip(VipBean vip) {
        this.vip = vip;
    }
}
