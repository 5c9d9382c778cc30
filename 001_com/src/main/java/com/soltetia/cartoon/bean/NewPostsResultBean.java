/*
 * Holds one post in a list of new posts: id, text, pictures, author, post time, a zanTotal count,
 * an alreadyZan flag, a reply count and the source club. The class only stores these values and
 * applies no validation.
 */
package com.soltetia.cartoon.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class NewPostsResultBean implements Serializable {

    /**
     * Fixed serialization version; changing it makes older serialized data unreadable.
     */
    private static final long serialVersionUID = 679301614119480534L;

    private String id;
    private String content;
    private ArrayList<PictureInfoBean> pictures;
    private UserInfoBean author;
    private String postTime;
    /**
     * zanTotal and alreadyZan are independent, so setting one leaves the other unchanged and both
     * must be updated together to stay consistent.
     */
    private int zanTotal;
    private int repliesTotal;
    private boolean alreadyZan;
    private SourceClubBean sourceClub;

    public UserInfoBean getAuthor() {
        return author;
    }

    public void setAuthor(UserInfoBean author) {
        this.author = author;
    }

    /**
     * Returns the stored list reference, which is null until setPictures is called.
     */
    public ArrayList<PictureInfoBean> getPictures() {
        return pictures;
    }

    public void setPictures(ArrayList<PictureInfoBean> pictures) {
        this.pictures = pictures;
    }

    public String getPostTime() {
        return postTime;
    }

    public void setPostTime(String postTime) {
        this.postTime = postTime;
    }

    public int getZanTotal() {
        return zanTotal;
    }

    public void setZanTotal(int zanTotal) {
        this.zanTotal = zanTotal;
    }

    public int getRepliesTotal() {
        return repliesTotal;
    }

    public void setRepliesTotal(int repliesTotal) {
        this.repliesTotal = repliesTotal;
    }

    public boolean isAlreadyZan() {
        return alreadyZan;
    }

    public void setAlreadyZan(boolean alreadyZan) {
        this.alreadyZan = alreadyZan;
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

    public SourceClubBean getSourceClub() {
        return sourceClub;
    }

    public void setSourceClub(SourceClubBean sourceClub) {
        this.sourceClub = sourceClub;
    }
}
