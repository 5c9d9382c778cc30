/*
 * Gives payment records and recharge records one shape, so a single list can show both. Each
 * constructor copies the order ID, brief and amount, then takes time and timestamp from that
 * record's own pay or recharge fields. There is no no-arg constructor, so every instance comes
 * from one of the two record types.
 */
package com.soltetia.cartoon.entity;

import com.soltetia.cartoon.bean.GetPayHistoryBean;
import com.soltetia.cartoon.bean.GetRechargeHistoryBean;
import com.soltetia.cartoon.common.utils.StringUtils;

import java.io.Serializable;

public class CostHistoryEntity implements Serializable {

    private static final long serialVersionUID = 2166796369525094826L;

    private String orderId;//ID
    private String brief;//摘要
    /**
     * The amount is kept as text, passed through StringUtils.safeToStringOrEmpty and never parsed
     * as a number.
     */
    private String amount;
    private String time;//获取时间
    /**
     * Numeric form of time, copied unchanged from the record; it stays 0 when the record is null.
     */
    private long timestamp;//获取时间的时间戳

    public CostHistoryEntity(GetPayHistoryBean.PayHistory bean) {
        if (bean != null) {
            this.orderId = StringUtils.safeToStringOrEmpty(bean.getOrderId());
            this.brief = StringUtils.safeToStringOrEmpty(bean.getBrief());
            this.amount = StringUtils.safeToStringOrEmpty(bean.getAmount());
            this.time = StringUtils.safeToStringOrEmpty(bean.getPayTime());
            this.timestamp = bean.getPayTimestamp();
        }
    }

    /**
     * Same mapping as the pay constructor, with rechargeTime and rechargeTimestamp in place of the
     * pay fields; a null record leaves every field unset.
     */
    public CostHistoryEntity(GetRechargeHistoryBean.RechargeHistory bean) {
        if (bean != null) {
            this.orderId = StringUtils.safeToStringOrEmpty(bean.getOrderId());
            this.brief = StringUtils.safeToStringOrEmpty(bean.getBrief());
            this.amount = StringUtils.safeToStringOrEmpty(bean.getAmount());
            this.time = StringUtils.safeToStringOrEmpty(bean.getRechargeTime());
            this.timestamp = bean.getRechargeTimestamp();
        }
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getBrief() {
        return brief;
    }

    public void setBrief(String brief) {
        this.brief = brief;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }
}
