/*
 * Formatting helpers for dates, distances, file sizes, numbers and JSON text. Most date methods
 * split a "yyyy-MM-dd HH:mm:ss"-style string with getTimeList(…, 1) into six strings (year, month,
 * day, hour, minute, second). They then either rebuild display text from those parts or feed them
 * to a Calendar to get milliseconds. getDate and getSimpleDate compare the parts with the current
 * time through isSameYear, isSameDay and isWithinOneDay to pick a today, yesterday, this-year or
 * other-year label, prefixed by getPeriodOfDay's period. The class has no fields, and methods that
 * need the clock read it on each call.
 */
package com.milatec.android.utils;

import android.annotation.SuppressLint;

import com.milatec.android.bean.ApplicationContext;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;

public class Formater {

	/**
	 * 通过GPS定位计算距离
	 */
	@SuppressWarnings("static-access")
	public static double gps2m(double lat_a, double lng_a, double lat_b,
			double lng_b) {
		// Haversine distance on a sphere with the equatorial radius: degrees become radians, a and
		// b are the latitude and longitude differences.
		double radLat1 = (lat_a * Math.PI / 180.0);
		double radLat2 = (lat_b * Math.PI / 180.0);
		double a = radLat1 - radLat2;
		double b = (lng_a - lng_b) * Math.PI / 180.0;
		// s is the central angle in radians. Two points one degree of latitude apart on one
		// meridian give a = π/180 and b = 0, so s ≈ 0.0174533, which becomes ≈ 111319.49 m below.
		double s = 2 * Math.asin(Math.sqrt(Math.pow(Math.sin(a / 2), 2)
				+ Math.cos(radLat1) * Math.cos(radLat2)
				* Math.pow(Math.sin(b / 2), 2)));
		s = s * 6378137.0;// 取WGS84标准参考椭球中的地球长半径(单位:m)
		// Math.round returns a long and the division is by a double, so four decimals are kept:
		// 1234.56789 m gives 12345679 / 10000.0 = 1234.5679.
		s = Math.round(s * 10000) / 10000.0;
		return s;
	}

	/**
	 * 获得年月日
	 */
	public static String getYearMaonthDay(String strdate) {
		// Parts are joined as written, so "2013-8-6 12:30:00" gives "2013.8.6" with no
		// zero-padding. The try covers only the list reads; a string without a space already
		// throws inside getTimeList.
		List<String> time_list = getTimeList(strdate, 1);
		String rtnString = "";
		try {
			rtnString += time_list.get(0) + "."
					+ time_list.get(1) + "."
					+ time_list.get(2);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return rtnString;
	}

	/**
	 * 日期的高级格式化
	 * 
	 * @param strdate 
	 *            格式:必须为"yyyy-MM-dd HH:mm:ss"这种格式,否则会出异常 
	 * @return 格式说明:<br>
	 *         1. 当天: 下午 12:30<br>
	 *         2. 昨　天: 昨天 下午 12:30<br>
	 *         3. 当前年: 10月6日 下午 12:30<br>
	 *         4. 往　年: 2012年10月6日 下午 12:30 
	 */
	public static String getDate(String strdate) {

		// Only the empty string is handled here; null makes equals throw a NullPointerException.
		if (strdate.equals("")) {
			return "";
		}
		// 当前日历
		Calendar calendar = Calendar.getInstance(Locale.CHINA);
		int[] sys_time = new int[6];// 0-5:年月日时分秒
		sys_time[0] = calendar.get(Calendar.YEAR);
		sys_time[1] = calendar.get(Calendar.MONTH) + 1;
		sys_time[2] = calendar.get(Calendar.DATE);
		sys_time[3] = calendar.get(Calendar.HOUR_OF_DAY);
		sys_time[4] = calendar.get(Calendar.MINUTE);
		sys_time[5] = calendar.get(Calendar.SECOND);
		// The current millis are read before calendar.set below, because the same Calendar is then
		// overwritten with the given date.
		long sys_calendar = calendar.getTimeInMillis();
		// Parsing assumes all six parts are numeric; a part that is not numeric throws
		// NumberFormatException.
		List<String> time_list = getTimeList(strdate, 1);
		// 设置为指定日期
		calendar.set(Integer.parseInt(time_list.get(0)),
				Integer.parseInt(time_list.get(1)) - 1,
				Integer.parseInt(time_list.get(2)),
				Integer.parseInt(time_list.get(3)),
				Integer.parseInt(time_list.get(4)),
				Integer.parseInt(time_list.get(5)));
		// 指定的日期的毫秒
		long my_calendar = calendar.getTimeInMillis();
		String timeString = "";
		// 是否是本年
		if (!isSameYear(time_list, sys_time)) {
			// isSameYear compares year text, so "2012-10-6 12:30:00" read in another year gives
			// "2012年10月6日 下午 12:30"; hour and minute keep their text, so "8:5" is not padded.
			timeString = time_list.get(0) + "年"
					+ time_list.get(1) + "月"
					+ time_list.get(2) + "日 "
					+ getPeriodOfDay(time_list) + time_list.get(3) + ":"
					+ time_list.get(4);
		} else if (isSameDay(time_list, sys_time)
				|| isWithinOneDay(my_calendar, sys_calendar, sys_time)) {
			// 是否是当天或昨天
			if (isSameDay(time_list, sys_time)) {
				// Hours stay 24-hour after the period word, e.g. "2013-8-6 09:05:00" today gives
				// "早上 09:05" and 18:30 gives "晚上 18:30".
				timeString = getPeriodOfDay(time_list)
						+ time_list.get(3) + ":" + time_list.get(4);
			} else if (isWithinOneDay(my_calendar, sys_calendar, sys_time)) {
				// Reached when isWithinOneDay places the time in the 24 hours before today's
				// midnight, e.g. "昨天 晚上 22:10".
				timeString = "昨天 " + getPeriodOfDay(time_list)
						+ time_list.get(3) + ":" + time_list.get(4);
			} else {
				timeString = time_list.get(0) + "年"
						+ time_list.get(1) + "月"
						+ time_list.get(2) + "日 "
						+ getPeriodOfDay(time_list) + time_list.get(3)
						+ ":" + time_list.get(4);
			}
		} else {
			// 本年内除今天和昨天以外的日期
			timeString = time_list.get(1) + "月"
					+ time_list.get(2) + "日 "
					+ getPeriodOfDay(time_list) + time_list.get(3) + ":"
					+ time_list.get(4);
		}
		return timeString;
	}
	
	/**
	 * Classifies like getDate but shows the time only for today: yesterday gives just "昨天 " plus
	 * the period, and other dates give the date alone with a trailing space.
	 */
	public static String getSimpleDate(String strdate) {

		if (strdate.equals("")) {
			return "";
		}
		// 当前日历
		Calendar calendar = Calendar.getInstance(Locale.CHINA);
		int[] sys_time = new int[6];// 0-5:年月日时分秒
		sys_time[0] = calendar.get(Calendar.YEAR);
		sys_time[1] = calendar.get(Calendar.MONTH) + 1;
		sys_time[2] = calendar.get(Calendar.DATE);
		sys_time[3] = calendar.get(Calendar.HOUR_OF_DAY);
		sys_time[4] = calendar.get(Calendar.MINUTE);
		sys_time[5] = calendar.get(Calendar.SECOND);
		long sys_calendar = calendar.getTimeInMillis();
		List<String> time_list = getTimeList(strdate, 1);
		// 设置为指定日期
		calendar.set(Integer.parseInt(time_list.get(0)),
				Integer.parseInt(time_list.get(1)) - 1,
				Integer.parseInt(time_list.get(2)),
				Integer.parseInt(time_list.get(3)),
				Integer.parseInt(time_list.get(4)),
				Integer.parseInt(time_list.get(5)));
		// 指定的日期的毫秒
		long my_calendar = calendar.getTimeInMillis();
		String timeString = "";
		// 是否是本年
		if (!isSameYear(time_list, sys_time)) {
			// Other years keep the year, e.g. "2012年10月6日 " with a trailing space.
			timeString = time_list.get(0) + "年"
					+ time_list.get(1) + "月"
					+ time_list.get(2) + "日 ";
		} else if (isSameDay(time_list, sys_time)
				|| isWithinOneDay(my_calendar, sys_calendar, sys_time)) {
			// 是否是当天或昨天
			if (isSameDay(time_list, sys_time)) {
				timeString = getPeriodOfDay(time_list)
						+ time_list.get(3) + ":" + time_list.get(4);
			} else if (isWithinOneDay(my_calendar, sys_calendar, sys_time)) {
				timeString = "昨天 " + getPeriodOfDay(time_list);
			} else {
				timeString = time_list.get(0) + "年"
						+ time_list.get(1) + "月"
						+ time_list.get(2) + "日 ";
			}
		} else {
			// 本年内除今天和昨天以外的日期
			timeString = time_list.get(1) + "月"
					+ time_list.get(2) + "日 ";
		}
		return timeString;
	}
	
	/**
	 * 获得系统日期
	 */
	public static String getSystemDate(){
		// Calendar.MONTH is zero-based, hence +1; nothing is padded, giving e.g. "2013年8月6日".
		GregorianCalendar mGregorianCalendarf = new GregorianCalendar();
		String year = mGregorianCalendarf.get(Calendar.YEAR)+"年";
		String month = mGregorianCalendarf.get(Calendar.MONTH)+1+"月";
		String day = mGregorianCalendarf.get(Calendar.DATE)+"日";
		String dateString = year+month+day;
		return dateString;
	}
	
	/**
	 * 获得系统时间
	 */
	public static String getSystemDateToSecond(){
		GregorianCalendar mGregorianCalendarf = new GregorianCalendar();
		// HOUR_OF_DAY is 0–23 and nothing is padded, e.g. "9时5分3秒".
		String hour = mGregorianCalendarf.get(Calendar.HOUR_OF_DAY)+"时";
		String minute = mGregorianCalendarf.get(Calendar.MINUTE)+"分";
		String second = mGregorianCalendarf.get(Calendar.SECOND)+"秒";
		String dateString = hour+minute+second;
		return dateString;
	}
	
	/**
	 * 获得当前星期数
	 */
	public static String getDayOfWeek(){
		GregorianCalendar mGregorianCalendarf = new GregorianCalendar();
		StringBuilder dateBuilder = new StringBuilder();
		// Calendar numbers days from 1 = Sunday to 7 = Saturday, which is the order of the cases.
		switch (mGregorianCalendarf.get(Calendar.DAY_OF_WEEK)) {
		case 1:
			dateBuilder.append("星期日");
			break;
		case 2:
			dateBuilder.append("星期一");
			break;
		case 3:
			dateBuilder.append("星期二");
			break;
		case 4:
			dateBuilder.append("星期三");
			break;
		case 5:
			dateBuilder.append("星期四");
			break;
		case 6:
			dateBuilder.append("星期五");
			break;
		case 7:
			dateBuilder.append("星期六");
			break;
		default:
			break;
		}
		return dateBuilder.toString();
	}

	/**
	 * 指定时间是否在今天零点之前的24小时以内(即昨天)
	 * 
	 * @param my_calendar
	 *            指定毫秒
	 * @param sys_calendar
	 *            当前系统毫秒
	 * @param sys_time
	 *            当前系统时间
	 */
	public static boolean isWithinOneDay(long my_calendar,
			long sys_calendar, int[] sys_time) {
		// Subtracting the elapsed hours, minutes and seconds of today gives today's midnight. The
		// current millisecond-of-second is not subtracted, so the result lies up to 999 ms after
		// midnight.
		long sys_calendar_o = sys_calendar - (sys_time[3] * 3600
				+ (sys_time[4] * 60) + sys_time[5]) * 1000;
		// Anything after that point is today or later, so it is not yesterday.
		if (sys_calendar_o < my_calendar) {
			return false;
		}
		// This counts whole hours before midnight, truncated. A time 23h59m before midnight gives
		// d = 23 and counts as yesterday, and exactly 24 h before gives 24 and also counts. Times
		// after midnight have already returned false.
		int d = (int) ((sys_calendar_o - my_calendar) / (1000 * 60 * 60));
		if (d < 24 || sys_calendar_o - my_calendar == 1000L * 60 * 60 * 24) {
			return true;
		}
		return false;
	}

	/**
	 * 
	 * @param originalText
	 *            格式:必须是类似这种格式 yyyy-MM-dd HH:mm:ss 否则会出异常
	 * @param time_format
	 *            格式 1 只适用于yyyy-MM-dd HH:mm:ss这种格式 2
	 *            以逗号分隔;其他值返回null
	 */
	public static List<String> getTimeList(String originalText,
			int time_format) {
		// 展示时间格式的集合
		List<String> time_list = null;
		// Format 1 splits at the first space, then cuts the date part on '-' and the time part on
		// ':'. "2013-8-6 12:30:00" gives ["2013","8","6","12","30","00"]. With no space, indexOf
		// returns -1 and substring(0, -1) throws.
		switch (time_format) {
			case 1 :
				// 格式:2013-8-6 12:30:00
				time_list = new ArrayList<String>();
				String date_ymd = "";
				String date_hms = "";
				// 现在用空格区分"年-月-日"和"时:分:秒"
				int extra_index = originalText.indexOf(" ");
				date_ymd = originalText.substring(0, extra_index);
				date_hms = originalText.substring(extra_index + 1);
				// 取年-月-日
				while (true) {
					int index = date_ymd.indexOf('-');
					if (index == -1) {
						time_list.add(date_ymd);
						break;
					} else {
						String add_s = date_ymd.substring(0, index);
						time_list.add(add_s);
						date_ymd = date_ymd.substring(index + 1);
					}
				}
				// 取时:分:秒
				while (true) {
					int index = date_hms.indexOf(':');
					if (index == -1) {
						time_list.add(date_hms);
						break;
					} else {
						String add_s = date_hms.substring(0, index);
						time_list.add(add_s);
						date_hms = date_hms.substring(index + 1);
					}
				}
				break;
			case 2 :
				return getTagsList(originalText);
		}
		return time_list;
	}
	
	/**
	 * Returns the month as written, e.g. "8" from "2013-8-6 12:30:00".
	 */
	public static String getMonthNumber(String strDate) {
		List<String> time_list = getTimeList(strDate, 1);
		String rtnString = "";
		try {
			rtnString += time_list.get(1);

		} catch (Exception e) {
			e.printStackTrace();
		}
		return rtnString;
	}

	/**
	 * 根据小时返回时段(凌晨/早上/下午/晚上)
	 */
	public static String getPeriodOfDay(List<String> time_list) {
		// Hours 0–5 map to 凌晨, 6–11 to 早上, 12–17 to 下午 and 18 and later to 晚上. Each word has a
		// trailing space so callers can append the time directly.
		int h = Integer.parseInt(time_list.get(3));
		if (h < 6) {
			return "凌晨 ";
		} else if (h < 12) {
			return "早上 ";
		} else if (h < 18) {
			return "下午 ";
		} else {
			return "晚上 ";
		}
	}

	/**
	 * 是否是今年
	 */
	public static boolean isSameYear(List<String> time_list,
			int[] sys_time) {
		// A text comparison: "2013" matches the year 2013, but "02013" would not.
		return time_list.get(0).equals(Integer.toString(sys_time[0]));
	}

	/**
	 * 是否是当天
	 */
	public static boolean isSameDay(List<String> time_list,
			int[] sys_time) {
		// A numeric comparison, so "08" matches month 8, unlike isSameYear's text comparison.
		if (Integer.parseInt(time_list.get(0)) == sys_time[0]
				&& Integer.parseInt(time_list.get(1)) == sys_time[1]
				&& Integer.parseInt(time_list.get(2)) == sys_time[2]) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * 获得集合
	 * 
	 * @param originalText
	 *            以逗号分隔 如:String aa ="hehe,xixi,haha"; 返回 hehe xixi haha
	 */
	public static List<String> getTagsList(String originalText) {
		// Never returns an empty list: "" gives [""], "a,,b" gives ["a","","b"] and "a," gives
		// ["a",""].
		List<String> tags = new ArrayList<String>();
		int index = originalText.indexOf(',');
		while (index != -1) {
			String add_s = originalText.substring(0, index);
			tags.add(add_s);
			originalText = originalText.substring(index + 1);
			index = originalText.indexOf(',');
		}
		tags.add(originalText);
		return tags;
	}

	/**
	 * 判断两个时间字符串之间是否相差一分钟以内
	 */
	public static boolean isInOneMinute(String timeString_prev,
			String timeString) {
		// 格式:2013-8-6 12:30:00
		List<String> time_list = Formater.getTimeList(timeString, 1);
		List<String> time_list_prev = Formater.getTimeList(
				timeString_prev, 1);
		Calendar calendar = Calendar.getInstance(Locale.CHINA);
		calendar.set(Integer.parseInt(time_list.get(0)),// 年
				Integer.parseInt(time_list.get(1)) - 1,// 月
				Integer.parseInt(time_list.get(2)),// 日
				Integer.parseInt(time_list.get(3)),// 时
				Integer.parseInt(time_list.get(4)),// 分
				Integer.parseInt(time_list.get(5))// 秒
		);
		long current_time = calendar.getTimeInMillis();

		// clear() zeroes every field, milliseconds included, before the second date is set. The
		// first reading was taken without clearing, so it keeps the millisecond value read from
		// the clock.
		calendar.clear();
		calendar.set(
				Integer.parseInt(time_list_prev.get(0)),// 年
				Integer.parseInt(time_list_prev.get(1)) - 1,// 月
				Integer.parseInt(time_list_prev.get(2)),// 日
				Integer.parseInt(time_list_prev.get(3)),// 时
				Integer.parseInt(time_list_prev.get(4)),// 分
				Integer.parseInt(time_list_prev.get(5))// 秒
		);
		long prev_time = calendar.getTimeInMillis();
		// The absolute difference is checked, so the order of the two times does not matter.
		if (Math.abs(current_time - prev_time) < 1000 * 60) {// 一分钟
			return true;
		}
		return false;
	}

	/**
	 * 根据声音时间获得布局宽度
	 */
	public static int getLayoutWidth(int voice_length) {
		// Width runs from 20% of the maximum at length 0 to 120% of it at length 60, where the
		// maximum is 70% of the screen width. With a 1000 px screen the maximum is 700 and the
		// minimum 140, so length 30 gives 140 + 350 = 490. Lengths above 60 are not clamped.
		float max_width = (float) (ApplicationContext.getInstance()
				.getScreenWidth() * 0.7);
		float min_width = (float) (max_width * 0.2);
		float lwidth = min_width + max_width * ((float) voice_length / 60);
		return (int) lwidth;
	}

	/**
	 * 格式化文件大小
	 */
	public static String formatFileSize(long length) {
		String fileSize = null;
		int sub_string = 0;
		// The value is divided by 1024³, 1024² or 1024 and then cut, not rounded, to two decimals.
		// The code finds the '.' in the float text and appends "000" so two digits always follow
		// it. 1536 gives "1.5000", then "1.50KB".
		if (length >= 1073741824) {
			sub_string = String.valueOf((float) length
					/ 1073741824).indexOf(".");
			fileSize = ((float) length / 1073741824)
					+ "000";
			fileSize = fileSize.substring(0, sub_string + 3) + "GB";
		} else if (length >= 1048576) {
			sub_string = String.valueOf((float) length / 1048576)
					.indexOf(".");
			fileSize = ((float) length / 1048576) + "000";
			fileSize = fileSize.substring(0, sub_string + 3) + "MB";
		} else if (length >= 1024) {
			sub_string = String.valueOf((float) length / 1024)
					.indexOf(".");
			fileSize = ((float) length / 1024) + "000";
			fileSize = fileSize.substring(0, sub_string + 3) + "KB";
		} else if (length < 1024) {
			// Anything under 1024, negatives included, is printed in bytes, e.g. "-5B".
			fileSize = Long.toString(length) + "B";
		}
		return fileSize;
	}
	
	/**
	 * 根据系统当前时间和开始时间计算天数差
	 * @param day1 开始时间
	 */
	public static String getBetweenDays(String day1) {
		List<String> time_list = Formater.getTimeList(day1, 1);
		GregorianCalendar mGregorianCalendarf = new GregorianCalendar(Integer.parseInt(time_list.get(0)),Integer.parseInt(time_list.get(1))-1,Integer.parseInt(time_list.get(2)),Integer.parseInt(time_list.get(3)),Integer.parseInt(time_list.get(4)));
		
		long day1TimeMills = mGregorianCalendarf.getTimeInMillis();
		
		long day2TimeMills = System.currentTimeMillis();
		
		// The given time minus now, so future dates are positive and past ones negative. Long
		// division truncates toward zero: 36 h ahead gives 1 and 36 h ago gives -1. Seconds are
		// ignored because the calendar is built from year to minute.
		long betweenDays = ((long)(day1TimeMills-day2TimeMills) / (1000 * 60 * 60 * 24));
		return String.valueOf(betweenDays);
	}
	
	/**
	 * 根据系统当前时间和开始时间计算小时数
	 * @param date 开始时间
	 */
	public static String getBetweenHours(String date) {
		List<String> time_list = Formater.getTimeList(date, 1);
		GregorianCalendar mGregorianCalendarf = new GregorianCalendar(Integer.parseInt(time_list.get(0)),Integer.parseInt(time_list.get(1))-1,Integer.parseInt(time_list.get(2)),Integer.parseInt(time_list.get(3)),Integer.parseInt(time_list.get(4)));
		
		long day1TimeMills = mGregorianCalendarf.getTimeInMillis();
		
		long day2TimeMills = System.currentTimeMillis();
		
		// Same as getBetweenDays in whole hours: 90 minutes ahead gives 1.
		long betweenDays = ((long)(day1TimeMills-day2TimeMills) / (1000 * 60 * 60));
		return String.valueOf(betweenDays);
	}
	
	/**
	 * 时间比较
	 * @param date1 格式必须为：2016-01-19 09:19:59
	 * @param date2 格式必须为：2016-01-19 09:19:59
	 */
	public static boolean isFirstDateEarlierThanSecond(String date1,String date2){
		boolean flag = false;
		// parseToMillis drops seconds, so "09:19:10" and "09:19:59" on the same day compare equal
		// and give false.
		long timeDifference = parseToMillis(date1) - parseToMillis(date2);
		if(timeDifference<0){
			flag = true;
		}
		return flag;
	}
	
	/**传入字符串时间，并转换为毫秒*/
	public static long parseToMillis(String date){
		List<String> time_list = Formater.getTimeList(date, 1);
		// The five-argument constructor uses year to minute in the default time zone, so seconds
		// in the text are ignored and the result always has zero seconds and milliseconds.
		GregorianCalendar mGregorianCalendarf = new GregorianCalendar(Integer.parseInt(time_list.get(0)),Integer.parseInt(time_list.get(1))-1,Integer.parseInt(time_list.get(2)),Integer.parseInt(time_list.get(3)),Integer.parseInt(time_list.get(4)));
		
		return mGregorianCalendarf.getTimeInMillis();
	}
	
	/**
	 * 传入时间与当前时间比较，判断时间是否不晚于当前时间，是则返回true，否则返回false
	 */
	public static boolean isDateEarlierThanNow(String date){
		// compareWithNow returns -1 or 0 for times not after now, so both give true; a parse
		// failure returns 1 and gives false.
		return 1!=compareWithNow(date);
	}
	
	/**format a float number to the form like "12.34"*/
	public static String formatNumberKeepTwo(float pFloat){
		// Rounds to two places; String.format uses the default locale, so the decimal separator
		// can be a comma.
		return String.format("%.2f", pFloat);
	}
	
	/**format a double number to the form like "12.34"*/
	public static String formatNumberKeepTwo(double pFloat){
		return String.format("%.2f", pFloat);
	}
	
	/**format a float number to the form like "12.3"*/
	public static String formatNumberKeepOne(float pFloat){
		// "#.0" keeps one decimal and omits a zero integer part, so 0.5f gives ".5".
		DecimalFormat df=new DecimalFormat("#.0");
		return df.format(pFloat);
	}
	
	/**传入时间与系统当前时间比较
	 * 返回值:是否在系统时间之前 -1 之前,0 等于,1 之后(解析失败也返回1)
	 */
	@SuppressLint("SimpleDateFormat")
	public static long compareWithNow(String dataStr) {
		// t starts at 1 so a ParseException reports "after". Otherwise it takes Date.compareTo's
		// -1, 0 or 1 against now, at millisecond precision.
		int t=1;
		try {
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			Date date = sdf.parse(dataStr);
			t= date.compareTo(new Date());
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return t;
	}
	
	/**
	 * 格式化json字符串
	 */
	public static String formatJson(String jsonStr) {
		// Pretty-prints character by character without tracking string literals, so braces or
		// commas inside values also break lines; only a comma right after a backslash is kept
		// inline. {"a":1,"b":[2]} becomes "{", tab "a":1, tab "b":[, two tabs 2, tab "]", "}" on
		// separate lines. Existing whitespace is copied as is.
		if (null == jsonStr || "".equals(jsonStr))
			return "";
		StringBuilder sb = new StringBuilder();
		char last = '\0';   
		char current = '\0';   
		int indent = 0;   
		for (int i = 0; i < jsonStr.length(); i++) {   
			last = current;   
			current = jsonStr.charAt(i);   
			switch (current) {   
				case '{':   
				case '[':   
					sb.append(current);    
					sb.append('\n');   
					indent++;   
					appendIndent(sb, indent);   
					break;   
				case '}':   
				case ']':   
					sb.append('\n');   
					// Extra closers push indent below zero, and appendIndent then writes nothing.
					indent--;   
					appendIndent(sb, indent);   
					sb.append(current);   
					break;   
				case ',':   
					sb.append(current);   
					if (last != '\\') {   
						sb.append('\n');   
						appendIndent(sb, indent);   
					}   
					break;   
				default:   
					sb.append(current);   
			}   
		}   
			
		return sb.toString();   
	}
		
	/** 添加缩进(制表符) */  
	public static void appendIndent(StringBuilder sb, int indent) {  
		for (int i = 0; i < indent; i++) {   
			sb.append('\t');   
		}   
	}
}
