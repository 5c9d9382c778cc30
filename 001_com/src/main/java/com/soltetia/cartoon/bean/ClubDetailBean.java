/*
 * Serializable detail of one club for its page. It holds the club's identity, text and cover, post
 * and member totals, the creation time, two flags for the current user (joined and already
 * signed), the linked manga and the share data. It holds no logic, and nested beans are null when
 * absent, so callers should check getAssociatedManga and getShare before use.
 */
package com.soltetia.cartoon.bean;

import java.io.Serializable;

public class ClubDetailBean implements Serializable {
    /**
     * Keep this id unchanged when adding fields, so that previously serialised copies still read
     * back.
     */
    private static final long serialVersionUID = -947758849550338076L;

    private String id;
    private String name;
    private String introduction;
    private String cover;
    private int postTotal;
    private int memberTotal;
    /**
     * Raw string; no parsing happens here.
     */
    private String createTime;
    /**
     * The primitive boolean gives the accessor isJoin, so property-based serialisers name it join;
     * absent values read as false.
     */
    private boolean join;
    private boolean alreadySigned;
    /**
     * MangaInfoBean and ShareBean must themselves be Serializable, or Java serialisation of this
     * bean throws NotSerializableException.
     */
    private MangaInfoBean associatedManga;
    private ShareBean share;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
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

    public boolean isJoin() {
        return join;
    }

    public void setJoin(boolean join) {
        this.join = join;
    }

    public boolean isAlreadySigned() {
        return alreadySigned;
    }

    public void setAlreadySigned(boolean alreadySigned) {
        this.alreadySigned = alreadySigned;
    }

    public MangaInfoBean getAssociatedManga() {
        return associatedManga;
    }

    public void setAssociatedManga(MangaInfoBean associatedManga) {
        this.associatedManga = associatedManga;
    }

    public ShareBean getShare() {
        return share;
    }

    public void setShare(ShareBean share) {
        this.share = share;
    }
}
