/*
 * Holds one comment for display, built from a CommentInfoBean whose text fields pass through
 * StringUtils.safeToStringOrEmpty and whose users are wrapped as UserInfoEntity objects. The bean
 * constructor fills the comment data, while viewType and ad are set only through their setters, so
 * the same type can carry either a comment row or an ad row. The class is Serializable with a
 * fixed serialVersionUID, so instances can be passed in serialized form.
 */
package com.soltetia.cartoon.entity;

import com.soltetia.cartoon.bean.CommentInfoBean;
import com.soltetia.cartoon.common.utils.StringUtils;

import java.io.Serializable;

public class CommentInfoEntity implements Serializable {

    private static final long serialVersionUID = 1972267778542325597L;

    private String id;

    private String postTime;

    private String content;

    private UserInfoEntity author;

    private UserInfoEntity replyAuthor;

    private int zanTotal;

    private boolean alreadyZan;

    private String sessionId;

    /**
     * Neither constructor sets this; it stays 0 until setViewType is called.
     */
    private int viewType;

    private AdEntity.Ad ad;

    public CommentInfoEntity() {

    }

    public CommentInfoEntity(CommentInfoBean bean) {
        // With a null bean every field keeps its Java default: null strings, 0 counts and false
        // flags.
        if (bean != null) {
            this.id = StringUtils.safeToStringOrEmpty(bean.getId());
            this.postTime = StringUtils.safeToStringOrEmpty(bean.getPostTime());
            this.content = StringUtils.safeToStringOrEmpty(bean.getContent());
            // The author wrapper is created even when bean.getAuthor() returns null; only the
            // reply author is guarded.
            this.author = new UserInfoEntity(bean.getAuthor());
            // replyAuthor stays null when the bean has no parent author, so callers can null-check
            // it to learn whether a replied-to user exists.
            if (bean.getParentAuthor() != null) {
                this.replyAuthor = new UserInfoEntity(bean.getParentAuthor());
            }
            // The bean's like count and liked flag map onto the zan fields.
            this.zanTotal = bean.getLikeTotal();
            this.alreadyZan = bean.isAlreadyLiked();
            this.sessionId = StringUtils.safeToStringOrEmpty(bean.getSessionId());
        }
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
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

    public UserInfoEntity getAuthor() {
        return author;
    }

    public void setAuthor(UserInfoEntity author) {
        this.author = author;
    }

    public String getPostTime() {
        return postTime;
    }

    public void setPostTime(String postTime) {
        this.postTime = postTime;
    }

    public UserInfoEntity getReplyAuthor() {
        return replyAuthor;
    }

    public void setReplyAuthor(UserInfoEntity replyAuthor) {
        this.replyAuthor = replyAuthor;
    }

    public int getZanTotal() {
        return zanTotal;
    }

    public void setZanTotal(int zanTotal) {
        this.zanTotal = zanTotal;
    }

    public boolean isAlreadyZan() {
        return alreadyZan;
    }

    public void setAlreadyZan(boolean alreadyZan) {
        this.alreadyZan = alreadyZan;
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
