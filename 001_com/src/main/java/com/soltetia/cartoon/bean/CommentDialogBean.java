/*
 * Carries one comment as a dialog shows it: ids, text, author details, the user it replies to, a
 * praise state, a hot count, id tags, an area string and a VIP bean. All state sits in plain
 * fields behind getters and setters with no validation. Every object field may be null and every
 * int is zero until it is set.
 */
package com.soltetia.cartoon.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class CommentDialogBean implements Serializable {
    private static final long serialVersionUID = 304026477378469773L;

    /**
     * The ids are mixed in type: commentId, topicId and toUserId are ints while userId is a
     * String, so comparing the author with the reply target needs a conversion.
     */
    private int commentId;
    private int topicId;
    private String commentContent;
    private String userId;
    private String userHeadimageUrl;
    private String userName;
    private String commentTime;
    /**
     * When unset this reads 0, which cannot be told apart from an explicit 0.
     */
    private int toUserId;
    private String toUserName;
    /**
     * This is an int flag rather than a boolean, and nothing here checks which values it may take.
     */
    private int isPraise;
    private int commentHots;
    private ArrayList<UserIdTagsBean> idTags;
    private String commentArea;
    private VipBean vip;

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

    public String getCommentContent() {
        return commentContent;
    }

    public void setCommentContent(String commentContent) {
        this.commentContent = commentContent;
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

    public String getCommentTime() {
        return commentTime;
    }

    public void setCommentTime(String commentTime) {
        this.commentTime = commentTime;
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

    public int getCommentHots() {
        return commentHots;
    }

    public void setCommentHots(int commentHots) {
        this.commentHots = commentHots;
    }

    /**
     * Returns the stored list itself, not a copy, so any change the caller makes shows up in this
     * bean.
     */
    public ArrayList<UserIdTagsBean> getIdTags() {
        return idTags;
    }

    public void setIdTags(ArrayList<UserIdTagsBean> idTags) {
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
