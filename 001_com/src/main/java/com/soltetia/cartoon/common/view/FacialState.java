/*
 * Holds the emoticon groups and the single pick listener that a facial panel is built from. The
 * groups list and the listener are stored and returned as given, without copies, so a caller's
 * later edits to the list show through. Three setters with different names all write the one
 * listener field, so whichever is called last wins.
 */
package com.soltetia.cartoon.common.view;

import com.soltetia.cartoon.base.BaseMarker;
import com.soltetia.cartoon.bean.FacialBean;

import java.util.ArrayList;
import java.util.List;

/**
 * What a FacialView shows: its emoticon groups and who hears a picked emoticon.
 */
public class FacialState implements BaseMarker {
    private ArrayList<FacialGroup> groups;
    private FacialView.FacialSelectListener listener;

    public ArrayList<FacialGroup> getGroups() {
        return groups;
    }

    public void setGroups(ArrayList<FacialGroup> groups) {
        this.groups = groups;
    }

    public FacialView.FacialSelectListener getListener() {
        return listener;
    }

    public void setFacialSelectListener(FacialView.FacialSelectListener listener) {
        this.listener = listener;
    }

    public void setOnFacialSelectListener(FacialView.FacialSelectListener listener) {
        this.listener = listener;
    }

    public void setSelectListener(FacialView.FacialSelectListener listener) {
        this.listener = listener;
    }

    /**
     * One tab of emoticons: its title, its icon (-1 for none) and its items.
     */
    public class FacialGroup {
        /**
         * FacialGroup is an inner, non-static class, so each group is tied to an enclosing
         * FacialState and is created as state.new FacialGroup().
         */
        private String title;
        private int selectedIndex = -1;
        private List<FacialBean> items;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public int getSelectedIndex() {
            return selectedIndex;
        }

        public List<FacialBean> getItems() {
            return items;
        }

        public void setItems(List<FacialBean> items) {
            this.items = items;
        }
    }
}
