/*
 * Wraps one home-page theme from its response bean: the constructor copies type, id and
 * allowRefresh and builds all five sub-theme entities, each from its part of the bean, whatever
 * the type is. viewType, isShow and version are not set by the constructor and keep their defaults
 * until their setters are called.
 */
package com.soltetia.cartoon.entity;

import com.soltetia.cartoon.bean.HomeThemeBean;

import java.io.Serializable;

public class HomeThemeEntity implements Serializable {

   
	private static final long serialVersionUID = 5000844099526300253L;
    /**
     * Not filled from the bean; it starts at 0 and changes only through setViewType.
     */
    private int viewType;
    private boolean isShow;//是否显示 true,false
    
    private String version;// 主题版本号
    private int type;//主题类型
    private int id;// 主题id，整型
    private int allowRefresh;//主题是否可以刷新 ，1：是；-1：否
    
    /**
     * Each sub-theme is created with new whenever the bean is non-null, so none of them is null
     * then; which one applies has to be read from type, not from a null check.
     */
    private HomeMangaThemeEntity mangaTheme; //漫画主题
    private HomeTopicThemeEntity topicTheme;//推荐主题
    private HomeTypeThemeEntity typeTheme;//分类主题
    private HomeActivityThemeEntity activityTheme;//活动专题主题
    private HomeRankThemeEntity rankTheme;//榜单主题

    public HomeThemeEntity(){
    	super();
    }
    
    /**
     * A null bean leaves all fields at their defaults, so every sub-theme is then null.
     */
    public HomeThemeEntity(HomeThemeBean themeBean){
    	
    	super();
    	
    	if(themeBean != null){
    		this.type = themeBean.getType();
    		this.id = themeBean.getId();
    		this.allowRefresh = themeBean.getAllowRefresh();
    		this.mangaTheme = new HomeMangaThemeEntity(themeBean.getMangaTheme());
    		this.topicTheme = new HomeTopicThemeEntity(themeBean.getTopicTheme());
    		this.typeTheme = new HomeTypeThemeEntity(themeBean.getTypeTheme());
    		this.activityTheme = new HomeActivityThemeEntity(themeBean.getActivityTheme());
    		this.rankTheme = new HomeRankThemeEntity(themeBean.getRankTheme());
    	}
    }

	public int getViewType() {
		return viewType;
	}


	public void setViewType(int viewType) {
		this.viewType = viewType;
	}


	public String getVersion() {
		return version;
	}


	public void setVersion(String version) {
		this.version = version;
	}


	public int getType() {
		return type;
	}


	public void setType(int type) {
		this.type = type;
	}


	public int getId() {
		return id;
	}


	public void setId(int id) {
		this.id = id;
	}


	public int getAllowRefresh() {
		return allowRefresh;
	}


	public void setAllowRefresh(int allowRefresh) {
		this.allowRefresh = allowRefresh;
	}


	public HomeMangaThemeEntity getMangaTheme() {
		return mangaTheme;
	}


	public void setMangaTheme(HomeMangaThemeEntity mangaTheme) {
		this.mangaTheme = mangaTheme;
	}


	public HomeTopicThemeEntity getTopicTheme() {
		return topicTheme;
	}


	public void setTopicTheme(HomeTopicThemeEntity topicTheme) {
		this.topicTheme = topicTheme;
	}


	public HomeTypeThemeEntity getTypeTheme() {
		return typeTheme;
	}


	public void setTypeTheme(HomeTypeThemeEntity typeTheme) {
		this.typeTheme = typeTheme;
	}


	public HomeActivityThemeEntity getActivityTheme() {
		return activityTheme;
	}


	public void setActivityTheme(HomeActivityThemeEntity activityTheme) {
		this.activityTheme = activityTheme;
	}


	public HomeRankThemeEntity getRankTheme() {
		return rankTheme;
	}


	public void setRankTheme(HomeRankThemeEntity rankTheme) {
		this.rankTheme = rankTheme;
	}

	public boolean isShow() {
		return isShow;
	}

	/**
	 * Setter for isShow, which the constructor never sets, so it is false until this is called.
	 */
	public void setIsShow(boolean isShow) {
		this.isShow = isShow;
	}

}
