/*
 * Wraps only a list of Item records, each holding an id, a type, an image string and link fields.
 * It adds nothing beyond storage, and Item must stay Serializable for the wrapper's list to
 * serialize.
 */
package com.soltetia.cartoon.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class HomeTypeThemeBean implements Serializable {
    private static final long serialVersionUID = 1016971812175055460L;

    /**
     * Null until setItems runs, so iterating getItems on an unfilled instance throws
     * NullPointerException.
     */
    private ArrayList<Item> items;

    public ArrayList<Item> getItems() {
        return items;
    }

    public void setItems(ArrayList<Item> items) {
        this.items = items;
    }

    /**
     * Unlike the Item classes of the activity and topic theme beans, this one has no routeUrl or
     * routeParams fields.
     */
    public static class Item implements Serializable {
        /**
         * A separate constant from the outer class's, because each serializable class carries its
         * own version.
         */
        private static final long serialVersionUID = 322096948456944733L;

        private int id;
        private int type;
        private String imageUrl;
        private int skipType;
        private String skipId;
        private String skipUrl;
        private String url;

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
    }
}
