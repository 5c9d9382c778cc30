/*
 * Groups a message string, a CircleSendPostBean and a ShareBean into one Serializable object with
 * plain accessors. Each field starts as null.
 */
package com.soltetia.cartoon.bean;

import java.io.Serializable;

public class CircleSendPostInfoBean implements Serializable{

    private static final long serialVersionUID = -6191050766424166302L;

    private  String message;

    private  CircleSendPostBean  post;

    private ShareBean   share;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public CircleSendPostBean getPost() {
        return post;
    }

    public void setPost(CircleSendPostBean post) {
        this.post = post;
    }

    public ShareBean getShare() {
        return share;
    }

    public void setShare(ShareBean share) {
        this.share = share;
    }
}
