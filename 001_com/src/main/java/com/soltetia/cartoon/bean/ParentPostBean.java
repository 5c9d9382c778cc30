/*
 * Serializable record of a parent post: a String id, the content, a postTime string and the author
 * as a MyCommentUserBean, each with plain accessors.
 */
package com.soltetia.cartoon.bean;

import java.io.Serializable;

public class ParentPostBean implements Serializable {
    private static final long serialVersionUID = -21381769811621191L;

    private String id;
    private String content;
    /**
     * Held as a String, so no date format or ordering is enforced here.
     */
    private String postTime;
    /**
     * The author reference is stored as given and may be null. Serializing this bean also writes
     * the author, which is possible because MyCommentUserBean implements Serializable.
     */
    private MyCommentUserBean author;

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

    public MyCommentUserBean getAuthor() {
        return author;
    }

    public void setAuthor(MyCommentUserBean author) {
        this.author = author;
    }
}
