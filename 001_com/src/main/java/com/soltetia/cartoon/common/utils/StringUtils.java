/*
 * Static helpers for null-tolerant string tests, number parsing with defaults, count formatting
 * with ten-thousand and hundred-million units, full-width and half-width conversion, phone
 * masking, file-name cleanup and filling a Mustache click template. Most helpers turn null or
 * unparsable input into an empty string, false or a given default. The width converters,
 * removeCityUnit and sanitizeFileName dereference their argument directly.
 */
package com.soltetia.cartoon.common.utils;

import com.soltetia.cartoon.base.ManhuarenApplication;
import com.cynoren.cynoren.R;
import com.samskivert.mustache.Mustache;
import com.samskivert.mustache.Template;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StringUtils {

	public static String withHttpPrefix(String str) {
		if (str == null) {
			str = "";
		} else {
			if (!str.startsWith("http://") && !str.startsWith("https://")) {
				str = "http://" + str;
			}
		}
		return str;
	}
	
	/** 将半角字符串转全角 */
	public static String toFullWidth(String input){
		char c[] = input.toCharArray();
		for(int i = 0;i < c.length;i++){
			if(c[i] == ' '){
				c[i] = '\u3000';
			}else if(c[i] < '\177'){
				c[i] = (char)(c[i] + 65248);
			}
		}
		
		return new String(c);
	}

	/** 去除所有空格 */
	public static String removeWhitespace(String str) {
		if (str != null) {
			// \s空格,\t制表符,\r回车键,\n换行键
			Pattern p = Pattern.compile("\\s*|\t|\r|\n");
			Matcher m = p.matcher(str);
			return m.replaceAll("");
		} else {
			return "";
		}
	}
	
	/** 将全角字符串转半角 */
	public static String toHalfWidth(String input){  
	      char c[] = input.toCharArray();  
	      for(int i = 0;i < c.length;i++){  
	          if(c[i] == '\u3000'){  
	              c[i] = ' ';  
	          }else if(c[i] > '\uFF00' && c[i] < '\uFF5F'){  
	              c[i] = (char)(c[i] - 65248);  
	          }  
	      }  
	      return new String(c);  
	  }  
	
	
	public static boolean isEmpty(String str) {
		return str == null || str.length() == 0;
	}

	public static boolean isBlank(String str) {
		// The literal text "null" also counts as blank, as does any mix of spaces, tabs, CR and
		// LF. U+3000 does not count as blank.
		if (str == null || "".equals(str) || "null".equals(str)) {
			return true;
		}
		for (int i = 0; i < str.length(); i++) {
			if ((str.charAt(i) != ' ') && (str.charAt(i) != '\t') && (str.charAt(i) != '\r') && (str.charAt(i) != '\n')) {
				return false;
			}
		}
		return true;
	}

	public static boolean isBlankObject(Object str) {
		// Same test as isBlank applied to toString(), except the text "null" is not treated as
		// blank.
		if (str == null || "".equals(str)) {
			return true;
		}
		for (int i = 0; i < str.toString().length(); i++) {
			if ((str.toString().charAt(i) != ' ') && (str.toString().charAt(i) != '\t') && (str.toString().charAt(i) != '\r')
					&& (str.toString().charAt(i) != '\n')) {
				return false;
			}
		}
		return true;
	}

	public static boolean isIndexInRange(int index, int size) {
		// True only for 0 <= index < size, so size 0 always gives false.
		if (size > 0 && (index >= 0 && index < size)) {
			return true;
		}
		return false;
	}

	public static boolean isEmptyArray(Object[] args) {
		return args == null || args.length == 0;
	}

	public static boolean isEmptyList(List<?> list) {
		return list == null || list.size() == 0;
	}

	public static boolean isEqual(Object old, Object _new) {
		if (old == null && _new == null) {
			return true;
		} else if (old == null)
			return false;
		return old.equals(_new);
	}

	public static String safeToString(Object str) {
		// Whitespace-only values also give "", whereas safeToStringWithDefault replaces only null.
		if (isBlankObject(str)) {
			return "";
		}
		return str.toString();
	}

	/**
	 * @return int 0:true; 1:false;
	 */
	public static int boolToInt(boolean bool) {
		return bool ? 0 : 1;
	}

	/** @return boolean true:int==0 ; false:int!=0 */
	public static boolean isZero(int value) {
		return value == 0;
	}

	public static String safeToStringOrEmpty(Object str) {
		return safeToStringWithDefault(str, null);
	}

	public static String safeToStringWithDefault(Object str, Object defaultStr) {
		if (str == null) {
			return defaultStr != null ? defaultStr.toString() : "";
		}
		return str.toString();
	}

	public static String defaultIfBlank(String originStr, String defaultStr) {
		return !isBlank(originStr) ? originStr : defaultStr;
	}

	public static String formatWithZeroPad(int len, int value) {
		// For example, len 3 and value 7 give "007"; a longer value is not cut.
		return String.format("%0" + len + "d", value);
	}

	public static int parseIntOrDefault(Object value, int _default) {
		try {
			if (value != null) {
				_default = Integer.parseInt(value.toString());
			}
		} catch (Exception e) {
		}
		return _default;
	}

	/** @return int if null or Exception; return 0 */
	public static int parseIntOrZero(Object value) {
		// "12" gives 12, while "1.5" or "abc" give 0 through parseIntOrDefault.
		return value != null ? parseIntOrDefault(value.toString(), 0) : 0;
	}

	/** @return long if null or Exception; return 0 */
	public static long parseLongOrZero(String value) {
		long returnLong = 0;
		try {
			if (value != null) {
				returnLong = Long.parseLong(value);
			}
		} catch (Exception e) {
		}
		return returnLong;
	}

	/** @return boolean if null or Exception; return false */
	public static boolean parseBooleanOrFalse(Object value) {
		return parseBooleanOrDefault(value, false);
	}

	public static boolean parseBooleanOrDefault(Object value, boolean _default) {
		try {
			if (value != null) {
				_default = Boolean.parseBoolean(value.toString());
			}
		} catch (Exception e) {
		}
		return _default;
	}

	public static boolean isDigits(Object str) {
		if (str == null) {
			return false;
		}
		// The pattern allows zero digits, so "" returns true; "12a" returns false.
		return Pattern.compile("[0-9]*").matcher(str.toString()).matches();
	}

	/** "xx市"去掉"市" */
	public static String removeCityUnit(String cityNameWithUnit) {
		if (cityNameWithUnit.endsWith("市")) {
			int i = 0;
			i = cityNameWithUnit.length() - "市".length();
			return cityNameWithUnit.substring(0, i);
		} else {
			return cityNameWithUnit;
		}
	}

	private static final Pattern EMAIL_PATTERN = Pattern.compile("\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*");

	public static boolean isEmail(String str) {
		if (str == null || str.trim().length() == 0) {
			return false;
		}
		return EMAIL_PATTERN.matcher(str).matches();
	}

	public static String longToString(long mid) {
		String mid_string = "0";
		try {
			mid_string = String.valueOf(mid);
		} catch (Exception e) {
		}
		return mid_string;
	}

	public static String formatCountWithUnit(int count) {
		String str = "";
		if (count < 10000) {
			str += count;
		} else if (count >= 10000 && count < 100000000) {
			int tMemberCountMain = count / 10000;
			int tMemberCountDecimal = (count % 10000) / 1000;

			int tRemainder2Digit = ((count % 10000) % 1000) / 100;
			if (tRemainder2Digit >= 5) {
				if (tMemberCountDecimal < 9) {
					tMemberCountDecimal++;
				} else {
					tMemberCountMain++;
					tMemberCountDecimal = 0;
				}
			}
			StringBuffer buffer = new StringBuffer();
			buffer.append(tMemberCountMain);
			if (tMemberCountDecimal > 0) {
				buffer.append(".");
				buffer.append(tMemberCountDecimal);
			}
			buffer.append(ManhuarenApplication.getInstance().getString(R.string.str_ten_thousand));
			str = buffer.toString();
		} else {
			// Same rounding on the hundred-million unit; for example, 250,000,000 gives "2.5".
			int tMemberCountMain = count / 100000000;
			int tMemberCountDecimal = (count % 100000000) / 10000000;

			int tRemainder2Digit = ((count % 100000000) % 10000000) / 1000000;
			if (tRemainder2Digit >= 5) {
				if (tMemberCountDecimal < 9) {
					tMemberCountDecimal++;
				} else {
					tMemberCountMain++;
					tMemberCountDecimal = 0;
				}
			}
			StringBuffer buffer = new StringBuffer();
			buffer.append(tMemberCountMain);
			if (tMemberCountDecimal > 0) {
				buffer.append(".");
				buffer.append(tMemberCountDecimal);
			}
			buffer.append(ManhuarenApplication.getInstance().getString(R.string.str_hundred_million));
			str = buffer.toString();
		}
		return str;
	}

	/** 万 */
	public static String formatTenThousandCount(int count) {
		String str = "";
		if (count <= 0) {
			// Zero and negative counts return this fixed text instead of a number.
			str = "分数";
		} else if (count < 10000) {
			str += count;
		} else {
			// For example, 15500 gives 1, 5 and next digit 5, which rounds to "1.6w". The unit
			// here is a literal "w", not a resource.
			int tMemberCountMain = count / 10000;
			int tMemberCountDecimal = (count % 10000) / 1000;

			int tRemainder2Digit = ((count % 10000) % 1000) / 100;
			if (tRemainder2Digit >= 5) {
				if (tMemberCountDecimal < 9) {
					tMemberCountDecimal++;
				} else {
					tMemberCountMain++;
					tMemberCountDecimal = 0;
				}
			}
			StringBuffer buffer = new StringBuffer();
			buffer.append(tMemberCountMain);
			if (tMemberCountDecimal > 0) {
				buffer.append(".");
				buffer.append(tMemberCountDecimal);
			}
			buffer.append("w");
			str = buffer.toString();
		}
		return str;
	}

	public static String sanitizeFileName(String name) {
		// Strips slashes, backslashes, colon, wildcards, angle brackets, pipe, quotes, newline,
		// tab and @ # $ % ;, then trims.
		Pattern compile = Pattern.compile("[/\\\\:*?<>|\"\\n\\t@#$%;]");
		Matcher m = compile.matcher(name);
		String filterStr = m.replaceAll("");
		return filterStr.trim();
	}

	public static String maskPhoneNumber(String phoneNum) {
		if (StringUtils.isBlank(phoneNum) || phoneNum.length() <= 7) {
			return "";
		}
		// Masks the middle four digits of each 3-4-4 run; for example, "13812345678" becomes
		// "138****5678".
		return phoneNum.replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2");
	}

	public static String floatToString(float value) {
		String str = "" + value;
		// Only a trailing ".0" is dropped; e.g. "2.0" becomes "2".
		if (str.endsWith(".0")) {
			return safeToStringWithDefault((int) value, 0);
		}
		return "" + value;
	}

	public static String trimTrailingZero(String str) {
		if (isBlank(str)) {
			str = "";
		} else {
			// Drops the last two characters when the text ends with ".0"; e.g. "1.0" becomes
			// "1".
			if (str.endsWith(".0")) {
				str = str.substring(0, str.length() - 2);
			}
		}
		return str;
	}

	public static String renderClickTemplate(String template, float click_down_x, float click_down_y, float click_up_x, float click_up_y) {
		if (isBlank(template)) {
			return "";
		}
		// Each coordinate is passed as its float text (12f becomes "12.0") to the template
		// variables click_down_x, click_down_y, click_up_x and click_up_y.
		Template compile = Mustache.compiler().compile(template);
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("click_down_x", "" + click_down_x);
		map.put("click_down_y", "" + click_down_y);
		map.put("click_up_x", "" + click_up_x);
		map.put("click_up_y", "" + click_up_y);
		return compile.execute(map);
	}

	/** @return String 随机数字字符串 */
	public static String randomDigit() {
		Random random = new Random();
		// nextInt(9) yields 0 to 8, and 8 maps to "9", so the results are "0" to "7" or "9".
		int nextInt = random.nextInt(9);
		return nextInt >= 8 ? "9" : nextInt < 0 ? "1" : "" + nextInt;
	}
}
