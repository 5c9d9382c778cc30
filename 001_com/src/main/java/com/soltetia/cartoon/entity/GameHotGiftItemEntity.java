/*
 * Wraps one hot gift entry for the home page. It copies the game's id, name and icon and the
 * gift's id, name and intro as strings, and flattens the gift's content list into a single
 * comma-separated string. GameHomeThemeEntity builds one of these for each item of its hot gift
 * list.
 */
package com.soltetia.cartoon.entity;

import com.soltetia.cartoon.bean.HotGiftItemBean;
import com.soltetia.cartoon.common.utils.StringUtils;

import java.io.Serializable;

public class GameHotGiftItemEntity implements Serializable {
    private String id = "";
    private String name = "";
    private String icon = "";
    private String giftId = "";// 礼包id
    private String giftName = "";// 名称
    private String giftIntro = "";// 简介
    /**
     * Unlike the other string fields this one has no initializer, so it stays null when the bean
     * is null or its content list is empty.
     */
    private String giftContent;//礼包光刮内容

    public GameHotGiftItemEntity() {

    }

    public GameHotGiftItemEntity(HotGiftItemBean hotGiftBean) {
        if (hotGiftBean != null) {
            this.id = StringUtils.safeToStringOrEmpty((Object) hotGiftBean.getId());
            this.name = StringUtils.safeToStringOrEmpty((Object) hotGiftBean.getName());
            this.icon = StringUtils.safeToStringOrEmpty((Object) hotGiftBean.getIcon());
            this.giftId = StringUtils.safeToStringOrEmpty((Object) hotGiftBean.getGiftId());
            this.giftIntro = StringUtils.safeToStringOrEmpty((Object) hotGiftBean.getGiftIntro());
            this.giftName = StringUtils.safeToStringOrEmpty((Object) hotGiftBean.getGiftName());
            // Commas go only between elements, never after the last one: a content list of a, b
            // and c becomes "a,b,c", and a single element gives that element alone.
            if (!StringUtils.isEmptyList(hotGiftBean.getGiftContent())) {
                StringBuilder giftContentSb = new StringBuilder();
                // getGiftContent() is called again for every size check and element read, so the
                // loop relies on the bean returning the same list on each call.
                for (int i = 0; i < hotGiftBean.getGiftContent().size(); i++) {
                    giftContentSb.append(hotGiftBean.getGiftContent().get(i));
                    if (i < hotGiftBean.getGiftContent().size() - 1) {
                        giftContentSb.append(",");
                    }
                }
                this.giftContent = StringUtils.safeToStringOrEmpty((Object) giftContentSb.toString());
            }
        }
    }

    public String getGiftContent() {
        return giftContent;
    }

    public void setGiftContent(String giftContent) {
        this.giftContent = giftContent;
    }

    public String getGiftName() {
        return giftName;
    }

    public void setGiftName(String giftName) {
        this.giftName = giftName;
    }

    public String getGiftIntro() {
        return giftIntro;
    }

    public void setGiftIntro(String giftIntro) {
        this.giftIntro = giftIntro;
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


    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getGiftId() {
        return giftId;
    }

    public void setGiftId(String giftId) {
        this.giftId = giftId;
    }

}
