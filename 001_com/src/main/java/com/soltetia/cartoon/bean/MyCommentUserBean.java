/*
 * Serializable snapshot of one user as shown beside a comment: ids, a name, an avatar string, an
 * int level and a list of UserIdTagsBean tags. All fields are plain accessors with no checks and
 * no link between them.
 */
package com.soltetia.cartoon.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class MyCommentUserBean implements Serializable {
    private static final long serialVersionUID = 926569391386474326L;

    /**
     * The id is held twice, as the String id and the int intId. The setters never sync the two, so
     * a caller that changes one must also change the other.
     */
    private String id;
    private int intId;
    private String userName;
    private String avatar;
    private int level;
    private ArrayList<UserIdTagsBean> idTags;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getIntId() {
        return intId;
    }

    public void setIntId(int intId) {
        this.intId = intId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public ArrayList<UserIdTagsBean> getIdTags() {
        return idTags;
    }

    /**
     * The setter keeps the caller's list reference, so later edits to that list show through
     * getIdTags. A null argument is accepted and returned as is.
     */
    public void setIdTags(ArrayList<UserIdTagsBean> idTags) {
        this.idTags = idTags;
    }
}
