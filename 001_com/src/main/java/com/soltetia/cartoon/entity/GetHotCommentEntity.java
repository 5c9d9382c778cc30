/*
 * Holds comments converted from HotCommentBean to HotCommentEntity, built from either a
 * hot-comment bean or a detail-comment bean. Both constructors leave comments null when
 * StringUtils.isEmptyList reports the source list empty. Only the detail-comment constructor
 * copies a total; the other two constructors leave it at 0, so otherwise only setTotal fills it.
 */
package com.soltetia.cartoon.entity;

import com.soltetia.cartoon.bean.GetDetailCommentBean;
import com.soltetia.cartoon.bean.GetHotCommentBean;
import com.soltetia.cartoon.bean.HotCommentBean;
import com.soltetia.cartoon.common.utils.StringUtils;

import java.io.Serializable;
import java.util.ArrayList;

public class GetHotCommentEntity implements Serializable {
	private static final long serialVersionUID = -6262383588567358752L;
	private int total;
	private ArrayList<HotCommentEntity> comments;

	public GetHotCommentEntity() {
		super();
	}

	public GetHotCommentEntity(GetHotCommentBean getHotCommentBean) {
		super();
		if (getHotCommentBean != null) {
			if (!StringUtils.isEmptyList(getHotCommentBean.getComments())) {
				comments = new ArrayList<HotCommentEntity>();
				for (HotCommentBean com : getHotCommentBean.getComments()) {
					HotCommentEntity comment = new HotCommentEntity(com);
					comments.add(comment);
				}
			}
		}
	}

	public GetHotCommentEntity(GetDetailCommentBean getDetailCommentBean) {
		super();
		if (getDetailCommentBean != null) {
			if (!StringUtils.isEmptyList(getDetailCommentBean.getComments())) {
				comments = new ArrayList<HotCommentEntity>();
				for (HotCommentBean com : getDetailCommentBean.getComments()) {
					HotCommentEntity comment = new HotCommentEntity(com);
					comments.add(comment);
				}
			}
			// This runs after the list is built and regardless of its size, so total can be
			// nonzero while comments is null.
			total = getDetailCommentBean.getTotal();
		}
	}

	public int getTotal() {
		return total;
	}

	public void setTotal(int total) {
		this.total = total;
	}

	public ArrayList<HotCommentEntity> getComments() {
		return comments;
	}

	public void setComments(ArrayList<HotCommentEntity> comments) {
		this.comments = comments;
	}

}
