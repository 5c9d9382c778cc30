/*
 * Converts a game gift item bean into the packet shown in a game's gift list. The gift name, id
 * and remaining amount are copied as strings, and the content list is joined with commas into
 * packetContent. The constructor does not fill packetType, packetTime, packetExplain or the tools
 * list; they stay null until their setters are called.
 */
package com.soltetia.cartoon.entity;

import com.soltetia.cartoon.bean.GameGiftItemBean;
import com.soltetia.cartoon.common.utils.StringUtils;

import java.io.Serializable;
import java.util.List;

/**
 * 游戏礼包实体对象
 */
public class GamePacketEntity implements Serializable {

    private static final long serialVersionUID = 5980071479339013366L;

    private String packetName;//礼包名称
    private String packetContent;//礼包内容
    private String packetType;//礼包类型（新手，vip）
    private String packetTime;
    private String packetExplain;//礼包说明
    private String packetId;//礼包id
    /**
     * Each element pairs a tool name with a count. Nothing in this class fills or reads the list
     * apart from its accessors.
     */
    private List<GamePacketToolsEntity> gamePacketToolsEntityList;
    private String packetIntensity;//剩余强度

    public GamePacketEntity() {}

    public GamePacketEntity(GameGiftItemBean bean) {
        if (bean != null){
            this.packetName = StringUtils.safeToStringOrEmpty((Object) bean.getGiftName());
            // The builder is created before the emptiness check, so packetContent is assigned even
            // when the content list is missing or empty, rather than staying null as it does in
            // GameHotGiftItemEntity.
            StringBuilder giftContentSb = new StringBuilder();
            if (!StringUtils.isEmptyList(bean.getGiftContent())) {
                for (int i = 0; i < bean.getGiftContent().size(); i++) {
                    giftContentSb.append(bean.getGiftContent().get(i));
                    // A comma is appended after every element except the last, so three entries a,
                    // b and c give "a,b,c".
                    if (i < bean.getGiftContent().size() - 1) {
                        giftContentSb.append(",");
                    }
                }
            }
            this.packetContent = StringUtils.safeToStringOrEmpty((Object) giftContentSb.toString());
            this.packetId = StringUtils.safeToStringOrEmpty((Object) bean.getGiftId());
           // packetIntensity takes the bean's gift surplus value, converted to its string form.
           this.packetIntensity = StringUtils.safeToStringOrEmpty((Object) bean.getGiftSurplus());
        }
    }

    public String getPacketId() {
        return packetId;
    }

    public void setPacketId(String packetId) {
        this.packetId = packetId;
    }

    public String getPacketTime() {
        return packetTime;
    }

    public void setPacketTime(String packetTime) {
        this.packetTime = packetTime;
    }

    public String getPacketExplain() {
        return packetExplain;
    }

    public void setPacketExplain(String packetExplain) {
        this.packetExplain = packetExplain;
    }

    public List<GamePacketToolsEntity> getGamePacketToolsEntityList() {
        return gamePacketToolsEntityList;
    }

    public void setGamePacketToolsEntityList(List<GamePacketToolsEntity> gamePacketToolsEntityList) {
        this.gamePacketToolsEntityList = gamePacketToolsEntityList;
    }

    public String getPacketIntensity() {
        return packetIntensity;
    }

    public void setPacketIntensity(String packetIntensity) {
        this.packetIntensity = packetIntensity;
    }

    public String getPacketName() {
        return packetName;
    }

    public void setPacketName(String packetName) {
        this.packetName = packetName;
    }

    public String getPacketContent() {
        return packetContent;
    }

    public void setPacketContent(String packetContent) {
        this.packetContent = packetContent;
    }

    public String getPacketType() {
        return packetType;
    }

    public void setPacketType(String packetType) {
        this.packetType = packetType;
    }
}
