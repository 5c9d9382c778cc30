/*
 * Copies a club's fields from AddedClubInfoBean into a serializable object with getters only, so
 * nothing changes after construction.
 */
package com.soltetia.cartoon.entity;

import com.soltetia.cartoon.bean.AddedClubInfoBean;
import com.soltetia.cartoon.common.utils.StringUtils;

import java.io.Serializable;

public class AddedClubInfoEntity implements Serializable {
    private static final long serialVersionUID = 231355754524947640L;

    private String id;
    private String name;
    private String introduction;
    private String cover;
    private String lastPostId;
    private String lastPostContent;
    private int recentMembers;
    private int recentPosts;
    /**
     * Kept alongside vitalityString; the two are copied separately from the bean and neither is
     * derived from the other here.
     */
    private int vitality;
    private String vitalityString;
    private String joinTime;

    /**
     * Every string goes through StringUtils.safeToStringOrEmpty, while the counts are copied as
     * they are. A null bean leaves the strings null and the counts 0, so callers still need null
     * checks in that case.
     */
    public AddedClubInfoEntity(AddedClubInfoBean bean) {
        if (bean != null) {
            this.id = StringUtils.safeToStringOrEmpty(bean.getId());
            this.name = StringUtils.safeToStringOrEmpty(bean.getName());
            this.introduction = StringUtils.safeToStringOrEmpty(bean.getIntroduction());
            this.cover = StringUtils.safeToStringOrEmpty(bean.getCover());
            this.lastPostId = StringUtils.safeToStringOrEmpty(bean.getLastPostId());
            this.lastPostContent = StringUtils.safeToStringOrEmpty(bean.getLastPostContent());
            this.recentMembers = bean.getRecentMembers();
            this.recentPosts = bean.getRecentPosts();
            this.vitality = bean.getVitality();
            this.vitalityString = StringUtils.safeToStringOrEmpty(bean.getVitalityString());
            this.joinTime = StringUtils.safeToStringOrEmpty(bean.getJoinTime());
        }
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getIntroduction() {
        return introduction;
    }

    public String getCover() {
        return cover;
    }

    public String getLastPostId() {
        return lastPostId;
    }

    public String getLastPostContent() {
        return lastPostContent;
    }

    public int getRecentMembers() {
        return recentMembers;
    }

    public int getRecentPosts() {
        return recentPosts;
    }

    public int getVitality() {
        return vitality;
    }

    public String getVitalityString() {
        return vitalityString;
    }

    public String getJoinTime() {
        return joinTime;
    }
}
