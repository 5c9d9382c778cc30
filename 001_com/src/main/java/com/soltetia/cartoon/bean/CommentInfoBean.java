/*
 * Describes one posted comment: its id, post time and text, the author and parent author as
 * UserInfoBean objects, a like total, whether the viewer already liked it, and a session id. It
 * only stores values. Nothing here keeps likeTotal and alreadyLiked in step, so code that toggles
 * a like must update both fields.
 */
package com.soltetia.cartoon.bean;

import java.io.Serializable;

public class CommentInfoBean implements Serializable {
    private static final long serialVersionUID = 583813194425688357L;

    private String id;
    private String postTime;
    private String content;
    private UserInfoBean author;
    /**
     * This stays null unless it is set, so readers must handle a missing parent author.
     */
    private UserInfoBean parentAuthor;
    private int likeTotal;
    private boolean alreadyLiked;
    /**
     * The value is stored as given; no format or length is enforced.
     */
    private String sessionId;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPostTime() {
        return postTime;
    }

    public void setPostTime(String postTime) {
        this.postTime = postTime;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public UserInfoBean getAuthor() {
        return author;
    }

    public void setAuthor(UserInfoBean author) {
        this.author = author;
    }

    public UserInfoBean getParentAuthor() {
        return parentAuthor;
    }

    public void setParentAuthor(UserInfoBean parentAuthor) {
        this.parentAuthor = parentAuthor;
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

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }
}
