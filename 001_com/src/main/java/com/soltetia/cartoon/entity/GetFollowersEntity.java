/*
 * Wraps one page of follower results: total is copied from the bean, and each MemberBean in its
 * result becomes a MemberEntity in the same order. The member list stays null when the bean is
 * null or StringUtils.isEmptyList reports the result empty. The no-arg constructor leaves the list
 * null and total at 0.
 */
package com.soltetia.cartoon.entity;

import com.soltetia.cartoon.bean.GetFollowersBean;
import com.soltetia.cartoon.bean.MemberBean;
import com.soltetia.cartoon.common.utils.StringUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class GetFollowersEntity implements Serializable {
	private static final long serialVersionUID = 1799412460952672458L;

	private List<MemberEntity> memberEntityList;
	private int total;

	public GetFollowersEntity() {
		super();
	}

	public GetFollowersEntity(GetFollowersBean getFollowersBean) {
		super();
		if (getFollowersBean != null) {
			// The total is copied before and apart from the list, so it can be nonzero while
			// memberEntityList is null.
			total = getFollowersBean.getTotal();
			if (!StringUtils.isEmptyList(getFollowersBean.getResult())) {
				memberEntityList = new ArrayList<MemberEntity>();
				for (MemberBean member : getFollowersBean.getResult()) {
					MemberEntity memberEntity = new MemberEntity(member);
					memberEntityList.add(memberEntity);
				}
			}
		}
	}

	public List<MemberEntity> getMemberEntityList() {
		return memberEntityList;
	}

	public void setMemberEntityList(List<MemberEntity> memberEntityList) {
		this.memberEntityList = memberEntityList;
	}

	public int getTotal() {
		return total;
	}

	public void setTotal(int total) {
		this.total = total;
	}
}
