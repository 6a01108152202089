package com.milatec.android.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 时间工具。服务器与本地保存的时间都是 "yyyy-MM-dd HH:mm:ss" 格式的字符串。
 * A new SimpleDateFormat is made on every call, because the class is not thread safe.
 */
public class DateTime {

	public static final String PATTERN_TIME = "yyyy-MM-dd HH:mm:ss";

	public static Date parse(String time) throws ParseException {
		return new SimpleDateFormat(PATTERN_TIME, Locale.CHINA).parse(time);
	}

	/**
	 * 当前时间 yyyy-MM-dd HH:mm:ss
	 */
	public static String getTimeString() {
		return LongToDateStr(System.currentTimeMillis());
	}

	/**
	 * 毫秒转为 yyyy-MM-dd HH:mm:ss
	 */
	public static String LongToDateStr(long time) {
		return new SimpleDateFormat(PATTERN_TIME, Locale.CHINA).format(new Date(time));
	}

	/**
	 * Same text as LongToDateStr.
	 */
	public static String LongToDate(long time) {
		return LongToDateStr(time);
	}

	/**
	 * yyyy-MM-dd HH:mm:ss 转为毫秒。A text that cannot be parsed throws IllegalArgumentException.
	 */
	public static long StrToLong(String time) {
		try {
			return parse(time).getTime();
		} catch (ParseException e) {
			throw new IllegalArgumentException(e);
		}
	}

	/**
	 * Same as StrToLong.
	 */
	public static long StringToLong(String time) {
		return StrToLong(time);
	}

	/**
	 * end minus start in milliseconds. 0 when either text cannot be parsed.
	 */
	public static long StrToLongBetween(String start, String end) {
		try {
			return parse(end).getTime() - parse(start).getTime();
		} catch (ParseException e) {
			e.printStackTrace();
			return 0;
		}
	}

	/**
	 * end minus start in whole seconds, e.g. 10:00:00 to 10:01:30 gives 90. 0 when either text
	 * cannot be parsed.
	 */
	public static int cal_secBetween(String start, String end) {
		return (int) (StrToLongBetween(start, end) / 1000);
	}

	/**
	 * end minus start in whole days, truncated: 36 hours give 1.
	 */
	public static int cal_daysBetween(String start, String end) {
		return (int) (StrToLongBetween(start, end) / (1000L * 60 * 60 * 24));
	}

	/**
	 * 1 when first is later than second, -1 when earlier, 0 when equal or not parseable.
	 */
	public static int compare_date(String first, String second) {
		try {
			return parse(first).compareTo(parse(second));
		} catch (ParseException e) {
			e.printStackTrace();
			return 0;
		}
	}

	/**
	 * 今天加 n 天的日期 yyyy-MM-dd，n 为负数即 n 天前
	 */
	public static String beforeNDays2Str(int n) {
		Calendar calendar = Calendar.getInstance(Locale.CHINA);
		calendar.add(Calendar.DAY_OF_MONTH, n);
		return format(calendar, "yyyy-MM-dd");
	}

	/**
	 * 取日期部分 yyyy-MM-dd，用于列表的日期分组。A text that cannot be parsed throws
	 * IllegalArgumentException.
	 */
	public static String getDateFromTimestamp(String time) {
		return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date(StrToLong(time)));
	}

	/**
	 * 取时间部分 HH:mm:ss，例如 12:29:01。A text that cannot be parsed is returned unchanged.
	 */
	public static String getTimeStr122901(String time) {
		try {
			return new SimpleDateFormat("HH:mm:ss", Locale.CHINA).format(parse(time));
		} catch (ParseException e) {
			e.printStackTrace();
			return time;
		}
	}

	/**
	 * A text that cannot be parsed throws IllegalArgumentException.
	 */
	public static Calendar pars2Calender(String time) {
		Calendar calendar = Calendar.getInstance(Locale.CHINA);
		calendar.setTimeInMillis(StrToLong(time));
		return calendar;
	}

	/**
	 * Like pars2Calender, but null, empty or unparseable text gives the current time.
	 */
	public static Calendar pars2CalenderCanNull(String time) {
		Calendar calendar = Calendar.getInstance(Locale.CHINA);
		if (time != null && time.length() > 0) {
			try {
				calendar.setTime(parse(time));
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}
		return calendar;
	}

	public static String format(Calendar calendar, String pattern) {
		return new SimpleDateFormat(pattern, Locale.CHINA).format(calendar.getTime());
	}

	public static int getYear(Calendar calendar) {
		return calendar.get(Calendar.YEAR);
	}

	/**
	 * Zero based, as DatePicker expects: January is 0.
	 */
	public static int getMonth(Calendar calendar) {
		return calendar.get(Calendar.MONTH);
	}

	public static int getDate(Calendar calendar) {
		return calendar.get(Calendar.DAY_OF_MONTH);
	}

	public static int getHour(Calendar calendar) {
		return calendar.get(Calendar.HOUR_OF_DAY);
	}

	public static int getMinute(Calendar calendar) {
		return calendar.get(Calendar.MINUTE);
	}
}
