/*
 * Extends the home module row with a list of notices, a list of menus and an isHead flag, all held
 * as plain fields without copying.
 */
package com.soltetia.cartoon.entity;

import com.soltetia.cartoon.bean.GetHomeV2Bean;

import java.util.ArrayList;

public class HomeHeadEntity extends HomeBaseEntity {

    private ArrayList<GetHomeV2Bean.Notice> notices;
    private ArrayList<GetHomeV2Bean.Menu> menus;
    private boolean isHead = false;

    /**
     * Keeps the given menu list by reference; notices stay null and isHead stays false until their
     * setters are called.
     */
    public HomeHeadEntity(ArrayList<GetHomeV2Bean.Menu> menu) {
        this.menus = menu;
    }

    public ArrayList<GetHomeV2Bean.Notice> getNotices() {
        return notices;
    }

    public void setNotices(ArrayList<GetHomeV2Bean.Notice> notices) {
        this.notices = notices;
    }

    public ArrayList<GetHomeV2Bean.Menu> getMenus() {
        return menus;
    }

    public void setMenus(ArrayList<GetHomeV2Bean.Menu> menus) {
        this.menus = menus;
    }

    public boolean isHead() {
        return isHead;
    }

    public void setHead(boolean head) {
        isHead = head;
    }
}
