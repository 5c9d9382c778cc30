/*
 * Holds three unread counters, for new followers, system messages and personal messages, as ints
 * that default to 0, with plain accessors.
 */
package com.soltetia.cartoon.bean;

import java.io.Serializable;

public class GetMessagesTotalBean implements Serializable {

    private static final long serialVersionUID = -6752884563567675173L;

    // 新粉丝数
    private int newFollowerTotal;

    // 系统消息（不包括粉丝）
    private int sysMessageTotal;

    // 个人消息(回复我的、点赞)
    private int personMessageTotal;

    public int getNewFollowerTotal() {
        return newFollowerTotal;
    }

    public void setNewFollowerTotal(int newFollowerTotal) {
        this.newFollowerTotal = newFollowerTotal;
    }

    public int getSysMessageTotal() {
        return sysMessageTotal;
    }

    public void setSysMessageTotal(int sysMessageTotal) {
        this.sysMessageTotal = sysMessageTotal;
    }

    /**
     * No combined total is stored; a caller adds the three fields, e.g. 2 + 5 + 3 gives 10.
     */
    public int getPersonMessageTotal() {
        return personMessageTotal;
    }

    public void setPersonMessageTotal(int personMessageTotal) {
        this.personMessageTotal = personMessageTotal;
    }
}
