package com.melsavex.pay.adyen;

import com.melsavex.pay.config.YQPayStatus;

/**
 * <pre>
 *     Adyen支付回调
 * </pre>
 */
public interface AdyenPayCallback {

    /**
     * 发起支付
     */
    void onPaymentStart();

    /**
     * 订单数据支付状态
     */
    void onPayStatus(YQPayStatus status);

    /**
     * 支付错误
     *
     * @param ErrorMsg 错误信息
     */
    void onPayError(String ErrorMsg);

}
