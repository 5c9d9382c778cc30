/*
 * Turns a topic-theme response bean into a display model. The header icon, more-title and
 * more-skip target are copied, and each bean item becomes an Item carrying its image, jump and
 * route data. It follows the same steps as the ranking theme, but no ads are mixed into the list.
 */
package com.soltetia.cartoon.entity;

import com.soltetia.cartoon.bean.HomeTopicThemeBean;
import com.soltetia.cartoon.common.utils.StringUtils;

import java.io.Serializable;
import java.util.ArrayList;

public class HomeTopicThemeEntity implements Serializable {

	
	private static final long serialVersionUID = -699303285879627396L;
	
	private String icon;//主题图标
    private int moreSkipType;//更多-跳转的类型
    
    /**
     * Taken from the more-skip parameter only when that parameter exists; otherwise url stays null
     * and category and subcategory stay 0. Unlike icon and moreTitle, url is copied without
     * StringUtils.safeToStringOrEmpty.
     */
    private String url;
	private int category;
	private int subcategory;
    private String moreTitle;//更多-标题
    /**
     * Stays null when the bean has no items, so callers see null rather than an empty list.
     */
    private ArrayList<Item> items;//专题列表

    public HomeTopicThemeEntity(){
    	super();
    }
    
    public HomeTopicThemeEntity(HomeTopicThemeBean topicThemeBean){
    	
    	super();
    	
    	// A null bean leaves every field at its default.
    	if(topicThemeBean != null){
    		
    		//主题图标
    		this.icon = StringUtils.safeToStringOrEmpty(topicThemeBean.getIcon());
    		this.moreTitle = StringUtils.safeToStringOrEmpty(topicThemeBean.getMoreTitle());
    		//更多-跳转的类型
    		this.moreSkipType = topicThemeBean.getMoreSkipType();
    		if(topicThemeBean.getMoreSkipParam() != null) {
    			this.url = topicThemeBean.getMoreSkipParam().getUrl();
    			this.category = topicThemeBean.getMoreSkipParam().getCategory();
    			this.subcategory = topicThemeBean.getMoreSkipParam().getSubcategory();
    		}
    		if(!StringUtils.isEmptyList(topicThemeBean.getItems())){
    			ArrayList<Item> items = new ArrayList<HomeTopicThemeEntity.Item>();
    			for(HomeTopicThemeBean.Item item : topicThemeBean.getItems()){
    				// Item is a non-static inner class, so a fresh empty HomeTopicThemeEntity is
    				// created as its enclosing instance for each item.
    				Item tagItem = new HomeTopicThemeEntity().new Item(item);
    				items.add(tagItem);
    			}
    			this.items = items;
    		}
    		
    		
    	}
    }
    
    

    public String getIcon() {
		return icon;
	}



	public void setIcon(String icon) {
		this.icon = icon;
	}


	public int getMoreSkipType() {
		return moreSkipType;
	}


	public void setMoreSkipType(int moreSkipType) {
		this.moreSkipType = moreSkipType;
	}


	public String getUrl() {
		return url;
	}


	public void setUrl(String url) {
		this.url = url;
	}


	public int getCategory() {
		return category;
	}


	public void setCategory(int category) {
		this.category = category;
	}


	public int getSubcategory() {
		return subcategory;
	}


	public void setSubcategory(int subcategory) {
		this.subcategory = subcategory;
	}


	public String getMoreTitle() {
		return moreTitle;
	}


	public void setMoreTitle(String moreTitle) {
		this.moreTitle = moreTitle;
	}


	public ArrayList<Item> getItems() {
		return items;
	}


	public void setItems(ArrayList<Item> items) {
		this.items = items;
	}


	/**
	 * One topic entry; it holds both a plain jump (url, skipId, skipType, skipUrl) and a route
	 * (routeUrl, routeParams) plus an adId, all copied from the bean without choosing between
	 * them.
	 */
	public class Item implements Serializable{
    	
		private static final long serialVersionUID = -4664416615234709213L;
		
		private String topicImageUrl;//专题图标
	    private int topicId;//专题ID
	    private String url;//跳转地址
	    private String skipId;//跳转key
	    private int skipType;//跳转key类型
	    private String imageUrl;//图片地址
	    private String skipUrl;//跳转链接
	    private String routeUrl;//路由
    	private String routeParams;//路由参数
    	private int adId;//广告id

	    public Item(){
	    	super();
	    }
	    
	    public Item(HomeTopicThemeBean.Item item){
	    	super();
	    	
	    	// A null item leaves all fields at their defaults; every string field passes through
	    	// StringUtils.safeToStringOrEmpty, and the int fields are copied as is.
	    	if(item != null){
	    		this.topicImageUrl = StringUtils.safeToStringOrEmpty(item.getTopicImageUrl());
	    		this.topicId = item.getTopicId();
	    		this.url = StringUtils.safeToStringOrEmpty(item.getUrl());
	    		this.skipId = StringUtils.safeToStringOrEmpty(item.getSkipId());
	    		this.skipType = item.getSkipType();
	    		this.imageUrl = StringUtils.safeToStringOrEmpty(item.getImageUrl());
	    		this.skipUrl = StringUtils.safeToStringOrEmpty(item.getSkipUrl());
	    		this.routeUrl =  StringUtils.safeToStringOrEmpty(item.getRouteUrl());
	    		this.routeParams = StringUtils.safeToStringOrEmpty(item.getRouteParams());
	    		this.adId = item.getAdId();
	    	}
	    }

		public String getTopicImageUrl() {
			return topicImageUrl;
		}

		public void setTopicImageUrl(String topicImageUrl) {
			this.topicImageUrl = topicImageUrl;
		}

		public int getTopicId() {
			return topicId;
		}

		public void setTopicId(int topicId) {
			this.topicId = topicId;
		}

		public String getUrl() {
			return url;
		}

		public void setUrl(String url) {
			this.url = url;
		}

		public String getSkipId() {
			return skipId;
		}

		public void setSkipId(String skipId) {
			this.skipId = skipId;
		}

		public int getSkipType() {
			return skipType;
		}

		public void setSkipType(int skipType) {
			this.skipType = skipType;
		}

		public String getImageUrl() {
			return imageUrl;
		}

		public void setImageUrl(String imageUrl) {
			this.imageUrl = imageUrl;
		}

		public String getSkipUrl() {
			return skipUrl;
		}

		public void setSkipUrl(String skipUrl) {
			this.skipUrl = skipUrl;
		}

		public String getRouteUrl() {
			return routeUrl;
		}

		public void setRouteUrl(String routeUrl) {
			this.routeUrl = routeUrl;
		}

		public String getRouteParams() {
			return routeParams;
		}

		public void setRouteParams(String routeParams) {
			this.routeParams = routeParams;
		}

		public int getAdId() {
			return adId;
		}

		public void setAdId(int adId) {
			this.adId = adId;
		}
	    
	    
    	
    }

}
