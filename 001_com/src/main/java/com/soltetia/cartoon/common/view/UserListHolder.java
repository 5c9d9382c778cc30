/*
 * Carries a list of user entities and an integer index as a BaseMarker, the type the shown views
 * accept as a descriptor. It only stores and returns the two values.
 */
package com.soltetia.cartoon.common.view;

import com.soltetia.cartoon.base.BaseMarker;
import com.soltetia.cartoon.entity.UserInfoEntity;

import java.util.ArrayList;

public class UserListHolder implements BaseMarker{

    private ArrayList<UserInfoEntity> users;
    private int index;

    public ArrayList<UserInfoEntity> getUsers() {
        return users;
    }

    public void setUsers(ArrayList<UserInfoEntity> users) {
        this.users = users;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }
}
