/*
 * Converts one page of club results into entities, from either the hot club response or the user's
 * added club response. Each constructor copies the total count and wraps every bean of its result
 * list, in order, into a ClubInfoEntity or an AddedClubInfoEntity. Each fills only its own list
 * and leaves the other null.
 */
package com.soltetia.cartoon.entity;

import com.soltetia.cartoon.bean.AddedClubInfoBean;
import com.soltetia.cartoon.bean.ClubInfoBean;
import com.soltetia.cartoon.bean.GetAddedClubBean;
import com.soltetia.cartoon.bean.GetHotClubBean;
import com.soltetia.cartoon.common.utils.StringUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class GetClubInfoEntity implements Serializable {
    private static final long serialVersionUID = -2302308889047408866L;

    /**
     * Copied from the bean rather than counted from the wrapped list.
     */
    private int total;//总条数
    private List<AddedClubInfoEntity> addedClubInfoEntityList;// 已添加的俱乐部列表
    private List<ClubInfoEntity> clubInfoEntityList;// 热门俱乐部列表

    public GetClubInfoEntity() {
    }


    /**
     * The hot club list is created before the emptiness check, so a non-null bean always yields a
     * non-null, possibly empty, clubInfoEntityList.
     */
    public GetClubInfoEntity(GetHotClubBean getHotClubBean) {
        if (getHotClubBean != null) {
            this.total = getHotClubBean.getTotal();
            clubInfoEntityList = new ArrayList<>();
            if (!StringUtils.isEmptyList(getHotClubBean.getResult())) {
                ClubInfoEntity clubInfoEntity;
                for (ClubInfoBean clubInfoBean:getHotClubBean.getResult()) {
                    clubInfoEntity = new ClubInfoEntity(clubInfoBean);
                    clubInfoEntityList.add(clubInfoEntity);
                }
            }
        }
    }
    /**
     * Here the list is created only for a non-empty result, so addedClubInfoEntityList stays null
     * when the result is empty, unlike the hot club path. Callers must check for null.
     */
    public GetClubInfoEntity(GetAddedClubBean getAddedClubBean) {
        if (getAddedClubBean != null) {
            this.total = getAddedClubBean.getTotal();
            if (!StringUtils.isEmptyList(getAddedClubBean.getResult())) {
                addedClubInfoEntityList = new ArrayList<>();
                AddedClubInfoEntity addedClubInfoEntity;
                for (AddedClubInfoBean addedClubInfoBean:getAddedClubBean.getResult()) {
                    addedClubInfoEntity = new AddedClubInfoEntity(addedClubInfoBean);
                    addedClubInfoEntityList.add(addedClubInfoEntity);
                }
            }
        }
    }

    public List<AddedClubInfoEntity> getAddedClubInfoEntityList() {
        return addedClubInfoEntityList;
    }

    public void setAddedClubInfoEntityList(List<AddedClubInfoEntity> addedClubInfoEntityList) {
        this.addedClubInfoEntityList = addedClubInfoEntityList;
    }

    public List<ClubInfoEntity> getClubInfoEntityList() {
        return clubInfoEntityList;
    }

    public void setClubInfoEntityList(List<ClubInfoEntity> clubInfoEntityList) {
        this.clubInfoEntityList = clubInfoEntityList;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }
}
