/*
 * Stores and reads back a string value through OperateHistoryDao, keyed by format, user id and
 * what; both methods pass their arguments through unchanged.
 */
package com.soltetia.cartoon.module.save;

import com.soltetia.cartoon.module.save.dao.OperateHistoryDao;

public class SaveStateHelper {
    public static void saveStateInfo(int format, int userId, int what, String value) {
        OperateHistoryDao.saveOperateHistory(format, userId, what,value);
    }

    public static String getStateInfo(int format, int userId, int what) {
        return OperateHistoryDao.getOperateValue(format, userId, what);
    }

}
