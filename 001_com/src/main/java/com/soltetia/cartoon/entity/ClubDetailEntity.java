/*
 * Maps a ClubDetailBean into a serializable club profile: identity, text, cover, counts,
 * membership and sign-up flags, a linked manga and share text. The bean constructor copies
 * everything once. It turns the nested share data into two flat strings and the associated manga
 * into a MangaInfoEntity. The no-arg constructor leaves all fields at their defaults for filling
 * through setters.
 */
package com.soltetia.cartoon.entity;

import com.soltetia.cartoon.bean.ClubDetailBean;
import com.soltetia.cartoon.common.utils.StringUtils;

import java.io.Serializable;

/**
 * @Description: 论坛Club信息
 */
public class ClubDetailEntity implements Serializable {

    private static final long serialVersionUID = -5412902984028755842L;

    private String clubId;//	Club ID
    private String name;//		Club名字
    private String introduction;// 	Club简介
    private String cover; // 封面图片URL
    private int postTotal;
    private int memberTotal;//		社员数量
    private String createTime; //		Club创建时间
    private boolean joined;//	是否已经加入
    private boolean alreadySigned;//当前用户是否已经报名
    private MangaInfoEntity associatedManga;//关联的漫画
    private String shareContent;
    private String shareUrl;

    public ClubDetailEntity(){

    }

    /**
     * A null bean yields null strings and manga, 0 counts and false flags.
     */
    public ClubDetailEntity(ClubDetailBean clubDetailBean){
        if (clubDetailBean != null){
            this.clubId = StringUtils.safeToStringOrEmpty(clubDetailBean.getId());
            this.name = StringUtils.safeToStringOrEmpty(clubDetailBean.getName());
            this.introduction = StringUtils.safeToStringOrEmpty(clubDetailBean.getIntroduction());
            this.cover = StringUtils.safeToStringOrEmpty(clubDetailBean.getCover());
            this.postTotal = clubDetailBean.getPostTotal();
            this.memberTotal = clubDetailBean.getMemberTotal();
            this.createTime = StringUtils.safeToStringOrEmpty(clubDetailBean.getCreateTime());
            // joined is read from the bean's isJoin() and exposed again as isJoin/setIsJoin.
            this.joined = clubDetailBean.isJoin();
            this.alreadySigned = clubDetailBean.isAlreadySigned();
            // associatedManga stays null when the bean has no linked manga, so callers of
            // getMangaInfoEntity must handle null.
            if (clubDetailBean.getAssociatedManga() != null){
                this.associatedManga = new MangaInfoEntity(clubDetailBean.getAssociatedManga());
            }
            // Share data is flattened. With a share object both strings are set, and without one
            // both stay null, so this constructor never sets just one of them.
            if (clubDetailBean.getShare() != null){
                this.shareContent = StringUtils.safeToStringOrEmpty(clubDetailBean.getShare().getShareContent());
                this.shareUrl = StringUtils.safeToStringOrEmpty(clubDetailBean.getShare().getShareUrl());
            }
        }

    }

    public String getId() {
        return clubId;
    }

    public void setId(String clubId) {
        this.clubId = clubId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIntroduction() {
        return introduction;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public int getPostTotal() {
        return postTotal;
    }

    public void setPostTotal(int postTotal) {
        this.postTotal = postTotal;
    }

    public int getMemberTotal() {
        return memberTotal;
    }

    public void setMemberTotal(int memberTotal) {
        this.memberTotal = memberTotal;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    /**
     * Reads the joined field under the accessor name isJoin.
     */
    public boolean isJoin() {
        return joined;
    }

    public void setIsJoin(boolean isJoin) {
        this.joined = isJoin;
    }

    /**
     * Reads alreadySigned; this accessor pair is named after registration rather than after the
     * field.
     */
    public boolean isRegistration() {
        return alreadySigned;
    }

    public void setIsRegistration(boolean isRegistration) {
        this.alreadySigned = isRegistration;
    }

    /**
     * Returns associatedManga under a name taken from its type instead of the field.
     */
    public MangaInfoEntity getMangaInfoEntity() {
        return associatedManga;
    }

    public void setMangaInfoEntity(MangaInfoEntity mangaInfoEntity) {
        this.associatedManga = mangaInfoEntity;
    }

    public String getShareContent() {
        return shareContent;
    }

    public void setShareContent(String shareContent) {
        this.shareContent = shareContent;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }
}
