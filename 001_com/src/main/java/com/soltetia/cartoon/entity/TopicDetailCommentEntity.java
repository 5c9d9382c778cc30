/*
 * Wraps the comment list of a post, made of a total count and the converted comments, built from a
 * TopicDetailCommentBean by turning each CommentInfoBean into a CommentInfoEntity in list order.
 */
package com.soltetia.cartoon.entity;

import com.soltetia.cartoon.bean.CommentInfoBean;
import com.soltetia.cartoon.bean.TopicDetailCommentBean;
import com.soltetia.cartoon.common.utils.StringUtils;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 帖子评论数据
 */
public class TopicDetailCommentEntity implements Serializable {

	/**
	 * 版本号
	 */
	private static final long serialVersionUID = 5424826347881009809L;
	
	private int total;	//评论总数
	private ArrayList<CommentInfoEntity> result;	//评论列表数据

	public TopicDetailCommentEntity() {
		super();
	}
	
	public TopicDetailCommentEntity(TopicDetailCommentBean topicDetailCommentBean) {
		if(topicDetailCommentBean!=null){
			this.setTotal(topicDetailCommentBean.getTotal());
			// The list is created only when StringUtils.isEmptyList says there are comments;
			// otherwise result stays null, so callers must check for null rather than for an empty
			// list. The total is copied separately and is never compared with the list size.
			if(!StringUtils.isEmptyList(topicDetailCommentBean.getResult())){
				this.setResult(new ArrayList<CommentInfoEntity>());
				for(CommentInfoBean commentInfoBean:topicDetailCommentBean.getResult()){
					CommentInfoEntity commentInfoEntity=new CommentInfoEntity(commentInfoBean);
					this.getResult().add(commentInfoEntity);
				}
			}
		}
	}
	
	public int getTotal() {
		return total;
	}
	public void setTotal(int total) {
		this.total = total;
	}
	public ArrayList<CommentInfoEntity> getResult() {
		return result;
	}
	public void setResult(ArrayList<CommentInfoEntity> result) {
		this.result = result;
	}
}
