/*
 * Copies a user record from SaveDataStore into UserSession as an MHRUserBean, with its id, name
 * and avatar, and then clears the old record.
 */
package com.soltetia.cartoon.module.save.restore;

import com.soltetia.cartoon.bean.MHRUserBean;
import com.soltetia.cartoon.bean.UserBean;
import com.soltetia.cartoon.common.utils.StringUtils;
import com.soltetia.cartoon.module.save.SaveDataStore;
import com.soltetia.cartoon.module.save.UserSession;

/**
 * 用户恢复帮助类
 */
public class UserRestorer {

    /**
     *  从本地存储恢复用户
     */
    public static void restoreUserFromLocal() {
        UserBean userBean = SaveDataStore.getUser();
        // This runs only when UserSession has no user yet. If a user already exists, the old
        // record is kept and nothing changes.
        if (userBean != null && UserSession.getUser() == null) {
            MHRUserBean mhrUserBean = new MHRUserBean();
            mhrUserBean.setUserId(userBean.getUi());
            mhrUserBean.setUserName(StringUtils.safeToStringOrEmpty(userBean.getUn()));
            mhrUserBean.setUserHeadimageUrl(StringUtils.safeToStringOrEmpty(userBean.getH()));
            UserSession.saveUser(mhrUserBean);

            // 清理旧数据
            SaveDataStore.clearUser();
        }
    }
}
