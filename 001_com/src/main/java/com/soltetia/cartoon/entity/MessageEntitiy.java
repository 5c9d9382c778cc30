/*
 * Carries one message summary: an author, the content, a message total and a creation time as a
 * string. It has no bean constructor, so every field is filled through setters and stays null, or
 * 0 for msgTotal, until then.
 */
package com.soltetia.cartoon.entity;

import java.io.Serializable;

public class MessageEntitiy implements Serializable{

    private static final long serialVersionUID = -3858000765254734577L;

    private UserInfoEntity author;

    private String content;

    private int msgTotal;

    private String createTime;

    public UserInfoEntity getAuthor() {
        return author;
    }

    public void setAuthor(UserInfoEntity author) {
        this.author = author;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getMsgTotal() {
        return msgTotal;
    }

    public void setMsgTotal(int msgTotal) {
        this.msgTotal = msgTotal;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }
}
