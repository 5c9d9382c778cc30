/*
 * Describes one pager page as a serializable holder: a game-page flag, a page number, and two
 * lists of image address strings, each field with a plain getter and setter.
 */
package com.soltetia.cartoon.bean;

import java.io.Serializable;
import java.util.List;

public class ImagePagerBean implements Serializable {

    private static final long serialVersionUID = 2530601174430532667L;
    /**
     * Defaults to false, so a page counts as a game page only after setIsGamePage(true).
     */
    private boolean isGamePage;//是否是游戏页
    private int p;//页号
    /**
     * ul and acronymsUrls are set separately, and nothing here keeps their lengths equal.
     */
    private List<String> ul;//图片
    private List<String> acronymsUrls;//图片缩略图

    public boolean isGamePage() {
        return isGamePage;
    }

    public void setIsGamePage(boolean isGamePage) {
        this.isGamePage = isGamePage;
    }

    public List<String> getUl() {
        return ul;
    }

    public void setUl(List<String> ul) {
        this.ul = ul;
    }

    public int getP() {
        return p;
    }

    public void setP(int p) {
        this.p = p;
    }

    public List<String> getAcronymsUrls() {
        return acronymsUrls;
    }

    public void setAcronymsUrls(List<String> acronymsUrls) {
        this.acronymsUrls = acronymsUrls;
    }

}
