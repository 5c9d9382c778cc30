/*
 * Holds a commenter's string id, numeric id, avatar, name, level and badges, copied from a
 * MyCommentUserBean. Both constructors are package-private, so only classes in
 * com.soltetia.cartoon.entity can create it, while the setters are public.
 */
package com.soltetia.cartoon.entity;

import com.soltetia.cartoon.bean.MyCommentUserBean;
import com.soltetia.cartoon.bean.UserIdTagsBean;
import com.soltetia.cartoon.common.utils.StringUtils;

import java.io.Serializable;
import java.util.ArrayList;

public class MyCommentUserEntity implements Serializable{

    private static final long serialVersionUID = -2224682796365433648L;

    private String id;

    private int intId;

    private String avatar;

    private String userName;

    /*等级*/
    private int level;

    /*徽章*/
    private ArrayList<UserIdTagsEntity> idTags;

    /**
     * Leaves every field at its default.
     */
    MyCommentUserEntity() {
    }

    MyCommentUserEntity(MyCommentUserBean bean) {
        // A null bean leaves id, avatar and userName null, intId and level at 0, and idTags null;
        // otherwise the strings go through StringUtils.safeToStringOrEmpty.
        if (null == bean)
            return;
        this.id = StringUtils.safeToStringOrEmpty((Object) bean.getId());
        this.intId = bean.getIntId();
        this.avatar = StringUtils.safeToStringOrEmpty((Object) bean.getAvatar());
        this.userName = StringUtils.safeToStringOrEmpty((Object) bean.getUserName());
        this.level = bean.getLevel();
        // Badges are converted in source order into UserIdTagsEntity objects; when
        // StringUtils.isEmptyList reports the list empty, idTags stays null, so readers of
        // getIdTags must handle null as well as a list.
        if (!StringUtils.isEmptyList(bean.getIdTags())) {
            idTags = new ArrayList<>();
            for (UserIdTagsBean idTagBean : bean.getIdTags()) {
                UserIdTagsEntity idTag = new UserIdTagsEntity(idTagBean);
                idTags.add(idTag);
            }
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
