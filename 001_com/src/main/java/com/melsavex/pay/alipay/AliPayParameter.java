/*
 * Serializable holder for an Alipay order: AliPayExecutor passes payInfo to PayTask.pay, and title
 * is only stored here.
 */
package com.melsavex.pay.alipay;

import java.io.Serializable;

/**
 * <pre>
 *     支付宝（Alipay）的参数
 * </pre>
 */
public class AliPayParameter implements Serializable {

    private String title;//订单标题
    private String payInfo;//支付的订单

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPayInfo() {
        return payInfo;
    }

    public void setPayInfo(String payInfo) {
        this.payInfo = payInfo;
    }
}
