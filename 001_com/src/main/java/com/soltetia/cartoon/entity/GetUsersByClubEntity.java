/*
 * Converts a GetUsersByClubBean into a serializable page of members: a total count plus one
 * MemberEntity per UserInfoBean in the bean's result list, in the bean's order.
 */
package com.soltetia.cartoon.entity;

import com.soltetia.cartoon.bean.GetUsersByClubBean;
import com.soltetia.cartoon.bean.UserInfoBean;
import com.soltetia.cartoon.common.utils.StringUtils;

import java.io.Serializable;
import java.util.ArrayList;

public class GetUsersByClubEntity implements Serializable {
    private static final long serialVersionUID = 6980588674405963865L;
    /**
     * 查询的总条数
     */
    private int total;
    /**
     * 根据顺序保存的圈成员信息 当前请求页的结果
     */
    private ArrayList<MemberEntity> result;
    /**
     * The only constructor, so an instance always comes from a bean. A null bean leaves total at 0
     * and result null, and an empty list also leaves result null rather than empty. total is
     * copied separately, so it need not equal the size of result.
     */
    public GetUsersByClubEntity(GetUsersByClubBean bean) {
        if(bean != null){
            this.total = bean.getTotal();

            if (!StringUtils.isEmptyList(bean.getResult())){
                result = new ArrayList<>();
                for(UserInfoBean userBean:bean.getResult()){
                    MemberEntity memberEntity = new MemberEntity(userBean);
                    result.add(memberEntity);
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

    public ArrayList<MemberEntity> getResult() {
        return result;
    }

    public void setResult(ArrayList<MemberEntity> result) {
        this.result = result;
    }
}
