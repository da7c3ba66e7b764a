/*
 * Converts between dates, durations, distances and their display strings, mostly with Chinese unit
 * labels. Every method is static and creates its own SimpleDateFormat, so no formatter state is
 * shared between calls. The rounding helpers all use BigDecimal half-up rounding, and
 * formatDistance reuses roundToString for its kilometre bucket. Parse failures are mostly turned
 * into an empty string or zero, but secondsBetween throws instead.
 */
package com.jalrorio.isport.util;

import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class TimeFormatUtils {

	/**
	 * Uses the default locale and time zone, as do the other pattern-based methods here.
	 */
	public static String formatNow(String format) {
		SimpleDateFormat sdf = new SimpleDateFormat(format);
		return sdf.format(new Date(System.currentTimeMillis()));
	}

	public static String formatDate(Date date, String format) {
		SimpleDateFormat sdf = new SimpleDateFormat(format);
		return sdf.format(date);
	}

	public static String convertDateFormat(String strDate,
			String srcDateFormat, String destDateFormat) {
		String result = "";
		// Null or empty input returns an empty string without touching either pattern.
		if (strDate == null || strDate.equals(""))
			return result;
		// Parse with the source pattern, then format with the destination
		// pattern.
		SimpleDateFormat satDate = new SimpleDateFormat(srcDateFormat);
		Date date = null;
		try {
			date = satDate.parse(strDate); 
		} catch (ParseException e) {
			// An unparsable date also yields the empty string, so callers cannot tell it apart
			// from empty input.
			e.printStackTrace();
			return result;
		}
		// For example, "09:05" with source "HH:mm" and destination "HHmm" gives "0905".
		satDate = new SimpleDateFormat(destDateFormat); 
		result = satDate.format(date); 
		return result;
	}

	public static int toSeconds(String time) {
		int seconds = 0;
		if (time == null || time.equals(""))
			return seconds;
		// Only hours and minutes are read and any seconds field is ignored, so "8:30:15" gives
		// 8*3600 + 30*60 = 30600. A string that lacks a colon or starts with one returns 0, and
		// non-numeric parts throw NumberFormatException.
		if (time.indexOf(":") > 0) {
			String[] times = time.split(":");
			seconds = (Integer.parseInt(times[0].toString()) * 60 * 60)
					+ Integer.parseInt(times[1].toString()) * 60;
		}

		return seconds;
	}


	public static String roundToString(double d, int b) {
		String v = "0.00";
		try {
			// new BigDecimal(double) keeps the exact binary value, so 2.675 (stored slightly
			// below) rounds to 2.67 at scale 2. Because the result passes through a double,
			// trailing zeros are dropped: 1.5 at scale 2 gives "1.5". NaN or infinity throws
			// inside the try and leaves "0.00".
			BigDecimal bg_v = new BigDecimal(d);
			v = bg_v.setScale(b, BigDecimal.ROUND_HALF_UP).doubleValue() + "";
		} catch (Exception e) {
		}
		return v;
	}
	
	public static double parseRounded(String d, int b) { // For a given number
															// of digits
		// after the decimal point
		// and rounded to decimal.
		double v = 0;
		try {
			// Parsing the decimal text is exact, so "2.675" at scale 2 gives 2.68, whereas
			// round(2.675, 2) gives 2.67. A null or malformed string leaves 0.
			BigDecimal bg_v = new BigDecimal(d);
			v = bg_v.setScale(b, BigDecimal.ROUND_HALF_UP).doubleValue();
		} catch (Exception e) {
		}
		return v;
	}

	public static double round(double d, int b) { // The double number with the
													// specified precision
													// after the decimal point
													// and then rounded
		double v = 0;
		try {
			// Rounds the same way as roundToString but returns a double; non-finite input returns
			// 0.
			BigDecimal bg_v = new BigDecimal(d);
			v = bg_v.setScale(b, BigDecimal.ROUND_HALF_UP).doubleValue();
		} catch (Exception e) {
		}
		return v;
	}

	public static String formatDistance(double distance) {
		String str = null;
		// Values are read as metres and fall into 100-metre buckets up to 1000, each including its
		// upper bound, so 150 gets the 200 label and negatives get the 100 label.
		if (distance <= 100) {
			str = "100米以内";
		} else if (distance > 100 && distance <= 200) {
			str = "200米以内";
		} else if (distance > 200 && distance <= 300) {
			str = "300米以内";
		} else if (distance > 300 && distance <= 400) {
			str = "400米以内";
		} else if (distance > 400 && distance <= 500) {
			str = "500米以内";
		} else if (distance > 500 && distance <= 600) {
			str = "600米以内";
		} else if (distance > 600 && distance <= 700) {
			str = "700米以内";
		} else if (distance > 700 && distance <= 800) {
			str = "800米以内";
		} else if (distance > 800 && distance <= 900) {
			str = "900米以内";
		} else if (distance > 900 && distance <= 1000) {
			str = "1000米以内";
		} else if (distance > 1000 && distance <= 2000) {
			// For example, 1530 becomes 1.53 and is shown as "1.5" with the kilometre label.
			// Exactly 2000 also lands here and shows "2.0", because the next branch only ever sees
			// larger values.
			double dis = distance / 1000;
			str = roundToString(dis, 1) + "公里以内";
		} else if (distance >= 2000) {
			str = "大于2公里";
		}
		// NaN fails every comparison, so it returns null.
		return str;
	}

	public static String formatDurationQuote(double duration) {
		String str = "00’’";
		// The value is first rounded half up to whole seconds, so 59.5 becomes 60 and takes the
		// minutes branch. Parts are not zero-padded: 125 gives 2’5’’ and 3661 gives 1h1’1’’. Zero
		// or negative values keep the default, and values beyond the int range throw
		// NumberFormatException.
		int v = Integer.valueOf((new BigDecimal(duration)).setScale(0,
				BigDecimal.ROUND_HALF_UP).toString());
		if (v > 0 && v < 60) {
			if (v < 10) {
				str = v + "’’";
			} else {
				str = v + "’’";
			}
		} else if (v >= 60 && v < 60 * 60) {
			String strTemp = "";
			if (v / 60 >= 10) {
				strTemp = (v / 60) + "";
			} else {
				strTemp = "" + (v / 60);
			}
			str = strTemp + "’";
			if (v % 60 >= 10) {
				strTemp = (v % 60) + "";
			} else {
				strTemp = "" + (v % 60);
			}
			str = str + strTemp + "’’";

		} else if (v >= (60 * 60)) {
			String strTemp = "";
			if (v / (60 * 60) >= 10) {
				strTemp = (v / (60 * 60)) + "";
			} else {
				strTemp = "" + (v / (60 * 60));
			}
			str = strTemp + "h";
			if (v % (60 * 60) / 60 >= 10) {
				strTemp = (v % (60 * 60) / 60) + "";
			} else {
				strTemp = "" + (v % (60 * 60) / 60);
			}
			str = str + strTemp + "’";
			if (v % 60 >= 10) {
				strTemp = (v % 60) + "";
			} else {
				strTemp = "" + (v % 60);
			}
			str = str + strTemp + "’’";
		}
		return str;
	}

	public static String formatDurationChinese(int duration) {
		String str = "0秒";
		// The int input is already whole, so rounding leaves it unchanged. The layout matches
		// formatDurationQuote but uses word units, so 3661 gives 1小时1分钟1秒.
		int v = Integer.valueOf((new BigDecimal(duration)).setScale(0,
				BigDecimal.ROUND_HALF_UP).toString());
		if (v > 0 && v < 60) {
			if (v < 10) {
				str = v + "秒";
			} else {
				str = v + "秒";
			}
		} else if (v >= 60 && v < 60 * 60) {
			String strTemp = "";
			if (v / 60 >= 10) {
				strTemp = (v / 60) + "";
			} else {
				strTemp = "" + (v / 60);
			}
			str = strTemp + "分钟";
			if (v % 60 >= 10) {
				strTemp = (v % 60) + "";
			} else {
				strTemp = "" + (v % 60);
			}
			str = str + strTemp + "秒";

		} else if (v >= (60 * 60)) {
			String strTemp = "";
			if (v / (60 * 60) >= 10) {
				strTemp = (v / (60 * 60)) + "";
			} else {
				strTemp = "" + (v / (60 * 60));
			}
			str = strTemp + "小时";
			if (v % (60 * 60) / 60 >= 10) {
				strTemp = (v % (60 * 60) / 60) + "";
			} else {
				strTemp = "" + (v % (60 * 60) / 60);
			}
			str = str + strTemp + "分钟";
			if (v % 60 >= 10) {
				strTemp = (v % 60) + "";
			} else {
				strTemp = "" + (v % 60);
			}
			str = str + strTemp + "秒";
		}
		return str;
	}

	public static String formatDurationClock(int duration) {
		String str = "00:00:00";
		// Each part is padded to two digits, so 65 gives 00:01:05 and 3725 gives 01:02:05. Hours
		// are not capped (360000 gives 100:00:00), and zero or negative input keeps 00:00:00.
		int v = Integer.valueOf((new BigDecimal(duration)).setScale(0,
				BigDecimal.ROUND_HALF_UP).toString());
		if (v > 0 && v < 60) {
			if (v < 10) {
				str = "00:00:0" + v;
			} else {
				str = "00:00:" + v;
			}
		} else if (v >= 60 && v < 60 * 60) {
			String strTemp = "";
			if (v / 60 >= 10) {
				strTemp = (v / 60) + "";
			} else {
				strTemp = "0" + (v / 60);
			}
			str = "00:" + strTemp + ":";
			if (v % 60 >= 10) {
				strTemp = (v % 60) + "";
			} else {
				strTemp = "0" + (v % 60);
			}
			str = str + strTemp;

		} else if (v >= (60 * 60)) {
			String strTemp = "";
			if (v / (60 * 60) >= 10) {
				strTemp = (v / (60 * 60)) + "";
			} else {
				strTemp = "0" + (v / (60 * 60));
			}
			str = strTemp + ":";
			if (v % (60 * 60) / 60 >= 10) {
				strTemp = (v % (60 * 60) / 60) + "";
			} else {
				strTemp = "0" + (v % (60 * 60) / 60);
			}
			str = str + strTemp + ":";
			if (v % 60 >= 10) {
				strTemp = (v % 60) + "";
			} else {
				strTemp = "0" + (v % 60);
			}
			str = str + strTemp;
		}
		return str;
	}

	/**
	 * 格式化日期为“** 秒/分钟/小时/天/1周/2周/3周/1个月前”
	 */
	public static String formatTimeAgo(Date dStart) {
		String str = "";
		Date dEnd = new Date();
		// The gap is the milliseconds from dStart to now; a null dStart throws
		// NullPointerException.
		long time = dEnd.getTime() - dStart.getTime();
		// The long literal is needed because 30 days is 2,592,000,000 ms, past the int maximum,
		// while 21 days (1,814,400,000) still fits in an int. Anything older than 30 days reports
		// one month.
		if (time > 86400000L * 30) {
			str = "1个月前";
		} else if (time > 86400000 * 21) {
			str = "3周前";
		} else if (time > 86400000 * 14) {
			str = "2周前";
		} else if (time > 86400000 * 7) {
			str = "1周前";
		} else if (time > 86400000) {
			// Counts are floored to whole units, so 90 minutes (5,400,000 ms) reports 1 hour and
			// 47 hours reports 1 day.
			str = (int) Math.floor(time / 86400000f) + "天前";
		} else if (time > 3600000) {
			str = (int) Math.floor(time / 3600000f) + "小时前";
		} else if (time > 60000) {
			str = (int) Math.floor(time / (60000)) + "分钟前";
		} else {
			// A start time in the future gives a negative count here, so 5 s ahead reports -5.
			str = (int) Math.floor(time / (1000)) + "秒前";
		}

		return str;
	}

	/**
	 * 给两个日期 返回其中的间隔几个天几个小时 几分 去掉空格
	 */
	public static String formatElapsed(String created_at, String finish_time) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date started_at = null;
		Date finished_at = null;
		try {
			started_at = sdf.parse(created_at);
			finished_at = sdf.parse(finish_time);
		} catch (ParseException e) {
			e.printStackTrace();
			return "";
		}
		// The gap in whole seconds is split into days, hours, minutes and seconds, so 90061 gives
		// 1 day, 1 hour, 1 minute and 1 second. Zero parts are skipped, and equal or reversed
		// times produce an empty string, just as a parse failure does.
		long l = (finished_at.getTime() - started_at.getTime()) / 1000;
		long day = l / (24 * 60 * 60);
		long hour = (l % (24 * 60 * 60)) / 3600;
		long min = (l % 3600) / 60;
		long second = l % 60;

		StringBuffer sb = new StringBuffer();

		if (day > 0) {
			sb.append(day + "天");
		}
		if (hour > 0) {
			sb.append(hour + "小时");
		}
		if (min > 0) {
			sb.append(min + "分");
		}
		if (second > 0) {
			sb.append(second + "秒");
		}

		return sb.toString();
	}

	public static String daysSince(Date dStart) {
		String str = "";
		Date dEnd = new Date();
		long time = dEnd.getTime() - dStart.getTime();
		if (time >= 0) {
			// The result is whole days elapsed, floored, so 36 hours gives 1; a future start gives
			// 0.
			time = (int) Math.floor(time / 86400000f);
			str = time + "";
		} else {
			str = "0";
		}
		return str + "天";
	}

	/**
	 * 获取给定的两个时间之间相差秒数
	 */
	public static long secondsBetween(String strStartTime, String strFinishTime) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date started_at = null;
		Date finished_at = null;
		try {
			started_at = sdf.parse(strStartTime);
			finished_at = sdf.parse(strFinishTime);
		} catch (ParseException e) {
			// Unlike formatElapsed, an unparsable time throws IllegalArgumentException wrapping
			// the ParseException. A finish earlier than the start gives a negative count.
			throw new IllegalArgumentException(e);
		}
		return (finished_at.getTime() - started_at.getTime()) / 1000;
	}

	/**
	 * format the post time as the following format
	 * 
	 * @param ptime
	 *            'yyyy-MM-dd HH:mm' < today 今天 HH:mm < yesterday 昨天 HH:mm <
	 *            the day-before-yesterday 前天 HH:mm < MM-dd HH:mm
	 */
	public static String formatPostTime(String ptime) {
		String strPostTime = "";
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");

		if (ptime == null || "".equals(ptime)) {
			return strPostTime;
		}
		Date postTime = null;
		try {
			postTime = format.parse(ptime);
		} catch (ParseException e) {
			e.printStackTrace();
			return strPostTime;
		}

		// the calendar
		Calendar calNow = Calendar.getInstance();// current date
		// today Calendar
		Calendar calToday = Calendar.getInstance();// today
		// This is midnight today down to the second; only year through second are set, so the
		// milliseconds field keeps its current value.
		calToday.set(Calendar.YEAR, calNow.get(Calendar.YEAR));
		calToday.set(Calendar.MONTH, calNow.get(Calendar.MONTH));
		calToday.set(Calendar.DAY_OF_MONTH, calNow.get(Calendar.DATE));
		calToday.set(Calendar.HOUR_OF_DAY, 0);
		calToday.set(Calendar.MINUTE, 0);
		calToday.set(Calendar.SECOND, 0);

		Calendar calYesterday = Calendar.getInstance();
		// yesterday Calendar
		calYesterday.set(Calendar.YEAR, calNow.get(Calendar.YEAR));
		calYesterday.set(Calendar.MONTH, calNow.get(Calendar.MONTH));
		// Near the start of a month the day can become 0 or -1, and the lenient Calendar rolls it
		// back into the previous month.
		calYesterday.set(Calendar.DAY_OF_MONTH, calNow.get(Calendar.DATE) - 1);
		calYesterday.set(Calendar.HOUR_OF_DAY, 0);
		calYesterday.set(Calendar.MINUTE, 0);
		calYesterday.set(Calendar.SECOND, 0);

		Calendar calTheDayBeforeYesterday = Calendar.getInstance();// the
																	// day-before-yesterday
																	// Calendar
		calTheDayBeforeYesterday.set(Calendar.YEAR, calNow.get(Calendar.YEAR));
		calTheDayBeforeYesterday.set(Calendar.MONTH, calNow.get(Calendar.MONTH));
		calTheDayBeforeYesterday.set(Calendar.DAY_OF_MONTH,
				calNow.get(Calendar.DATE) - 2);
		calTheDayBeforeYesterday.set(Calendar.HOUR_OF_DAY, 0);
		calTheDayBeforeYesterday.set(Calendar.MINUTE, 0);
		calTheDayBeforeYesterday.set(Calendar.SECOND, 0);

		// judge
		calNow.setTime(postTime);
		// calNow now holds the post time, so future posts also count as today. The cut runs from
		// the first space to two characters past the first colon and keeps that space, so minutes
		// must be two digits, and a post at 09:30 reads as the label, two spaces, then 09:30.
		if (calNow.after(calToday)) {// the today
			strPostTime = "今天 "
					+ ptime.substring(ptime.indexOf(" "), ptime.indexOf(":") + 3);
		} else if (calNow.before(calToday) && calNow.after(calYesterday)) {
			// yesterday
			strPostTime = "昨天 "
					+ ptime.substring(ptime.indexOf(" "), ptime.indexOf(":") + 3);
		} else if (calNow.before(calYesterday)
				&& calNow.after(calTheDayBeforeYesterday)) { // the
																// day-before-yesterday
			strPostTime = "前天 "
					+ ptime.substring(ptime.indexOf(" "), ptime.indexOf(":") + 3);
		} else {
			// Older posts drop the year: the cut starts after the first hyphen and ends two
			// characters past the colon, leaving MM-dd HH:mm.
			strPostTime = ptime.substring(ptime.indexOf("-") + 1,
					ptime.indexOf(":") + 3);
		}

		return strPostTime;
	}
}
