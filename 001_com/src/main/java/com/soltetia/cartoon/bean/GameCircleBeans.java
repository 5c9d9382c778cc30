/*
 * Serializable pair of club lists, hot clubs and joined clubs, both of HotClubBean, each null
 * until its setter runs.
 */
package com.soltetia.cartoon.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class GameCircleBeans implements Serializable{
	private static final long serialVersionUID = -1048459973838457742L;  
	private ArrayList<HotClubBean> hotClub;
	private ArrayList<HotClubBean> joinedClub;	
	
	public ArrayList<HotClubBean> getHotClub() {
		return hotClub;
	}
	public void setHotClub(ArrayList<HotClubBean> hotClub) {
		this.hotClub = hotClub;
	}
	public ArrayList<HotClubBean> getJoinedClub() {
		return joinedClub;
	}
	public void setJoinedClub(ArrayList<HotClubBean> joinedClub) {
		this.joinedClub = joinedClub;
	}

	
}
