package com.melsavex.pay.config;

/**
 * 支付状态
 */
public enum YQPayStatus {
    /** 支付成功 */
    PAY_SUCCESS,
    /** 支付失败 */
    PAY_FAIL,
    /** 取消支付 */
    PAY_CANCEL,
    /** 订单已提交，等待确认 */
    PAY_SUBMIT_ORDER,
    /** 需要重新支付 */
    PAY_AGAIN,
    /** 未完成支付 */
    PAY_NONE,
    /** 支付页面已关闭 */
    PAY_OVER
}
