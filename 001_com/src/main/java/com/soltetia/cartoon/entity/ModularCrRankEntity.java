/*
 * A HomeBaseEntity holding a list of rank sections kept as raw ModularCrRankSectionBean objects,
 * with no conversion to entities; the list stays null until setRankSections is called.
 */
package com.soltetia.cartoon.entity;

import com.soltetia.cartoon.bean.ModularCrRankSectionBean;

import java.util.ArrayList;

public class ModularCrRankEntity extends HomeBaseEntity {
    private ArrayList<ModularCrRankSectionBean> rankSections;

    public ArrayList<ModularCrRankSectionBean> getRankSections() {
        return rankSections;
    }

    public void setRankSections(ArrayList<ModularCrRankSectionBean> rankSections) {
        this.rankSections = rankSections;
    }
}
