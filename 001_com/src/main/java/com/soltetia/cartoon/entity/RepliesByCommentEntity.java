/*
 * Converts a reply-list response into an entity holding the total count and a list of
 * ReplyInfoEntity. Each item is built from one ReplyInfoBean in the bean's order, and the class
 * has no setters.
 */
package com.soltetia.cartoon.entity;

import com.soltetia.cartoon.bean.RepliesByCommentBean;
import com.soltetia.cartoon.bean.ReplyInfoBean;
import com.soltetia.cartoon.common.utils.StringUtils;

import java.io.Serializable;
import java.util.ArrayList;

public class RepliesByCommentEntity implements Serializable {
		private static final long serialVersionUID = 5278534055048202815L;
		/**
		 * 回复总数量
		 */
		private int total;
		/**
		 * 回复的集合
		 */
		private ArrayList<ReplyInfoEntity> replies;
		/**
		 * total is copied whenever the bean is non-null. replies stays null, not empty, when the
		 * bean is null or StringUtils.isEmptyList reports no results, so callers of getReplies
		 * must check for null.
		 */
		public RepliesByCommentEntity(RepliesByCommentBean bean){
			if(bean != null){
				total = bean.getTotal();
				if(!StringUtils.isEmptyList(bean.getResult())){
					replies = new ArrayList<>();
					for (ReplyInfoBean replyInfoBean : bean.getResult()) {
						replies.add(new ReplyInfoEntity(replyInfoBean));
					}
				}
			}
		}
		public int getTotal() {
			return total;
		}
		public ArrayList<ReplyInfoEntity> getReplies() {
			return replies;
		}
		/**
		 * Leaves total at 0 and replies null. With no setters, such an instance keeps those
		 * values.
		 */
		public RepliesByCommentEntity(){
			
		}
}
