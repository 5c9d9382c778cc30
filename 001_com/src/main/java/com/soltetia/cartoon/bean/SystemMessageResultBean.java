/*
 * Serializable record of one system message: an id, its content, a sendTime string and the sender
 * as a UserInfoBean, each with plain accessors.
 */
package com.soltetia.cartoon.bean;

import java.io.Serializable;

public class SystemMessageResultBean implements Serializable {
    private static final long serialVersionUID = -894112410931020500L;

    private String id;
    private String content;
    /**
     * The send time is kept as a String, so no format is enforced here.
     */
    private String sendTime;
    /**
     * The sender reference is stored as given and may be null.
     */
    private UserInfoBean sender;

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

    public String getSendTime() {
        return sendTime;
    }

    public void setSendTime(String sendTime) {
        this.sendTime = sendTime;
    }

    public UserInfoBean getSender() {
        return sender;
    }

    public void setSender(UserInfoBean sender) {
        this.sender = sender;
    }
}
