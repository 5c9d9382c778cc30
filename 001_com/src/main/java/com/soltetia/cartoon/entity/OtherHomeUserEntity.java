/*
 * Builds a serializable user profile from a GetUserBean: follow, post and reply counts, level, id,
 * avatar, name and a list of tag entities. The bean constructor copies the numbers as they are and
 * passes avatar and name through StringUtils.safeToStringOrEmpty. It also wraps each
 * UserIdTagsBean in a UserIdTagsEntity. The no-argument constructor and the setters let callers
 * build or change the same fields by hand.
 */
package com.soltetia.cartoon.entity;

import com.soltetia.cartoon.bean.GetUserBean;
import com.soltetia.cartoon.bean.UserIdTagsBean;
import com.soltetia.cartoon.common.utils.StringUtils;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * @包名： com.soltetia.cartoon.entity
 */
public class OtherHomeUserEntity implements Serializable {
    /** 数据和实体类版本号 */
    private static final long serialVersionUID = -7028385882225488633L;
    private int followingTotal;
    private int followerTotal;
    private int postTotal;
    private int replyTotal;
    private int level;
    /**
     * 个人头像url
     */
    private String avatar;
    /**
     * Kept as an int, unlike the String ids used by the post entities in this package.
     */
    private int id;
    private String userName;
    /**
     * Left null when the bean reported no tags, so code that reads it should check for null before
     * iterating.
     */
    private ArrayList<UserIdTagsEntity> idTags;

    public OtherHomeUserEntity() {
        super();
    }

    public OtherHomeUserEntity(GetUserBean userBean) {
        // A null bean leaves all counts and the id at 0, and leaves avatar, userName and idTags
        // null.
        if (userBean != null) {
            this.followingTotal = userBean.getFollowingTotal();
            this.followerTotal = userBean.getFollowerTotal();
            this.postTotal = userBean.getPostTotal();
            this.replyTotal = userBean.getReplyTotal();
            this.level = userBean.getLevel();
            this.avatar = StringUtils.safeToStringOrEmpty((Object) userBean.getAvatar());
            this.id = userBean.getId();
            this.userName = StringUtils.safeToStringOrEmpty((Object) userBean.getUserName());
            // Tags are wrapped in source order. For example, three source tags give three
            // UserIdTagsEntity objects at the same positions.
            if (!StringUtils.isEmptyList(userBean.getIdTags())) {
                idTags = new ArrayList<>();
                for (UserIdTagsBean tag : userBean.getIdTags()) {
                    UserIdTagsEntity bean = new UserIdTagsEntity(tag);
                    idTags.add(bean);
                }
            }
        }
    }

    public int getFollowingTotal() {
        return followingTotal;
    }

    public void setFollowingTotal(int followingTotal) {
        this.followingTotal = followingTotal;
    }

    public int getFollowerTotal() {
        return followerTotal;
    }

    public void setFollowerTotal(int followerTotal) {
        this.followerTotal = followerTotal;
    }

    public int getPostTotal() {
        return postTotal;
    }

    public void setPostTotal(int postTotal) {
        this.postTotal = postTotal;
    }

    public int getReplyTotal() {
        return replyTotal;
    }

    public void setReplyTotal(int replyTotal) {
        this.replyTotal = replyTotal;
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

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public ArrayList<UserIdTagsEntity> getIdTags() {
        return idTags;
    }

    public void setIdTags(ArrayList<UserIdTagsEntity> idTags) {
        this.idTags = idTags;
    }
}
