/*
 * Converts between "yyyy-MM-dd HH:mm:ss" strings, epoch milliseconds and display text, including
 * Chinese relative labels and countdowns, plus lenient number, boolean and email checks. Most
 * methods build a fresh SimpleDateFormat on each call. The two ThreadLocal formats are shared by
 * parseDateTime, describeRelativeTime and isToday. Parse failures are mostly caught and turned
 * into a fallback value: empty string, null, 0, -1, -2 or the input itself. Countdowns and
 * formatRelativeChinese take "now" from SyncTimeHelper.getTimeAfterHours(0), while the rest use
 * the device clock.
 */
package com.soltetia.cartoon.common.utils;

import com.soltetia.cartoon.module.sync.SyncTimeHelper;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.regex.Pattern;

public class DateUtils {

  public static final long ONE_DAY_MILLIS = 24L * 3600L * 1000L;
  public static final long ONE_HOUR_MILLIS = 3600L * 1000L;
  public static final long ONE_MINUTE_MILLIS = 60L * 1000L;
  /**
   * Used with matches(), so the whole string must fit: word segments joined by -, + or . before
   * the @, then a domain with at least one dot.
   */
  private static final Pattern EMAIL_PATTERN = Pattern
      .compile("\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*");

  /**
   * SimpleDateFormat keeps mutable state, so each thread lazily gets its own instance on its first
   * get().
   */
  private static final ThreadLocal<SimpleDateFormat> DATE_TIME_FORMAT = new ThreadLocal<SimpleDateFormat>() {
    @Override
    protected SimpleDateFormat initialValue() {
      return newDateTimeFormat();
    }

    protected SimpleDateFormat newDateTimeFormat() {
      return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    }
  };

  private static final ThreadLocal<SimpleDateFormat> DATE_FORMAT = new ThreadLocal<SimpleDateFormat>() {
    @Override
    protected SimpleDateFormat initialValue() {
      return newDateFormat();
    }

    protected SimpleDateFormat newDateFormat() {
      return new SimpleDateFormat("yyyy-MM-dd");
    }
  };

  public static String formatHourMinute(Date time) { return new SimpleDateFormat("HH:mm").format(time); }

  /**
   * Parses and re-formats, so a single-digit month or day comes back zero-padded and any text
   * after the date is dropped; unparseable input gives "".
   */
  public static String normalizeDate(String dateString) {
    if (StringUtils.isBlank(dateString)) { return ""; }
    SimpleDateFormat f1 = new SimpleDateFormat("yyyy-MM-dd");
    String result = "";
    try {
      Date date = f1.parse(dateString);
      f1 = new SimpleDateFormat("yyyy-MM-dd");
      result = f1.format(date);
    } catch (ParseException e) {
    }
    return result;
  }

  /**
   * Reads the input as GMT but writes it in the default zone, so in a UTC+8 zone 10:00:00 becomes
   * 18:00:00.
   */
  public static String normalizeDateTimeGmt(String dateTimeString) {
    if (StringUtils.isBlank(dateTimeString)) { return ""; }
    SimpleDateFormat f1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    f1.setTimeZone(TimeZone.getTimeZone("GMT"));
    String result = "";
    try {
      Date date = f1.parse(dateTimeString);
      f1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
      result = f1.format(date);
    } catch (ParseException e) {
    }
    return result;
  }

  public static String currentDateTime() {
    SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    return f.format(new Date());
  }

  public static String currentDateTimeWithZone() {
    SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss zzz");
    return f.format(new Date());
  }

  public static String currentDate() {
    SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd");
    return f.format(new Date());
  }

  public static String formatMonthDayTime(Date date) { return new SimpleDateFormat("MM-dd HH:mm").format(date); }

  /**
   * Returns null on a parse failure; callers test for null.
   */
  public static Date parseDateTime(String dateTime) {
    Date d = null;
    try {
      d = DATE_TIME_FORMAT.get().parse(dateTime);
    } catch (ParseException e) {
    }
    return d;
  }

  /**
   * 將「yyyy-MM-dd HH:mm:ss」時間轉為相對描述（分鐘前、小時前、昨天、前天、N天前或日期）
   * 
   * @param dateStr
   * @return
   */
  public static String describeRelativeTime(String dateStr) {
    // An unparseable string yields "Unknown".
    Date date = parseDateTime(dateStr);
    if (date == null) {
      return "Unknown";
    }
    String time = "";

    Calendar c = Calendar.getInstance();
    if (DATE_FORMAT.get().format(c.getTime()).equals(DATE_FORMAT.get().format(date))) {
      // Truncating division: 59 minutes gives 0 hours and falls to the minute label, which is at
      // least 1.
      int l = (int) (((c.getTimeInMillis() - date.getTime()) / ONE_HOUR_MILLIS));
      if (l == 0) {
        long mins = (c.getTimeInMillis() - date.getTime()) / ONE_MINUTE_MILLIS;
        time = Math.max(mins, 1) + "分鐘前";
      } else {
        time = l + "小時前";
      }
    } else {
      // Dividing epoch milliseconds by a day counts UTC days, not local ones. In UTC+8, an item at
      // 23:30 yesterday seen at 00:30 has different local dates but the same UTC day, so days is 0
      // and the result is "1小時前".
      long dateTime = date.getTime() / ONE_DAY_MILLIS;
      long currTime = c.getTimeInMillis() / ONE_DAY_MILLIS;

      int days = (int) (currTime - dateTime);
      if (days == 0) {
        int hours = (int) ((c.getTimeInMillis() - date.getTime()) / ONE_HOUR_MILLIS);
        if (hours == 0) {
          long mins = (c.getTimeInMillis() - date.getTime()) / ONE_MINUTE_MILLIS;
          time = Math.max(mins, 1) + "分鐘前";
        } else {
          time = hours + "小時前";
        }
      } else if (days == 1) {
        time = "昨天";
      } else if (days == 2) {
        time = "前天";
      } else if (days > 2 && days <= 10) {
        time = days + "天前";
      } else if (days > 10) {
        // A date on a later day gives a negative days value, which no branch matches, so "" is
        // returned.
        time = DATE_FORMAT.get().format(date);
      }
    }
    return time;
  }

  /**
   * A non-numeric or null stamp is caught and gives "".
   */
  public static String formatTimeLeftFromStamp(String stamp) {
    String result = "";
    try {
      long targetMillis = Long.valueOf(stamp);
      result = formatTimeLeft(targetMillis);
    } catch (Exception e) {
    }
    return result;
  }

  // 以伺服器時間為準，到指定時間的剩餘時長
  public static String formatTimeLeft(long targetMillis) {
    // Counts down from server time to targetMillis; e.g. 1 day 3 hours ahead gives "1天", since
    // only the largest unit is shown.
    long s = targetMillis - SyncTimeHelper.getTimeAfterHours(0);
    String time = "";
    // A target at or before now still shows one minute.
    if (s <= 0) {
      time = "1分鐘";
    } else {
      final long day = (s) / ONE_DAY_MILLIS;
      s = ((s) - (day * ONE_DAY_MILLIS));
      // The cast applies to s before the division; s is under one day here, so it fits an int.
      // 5,400,000 ms gives 1 hour and then m = 30.
      final int s1 = (int) s / (60 * 60 * 1000);
      final int m = (int) (s - s1 * (60 * 60 * 1000)) / (60 * 1000);
      if (day > 0) {
        time = day + "天";
      } else if (s1 > 0) {
        time = s1 + "小時";
      } else if (m > 0 && day <= 0) {
        time = m + "分鐘";
      }
      // Under a minute left, for example 30 s, every unit is zero, so the one-minute floor
      // applies.
      if (StringUtils.isBlank(time)) {
        time = "1分鐘";
      }
    }
    return time;
  }

  /**
   * Treats the text as epoch milliseconds and formats it in the default zone.
   */
  public static String formatDateStamp(String earliestSynched) {
    String result = "";
    if (StringUtils.isBlank(earliestSynched)) {
      return result;
    }
    long time = StringUtils.parseLongOrZero(earliestSynched);
    Date x = new Date(time);
    SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
    result = sdf2.format(x).trim();
    return result;
  }

  public static String formatMonthDay(String earliestSynched) {
    String result = "";
    if (StringUtils.isBlank(earliestSynched)) {
      return result;
    }
    long time = StringUtils.parseLongOrZero(earliestSynched);
    Date x = new Date(time);
    SimpleDateFormat sdf2 = new SimpleDateFormat("MM-dd", Locale.ENGLISH);
    result = sdf2.format(x).trim();
    return result;
  }

  /**
   * Whole hours ahead, truncated: 90 minutes ahead gives 1 and 30 minutes gives 0. A past time,
   * the current millisecond or a parse failure all give -1.
   */
  public static int hoursUntil(String dateString) {
    long hours = -1;
    SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    try {
      Date expiry = format.parse(dateString);
      Date now = new Date();
      long expiryM = expiry.getTime();
      long nowM = now.getTime();

      long diffMs = expiryM - nowM;
      if (diffMs > 0) {
        hours = diffMs / ONE_HOUR_MILLIS;
      }
    } catch (ParseException pe) {
      pe.printStackTrace();
    }
    return (int) hours;
  }

  /**
   * Absolute whole hours either side of now. The result is -1 only when the times match to the
   * millisecond or parsing fails.
   */
  public static int hoursBetweenAbs(String dateString) {
    long hours = -1;
    SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    try {
      Date dateObj = format.parse(dateString);
      Date now = new Date();
      long dateM = dateObj.getTime();
      long nowM = now.getTime();

      long diffMs = dateM - nowM;
      if (Math.abs(diffMs) > 0) {
        hours = Math.abs(diffMs) / ONE_HOUR_MILLIS;
      }
    } catch (ParseException pe) {
      pe.printStackTrace();
    }
    return (int) hours;
  }

  /**
   * Compares local calendar dates; an unparseable string gives false.
   */
  public static boolean isToday(String dateTime) {
    Date date = parseDateTime(dateTime);
    Date now = new Date();
    return (date != null) && DATE_FORMAT.get().format(now).equals(DATE_FORMAT.get().format(date));
  }

  public static boolean isEmail(String email) {
    return !((email == null) || (email.trim().length() == 0)) && EMAIL_PATTERN.matcher(email).matches();
  }

  public static int parseIntOrDefault(String intString, int defaultValue) {
    try {
      return Integer.parseInt(intString);
    } catch (Exception e) {
      return defaultValue;
    }
  }

  /**
   * Goes through toString, so Integer 5 and "5" give 5, while Double 5.0 becomes "5.0", fails to
   * parse and gives 0.
   */
  public static int intValueOf(Object raw) {
    if (raw != null) { return parseIntOrDefault(raw.toString(), 0); }
    return 0;
  }

  public static long parseLongOrZero(String longString) {
    try {
      return Long.parseLong(longString);
    } catch (Exception e) {
      return 0;
    }
  }

  /**
   * Only "true" in any letter case gives true; null gives false.
   */
  public static boolean parseBooleanSafe(String booleanString) {
    try {
      return Boolean.parseBoolean(booleanString);
    } catch (Exception e) {
      return false;
    }
  }

  /**
   * The input is read as GMT. Within 24 hours the result is "剛剛" (under 3 minutes), minutes, or
   * hours. Under 30 days it shows days. Older items in the current local year show "MM-dd HH:mm",
   * and anything earlier shows the full date.
   */
  public static String formatRelativeChinese(String gmtDateTime) {
    String result = "";
    try {
      long time = SyncTimeHelper.getTimeAfterHours(0);

      result = "剛剛";
      SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
      sdf1.setTimeZone(TimeZone.getTimeZone("GMT"));
      Date date = sdf1.parse(gmtDateTime);

      long itemTime = date.getTime(), distance = time - itemTime;
      // A future item keeps the "剛剛" default.
      if (distance < 0) { return result; }

      // 首先判断是不是今日
      boolean isToday = (distance / ONE_DAY_MILLIS == 0);

      // 间隔天数
      int intervalDay = 0, year_intervaDay = 0;
      // Here "today" means less than 24 hours elapsed, not the same calendar date.
      if (!isToday) {
        // From this point distance is in seconds; the within-a-day branch below still holds
        // milliseconds and divides by 1000 itself.
        distance = distance / 1000;

        intervalDay = (int) (distance / (24 * 3600));
        boolean isMonth2 = ((intervalDay / 30) == 0);
        if (!isMonth2) {
          String locDate = "";
          try {
            SimpleDateFormat year_sdf = new SimpleDateFormat("yyyy", Locale.ENGLISH);
            year_sdf.setTimeZone(TimeZone.getDefault());
            locDate = year_sdf.format(date.getTime());

            int year_loc = Integer.valueOf(locDate);
            // The year is only checked at 30 days or more; 1 means the item falls in the current
            // local year.
            year_intervaDay = (year_loc == Calendar.getInstance().get(Calendar.YEAR)) ? 1 : 0;
          } catch (Exception e) {
          }
        }
      }

      if (isToday) {

        long second = distance / 1000;

        if (second < 60) {
          result = "剛剛";
        } else if (second < 3600) {
          int minute = (int) (second / 60);
          // 150 s gives 2 minutes, which is still "剛剛"; 200 s gives "3分鐘前".
          if (minute < 3) {
            result = "剛剛";
          } else {
            result = minute + "分鐘前";
          }
        } else {
          int hour = (int) (second / 3600);
          result = hour + "小時前";
        }
      } else {

        // 45 days ago in the current year shows "MM-dd HH:mm". The same gap crossing into last
        // year shows "yyyy-MM-dd".
        boolean isMonth = ((intervalDay / 30) == 0);
        if (isMonth) {
          result = intervalDay + "天前";

        } else if (year_intervaDay > 0) {
          SimpleDateFormat month_sdf = new SimpleDateFormat("MM-dd HH:mm", Locale.ENGLISH);
          month_sdf.setTimeZone(TimeZone.getDefault());
          result = month_sdf.format(date.getTime());

        } else {
          SimpleDateFormat year_sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
          year_sdf.setTimeZone(TimeZone.getDefault());
          result = year_sdf.format(date.getTime());
        }
      }

    } catch (ParseException e) {
      // Unparseable input is returned unchanged.
      result = gmtDateTime;
    }

    return result;
  }

  /**
   * Parses in the default zone and compares calendar fields against the device clock, not elapsed
   * time.
   */
  public static String formatChatTime(String gmtDateTime) {
    String result = "";
    try {
      SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
      Date itemDate = formatter.parse(gmtDateTime);

      Calendar c = Calendar.getInstance();
      c.setTime(itemDate);
      int y = c.get(Calendar.YEAR);
      int m = c.get(Calendar.MONTH) + 1;
      int d = c.get(Calendar.DATE);

      Calendar c2 = Calendar.getInstance();
      int ny = c2.get(Calendar.YEAR);
      int nm = c2.get(Calendar.MONTH) + 1;
      int nd = c2.get(Calendar.DATE);

      // 1.今天
      if (y > ny) {
        // Item year later than now is shown as "今天".
        result = "今天";
      }
      else if (y < ny) {
        SimpleDateFormat year_sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
        year_sdf.setTimeZone(TimeZone.getDefault());
        result = year_sdf.format(itemDate.getTime());
      } else {
        // Same year, different month, in either direction, shows "MM-dd".
        if (m != nm) {
          SimpleDateFormat month_sdf = new SimpleDateFormat("MM-dd", Locale.ENGLISH);
          month_sdf.setTimeZone(TimeZone.getDefault());
          result = month_sdf.format(itemDate.getTime());

        } else {

          // Same month: a difference of 0 or a later day gives "今天". Otherwise, with today being
          // the 20th and the item the 15th, the result is "5天前".
          if (nd - d <= 0) {
            result = "今天";
          } else if (nd - d == 1) {
            result = "昨天";
          } else if (nd - d == 2) {
            result = "前天";
          } else {
            result = (nd - d) + "天前";
          }

        }
      }

    } catch (ParseException e) {
      result = gmtDateTime;
    }

    return result;
  }

  /**
   * Keeps only the date part by parsing and re-formatting; blank gives "", and input that fails to
   * parse is returned as is.
   */
  public static String extractDate(String gmtStamp) {
    String dateString = gmtStamp;
    if (StringUtils.isBlank(gmtStamp)) {
      dateString = "";
    } else {
      SimpleDateFormat s = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
      SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd");
      try {
        Date date = s.parse(gmtStamp);
        dateString = f.format(date);
      } catch (Exception e) {

      }
    }
    return dateString;
  }

  /**
   * Read in the default zone; blank or unparseable input gives 0.
   */
  public static long parseToMillis(String gmtStamp) {
    long millis = 0;
    if (StringUtils.isBlank(gmtStamp)) { return millis; }
    try {
      SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
      Date date = sdf.parse(gmtStamp);
      millis = date.getTime();
    } catch (ParseException e) {
    }
    return millis;
  }

  /**
   * Writes the instant as GMT wall time, the form that normalizeDateTimeGmt and
   * formatRelativeChinese read back.
   */
  public static String formatDateTimeGmt(long millis) {
    String stamp = "";
    try {
      Date date = new Date(millis);
      SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
      sdf.setTimeZone(TimeZone.getTimeZone("GMT"));
      stamp = sdf.format(date);
    } catch (Exception e) {
    }
    return stamp;
  }

  /**
   * Output includes the date, in the default zone.
   */
  public static String formatHourMinuteMillis(long millis) {
    String stamp = "";
    try {
      Date date = new Date(millis);
      SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
      stamp = sdf.format(date);
    } catch (Exception e) {
    }
    return stamp;
  }

  /**
   * One blank side sorts earlier: -1 if only the first is blank, 1 if only the second. Two blanks,
   * null or a parse failure give -2. Otherwise the result is the sign from Date.compareTo.
   */
  public static int compareDateTimes(String dateTime1, String dateTime2) {
    int comparison = -2;
    if (StringUtils.isBlank(dateTime1) && !StringUtils.isBlank(dateTime2)) {
      comparison = -1;
    } else if (!StringUtils.isBlank(dateTime1) && StringUtils.isBlank(dateTime2)) {
      comparison = 1;
    } else {
      try {
        DateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date1 = format.parse(dateTime1);
        Date date2 = format.parse(dateTime2);
        comparison = date1.compareTo(date2);
      } catch (ParseException | NullPointerException e) {
      }
    }
    return comparison;
  }

  public static boolean isStale(String localUpdatedDateTime, String remoteUpdatedStamp) {
    if (StringUtils.isBlank(remoteUpdatedStamp)) { return true; }
    if (StringUtils.isBlank(localUpdatedDateTime)) { return false; }
    // Equal lengths are treated as two numeric stamps and compared directly; true means the local
    // value is strictly larger.
    if (localUpdatedDateTime.length() == remoteUpdatedStamp.length()) {
      return StringUtils.parseLongOrZero(localUpdatedDateTime) > StringUtils
          .parseLongOrZero(remoteUpdatedStamp);
    }
    // A 19-character "yyyy-MM-dd HH:mm:ss" local value differs in length from a 13-digit
    // millisecond remote value, so it is converted with parseToMillis first.
    return DateUtils.parseToMillis(localUpdatedDateTime) > StringUtils.parseLongOrZero(remoteUpdatedStamp);
  }

  /**
   * Reads a GMT "yyyy-MM-dd HH:mm" string and returns the countdown to it from formatTimeLeft; any
   * failure gives "".
   */
  public static String formatRelativeFromGmtMinute(String gmtDateTime) {
    String result = "";
    try {
      SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.ENGLISH);
      sdf1.setTimeZone(TimeZone.getTimeZone("GMT"));
      Date date = sdf1.parse(gmtDateTime);
      result = formatTimeLeft(date.getTime());
    } catch (Exception e) {
    }
    return result;
  }

  /**
   * Same as the minute variant, for strings that include seconds.
   */
  public static String formatRelativeFromGmtSecond(String gmtDateTime) {
    String result = "";
    try {
      SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
      sdf1.setTimeZone(TimeZone.getTimeZone("GMT"));
      Date date = sdf1.parse(gmtDateTime);
      result = formatTimeLeft(date.getTime());
    } catch (Exception e) {
    }
    return result;
  }
}
