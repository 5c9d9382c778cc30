/*
 * Wraps a page of followed users, turning each FollowingBean into a MemberEntity, so following and
 * follower lists share one element type. total comes straight from the bean. followingEntities
 * stays null for a null bean or an empty result, and this class has only the bean constructor.
 */
package com.soltetia.cartoon.entity;

import com.soltetia.cartoon.bean.FollowingBean;
import com.soltetia.cartoon.bean.GetFollowingBean;
import com.soltetia.cartoon.common.utils.StringUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class GetFollowingEntity implements Serializable {
	private static final long serialVersionUID = -1008949392982009505L;

	private int total;
	private List<MemberEntity> followingEntities;

	public GetFollowingEntity(GetFollowingBean getFollowingBean) {
		super();
		if (getFollowingBean != null) {
			total = getFollowingBean.getTotal();
			if (!StringUtils.isEmptyList(getFollowingBean.getResult())) {
				followingEntities = new ArrayList<MemberEntity>();
				for (FollowingBean fbean : getFollowingBean.getResult()) {
					MemberEntity fentity = new MemberEntity(fbean);
					followingEntities.add(fentity);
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

	public List<MemberEntity> getFollowingEntities() {
		return followingEntities;
	}

	public void setFollowingEntities(List<MemberEntity> followingEntities) {
		this.followingEntities = followingEntities;
	}

}
