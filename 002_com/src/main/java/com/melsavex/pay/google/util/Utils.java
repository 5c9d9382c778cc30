/*
 * Static helpers for strings and numbers: blank-tolerant checks and conversions that fall back to
 * defaults instead of throwing, full-width and half-width character mapping, and display
 * formatting for counts, phone numbers and URLs. The blank checks feed several other helpers, so
 * changing what counts as blank also changes toStringSafe, defaultIfBlank, maskPhoneNumber and
 * trimTrailingZero.
 */
package com.melsavex.pay.google.util;

import java.util.List;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Utils {

  /**
   * 转全角的函数(SBC case)
   *
   * 全角空格为12288，半角空格为32
   * 其他字符半角(33-126)与全角(65281-65374)的对应关系是：均相差65248
   *
   * @param input
   *            需要转换为全角的字符串
   * @return 全角字符串
   */
  public static String toFullWidth(String input) {
    char c[] = input.toCharArray();
    for (int i = 0; i < c.length; i++) {
      if (c[i] == ' ') {
        // 空格比较特殊,单独处理
        c[i] = '\u3000';
      } else if (c[i] < '\177') {
        // Characters below 127 other than space are shifted by 65248 into the full-width block,
        // e.g. 'A' (65) becomes 65313.
        c[i] = (char) (c[i] + 65248);
      }
    }
    return new String(c);
  }

  /**
   * 去除字符串中的空白字符，为 null 时返回 ""
   */
  public static String removeWhitespace(String input) {
    // Null gives ""; every whitespace character is removed, not only tab, CR and LF, because the
    // \s* branch already matches them all.
    return input != null ? Pattern.compile("\\s*|\t|\r|\n").matcher(input).replaceAll("") : "";
  }

  /**
   * 全角转半角的函数(DBC case)
   *
   * 任意字符串: 半角字符为字符的ASCII码在33-126之间 全角字符unicode编码从65281~65374 (十六进制 0xFF01 ~ 0xFF5E)
   * 对应关系是：均相差65248
   *
   * @param input
   *            任意字符串
   * @return 半角字符串
   *
   */
  public static String toHalfWidth(String input) {
    char c[] = input.toCharArray();
    for (int i = 0; i < c.length; i++) {
      if (c[i] == '\u3000') { // 全角空格
        c[i] = ' ';
      } else if (c[i] > '\uFF00' && c[i] < '\uFF5F') { // 其他全角字符
        c[i] = (char) (c[i] - 65248);
      }
    }
    return new String(c);
  }

  /**
   * 检查字符串是否为空或空字符串
   *
   * @param string
   * @return 为空时返回 true
   */
  public static boolean isBlankString(String string) {
    boolean empty = true;
    // The literal text "null" also counts as blank, as does any string made only of spaces, tabs,
    // CR and LF; other whitespace characters are not treated as blank.
    if (string == null || "".equals(string) || "null".equals(string)) {
      empty = true;
    } else {
      for (int i = 0; i < string.length(); i++) {
        char c = string.charAt(i);
        if (c != ' ' && c != '\t' && c != '\r' && c != '\n') {
          empty = false;
          break;
        } else {
          empty = true;
        }
      }
    }
    return empty;
  }

  /**
   * 检查Object是否为空或空字符串
   *
   * @param o
   * @return 为空时返回 true
   */
  public static boolean isBlankObject(Object o) {
    boolean empty = true;
    // Unlike isBlankString, the text "null" is not blank here; any other object is judged by its
    // toString() against the same four whitespace characters.
    if (o == null || "".equals(o)) {
      empty = true;
    } else {
      for (int i = 0; i < o.toString().length(); i++) {
        char c = o.toString().charAt(i);
        if (c != ' ' && c != '\t' && c != '\r' && c != '\n') {
          empty = false;
          break;
        } else {
          empty = true;
        }
      }
    }
    return empty;
  }

  public static boolean isIndexValid(int index, int length) {
    // A non-positive length makes every index invalid.
    return length > 0 && index >= 0 && index < length;
  }

  public static boolean isEmptyArray(Object[] array) {
    return (array == null || array.length == 0);
  }

  public static boolean isEmptyList(List list) {
    return (list == null || list.size() == 0);
  }

  public static boolean isEqual(Object o1, Object o2) {
    if (o1 == null && o2 == null) {
      return true;
    } else if (o1 == null) {
      return false;
    } else {
      return o1.equals(o2);
    }
  }

  /**
   * 在比较字符串之前最好使用本函数安全地获取字符串,这样可以避免NPE(Null Point Exception)
   *
   * @param o
   * @return 返回 o.toString() 或 ""
   */
  public static String toStringSafe(Object o) {
    // Whitespace-only values also become "", not only null.
    return isBlankObject(o) ? "" : o.toString();
  }

  public static int booleanToInt(boolean flag) {
    return flag ? 0 : 1;
  }

  public static boolean isZero(int n) {
    return n == 0;
  }

  public static String toStringOrEmpty(Object o) {
    return toStringOrDefault(o, null);
  }

  public static String toStringOrDefault(Object o, Object defaultObj) {
    if (o == null) {
      // Null falls back to the default's text, or to "" when the default is null too, which is
      // what toStringOrEmpty relies on.
      return defaultObj == null ? "" : defaultObj.toString();
    } else {
      return o.toString();
    }
  }

  public static String defaultIfBlank(String string, String defaultString) {
    return isBlankString(string) ? defaultString : string;
  }

  private static final Pattern EMAIL_PATTERN = Pattern
      .compile("\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*");

  private static final String HTTP_PREFIX = "http://";

  public static String formatWithZeros(int digits, int number) {
    // Zero-padded to the given width, e.g. (4, 7) gives "0007"; longer numbers are not cut.
    return String.format("%0" + digits + "d", number);
  }

  public static int parseIntOr(Object o, int defaultValue) {
    int value = defaultValue;
    try {
      if (o != null) {
        // Any failure, e.g. "12a" or a value past the int range, returns defaultValue.
        value = Integer.parseInt(o.toString());
      }
    } catch (Exception e) {
      value = defaultValue;
    }
    return value;
  }

  public static int toIntSafe(Object o) {
    return o != null ? parseIntOr(o.toString(), 0) : 0;
  }

  public static long parseLongSafe(String strLong) {
    long retLong = 0L;
    try {
      if (strLong != null) {
        retLong = Long.parseLong(strLong);
      }
    } catch (Exception e) {
      retLong = 0L;
    }
    return retLong;
  }

  public static boolean toBooleanSafe(Object o) {
    return toBooleanOr(o, false);
  }

  public static boolean toBooleanOr(Object o, boolean defaultValue) {
    boolean value = defaultValue;
    try {
      if (o != null) {
        // Only "true", ignoring case, gives true; any other non-null text gives false rather than
        // defaultValue.
        value = Boolean.parseBoolean(o.toString());
      }
    } catch (Exception e) {
      value = defaultValue;
    }
    return value;
  }

  /**
   * 返回数字的正则表达式校验。
   *
   * @param o
   * @return true 表示成功匹配。
   */
  public static boolean isNumeric(Object o) {
    if (o == null) {
      return false;
    }
    // "[0-9]*" also matches the empty string, so "" counts as numeric, while signs and decimal
    // points do not.
    Pattern pattern = Pattern.compile("[0-9]*");
    return pattern.matcher(o.toString()).matches();
  }

  /**
   * 去除尾部的"市"字
   * 
   * @param cityName
   * @return
   */
  public static String stripCitySuffix(String cityName) {
    // Removes one trailing character only; a null name throws.
    return cityName.endsWith("市") ? cityName.substring(0, cityName.length() - 1)
        : cityName;
  }

  /**
   * 增加http前缀。
   *
   * @param url
   * @return
   */
  public static String addHttpPrefix(String url) {
    if (url == null) {
      url = "";
    } else if (!url.startsWith(HTTP_PREFIX) && !url.startsWith("https://")) {
      url = HTTP_PREFIX + url;
    }
    return url;
  }

  /**
   * 判断是一个Email的格式验证。
   * 
   * @param str
   * @return
   */
  public static boolean isEmail(String str) {
    String email = str;
    if (email == null || email.trim().length() == 0)
      return false;
    // The whole string must match, so surrounding spaces make it fail.
    return EMAIL_PATTERN.matcher(email).matches();
  }

  /**
   * longToString
   * 
   * @return
   */
  public static String longToString(long value) {
    String result = "0";
    try {
      result = String.valueOf(value);
    } catch (Exception e) {
    }
    return result;
  }

  /**
   * formatCount
   * 
   * @param count
   * @return
   */
  public static String formatCount(int count) {
    String result = "分数";
    // Zero and negative counts return the fixed label instead of a number.
    if (count <= 0) {
      result = "分数";
    } else if (count < 10000) {
      result = count + "";
    } else {
      // Counts of 10000 and above are shown in units of 10000 with one decimal, rounded half up
      // from the hundreds digit, e.g. 12560 gives w=1, x=2, y=5, so x becomes 3 and the result is
      // "1.3w"; 19950 carries x=9 into w and gives "2w".
      int w = count / 10000;
      int x = count % 10000 / 1000;
      int y = count % 10000 % 1000 / 100;
      if (y >= 5) {
        if (x < 9) {
          x += 1;
        } else {
          x = 0;
          w += 1;
        }
      }
      StringBuffer buffer = new StringBuffer();
      buffer.append(w);
      if (x > 0) {
        buffer.append(".");
        buffer.append(x);
      }
      buffer.append("w");

      result = buffer.toString();
    }

    return result;
  }

  /**
   * 去除中文体文件中的非法字符。
   *
   * @param name
   * @return
   */
  public static String removeIllegalChars(String name) {
    String temp = name;
    String regEx = "[/\\\\:*?<>|\"\\n\\t@#$%;]";
    Pattern p = Pattern.compile(regEx);
    Matcher m = p.matcher(name);
    // Removes the listed path and symbol characters, then trims; null input throws.
    temp = m.replaceAll("").trim();
    return temp;
  }

  public static String maskPhoneNumber(String phoneNum) {
    String result = "";
    if (!isBlankString(phoneNum) && phoneNum.length() > 7) {
      // Each 11-digit run keeps its first three and last four digits, e.g. 12345678901 becomes
      // 123****8901; text without such a run comes back unchanged, while blank input or input of 7
      // characters or fewer gives "".
      result = phoneNum.replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2");
    }
    return result;
  }

  public static String floatToString(float value) {
    String floatValue = value + "";
    // A whole value such as 10.0f prints as "10" through the int cast; others keep the float text,
    // e.g. "10.5".
    return floatValue.endsWith(".0") ? toStringOrDefault(Integer.valueOf(
        (int) value), 0) : floatValue;
  }

  /**
   * 去掉尾部的".0"，例如： "10.0" -> "10"； "10.01" -> "10.01"
   * 
   * @param value
   * @return
   */
  public static String trimTrailingZero(String value) {
    String ret = "";
    // Blank input, including "null", gives ""; only one ".0" suffix is cut.
    if (isBlankString(value)) {
      ret = "";
    } else if (value.endsWith(".0")) {
      ret = value.substring(0, value.length() - 2);
    } else {
      ret = value;
    }
    return ret;
  }

  public static String randomDigit() {
    String ret = "1";
    Random rnd = new Random();
    // nextInt(9) yields 0 to 8, and 8 is turned into 9, so the result is a single digit from 0 to
    // 7, or 9.
    int x = rnd.nextInt(9);
    if (x >= 8) {
      x = 9;
    } else if (x < 0) {
      x = 1;
    }
    ret = x + "";
    return ret;
  }

}
