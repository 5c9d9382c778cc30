/*
 * Converts one GetGiftCoinsBean.GiftCoinHistory record into a serializable entity of gift coin
 * fields. The converting constructor passes the six text fields through
 * StringUtils.safeToStringOrEmpty and copies the timestamp and status as primitives. The rest of
 * the class is plain getters and setters.
 */
package com.soltetia.cartoon.entity;

import com.soltetia.cartoon.bean.GetGiftCoinsBean;
import com.soltetia.cartoon.common.utils.StringUtils;

import java.io.Serializable;

public class GiftCoinHistoryEntity implements Serializable {

    private static final long serialVersionUID = -6622431001696645797L;

    private String id;                  //赠币唯一标识    1126694613124210690
    /**
     * Both amounts are kept as strings, so no arithmetic or rounding happens here; a caller that
     * needs numbers must parse them.
     */
    private String availableAmount;     //剩余赠币   0.1
    private String orignalAmount;       //发放总赠币    0.1
    private String getTime;             //发放时间    01.25
    private String brief;               //赠币名称    注册赠币
    private String bizInfo;             //使用范围    1-01
    /**
     * Stored as a long beside the text getTime; the two are copied independently and nothing here
     * keeps them consistent.
     */
    private long getTimestamp;          //发放时间戳  1472295641128
    private int status;                 //赠币状态 0:未启用 1:正常 2:已过期


    /**
     * Leaves every field at its default: null strings, a zero timestamp and status 0.
     */
    public GiftCoinHistoryEntity() {
    }

    /**
     * A null history yields the all-default entity, and status is copied with no check against the
     * listed codes.
     */
    public GiftCoinHistoryEntity(GetGiftCoinsBean.GiftCoinHistory history) {
        if (history != null) {
            this.id = StringUtils.safeToStringOrEmpty(history.getId());
            this.availableAmount = StringUtils.safeToStringOrEmpty(history.getAvailableAmount());
            this.orignalAmount = StringUtils.safeToStringOrEmpty(history.getOrignalAmount());
            this.getTime = StringUtils.safeToStringOrEmpty(history.getGetTime());
            this.brief = StringUtils.safeToStringOrEmpty(history.getBrief());
            this.bizInfo = StringUtils.safeToStringOrEmpty(history.getBizInfo());
            this.getTimestamp = history.getGetTimestamp();
            this.status = history.getStatus();
        }
    }


    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getAvailableAmount() {
        return availableAmount;
    }

    public void setAvailableAmount(String availableAmount) {
        this.availableAmount = availableAmount;
    }

    public String getOrignalAmount() {
        return orignalAmount;
    }

    public void setOrignalAmount(String orignalAmount) {
        this.orignalAmount = orignalAmount;
    }

    public String getGetTime() {
        return getTime;
    }

    public void setGetTime(String getTime) {
        this.getTime = getTime;
    }

    public String getBrief() {
        return brief;
    }

    public void setBrief(String brief) {
        this.brief = brief;
    }

    public String getBizInfo() {
        return bizInfo;
    }

    public void setBizInfo(String bizInfo) {
        this.bizInfo = bizInfo;
    }

    public long getGetTimestamp() {
        return getTimestamp;
    }

    public void setGetTimestamp(long getTimestamp) {
        this.getTimestamp = getTimestamp;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
