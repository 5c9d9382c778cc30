/*
 * Keeps the list of hot search keys together with a version string, built from a HotKeyBean. The
 * list is the one the bean's getter returns, not a newly built copy, and the field stays null when
 * the bean has no keys.
 */
package com.soltetia.cartoon.entity;

import com.soltetia.cartoon.bean.HotKeyBean;
import com.soltetia.cartoon.common.utils.StringUtils;

import java.io.Serializable;
import java.util.List;

/**
 * 热门关键字
 */
public class HotKeyEntity implements Serializable {
    private static final long serialVersionUID = -61318851226490413L;
    private List<String> hotkeys;
    private String version;

    public HotKeyEntity() {
    }

    public HotKeyEntity(HotKeyBean bean) {
        if (bean != null) {
            version = StringUtils.safeToStringOrEmpty(bean.getVersion());
            // Because of this check, an empty list from the bean is not stored, and getHotkeys
            // returns null in that case.
            if (!StringUtils.isEmptyList((bean.getHotKeys()))) {
                hotkeys = bean.getHotKeys();
            }
        }
    }

    public List<String> getHotkeys() {
        return hotkeys;
    }

    public void setHotkeys(List<String> hotkeys) {
        this.hotkeys = hotkeys;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
