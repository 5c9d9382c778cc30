/*
 * Constant key names under which the pay channel and its parameter string are stored.
 */
package com.melsavex.pay.config;

//支付的全部配置
public class PayConfig {
    //key值
    public static abstract class PayParamKeys {

        public static final String channelKey="int_pay_channel";

        public static final String paramKey="str_pay_param";
    }
}
