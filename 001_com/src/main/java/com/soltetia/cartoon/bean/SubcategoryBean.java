/*
 * Holds a version string and a list of Subcategory entries as plain serializable data with getters
 * and setters. No method checks or transforms a value, so every field is exactly what the last
 * setter call or deserialization put there. Subcategory adds a client-side isShow flag beside its
 * data fields.
 */
package com.soltetia.cartoon.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class SubcategoryBean implements Serializable {

    /**
     * Fixed serialization id; changing it makes instances written under the old value fail to
     * deserialize with InvalidClassException.
     */
    private static final long serialVersionUID = -8652307861795210756L;
    /**
     * Starts null until set, and the getter returns this same list object, so callers that add or
     * remove entries change the bean's contents.
     */
    private ArrayList<Subcategory> mangaSubcategory;

    public ArrayList<Subcategory> getMangaSubcategory() {
        return mangaSubcategory;
    }

    public void setMangaSubcategory(ArrayList<Subcategory> mangaSubcategory) {
        this.mangaSubcategory = mangaSubcategory;
    }

    private String version;

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    /**
     * Static nested, so a Subcategory can be built or deserialized without any SubcategoryBean
     * instance.
     */
    public static class Subcategory implements Serializable {

        private static final long serialVersionUID = -795946578301866269L;

        public String getSubcategoryName() {
            return subcategoryName;
        }
        public void setSubcategoryName(String subcategoryName) {
            this.subcategoryName = subcategoryName;
        }
        public int getSubcategoryId() {
            return subcategoryId;
        }
        public void setSubcategoryId(int subcategoryId) {
            this.subcategoryId = subcategoryId;
        }
        public String getSubcategoryImgUrl() {
            return subcategoryImgUrl;
        }
        public void setSubcategoryImgUrl(String subcategoryImgUrl) {
            this.subcategoryImgUrl = subcategoryImgUrl;
        }
        public int getIsHideInSearch() {
            return isHideInSearch;
        }
        public void setIsHideInSearch(int isHideInSearch) {
            this.isHideInSearch = isHideInSearch;
        }
        public int getCategoryType() {
            return categoryType;
        }
        public void setCategoryType(int categoryType) {
            this.categoryType = categoryType;
        }

        public int getSkipType() {
            return skipType;
        }

        public void setSkipType(int skipType) {
            this.skipType = skipType;
        }

        public MoreSkipParamBean getSkipParam() {
            return skipParam;
        }

        public void setSkipParam(MoreSkipParamBean skipParam) {
            this.skipParam = skipParam;
        }

        /**
         * 子类型名
         */
        private String subcategoryName;
        private int subcategoryId;
        private String subcategoryImgUrl;
        /**
         * Stored as a plain int with no range check, as are categoryType and skipType below.
         */
        private int isHideInSearch;
        private int categoryType;
        private int skipType;
        /**
         * Nested parameter object, null until set; toString prints it through its own toString.
         */
        private MoreSkipParamBean skipParam;

        /**
         * Starts false on every new instance and is the only field that toString leaves out.
         */
        private boolean isShow = false ;

        public boolean isShow() {
            return isShow;
        }

        public void setIsShow(boolean isShow) {
            this.isShow = isShow;
        }

        /**
         * String concatenation turns null fields into the text null instead of failing, so this
         * works on partly filled objects.
         */
        @Override
        public String toString() {
            return "Subcategory{" +
                    "subcategoryName='" + subcategoryName + '\'' +
                    ", subcategoryId=" + subcategoryId +
                    ", subcategoryImgUrl='" + subcategoryImgUrl + '\'' +
                    ", isHideInSearch=" + isHideInSearch +
                    ", categoryType=" + categoryType +
                    ", skipType=" + skipType +
                    ", skipParam=" + skipParam +
                    '}';
        }
    }
}
