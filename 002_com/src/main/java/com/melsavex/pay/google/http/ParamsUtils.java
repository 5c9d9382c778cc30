package com.melsavex.pay.google.http;

/**
 * 由发起支付的应用传入的 http 请求头和公共参数
 */
public class ParamsUtils {
    /** 请求头 X-Yq-Yqci */
    public static String HEAD_X_YQ_CLIENT_INFO_VALUE;
    /** 请求头 X-Yq-Key */
    public static String HEAD_X_YQ_KEY_VALUE;
    /** 请求头 Authorization */
    public static String HANDLER_AUTHORIZATION_VALUE;
    /** 请求头 yq_is_anonymous */
    public static String HEAD_YQ_IS_ANONYMOUS_VALUE;
    /** 参数 gts */
    public static String VALUE_TIMESTAMP;
    /** 参数 gaui */
    public static String VALUE_ANONYMOUS_USER_ID;
    /** 参数 gui */
    public static String VALUE_USER_ID;
    /** 参数 gut */
    public static String VALUE_USER_TYPE;
}
