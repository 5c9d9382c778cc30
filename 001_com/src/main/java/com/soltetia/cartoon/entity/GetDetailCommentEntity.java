/*
 * Wraps the detail page comment response, turning each HotCommentBean into a HotCommentEntity in
 * source order.
 */
package com.soltetia.cartoon.entity;

import com.soltetia.cartoon.bean.GetDetailCommentBean;
import com.soltetia.cartoon.bean.HotCommentBean;
import com.soltetia.cartoon.common.utils.StringUtils;

import java.io.Serializable;
import java.util.ArrayList;

public class GetDetailCommentEntity implements Serializable {
    private static final long serialVersionUID = 1911323851306253671L;

    /**
     * The bean constructor does not set this field, so it stays 0 unless setTotal is called.
     */
    private int total;
    private ArrayList<HotCommentEntity> comments;

    public GetDetailCommentEntity() {
    }

    /**
     * comments stays null unless the bean's comment list is non-empty, so an empty response gives
     * null from getComments, not an empty list.
     */
    public GetDetailCommentEntity(GetDetailCommentBean getDetailCommentBean) {
        if (getDetailCommentBean != null) {
            if (!StringUtils.isEmptyList(getDetailCommentBean.getComments())) {
                comments = new ArrayList<>();
                HotCommentEntity hotCommentEntity;
                for (HotCommentBean hotCommentBean : getDetailCommentBean.getComments()) {
                    hotCommentEntity = new HotCommentEntity(hotCommentBean);
                    comments.add(hotCommentEntity);
                }
            }
        }
    }

    public ArrayList<HotCommentEntity> getComments() {
        return comments;
    }

    public void setComments(ArrayList<HotCommentEntity> comments) {
        this.comments = comments;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }
}
