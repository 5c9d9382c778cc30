/*
 * Pairs a list of categories with a list of classified manga. The nested Category class holds an
 * int id and a name for each category entry.
 */
package com.soltetia.cartoon.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class CrCategoryBean implements Serializable {
    private static final long serialVersionUID = 204126207584804826L;

    /**
     * Both lists are stored and returned by reference, and either may be null until it is set.
     */
    private ArrayList<Category> categorys;
    private ArrayList<CrClassifyMangaBean> mangas;

    public ArrayList<Category> getCategorys() {
        return categorys;
    }

    public void setCategorys(ArrayList<Category> categorys) {
        this.categorys = categorys;
    }

    public ArrayList<CrClassifyMangaBean> getMangas() {
        return mangas;
    }

    public void setMangas(ArrayList<CrClassifyMangaBean> mangas) {
        this.mangas = mangas;
    }

    /**
     * This class is static and nested, so it can be created and serialized without an outer
     * CrCategoryBean, and it carries its own serialVersionUID.
     */
    public static class Category implements Serializable {
        private static final long serialVersionUID = -1075055727541602651L;

        private int categoryId;
        private String categoryName;

        public int getCategoryId() {
            return categoryId;
        }

        public void setCategoryId(int categoryId) {
            this.categoryId = categoryId;
        }

        public String getCategoryName() {
            return categoryName;
        }

        public void setCategoryName(String categoryName) {
            this.categoryName = categoryName;
        }
    }
}
