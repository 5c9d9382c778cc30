/*
 * Describes one reader-setting row: an int label, an int content value, an int moreType and an
 * on/off switch. A new instance starts with label -1, content 0, moreType 1 and the switch on, and
 * the setters change these values without checks.
 */
package com.soltetia.cartoon.entity;

import java.io.Serializable;

public class ReadSettingEntity implements Serializable {
    private static final long serialVersionUID = 100892364920973803L;
    /**
     * 标题
     */
    private int label = -1;
    /**
     * 内容
     */
    private int content;
    /**
     * 更多类型
     */
    private int moreType = 1;
    /**
     * 开关
     */
    private boolean switchOn = true;

    public int getLabel() {
        return label;
    }

    public void setLabel(int label) {
        this.label = label;
    }

    public int getContent() {
        return content;
    }

    public void setContent(int content) {
        this.content = content;
    }

    public int getMoreType() {
        return moreType;
    }

    public void setMoreType(int moreType) {
        this.moreType = moreType;
    }

    /**
     * Reads the switchOn field. The accessor pair uses the names isSwitch and setIsSwitch instead
     * of the field name.
     */
    public boolean isSwitch() {
        return switchOn;
    }

    public void setIsSwitch(boolean switchOn) {
        this.switchOn = switchOn;
    }

}
