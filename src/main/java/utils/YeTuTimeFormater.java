/*
 * Turns Unix-second timestamps into display text and parses time strings. String inputs become
 * milliseconds by appending "000", and all formatting uses the default time zone. getTimeString
 * and formatDateAffine choose between relative labels and dates by comparing with the current
 * clock. formatDateAffine takes its day and year boundaries from getTimesmorning and
 * getYearZeroTime.
 */
package utils;

import android.util.Log;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class YeTuTimeFormater {

	static String[] weekNames = { "星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六" };

	public static String getTimeString(long timeStamp) {

		timeStamp = timeStamp * 1000l;
		SimpleDateFormat format = new SimpleDateFormat("yyyy MM-dd HH:mm:ss");
		String dateFormat = format.format(new Date(timeStamp));
		Log.i("YeTuTimeFormater", dateFormat);
		long serverTime = timeStamp / (1000 * 3600);
		// This is the difference in whole hours counted from the epoch, not elapsed time: hour
		// buckets 10 and 12 give 2 even when the two moments are only 61 minutes apart.
		long flagTime = System.currentTimeMillis() / (1000 * 3600) - serverTime;
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(timeStamp);
		int hour = calendar.get(Calendar.HOUR_OF_DAY);
		int minut = calendar.get(Calendar.MINUTE);
		Calendar currentCalendar = Calendar.getInstance();
		String timeString;
		// The same or previous hour bucket, or a future time, shows H:mm with only the minutes
		// zero-padded, e.g. 9:05.
		if (flagTime <= 1l) {
			String m = minut + "";
			if (minut < 10) {
				m = "0" + m;
			}
			timeString = hour + ":" + m;
		} else if (isSameDay(calendar, currentCalendar)) {
			timeString = "今天";
		} else {
			// Calendar.DAY_OF_WEEK runs from 1 (SUNDAY) to 7, so subtracting 1 indexes weekNames
			// from 0.
			if (flagTime < 72) {
				timeString = getWeekOfDate(calendar.get(Calendar.DAY_OF_WEEK) - 1);
			} else {
				int month = calendar.get(Calendar.MONTH) + 1;
				int day = calendar.get(Calendar.DAY_OF_MONTH);
				timeString = month + "月" + day + "日";
			}
		}
		return timeString;
	}

	public static boolean isSameDay(Calendar c1, Calendar c2) {
		return (c1.get(Calendar.YEAR) == c2.get(Calendar.YEAR))
				&& (c1.get(Calendar.DAY_OF_YEAR) == c2.get(Calendar.DAY_OF_YEAR));
	}

	public static String getWeekOfDate(int w) {
		if (w < 0) {
			w = 0;
		}
		return weekNames[w];
	}

	public static long parseTime(String timeStr) {
		long result = -1l;

		if (timeStr != null) {
			// All-digit strings are returned as the number itself, with no unit conversion; a
			// digit string too long for a long throws an uncaught NumberFormatException.
			if (timeStr.matches("\\d+")) {
				result = Long.valueOf(timeStr);
			} else {
				// The quoted zone is matched as literal text, so the fields are read in the
				// default time zone; text that fails to parse leaves -1.
				SimpleDateFormat format = new SimpleDateFormat("EEE MMM dd HH:mm:ss 'GMT+08:00' yyyy", Locale.ENGLISH);
				try {
					result = format.parse(timeStr).getTime();
				} catch (ParseException e) {
					e.printStackTrace();
				}

			}
		}
		return result;

	}
	/**
	 * 返回当天零点的时间戳
	 * **/
	public static long getTimesmorning(){
		Calendar cal=Calendar.getInstance();
		cal.set(Calendar.HOUR_OF_DAY, 0);
		cal.set(Calendar.SECOND, 0);
		cal.set(Calendar.MINUTE, 0);
		cal.set(Calendar.MILLISECOND, 0);
		return cal.getTimeInMillis();

	}

	/**
	 * 返回今年1月1日零点的时间戳
	 * **/
	public static long getYearZeroTime(){
		Calendar cal=Calendar.getInstance();
		int currentYear=cal.get(Calendar.YEAR);
		cal.set(currentYear,Calendar.JANUARY,1,0,0,0);
		return cal.getTimeInMillis();

	}
	/**
	 * 时间显示转换
	 * *****/
	public static String formatDateAffine(String time) {
		// 一年第一天，00：00的时间戳
		long yearZeroTime = getYearZeroTime();
		// 零点时间
		long morningTime = getTimesmorning();

		long sourceTime = Long.parseLong(time + "000");

		long nowTime = System.currentTimeMillis();

		long disTime = nowTime - sourceTime;

		String resultTime = "";
		// Age bands are: up to a minute; up to an hour, shown as whole minutes (150000 ms gives
		// 2); then under 24 hours, shown as today's clock time. Future times land in the first
		// band.
		if (disTime <= 1 * 1000 * 60) {
			resultTime = "刚刚";
		} else if (disTime > 1 * 1000 * 60 && disTime <= 1 * 1000 * 60 * 60) {
			resultTime = disTime / (1000 * 60) + "分钟前";

		} else if (disTime > 1 * 1000 * 60 * 60 && disTime < 24 * 1000 * 60 * 60) {

			SimpleDateFormat sdr = new SimpleDateFormat("今天  HH:mm");
			resultTime = sdr.format(new Date(sourceTime));
		}

		// These checks run after the age bands and override them: an item from 23:30 yesterday
		// seen at 00:10 first gets "40分钟前", then the 昨天 label.
		if (sourceTime < morningTime && sourceTime > (morningTime - 24 * 3600 * 1000)) {
			SimpleDateFormat sdr = new SimpleDateFormat("昨天  HH:mm");
			resultTime = sdr.format(new Date(sourceTime));
		} else if (sourceTime < (morningTime - 24 * 3600 * 1000)) {
			SimpleDateFormat sdr = new SimpleDateFormat("MM-dd  HH:mm");
			resultTime = sdr.format(new Date(sourceTime));
		}

		// Times before this year's 1 January get the full date, overriding every earlier choice.
		if (yearZeroTime > sourceTime) {
			SimpleDateFormat sdr = new SimpleDateFormat("yyyy-MM-dd  HH:mm");
			resultTime = sdr.format(new Date(sourceTime));
		}

		return resultTime;
	}

	/**
	 * 时间戳格式化为  年.月.日格式****/

	public static String formatYMD(String time) {
		String s = "";

		// Any other input returns ""; appending "000" turns seconds into milliseconds, so "1"
		// becomes 1000.
		if (YetuUtils.isDigit(time)) {
			Long data = Long.parseLong(time + "000");
			Date date = new Date(data);
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd");

			s = sdf.format(date);
		}

		return s;
	}

	/**
	 * 时间戳格式化为  年-月-日 时:分：秒 格式****/
	public static String formatYMDHSM(String time) {
		String s = "";

		if (YetuUtils.isDigit(time)) {
			Long data = Long.parseLong(time + "000");
			Date date = new Date(data);
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

			s = sdf.format(date);
		}

		return s;
	}
	/**
	 * 时间戳格式化为  年.月.日 时:分 格式****/
	public static String formatYMDHS(String time) {
		String s = "";

		if (YetuUtils.isDigit(time)) {
			Long data = Long.parseLong(time + "000");
			Date date = new Date(data);
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd HH:mm");

			s = sdf.format(date);
		}

		return s;
	}

}
