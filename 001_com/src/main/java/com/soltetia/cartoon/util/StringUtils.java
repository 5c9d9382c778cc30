/*
 * Static helpers for null-tolerant string checks, parsing with fallback defaults, full/half-width
 * conversion, number formatting and phone masking. The methods are independent apart from small
 * delegations, such as toStringSafe to isBlankObject and parseIntSafe to parseIntOrDefault. The
 * only shared state is the precompiled email pattern.
 */
package com.soltetia.cartoon.util;

import java.util.List;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StringUtils {
    // 邮箱正则匹配：帐号@域名.后缀
    private static final Pattern EMAIL_PATTERN =
            Pattern.compile("\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*");

    /**
     * 规范化资源地址的格式，如果传递进来的资源地址没有加上http://的头，自动加上
     */
    public static String ensureHttpPrefix(String resPath) {
        // A null path yields an empty string, not a prefixed one.
        if (resPath == null) {
            return "";
        } else {
            if (!resPath.startsWith("http://") && !resPath.startsWith("https://")) {
                resPath = "http://" + resPath;
            }
            return resPath;
        }
    }

    /**
     * to full width
     */
    public static String toFullWidth(String input) {
        // A null input throws NullPointerException here.
        char[] c = input.toCharArray();
        for (int i = 0; i < c.length; i++) {
            // A space (32) becomes the ideographic space 12288, and other chars below 127 are
            // shifted by 65248, e.g. 'A' 65 becomes 65313; chars from 127 up are left as is.
            if (c[i] == 32) {
                c[i] = (char) 12288;
            } else if (c[i] < 127) {
                c[i] = (char) (c[i] + 65248);
            }
        }
        return new String(c);
    }

    public static String removeWhitespace(String input) {
        if (input != null) {
            // \s* already covers tabs and newlines, and its empty matches are replaced with
            // nothing, so the net effect removes every whitespace run, e.g. "a b\tc" becomes
            // "abc".
            Pattern p = Pattern.compile("\\s*|\t|\r|\n");
            Matcher m = p.matcher(input);
            return m.replaceAll("");
        }
        return "";
    }

    /**
     * to half width
     */
    public static String toHalfWidth(String input) {
        char[] c = input.toCharArray();
        for (int i = 0; i < c.length; i++) {
            // This is the inverse mapping: 12288 back to a space, and 65281 to 65374 down by 65248
            // to 33 to 126, e.g. 65313 becomes 'A'.
            if (c[i] == 12288) {
                c[i] = (char) 32;
            } else if (c[i] > 65280 && c[i] < 65375) {
                c[i] = (char) (c[i] - 65248);
            }
        }
        return new String(c);
    }

    /**
     * 判断是否为空,为空返回true
     */
    public static boolean isBlank(String input) {
        // The literal text "null" also counts as blank, and only space, tab, CR and LF count as
        // blank chars, so " \t" is true and " x" is false.
        if (input == null || "".equals(input) || "null".equals(input)) {
            return true;
        }
        for (int i = 0; i < input.length(); i++) {
            char c = input.charAt(i);
            if (c != ' ' && c != '\t' && c != '\r' && c != '\n') {
                return false;
            }
        }
        return true;
    }

    public static boolean isBlankObject(Object input) {
        // Unlike isBlank, the text "null" is not treated as blank here.
        if (input == null || "".equals(input)) {
            return true;
        }
        for (int i = 0; i < input.toString().length(); i++) {
            char c = input.toString().charAt(i);
            if (c != ' ' && c != '\t' && c != '\r' && c != '\n') {
                return false;
            }
        }
        return true;
    }

    /**
     * description: index范围在[0,counter)内
     *
     * @param index   数组下标
     * @param counter 数组大小
     */
    public static boolean isIndexInRange(int index, int counter) {
        // True only for 0 <= index < counter, e.g. (3, 3) gives false.
        return counter > 0 && (index >= 0 && index < counter);
    }

    public static boolean isEmptyArray(Object[] targets) {
        return targets == null || targets.length == 0;
    }

    public static boolean isEmptyList(List targets) {
        return targets == null || targets.size() == 0;
    }


    /**
     * description：equals函数增强:object对象调equals方法，如果对象为空的话会报异常。
     */
    public static boolean equalsSafe(Object o1, Object o2) {
        // Two nulls give true, a null o1 alone gives false, and otherwise o1.equals(o2) decides,
        // which also covers a null o2.
        if (null != o1 || null != o2) {
            if (null == o1) {
                return false;
            }
            return o1.equals(o2);
        }
        return true;
    }

    public static String toStringSafe(Object input) {
        // Whitespace-only values also map to "", e.g. "  " gives "".
        if (isBlankObject(input)) {
            return "";
        }
        return String.valueOf(input);
    }

    public static int booleanToInt(boolean b) {
        // The mapping is true to 0 and false to 1.
        return b ? 0 : 1;
    }

    public static boolean isZero(int input) {
        return input == 0;
    }

    public static String toStringOrEmpty(Object target) {
        // A null target with a null default gives "".
        return toStringOrDefault(target, null);
    }

    public static String toStringOrDefault(Object target, Object d) {
        return target == null ? (d == null ? "" : d
                .toString()) : target.toString();
    }

    public static String defaultIfBlank(String str, String defaultStr) {
        // Blank is judged by isBlank, so the text "null" also returns the default.
        return StringUtils.isBlank(str) ? defaultStr : str;
    }

    /**
     * description:把number转为len长度的String类型
     *
     * @param len    长度
     * @param number 转换的number对象
     * @return String
     */
    public static String formatZeroPadded(int len, int number) {
        // This builds a format such as "%05d", so (5, 42) gives "00042"; longer numbers are not
        // cut, e.g. (2, 123) gives "123".
        String format = String.format("%%0%sd", len);
        return String.format(format, number);

    }

    public static int parseIntOrDefault(Object numberStr, int d) {
        int value = d;
        if (numberStr != null) {
            try {
                // Any failure, such as "12.5" or a value beyond int range, leaves d; objects are
                // parsed through toString, so Integer 7 gives 7.
                value = Integer.parseInt(numberStr.toString());
            } catch (Exception e) {
            }
        }
        return value;
    }

    public static int parseIntSafe(Object numberStr) {
        return numberStr == null ? 0
                : StringUtils.parseIntOrDefault(numberStr.toString(), 0);
    }

    public static long parseLongSafe(String numberStr) {
        long value = 0;
        if (numberStr != null) {
            try {
                value = Long.parseLong(numberStr);
            } catch (Exception e) {
            }
        }
        return value;
    }

    public static boolean parseBooleanSafe(Object booleanStr) {
        return StringUtils.parseBooleanOrDefault(booleanStr, false);
    }

    public static boolean parseBooleanOrDefault(Object booleanStr, boolean d) {
        boolean value = d;
        if (booleanStr != null) {
            try {
                // parseBoolean gives false for anything but a case-insensitive "true", so d only
                // applies to null, e.g. ("yes", true) gives false.
                value = Boolean.parseBoolean(booleanStr.toString());
            } catch (Exception e) {
            }
        }
        return value;
    }

    /**
     * description：所输入的参数是否为[0-9]整数的格式
     */
    public static boolean isDigitsOnly(Object value) {
        if (value == null) {
            return false;
        }
        // The * lets matches() accept the empty string, and signs fail, e.g. "" is true and "-1"
        // is false.
        String regStr = "[0-9]*";
        Pattern p = Pattern.compile(regStr);
        Matcher m = p.matcher(String.valueOf(value));
        return m.matches();
    }

    // 统一去掉末尾的“市”
    public static String stripCitySuffix(String origin) {
        String ret = origin;
        // Only one trailing 市 is removed, and a null origin throws.
        if (ret.endsWith("市")) {
            ret = ret.substring(0, ret.length() - 1);
        }
        return ret;
    }

    public static boolean isEmail(String strEmail) {
        // Null or whitespace-only input gives false; the pattern must match the whole string.
        if (strEmail != null && strEmail.trim().length() != 0) {
            Matcher matcher = EMAIL_PATTERN.matcher(strEmail);
            return matcher.matches();

        }
        return false;
    }

    public static String longToString(long target) {
        String value = "0";
        try {
            value = String.valueOf(target);
        } catch (Exception e) {
        }
        return value;
    }

    public static String formatCount(int count){
        String counts = "分数";
        // Zero and negative counts return the fixed text "分数" instead of a number.
        if (count <= 0) {
            return counts;
        }
        if (count < 10000) {
            counts =  count + "";
            return counts;
        }

        // Counts are split into ten-thousands, thousands and hundreds, and rounding looks only at
        // the hundreds, e.g. 12500 gives 1, 2, 5, which becomes "1.3w", while 12450 gives "1.2w".
        int wan = count / 10000;
        int qian = (count % 10000) / 1000;
        int bai = (count % 10000 % 1000) / 100;

        // 四舍五入
        if (bai >= 5) {
            if (qian < 9) {
                qian = qian + 1;
            } else {
                wan = wan + 1;
                qian = 0;
            }
        }

        StringBuffer countBuffer = new StringBuffer();

        countBuffer.append(wan);
        // A zero thousands digit drops the decimal part, e.g. 30000 gives "3w".
        if (qian > 0) {
            countBuffer.append(".");
            countBuffer.append(qian);
        }
        countBuffer.append("w");
        return countBuffer.toString();
    }

    public static String removeIllegalFileChars(String fileName) {
        String regEx = "[/\\\\:*?<>|\"\\n\\t@#$%;]"; // 要替换掉的非法字符
        Pattern p = Pattern.compile(regEx);
        Matcher m = p.matcher(fileName);
        // The listed characters are deleted before trimming; a null name throws.
        return m.replaceAll("").trim();
    }

    /**
     * description:屏蔽获取到的手机号中间4位
     */
    public static String maskPhoneNumber(String phoneNum) {
        // Blank input or input of 7 chars or fewer gives "".
        if (isBlank(phoneNum) || phoneNum.length() <= 7) {
            return "";
        }
        // Every run of 11 digits is masked in the middle, e.g. "13812345678" gives "138****5678";
        // input without such a run comes back unchanged.
        return phoneNum.replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2");
    }


    /**
     * description:解决float转String显示#.0现象
     */
    public static String floatToString(float number) {
        // For example, 2.0f prints "2.0" and becomes "2", while 2.5f stays "2.5".
        if ((number + "").endsWith(".0")) {
            return toStringOrDefault((int) (number), 0);
        } else {
            return number + "";
        }
    }

    /**
     * description:解决数字.0的转换成数字(2.0)->(2)
     */
    public static String removeTrailingDecimalZero(String rate) {
        if (StringUtils.isBlank(rate)) {
            rate = "";
        } else if (rate.endsWith(".0")) {
            rate = rate.substring(0, rate.length() - 2);
        }
        return rate;
    }


    public static String randomDigit() {
        Random rand = new Random();
        // nextInt(9) yields 0 to 8 and 8 is mapped to "9", so results are "0" to "7" or "9", never
        // "8".
        int i = rand.nextInt(9);
        String result;
        if (i >= 8) {
            result = "9";
        } else if (i < 0) {
            result = "1";
        } else {
            result = i + "";
        }
        return result;
    }
}
