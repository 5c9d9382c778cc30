/*
 * Holds a list that starts empty and a reference to the count view. getPics and getPicsList return
 * the same live list, so changes made through either of them, or through addPic, are seen by every
 * holder.
 */
package com.soltetia.cartoon.common.view;

import android.widget.TextView;

import com.soltetia.cartoon.base.BaseMarker;
import com.soltetia.cartoon.bean.CAddPicsBean;

import java.util.ArrayList;

/**
 * What an AddPicsView shows: the chosen pictures (the list the view's adapter works on) and the
 * text view outside the strip that shows their count.
 */
public class AddPicsDescriptor implements BaseMarker {
    /**
     * Never null. addPic appends without checking for duplicates or null items.
     */
    private ArrayList<CAddPicsBean> pics = new ArrayList<>();
    private TextView countView;

    public ArrayList<CAddPicsBean> getPics() {
        return pics;
    }

    public ArrayList<CAddPicsBean> getPicsList() {
        return pics;
    }

    public void addPic(CAddPicsBean pic) {
        pics.add(pic);
    }

    public TextView getCountView() {
        return countView;
    }

    public void setPicCountView(TextView countView) {
        this.countView = countView;
    }
}
