/*
 * Converts a HomeActivityThemeBean into a serializable entity holding an icon and a list of Item
 * entries. Each item carries ids, a type, image URLs, a title and the jump and ad routing fields.
 * The outer constructor normalizes the icon and converts each bean item through the Item
 * constructor, which copies every field without branching on type. Items are inner class
 * instances, and each is bound to its own newly created, otherwise empty HomeActivityThemeEntity.
 */
package com.soltetia.cartoon.entity;

import com.soltetia.cartoon.bean.HomeActivityThemeBean;
import com.soltetia.cartoon.common.utils.StringUtils;

import java.io.Serializable;
import java.util.ArrayList;

public class HomeActivityThemeEntity implements Serializable {

    private static final long serialVersionUID = 8410263530915229274L;
    /**
     * 推荐栏目入口Icon
     */
    private String icon;   //推荐栏目Icon

    private ArrayList<Item> items;   //栏目Item

    public HomeActivityThemeEntity() {
    }

    /**
     * A null bean leaves icon and items null, and an empty item list also leaves items null
     * instead of empty. When items are built, they keep the bean's order.
     */
    public HomeActivityThemeEntity(HomeActivityThemeBean result) {
        if (result != null) {
            this.icon = StringUtils.safeToStringOrEmpty(result.getIcon());
            if (!StringUtils.isEmptyList(result.getItems())) {
                ArrayList<Item> items = new ArrayList<>();
                Item itemEntity;
                for (HomeActivityThemeBean.Item item : result.getItems()) {
                    // The outer instance here is a fresh HomeActivityThemeEntity rather than this
                    // one, so each Item's hidden outer reference points to an empty entity.
                    // Serializing an Item writes that empty entity as well.
                    itemEntity = new HomeActivityThemeEntity().new Item(item);
                    items.add(itemEntity);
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

    public ArrayList<Item> getItems() {
        return items;
    }

    public void setItems(ArrayList<Item> items) {
        this.items = items;
    }

    /**
     * Being an inner class, Item can only be created through an outer instance, as the outer
     * constructor does with its throwaway entity.
     */
    public class Item implements Serializable {
        private static final long serialVersionUID = -3589651741009852288L;
        private int id;      //书评ID
        private int type;    //0-广告，1-非广告
        private String url;   //封面图，小图
        private String imageUrl;   //封面图，大图
        private String title;     //书评名称
        private String skipId;    //非广告跳转ID
        private String skipUrl;  //非广告跳转URL
        private int skipType;     //非广告跳转类型,-1,无跳转，1-webview，2-跳转专辑主题页面，3-跳转漫画主页
        private String routeUrl;  //广告跳转URL
        private String routeParams;  //广告跳转参数
        private int adId;       //广告ID,统计使用

        public Item() {
        }

        /**
         * Has no null check, so a null element in the bean's item list throws NullPointerException
         * on the first getter call and aborts the whole outer conversion. Every field is copied
         * for both ad and non-ad types, so an ad item still carries the skip fields and a non-ad
         * item still carries the route fields.
         */
        public Item(HomeActivityThemeBean.Item item) {
            this.id = item.getId();
            this.type = item.getType();
            this.url = StringUtils.safeToStringOrEmpty(item.getUrl());
            this.imageUrl = StringUtils.safeToStringOrEmpty(item.getImageUrl());
            this.title = StringUtils.safeToStringOrEmpty(item.getTitle());
            this.skipId = StringUtils.safeToStringOrEmpty(item.getSkipId());
            this.skipUrl = StringUtils.safeToStringOrEmpty(item.getSkipUrl());
            this.skipType = item.getSkipType();
            this.routeUrl = StringUtils.safeToStringOrEmpty(item.getRouteUrl());
            this.routeParams = StringUtils.safeToStringOrEmpty(item.getRouteParams());
            this.adId = item.getAdId();
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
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
