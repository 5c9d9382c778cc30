/*
 * Holds one gift code and its expiry time, built from a GameGiftCodeBean. The secret key becomes
 * the code, and the expiry value is passed first through StringUtils.safeToStringOrEmpty and then
 * through DateUtils.normalizeDateTimeGmt before it is stored; a null bean leaves both fields null.
 */
package com.soltetia.cartoon.entity;

import com.soltetia.cartoon.bean.GameGiftCodeBean;
import com.soltetia.cartoon.common.utils.DateUtils;
import com.soltetia.cartoon.common.utils.StringUtils;

import java.io.Serializable;

/**
 * 礼包码实体
 */
public class GameCodeEntity implements Serializable{
    private static final long serialVersionUID = 5986889552833093591L;
    private String gameCode;
    private String gameCodeTime;

    public GameCodeEntity(GameGiftCodeBean item){
        if(item != null){
            this.gameCode = StringUtils.safeToStringOrEmpty(item.getSecretKey());
            this.gameCodeTime = DateUtils.normalizeDateTimeGmt(StringUtils.safeToStringOrEmpty(item.getGiftExpiryDate()));
        }
    }
    public GameCodeEntity() {
    }

    public String getGameCodeTime() {
        return gameCodeTime;
    }

    public void setGameCodeTime(String gameCodeTime) {
        this.gameCodeTime = gameCodeTime;
    }

    public String getGameCode() {
        return gameCode;
    }

    public void setGameCode(String gameCode) {
        this.gameCode = gameCode;
    }
}
