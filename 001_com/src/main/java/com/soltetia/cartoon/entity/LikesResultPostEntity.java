/*
 * Carries the id and text of a liked post, copied from a LikesResultPostBean with both strings
 * passed through StringUtils.safeToStringOrEmpty. LikesResultEntity builds one of these for its
 * post field.
 */
package com.soltetia.cartoon.entity;

import com.soltetia.cartoon.bean.LikesResultPostBean;
import com.soltetia.cartoon.common.utils.StringUtils;

import java.io.Serializable;

public class LikesResultPostEntity implements Serializable {
    private static final long serialVersionUID = 8541891848687843818L;

    private String id;
    private String content;


    public LikesResultPostEntity() {

    }

    /**
     * A null bean leaves both id and content null.
     */
    public LikesResultPostEntity(LikesResultPostBean bean) {
        if (bean != null) {
            id = StringUtils.safeToStringOrEmpty(bean.getId());
            content = StringUtils.safeToStringOrEmpty(bean.getContent());
        }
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
}
