/*
 * Converts a NewPostsResultBean into a serializable post entity. Author, counters and the zan flag
 * are copied directly, each picture bean is wrapped in a PictureInfoEntity, and the source club is
 * wrapped in a SourceClubEntity. String values pass through StringUtils.safeToStringOrEmpty before
 * they are stored. The no-argument constructor leaves every field at its default, with lineSwitch
 * at -1, for callers that fill the object through setters.
 */
package com.soltetia.cartoon.entity;

import com.soltetia.cartoon.bean.NewPostsResultBean;
import com.soltetia.cartoon.bean.PictureInfoBean;
import com.soltetia.cartoon.bean.UserInfoBean;
import com.soltetia.cartoon.common.utils.StringUtils;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * @包名： com.soltetia.cartoon.entity
 */
public class NewPostsResultEntity implements Serializable {
    /** 数据和实体类版本号 */
    private static final long serialVersionUID = 3297137687512812203L;
    /**
     * Kept as the bean's own UserInfoBean object and not converted to an entity, unlike the
     * pictures and the source club.
     */
    private UserInfoBean author;
    /**
     * Stays null when the bean gave no pictures, because the list is only built when
     * StringUtils.isEmptyList reports the source list as non-empty.
     */
    private ArrayList<PictureInfoEntity> pictures;
    private String postTime;
    private String content;
    private int zanTotal;
    private int repliesTotal;
    private boolean alreadyZan;
    private String id;
    /**
     * 行展示类型【控制单行还是多行】
     */
    private int lineSwitch = -1;
    /**
     * 来源俱乐部
     */
    private SourceClubEntity sourceClub;

    public NewPostsResultEntity() {
        super();
    }

    /**
     * lineSwitch is not taken from the bean and stays -1 until setLineSwitch is called.
     */
    public NewPostsResultEntity(NewPostsResultBean bean) {
        super();
        // With a null bean the object keeps its field defaults: null references, zero counts,
        // false for alreadyZan and -1 for lineSwitch.
        if (bean != null) {
            this.author = bean.getAuthor();
            if(!StringUtils.isEmptyList(bean.getPictures())){
                // The list is built in a local variable and assigned only after every picture is
                // converted. For example, two source pictures give a list of two new
                // PictureInfoEntity objects in the same order.
                ArrayList<PictureInfoEntity> tPictures = new ArrayList<>();
                for(PictureInfoBean pictureInfoBean : bean.getPictures()){
                    PictureInfoEntity pictureInfoEntity = new PictureInfoEntity(pictureInfoBean);
                    tPictures.add(pictureInfoEntity);
                }
                this.pictures = tPictures;
            }
            this.postTime = StringUtils.safeToStringOrEmpty((Object) bean.getPostTime());
            this.zanTotal = bean.getZanTotal();
            this.repliesTotal = bean.getRepliesTotal();
            this.alreadyZan = bean.isAlreadyZan();
            this.id = StringUtils.safeToStringOrEmpty((Object) bean.getId());
            this.content = StringUtils.safeToStringOrEmpty((Object) bean.getContent());
            // A SourceClubEntity is created even when the bean's source club is absent, so
            // sourceClub is never null once a non-null bean was given. What that object holds then
            // depends on SourceClubEntity.
            this.sourceClub = new SourceClubEntity(bean.getSourceClub());
        }
    }

    public UserInfoBean getAuthor() {
        return author;
    }

    public void setAuthor(UserInfoBean author) {
        this.author = author;
    }

    public ArrayList<PictureInfoEntity> getPictures() {
        return pictures;
    }

    public void setPictures(ArrayList<PictureInfoEntity> pictures) {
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

    public int getLineSwitch() {
        return lineSwitch;
    }

    public void setLineSwitch(int lineSwitch) {
        this.lineSwitch = lineSwitch;
    }

    public SourceClubEntity getSourceClub() {
        return sourceClub;
    }

    public void setSourceClub(SourceClubEntity sourceClub) {
        this.sourceClub = sourceClub;
    }
}
