/*
 * Holds a list of categories together with a version string. Each Category carries a name, two int
 * settings and its own list of SubcategoryBean.Subcategory items. Both levels are Serializable
 * with plain getters and setters, and their toString methods print the nested lists through the
 * elements' own toString.
 */
package com.soltetia.cartoon.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class CategoryBean implements Serializable{

    private static final long serialVersionUID = 8819232221420163814L;

    private ArrayList<Category> mangaCategory;
    private String      version;


    public ArrayList<Category> getMangaCategory() {
        return mangaCategory;
    }

    public void setMangaCategory(ArrayList<Category> mangaCategory) {
        this.mangaCategory = mangaCategory;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    @Override
    public String toString() {
        return "CategoryBean{" +
                "mangaCategory=" + mangaCategory +
                ", version=" + version +
                '}';
    }


    /**
     * Category is a non-static inner class, so each instance holds a hidden reference to a
     * CategoryBean. Creating one outside needs outerBean.new Category(), and serializing a
     * Category also writes that enclosing bean.
     */
    public class Category implements Serializable {

        private static final long serialVersionUID = 7987795518927120259L;

        private String categoryName;
        private int categoryType;
        /**
         * Stored as an int, not a boolean; the class gives its values no meaning and it defaults
         * to 0.
         */
        private int categoryIsMultiple;

        private ArrayList<SubcategoryBean.Subcategory> mangaSubcategory;

        public String getCategoryName() {
            return categoryName;
        }

        public void setCategoryName(String categoryName) {
            this.categoryName = categoryName;
        }

        public int getCategoryType() {
            return categoryType;
        }

        public void setCategoryType(int categoryType) {
            this.categoryType = categoryType;
        }

        public int getCategoryIsMultiple() {
            return categoryIsMultiple;
        }

        public void setCategoryIsMultiple(int categoryIsMultiple) {
            this.categoryIsMultiple = categoryIsMultiple;
        }

        public ArrayList<SubcategoryBean.Subcategory> getMangaSubcategory() {
            return mangaSubcategory;
        }

        public void setMangaSubcategory(ArrayList<SubcategoryBean.Subcategory> mangaSubcategory) {
            this.mangaSubcategory = mangaSubcategory;
        }

        @Override
        public String toString() {
            return "Category{" +
                    "categoryName='" + categoryName + '\'' +
                    ", categoryType=" + categoryType +
                    ", categoryIsMultiple=" + categoryIsMultiple +
                    ", mangaSubcategory=" + mangaSubcategory +
                    '}';
        }
    }
}
