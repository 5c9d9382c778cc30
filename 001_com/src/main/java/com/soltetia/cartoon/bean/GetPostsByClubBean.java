/*
 * Wraps one page of topic posts for a club: a total count and the result list, with a toString
 * that prints both.
 */
package com.soltetia.cartoon.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**根据圈子id获取话题列表Bean
 */
public class GetPostsByClubBean implements Serializable{

	private static final long serialVersionUID = 3221274368589216783L;
	
	private int total; //总数
	private ArrayList<CircleUnderPostBean> result; //话题列表
	

	@Override
	public String toString() {
		// Prints the list through ArrayList.toString, which calls toString on each
		// CircleUnderPostBean; a null list prints as null.
		return "GetPostsByClubBean{" +
				"total=" + total +
				", result=" + result +
				'}';
	}

	public int getTotal() {
		return total;
	}
	public void setTotal(int total) {
		this.total = total;
	}
	public ArrayList<CircleUnderPostBean> getResult() {
		return result;
	}
	public void setResult(ArrayList<CircleUnderPostBean> result) {
		this.result = result;
	}
	
	

}
