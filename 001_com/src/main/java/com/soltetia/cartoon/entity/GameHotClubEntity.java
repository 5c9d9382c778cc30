/*
 * Wraps one hot club entry for display, copying id, name, icon and intro through
 * StringUtils.safeToStringOrEmpty and copying messageNum as is.
 */
package com.soltetia.cartoon.entity;

import com.soltetia.cartoon.bean.HotClubBean;
import com.soltetia.cartoon.common.utils.StringUtils;

import java.io.Serializable;

public class GameHotClubEntity implements Serializable {
    private static final long serialVersionUID = 8231274217074739887L;

    /**
     * The string fields start as empty strings and messageNum starts at 0, so the no-argument
     * constructor or a null bean gives those values instead of null.
     */
    private String id = "";// 俱乐部ID
    private String name = "";// 俱乐部名称
    private String intro = "";// 成员信息
    private String icon = "";// 俱乐部头像
    private int messageNum = 0;// 消息数量

    public GameHotClubEntity() {

    }

    /**
     * GameHomeThemeEntity calls this constructor once for each entry of its bean's hot club list.
     */
    public GameHotClubEntity(HotClubBean hotClubBean) {
        if (hotClubBean != null) {
            this.id = StringUtils.safeToStringOrEmpty((Object) hotClubBean.getId());
            this.name = StringUtils.safeToStringOrEmpty((Object) hotClubBean.getName());
            this.icon = StringUtils.safeToStringOrEmpty((Object) hotClubBean.getIcon());
            this.intro = StringUtils.safeToStringOrEmpty((Object) hotClubBean.getIntro());
            this.messageNum = hotClubBean.getMessageNum();
        }
    }

    public int getMessageNum() {
        return messageNum;
    }

    public void setMessageNum(int messageNum) {
        this.messageNum = messageNum;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIntro() {
        return intro;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }


}
