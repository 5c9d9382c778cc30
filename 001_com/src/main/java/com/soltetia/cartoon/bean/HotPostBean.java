/*
 * Holds one post: text content, a datetime string, an author UserInfoBean, a list of
 * PictureInfoBean, its club id and name, a SourceClubBean, two int totals and four boolean flags.
 * The nested beans and the picture list are serialized with the post, so each of those types must
 * be Serializable for a filled post to serialize.
 */
package com.soltetia.cartoon.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class HotPostBean implements Serializable {
    private static final long serialVersionUID = 107719869823876723L;

    private String id;
    private String content;
    private String datetime;
    /**
     * author and source are null on a new instance, so reading their fields without a check throws
     * NullPointerException.
     */
    private UserInfoBean author;
    private ArrayList<PictureInfoBean> pictures;
    private String clubId;
    private String clubName;
    private SourceClubBean source;
    /**
     * zanTotal and commentTotal are plain ints with no lower bound enforced; they default to 0.
     */
    private int zanTotal;
    private int commentTotal;
    /**
     * The four boolean flags default to false and are independent of each other; nothing here
     * stops hot and top from both being true.
     */
    private boolean alreadyLiked;
    private boolean hot;
    private boolean top;
    private boolean essential;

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

    public String getDatetime() {
        return datetime;
    }

    public void setDatetime(String datetime) {
        this.datetime = datetime;
    }

    public UserInfoBean getAuthor() {
        return author;
    }

    public void setAuthor(UserInfoBean author) {
        this.author = author;
    }

    public ArrayList<PictureInfoBean> getPictures() {
        return pictures;
    }

    public void setPictures(ArrayList<PictureInfoBean> pictures) {
        this.pictures = pictures;
    }

    public String getClubId() {
        return clubId;
    }

    public void setClubId(String clubId) {
        this.clubId = clubId;
    }

    public String getClubName() {
        return clubName;
    }

    public void setClubName(String clubName) {
        this.clubName = clubName;
    }

    public SourceClubBean getSource() {
        return source;
    }

    public void setSource(SourceClubBean source) {
        this.source = source;
    }

    public int getZanTotal() {
        return zanTotal;
    }

    public void setZanTotal(int zanTotal) {
        this.zanTotal = zanTotal;
    }

    public int getCommentTotal() {
        return commentTotal;
    }

    public void setCommentTotal(int commentTotal) {
        this.commentTotal = commentTotal;
    }

    /**
     * Boolean getters use the is prefix, so bean-style readers see the properties as alreadyLiked,
     * hot, top and essential.
     */
    public boolean isAlreadyLiked() {
        return alreadyLiked;
    }

    public void setAlreadyLiked(boolean alreadyLiked) {
        this.alreadyLiked = alreadyLiked;
    }

    public boolean isHot() {
        return hot;
    }

    public void setHot(boolean hot) {
        this.hot = hot;
    }

    public boolean isTop() {
        return top;
    }

    public void setTop(boolean top) {
        this.top = top;
    }

    public boolean isEssential() {
        return essential;
    }

    public void setEssential(boolean essential) {
        this.essential = essential;
    }
}
