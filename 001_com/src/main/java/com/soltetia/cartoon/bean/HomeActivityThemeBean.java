/*
 * Holds an icon string and a list of Item entries, each a flat record of ids, a title, an image
 * string and link strings. Both levels implement Serializable, so a filled object is written out
 * whole. Values only pass in through setters and out through getters, with no checks and no
 * defaults beyond Java's 0 and null.
 */
package com.soltetia.cartoon.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The items list is stored and returned by reference, never copied, so a caller who edits the list
 * after setItems, or edits the list returned by getItems, changes this object too.
 */
public class HomeActivityThemeBean implements Serializable {
    /**
     * Keep this constant unchanged, or instances serialized earlier fail to read back with
     * InvalidClassException.
     */
    private static final long serialVersionUID = -225323792910180917L;

    private String icon;
    private ArrayList<Item> items;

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
     * Must stay Serializable: the elements of items are written along with the outer object, and a
     * non-serializable element makes that write throw NotSerializableException.
     */
    public static class Item implements Serializable {
        private static final long serialVersionUID = 602507704901520085L;

        /**
         * An unset int field reads as 0 and an unset string as null, so a 0 here cannot be told
         * apart from a value that was never supplied.
         */
        private int id;
        private int type;
        private int adId;
        private String title;
        private String imageUrl;
        private int skipType;
        private String skipId;
        private String skipUrl;
        private String url;
        private String routeUrl;
        private String routeParams;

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

        public int getAdId() {
            return adId;
        }

        public void setAdId(int adId) {
            this.adId = adId;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        public int getSkipType() {
            return skipType;
        }

        public void setSkipType(int skipType) {
            this.skipType = skipType;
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

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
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
    }
}
