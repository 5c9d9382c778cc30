/*
 * Wraps a page of favourite clubs: the total count from the bean, plus its club list converted
 * item by item into ClubInfoEntity.
 */
package com.soltetia.cartoon.entity;

import com.soltetia.cartoon.bean.ClubInfoBean;
import com.soltetia.cartoon.bean.FavoriteClubBean;

import java.io.Serializable;
import java.util.ArrayList;

public class FavoriteClubEntity implements Serializable {

    private static final long serialVersionUID = -7319798125816731237L;

    private int total;

    private ArrayList<ClubInfoEntity> result;


    public FavoriteClubEntity() {

    }

    public FavoriteClubEntity(FavoriteClubBean bean) {
        if (bean != null) {
            // total is copied on its own, so it can be nonzero while result is null.
            this.total = bean.getTotal();
            // A null or empty source list leaves result null rather than an empty list, so callers
            // must null-check getResult().
            if (bean.getResult() != null && bean.getResult().size() > 0) {
                this.result = new ArrayList<>();
                for (ClubInfoBean resultBean : bean.getResult()) {
                    ClubInfoEntity item = new ClubInfoEntity(resultBean);
                    result.add(item);
                }
            }
        }
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public ArrayList<ClubInfoEntity> getResult() {
        return result;
    }

    public void setResult(ArrayList<ClubInfoEntity> result) {
        this.result = result;
    }
}
