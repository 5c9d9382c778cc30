/*
 * Reads the cached manga detail stored under detailactivity_mangadetail plus the id and returns
 * its must-pay flag, or 0 when no detail is cached. For example, mangaId 42 looks up
 * detailactivity_mangadetail42.
 */
package com.soltetia.cartoon.common.utils;

import com.soltetia.cartoon.bean.GetDetailBean;
import com.soltetia.cartoon.module.save.SaveDataStore;

/**
 * 判断是不是强制购买
 */
public class MustPayUtils {

    public static int getMustPay(int mangaId){
        GetDetailBean procRes = (GetDetailBean) SaveDataStore.getSerializableCached(
                "detailactivity_mangadetail" + mangaId);
        if(procRes==null){
            return 0;
        }else {
            return procRes.getIsMustPay();
        }
    }
}
