/*
 * Holds one followed user taken from a FollowingBean: level, avatar, name, both ID forms, follow
 * time and two follow-direction flags. The bean constructor copies each field and passes the
 * strings through StringUtils.safeToStringOrEmpty. The no-arg constructor and the setters allow an
 * instance to be built by hand.
 */
package com.soltetia.cartoon.entity;

import com.soltetia.cartoon.bean.FollowingBean;
import com.soltetia.cartoon.common.utils.StringUtils;

import java.io.Serializable;

public class FollowingEntity implements Serializable {

    private static final long serialVersionUID = -1527530138934072234L;

    private int level;

    private String avatar;
    private String userName;
    /**
     * The numeric ID is kept alongside the string id; both are copied straight from the bean, and
     * neither is derived from the other.
     */
    private int intId;

    /**
     * These two flags are independent, each copied from the bean's matching getter, so both can be
     * true at once.
     */
    private boolean followedByVistor;
    private boolean followedVistor;

    private String followTime;
    private String id;


    public FollowingEntity() {

    }

    public FollowingEntity(FollowingBean bean) {
        // A null bean leaves the ints at 0, the flags false and the strings null.
        if (bean != null) {
            this.level = bean.getLevel();
            this.intId = bean.getIntId();
            this.followedByVistor = bean.isFollowedByVistor();
            this.followedVistor = bean.isFollowedVistor();
            this.avatar = StringUtils.safeToStringOrEmpty(bean.getAvatar());
            this.userName = StringUtils.safeToStringOrEmpty(bean.getUserName());
            this.followTime = StringUtils.safeToStringOrEmpty(bean.getFollowTime());
            this.id = StringUtils.safeToStringOrEmpty(bean.getId());
        }
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public boolean isFollowedByVistor() {
        return followedByVistor;
    }

    public void setFollowedByVistor(boolean followedByVistor) {
        this.followedByVistor = followedByVistor;
    }

    public boolean isFollowedVistor() {
        return followedVistor;
    }

    public void setFollowedVistor(boolean followedVistor) {
        this.followedVistor = followedVistor;
    }

    public String getFollowTime() {
        return followTime;
    }

    public void setFollowTime(String followTime) {
        this.followTime = followTime;
    }

    public int getIntId() {
        return intId;
    }

    public void setIntId(int intId) {
        this.intId = intId;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
