/*
 * Describes one like record in a serializable bean: when it happened, who gave it, the post it
 * concerns and the club it came from. Each field has a plain getter and setter.
 */
package com.soltetia.cartoon.bean;

import java.io.Serializable;

public class LikesResultBean implements Serializable {

    private static final long serialVersionUID = -717549566594482192L;

    /**
     * Kept as a String, so this class does no date parsing or ordering.
     */
    private String likeTime;
    /**
     * liker, post and sourceClub are nested beans that stay null until set.
     */
    private UserInfoBean liker;
    private LikesResultPostBean post;
    private SourceClubBean sourceClub;

    public UserInfoBean getLiker() {
        return liker;
    }

    public void setLiker(UserInfoBean liker) {
        this.liker = liker;
    }

    public String getLikeTime() {
        return likeTime;
    }

    public void setLikeTime(String likeTime) {
        this.likeTime = likeTime;
    }

    public LikesResultPostBean getPost() {
        return post;
    }

    public void setPost(LikesResultPostBean post) {
        this.post = post;
    }

    public SourceClubBean getSourceClub() {
        return sourceClub;
    }

    public void setSourceClub(SourceClubBean sourceClub) {
        this.sourceClub = sourceClub;
    }
}
