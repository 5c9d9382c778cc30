/*
 * Represents one like record: who liked, when, which post, and which club it came from, built from
 * a LikesResultBean. The constructor converts each nested bean into its entity type and copies the
 * time text. With a null bean all four fields stay null.
 */
package com.soltetia.cartoon.entity;

import com.soltetia.cartoon.bean.LikesResultBean;
import com.soltetia.cartoon.common.utils.StringUtils;

import java.io.Serializable;

public class LikesResultEntity implements Serializable {
    private static final long serialVersionUID = -2951329218250750685L;
    private UserInfoEntity liker;
    private String likeTime;
    private LikesResultPostEntity post;
    private SourceClubEntity sourceClub;

    public LikesResultEntity() {

    }

    /**
     * Each nested constructor receives whatever the bean's getter returns, so what liker, post and
     * sourceClub hold for a missing part depends on those constructors.
     */
    public LikesResultEntity(LikesResultBean bean) {
        if (bean != null) {
            liker = new UserInfoEntity(bean.getLiker());
            likeTime = StringUtils.safeToStringOrEmpty(bean.getLikeTime());
            post = new LikesResultPostEntity(bean.getPost());
            sourceClub = new SourceClubEntity(bean.getSourceClub());
        }
    }

    public UserInfoEntity getLiker() {
        return liker;
    }

    public void setLiker(UserInfoEntity liker) {
        this.liker = liker;
    }

    public String getLikeTime() {
        return likeTime;
    }

    public void setLikeTime(String likeTime) {
        this.likeTime = likeTime;
    }

    public LikesResultPostEntity getPost() {
        return post;
    }

    public void setPost(LikesResultPostEntity post) {
        this.post = post;
    }

    public SourceClubEntity getSourceClub() {
        return sourceClub;
    }

    public void setSourceClub(SourceClubEntity sourceClub) {
        this.sourceClub = sourceClub;
    }
}
