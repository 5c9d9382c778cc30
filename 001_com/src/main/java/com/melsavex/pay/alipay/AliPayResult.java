/*
 * Parses the raw Alipay SDK result into status and memo fields. The constructor splits the text on
 * semicolons and, for each piece that starts with a known key, takes the text between "key={" and
 * the last closing brace. AliPayExecutor uses only the status.
 */
package com.melsavex.pay.alipay;

import android.text.TextUtils;

/**
 * <pre>
 *     将订单的返回数据封装到AliPayResult实例内
 * </pre>
 */
public class AliPayResult {
    private String resultStatus;
    private String result;
    private String memo;

    /**
     * 将返回结果按照分隔符切割
     *
     * @param rawResult 传入支付宝SDK返回的结果
     */
    public AliPayResult(String rawResult) {
        // For null or empty input every field stays null, so getResultStatus returns null.
        if (TextUtils.isEmpty(rawResult))
            return;

        // A value that itself contains a semicolon is split into pieces, and only its first piece
        // is parsed.
        String[] resultParams = rawResult.split(";");
        for (String resultParam : resultParams) {
            if (resultParam.startsWith("resultStatus")) {
                resultStatus = parseValue(resultParam, "resultStatus");
            }
            if (resultParam.startsWith("memo")) {
                memo = parseValue(resultParam, "memo");
            }
        }
    }

    /**
     * 分割字符串，返回参数值
     *
     * @param result
     * @param key
     * @return
     */
    private String parseValue(String result, String key) {
        String keyString = key + "={";
        int loc = result.indexOf(keyString);
        // For "resultStatus={9000}", keyString is 14 characters long and found at 0, and the last
        // brace is at 18, so substring(14, 18) gives "9000". "memo={}" gives an empty string.
        return result.substring(loc + keyString.length(), result.lastIndexOf("}"));
    }

    @Override
    public String toString() {
        // Rebuilds the same key={value} form joined by semicolons, printing null for any field
        // that was never set.
        return "resultStatus={" + resultStatus + "};memo={" + memo
                + "};result={" + result + "}";
    }

    /**
     * 获取返回数据的状态码
     */
    public String getResultStatus() {
        return resultStatus;
    }

    /**
     * 获取状态内容
     */
    public String getMemo() {
        return memo;
    }

    /**
     * 获取返回的结果
     */
    public String getResult() {
        return result;
    }
}
