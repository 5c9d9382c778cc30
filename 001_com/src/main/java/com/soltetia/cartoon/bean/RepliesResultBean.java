package com.soltetia.cartoon.bean;

import java.io.Serializable;

/**
 * Serializable record of one reply: a String id, its content, a postTime string and the author as
 * a UserInfoBean, each with plain accessors.
 */
public class RepliesResultBean implements Serializable {
    private static final long serialVersionUID = 42293470906150873L;

    private String id;
    private String content;
    /**
     * The time is a String, so no format or ordering is enforced here.
     */
    private String postTime;
    /**
     * The author reference is stored and returned as given, and a null author is accepted.
     */
    private UserInfoBean author;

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

    public String getPostTime() {
        return postTime;
    }

    public void setPostTime(String postTime) {
        this.postTime = postTime;
    }

    public UserInfoBean getAuthor() {
        return author;
    }

    public void setAuthor(UserInfoBean author) {
        this.author = author;
    }
}
