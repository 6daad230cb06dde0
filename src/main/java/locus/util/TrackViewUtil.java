/*
 * Static helpers that turn raw track values into text on TextViews. Distances arrive as numeric
 * strings and are divided by 1000, speeds are multiplied by 3.6, durations are in seconds, and
 * start times are epoch seconds. Input that fails the numeric check shows "0".
 */
package locus.util;

import android.widget.TextView;

import com.pelvodex.yetuinternationaledition.R;

import java.util.Calendar;

import utils.YetuUtils;

/**
 * 轨迹界面
 */
public class TrackViewUtil {
	/**
	 * 设置公里数
	 * 
	 * @param millimetre
	 */
	public static  void setTotalDistance(String millimetre, TextView textView) {
		if (YetuUtils.isNumber(millimetre)) {
			// For example, "2500" gives 2.5 and displays "2.5"; String.format uses the default
			// locale, so the decimal separator can be a comma.
			float dis = Float.parseFloat(millimetre) / 1000;
			textView.setText(String.format("%1$.1f", dis));
		} else {
			textView.setText("0");
		}
	}

	/**
	 * 设置公里数
	 * 
	 * @param millimetre
	 */
	public static  void setDistance(String millimetre, TextView textView, int format) {
		if (YetuUtils.isNumber(millimetre)) { // 若数字格式
			float dis = Float.parseFloat(millimetre) / 1000;
			// A format of 0 selects the built-in two-decimal pattern ("1500" gives "1.50"); any
			// other value is used as a string resource id, formatted with dis as its only
			// argument.
			if (format == 0) {
				textView.setText(String.format("%1$.2f", dis));
			} else {
				textView.setText(textView.getContext().getString(format, dis));
			}
		} else {
			textView.setText("0");
		}
	}

	/**
	 * 设置公里数
	 * 
	 * @param millimetre
	 */
	public static  void setDistance(String millimetre, TextView textView) {
		setDistance(millimetre, textView, 0);
	}

	/**
	 * 设置平均时速
	 * 
	 * @param speed
	 */
	public static  void setAvgSpeed(String speed, TextView textView) {
		if (YetuUtils.isNumber(speed)) {
			// 3.6 is the ratio from metres per second to kilometres per hour; "5" gives "18.0".
			float dis = Float.parseFloat(speed) * 3.6f;
			textView.setText(String.format("%1$.1f", dis));
		} else {
			textView.setText("0");
		}
	}

	/*
	 * 设置平均时速
	 */
	public static  void setTotalAvgSpeed(String speed, TextView textView,
			int format) {
		if (YetuUtils.isNumber(speed)) {
			float dis = Float.parseFloat(speed) * 3.6f;
			textView.setText(String.format("%1$.1f", dis));
		} else {
			textView.setText("0");
		}
	}

	/**
	 * 设置轨迹当前时段
	 * 
	 * @param hour
	 */
	public static  void setDayPeriod(int hour, TextView textView) {
		// Hours 0–5 map to dawn, 6–11 to morning, 12–17 to afternoon, and 18 or more to night; a
		// negative hour also falls into the first branch.
		if (hour < 6) {
			textView.setText(R.string.track_dawn);
		} else if (hour < 12) {
			textView.setText(R.string.track_am);
		} else if (hour < 18) {
			textView.setText(R.string.track_pm);
		} else {
			textView.setText(R.string.track_night);
		}
	}

	/**
	 * 设置轨迹时长
	 * 
	 * @param duration
	 */
	public static  void setDuration(int duration, TextView textView) {
		// For example, 3725 gives second 5, minute 3720/60 = 62, hour (62 - 2)/60 = 1, minute 62 %
		// 60 = 2, so the text is "01:02:05". Hours do not wrap at 24.
		int second = duration % 60;
		int minute = (duration - second) / 60;
		int hour = (minute - minute % 60) / 60;
		minute %= 60;
		textView.setText(String.format("%1$02d:%2$02d:%3$02d", hour, minute,
				second));
	}

	/*
	 * 轨迹日期时间
	 */
	public static  void bindStartTime(String startTime, TextView tvDate , TextView tvPeriod) {
		// The digits-only check rejects negative, decimal and empty values; the value is epoch
		// seconds, so it is multiplied by 1000 for milliseconds.
		if (startTime != null && startTime.matches("\\d+")) {
			Calendar c = Calendar.getInstance();
			c.setTimeInMillis(Long.parseLong(startTime) * 1000);
			if (tvDate != null) {
				// Only the day of the month is shown, read in the device's default time zone.
				tvDate.setText(tvDate.getContext().getString(R.string.track_date_, c.get(Calendar.DAY_OF_MONTH)));
			}
			if (tvPeriod != null) {
				TrackViewUtil.setDayPeriod(c.get(Calendar.HOUR_OF_DAY), tvPeriod);
			}
		} else {
			// Either view may be null, and only the non-null ones are set.
			if (tvDate != null) tvDate.setText("0");
			if (tvPeriod != null) tvPeriod.setText("0");
		}
	}
	
	/*
	 * 轨迹时长
	 */
	public static  void bindTrackDuration(String ridTime, TextView tvDuration) {
		if (ridTime != null && ridTime.matches("\\d+")) {
			// A digits-only value beyond the int range makes parseInt throw NumberFormatException;
			// unlike bindStartTime, tvDuration must not be null.
			TrackViewUtil.setDuration((int)Integer.parseInt(ridTime), tvDuration);
		} else {
			tvDuration.setText("0");
		}
	}
	
}
