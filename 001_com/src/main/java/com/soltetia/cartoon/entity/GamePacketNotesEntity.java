/*
 * Holds one record of a gift the user has received. It is built from the same GameGiftItemBean
 * type that GamePacketEntity reads, but it keeps the claim-side fields: receive time, secret key,
 * expiry date and record id. Every string is copied through StringUtils.safeToStringOrEmpty, and
 * the bean's content list is joined with commas into giftContent. The setters let callers build or
 * adjust a record without a bean.
 */
package com.soltetia.cartoon.entity;

import com.soltetia.cartoon.bean.GameGiftItemBean;
import com.soltetia.cartoon.common.utils.StringUtils;

import java.io.Serializable;

/**
 * 礼包记录实体类
 */
public class GamePacketNotesEntity implements Serializable {

    private static final long serialVersionUID = 5394936640305661290L;

    /**
     * Only giftId, giftName and giftIntro have empty-string initializers, so the other string
     * fields stay null after the no-argument constructor or a null bean.
     */
    private String name;//名称
    private String giftId = "";// 礼包id
    private String giftName = "";// 礼包名称
    private String giftIntro = "";// 简介
    private String icon;// 游戏icon
    private String getTime;//领取时间
    /**
     * Copied as a string from the bean's getSecretKey; this class does not transform or validate
     * it.
     */
    private String secretKey;//礼包密钥
    /**
     * Taken from the bean's getId and stored separately from giftId, which comes from getGiftId.
     */
    private String id;
    private String giftExpiryDate;//礼包到期时间
    private String giftContent;//礼包光刮内容

    public GamePacketNotesEntity() {}

    public GamePacketNotesEntity(GameGiftItemBean gameGiftItemBean) {
        if (gameGiftItemBean != null) {
            this.id = StringUtils.safeToStringOrEmpty((Object) gameGiftItemBean.getId());
            this.giftId = StringUtils.safeToStringOrEmpty((Object) gameGiftItemBean.getGiftId());
            this.giftName = StringUtils.safeToStringOrEmpty((Object) gameGiftItemBean.getGiftName());
            this.giftIntro = StringUtils.safeToStringOrEmpty((Object) gameGiftItemBean.getGiftIntro());
            this.icon = StringUtils.safeToStringOrEmpty((Object) gameGiftItemBean.getIcon());
            this.getTime = StringUtils.safeToStringOrEmpty((Object) gameGiftItemBean.getGetTime());
            this.secretKey = StringUtils.safeToStringOrEmpty((Object) gameGiftItemBean.getSecretKey());
            this.name = StringUtils.safeToStringOrEmpty((Object) gameGiftItemBean.getName());

            // As in GamePacketEntity, the builder exists before the emptiness check, so
            // giftContent is assigned even for an empty or missing list instead of being left
            // null.
            StringBuilder giftContentSb = new StringBuilder();
            if (!StringUtils.isEmptyList(gameGiftItemBean.getGiftContent())) {
                for (int i = 0; i < gameGiftItemBean.getGiftContent().size(); i++) {
                    giftContentSb.append(gameGiftItemBean.getGiftContent().get(i));
                    // The comma is skipped after the final element: entries a and b give "a,b",
                    // and a single entry gives that entry alone.
                    if (i < gameGiftItemBean.getGiftContent().size() - 1) {
                        giftContentSb.append(",");
                    }
                }
            }
            this.giftContent = StringUtils.safeToStringOrEmpty((Object) giftContentSb.toString());
            // The expiry date is copied as a string; nothing here parses it or compares it with
            // getTime.
            this.giftExpiryDate = StringUtils.safeToStringOrEmpty((Object) gameGiftItemBean.getGiftExpiryDate());
        }
    }

    public String getGiftExpiryDate() {
        return giftExpiryDate;
    }

    public void setGiftExpiryDate(String giftExpiryDate) {
        this.giftExpiryDate = giftExpiryDate;
    }

    public String getGiftContent() {
        return giftContent;
    }

    public void setGiftContent(String giftContent) {
        this.giftContent = giftContent;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSecretKey() {
        return secretKey;
    }

    public void setSecretKey(String secretKey) {
        this.secretKey = secretKey;
    }

    public String getGiftId() {
        return giftId;
    }

    public void setGiftId(String giftId) {
        this.giftId = giftId;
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

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getGetTime() {
        return getTime;
    }

    public void setGetTime(String getTime) {
        this.getTime = getTime;
    }
}
