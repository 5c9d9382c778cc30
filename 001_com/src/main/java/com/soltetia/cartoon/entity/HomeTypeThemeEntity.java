/*
 * Turns a category-theme response bean into a list of TypeItem entries, each holding an icon, a
 * category id and type, and jump data copied from one bean item.
 */
package com.soltetia.cartoon.entity;

import com.soltetia.cartoon.bean.HomeTypeThemeBean;
import com.soltetia.cartoon.common.utils.StringUtils;

import java.io.Serializable;
import java.util.ArrayList;

public class HomeTypeThemeEntity implements Serializable {

	
	private static final long serialVersionUID = 272103151957874970L;
	
	/**
	 * Null unless the bean is non-null and StringUtils.isEmptyList reports its item list as
	 * non-empty.
	 */
	private ArrayList<TypeItem> items;//分类列表
	
    public HomeTypeThemeEntity() {
    	super();
	}
    
    public HomeTypeThemeEntity(HomeTypeThemeBean typeThemeBean){
    	super();
    	
    	if(typeThemeBean != null && !StringUtils.isEmptyList(typeThemeBean.getItems())){
    		
    		ArrayList<TypeItem> typeItems = new ArrayList<HomeTypeThemeEntity.TypeItem>();
    		
    		for(HomeTypeThemeBean.Item item : typeThemeBean.getItems()){
    			// TypeItem is a non-static inner class, so each one gets a fresh empty
    			// HomeTypeThemeEntity as its enclosing instance.
    			TypeItem typeItem = new HomeTypeThemeEntity().new TypeItem(item);
    			typeItems.add(typeItem);
    		}
    		
    		this.items = typeItems;
    
    	}
    }

	public ArrayList<TypeItem> getItems() {
		return items;
	}

	public void setItems(ArrayList<TypeItem> items) {
		this.items = items;
	}



	public class TypeItem implements Serializable {
    	
		private String imageUrl;//图标地址
	    private int id;//分类id
	    private String url;//跳转地址
	    private int type;//分类类型
	    private String skipId;//跳转key
	    private String skipUrl;//跳转链接
	    private int skipType;//跳转key类型
	    
	    public TypeItem(){
	    	super();
	    }
	    
	    /**
	     * Expects a non-null item, since its getters are called without a check; the string fields
	     * pass through StringUtils.safeToStringOrEmpty, and the int fields are copied as is.
	     */
	    public TypeItem(HomeTypeThemeBean.Item item){
    		super();
	    	this.id = item.getId();
	    	this.url = StringUtils.safeToStringOrEmpty(item.getUrl());
	    	this.type = item.getType();
	    	this.imageUrl = StringUtils.safeToStringOrEmpty(item.getImageUrl());
	    	this.skipId = StringUtils.safeToStringOrEmpty(item.getSkipId());
	    	this.skipUrl = StringUtils.safeToStringOrEmpty(item.getSkipUrl());
	    	this.skipType = item.getSkipType();
	    }

		public String getImageUrl() {
			return imageUrl;
		}

		public void setImageUrl(String imageUrl) {
			this.imageUrl = imageUrl;
		}

		public int getId() {
			return id;
		}

		public void setId(int id) {
			this.id = id;
		}

		public String getUrl() {
			return url;
		}

		public void setUrl(String url) {
			this.url = url;
		}

		public int getType() {
			return type;
		}

		public void setType(int type) {
			this.type = type;
		}

		public String getSkipId() {
			return skipId;
		}

		public void setSkipId(String skipId) {
			this.skipId = skipId;
		}

		public String getSkipUrl() {
			return skipUrl;
		}

		public void setSkipUrl(String skipUrl) {
			this.skipUrl = skipUrl;
		}

		public int getSkipType() {
			return skipType;
		}

		public void setSkipType(int skipType) {
			this.skipType = skipType;
		}

	    
    }

}
