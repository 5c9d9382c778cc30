/*
 * Carries a user id and a head image URL, copied from a ModifyUserInfoBean or set directly.
 */
package com.soltetia.cartoon.entity;

import com.soltetia.cartoon.bean.ModifyUserInfoBean;
import com.soltetia.cartoon.common.utils.StringUtils;

import java.io.Serializable;

public class ModifyUserInfoEntity implements Serializable {

    private static final long serialVersionUID = 1927574400428633816L;

    private int userId;

    private String headimageUrl;

    public ModifyUserInfoEntity() {
    }

    public ModifyUserInfoEntity(ModifyUserInfoBean bean) {
        // A null bean leaves userId at 0 and headimageUrl null; otherwise the URL passes through
        // StringUtils.safeToStringOrEmpty.
        if (null == bean)
            return;
        this.userId = bean.getUserId();
        this.headimageUrl = StringUtils.safeToStringOrEmpty((Object) bean.getHeadimageUrl());
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getHeadimageUrl() {
        return headimageUrl;
    }

    public void setHeadimageUrl(String headimageUrl) {
        this.headimageUrl = headimageUrl;
    }


    @Override
    public String toString() {
        // Produces text such as ModifyUserInfoEntity{userId=5, headimageUrl='x'}, with the URL in
        // single quotes.
        final StringBuilder sb = new StringBuilder("ModifyUserInfoEntity{");
        sb.append("userId=").append(userId);
        sb.append(", headimageUrl='").append(headimageUrl).append('\'');
        sb.append('}');
        return sb.toString();
    }
}
