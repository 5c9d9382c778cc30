/*
 * Serializable reply record with an id, content, a createTime string and a UserInfoBean author. It
 * has the same shape as RepliesResultBean except that the time field is named createTime instead
 * of postTime.
 */
package com.soltetia.cartoon.bean;

import java.io.Serializable;

public class ReplyInfoBean implements Serializable {
    private static final long serialVersionUID = -760995585417163088L;

    private String id;
    private String content;
    /**
     * createTime is a String, so no date parsing or validation happens here.
     */
    private String createTime;
    /**
     * The author is stored by reference, and null is accepted.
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

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public UserInfoBean getAuthor() {
        return author;
    }

    public void setAuthor(UserInfoBean author) {
        this.author = author;
    }
}
