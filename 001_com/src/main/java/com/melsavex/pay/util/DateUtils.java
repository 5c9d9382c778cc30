/*
 * Makes a new SimpleDateFormat on every call, since instances are not thread-safe, and fixes
 * Locale.US so the output does not follow the device locale.
 */
package com.melsavex.pay.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 订单时间：下单时间为 "yyyy-MM-dd HH:mm:ss"，付款期限显示为 "yyyy-MM-dd HH:mm"
 */
public class DateUtils {

    private static final String DATE_TIME = "yyyy-MM-dd HH:mm:ss";
    private static final String DATE_MINUTE = "yyyy-MM-dd HH:mm";

    /**
     * 当前时间，作为订单的下单时间
     */
    public static String getDateString() {
        return new SimpleDateFormat(DATE_TIME, Locale.US).format(new Date());
    }

    /**
     * 解析 getDateString 给出的时间，格式不符时返回 null
     */
    public static Date formatDate(String date) {
        if (date == null) {
            return null;
        }
        try {
            return new SimpleDateFormat(DATE_TIME, Locale.US).parse(date);
        } catch (ParseException e) {
            return null;
        }
    }

    public static String formatDate(Date date) {
        // A null date gives an empty string, while the parsing overload gives null for null input.
        return date == null ? "" : new SimpleDateFormat(DATE_MINUTE, Locale.US).format(date);
    }
}
