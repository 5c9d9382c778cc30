/*
 * Wraps a comment dialog response, converting each CommentDialogBean in the bean's comment list
 * into a CommentDialogEntity in the same order.
 */
package com.soltetia.cartoon.entity;

import com.soltetia.cartoon.bean.CommentDialogBean;
import com.soltetia.cartoon.bean.GetCommentDialogBean;
import com.soltetia.cartoon.common.utils.StringUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class GetCommentDialogEntity implements Serializable {
    private static final long serialVersionUID = -1597819332063658158L;

    private List<CommentDialogEntity> comments;

    public GetCommentDialogEntity() {

    }

    /**
     * comments is created only when the bean's list is non-empty, so a null bean, a missing list
     * or an empty list all leave getComments returning null rather than an empty list.
     */
    public GetCommentDialogEntity(GetCommentDialogBean getCommentDialogBean) {
        if (getCommentDialogBean != null) {
            if (!StringUtils.isEmptyList(getCommentDialogBean.getComments())) {
                comments = new ArrayList<>();
                CommentDialogEntity commentDialogEntity;
                for (CommentDialogBean commentDialogBean : getCommentDialogBean.getComments()) {
                    commentDialogEntity = new CommentDialogEntity(commentDialogBean);
                    comments.add(commentDialogEntity);
                }
            }
        }
    }

    public List<CommentDialogEntity> getComments() {
        return comments;
    }

    public void setComments(List<CommentDialogEntity> comments) {
        this.comments = comments;
    }
}
