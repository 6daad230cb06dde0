package utils;

import android.content.Context;
import android.text.TextUtils;

import com.pelvodex.yetuinternationaledition.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import dallevik.AppSettings;
import dallevik.YetuApplication;

/**
 * Date texts for the screens. Server times are epoch seconds, as strings or numbers; values of
 * 10^11 and more are taken as milliseconds. Date strings such as "2017-05-12" or
 * "2017-05-12 08:30:00" are read too. A time that can't be read gives "".
 */
public class DateUtils {

    private static final String[] PARSE_PATTERNS = {
            "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd", "yyyy/MM/dd HH:mm", "yyyy/MM/dd"
    };

    // ---------------------------------------------------------------- event times

    /** "2017/05/12 08:30" */
    public static String formatTime(String time) {
        return format(time, "yyyy/MM/dd HH:mm", Locale.US);
    }

    /** "12 May 2017 08:30" */
    public static String formatTimeEnglish(String time) {
        return format(time, "dd MMM yyyy HH:mm", Locale.ENGLISH);
    }

    /** "12 May 08:30" */
    public static String formatTimeEnglishNoyear(String time) {
        return format(time, "d MMM HH:mm", Locale.ENGLISH);
    }

    /**
     * Day of month and time, "5 08:30" or "12 08:30" (the caller adds the ordinal suffix); null when the
     * time can't be read.
     */
    public static String formatTimeEnglishNoyearNoMonth(String time) {
        Date date = parse(time);
        return date == null ? null : new SimpleDateFormat("d HH:mm", Locale.ENGLISH).format(date);
    }

    /** "2017-05-12 08:30" */
    public static String getActivityYMD(String time) {
        return format(time, "yyyy-MM-dd HH:mm", Locale.US);
    }

    /** "12/05/2017 08:30" */
    public static String getDMYHm(String time) {
        return format(time, "dd/MM/yyyy HH:mm", Locale.US);
    }

    /** "2017-05-12" */
    public static String getYMD(String time) {
        return format(time, "yyyy-MM-dd", Locale.US);
    }

    /** "12/05/2017" */
    public static String getDMY(String time) {
        return format(time, "dd/MM/yyyy", Locale.US);
    }

    /**
     * End of a period that is shown after its beginning (getYMD): "05-14" in the same year,
     * "2018-01-02" otherwise.
     */
    public static String getEndTimeZH(String beginTime, String endTime) {
        return format(endTime, sameYear(beginTime, endTime) ? "MM-dd" : "yyyy-MM-dd", Locale.US);
    }

    /**
     * End of the registration period, with its closing time: "05-14 18:00" in the same year as
     * the beginning, "2018-01-02 18:00" otherwise.
     */
    public static String getRegistTimeZH(String beginTime, String endTime) {
        return format(endTime, sameYear(beginTime, endTime) ? "MM-dd HH:mm" : "yyyy-MM-dd HH:mm", Locale.US);
    }

    /**
     * Beginning of a period that is shown before its end: "12/05" when both fall in the same
     * year, "28/12/2017" otherwise.
     */
    public static String getBeginTimeEN(String beginTime, String endTime) {
        return format(beginTime, sameYear(beginTime, endTime) ? "dd/MM" : "dd/MM/yyyy", Locale.US);
    }

    // ---------------------------------------------------------------- day headers

    /** "12/05" */
    public static String getDM(String time) {
        return format(time, "dd/MM", Locale.US);
    }

    /** "05-12" */
    public static String getMD(String time) {
        return format(time, "MM-dd", Locale.US);
    }

    /**
     * Weekday name: "Friday" in English, otherwise in the app's current language.
     */
    public static String getDay(Context context, String time, boolean english) {
        Locale locale = english ? Locale.ENGLISH : context.getResources().getConfiguration().locale;
        return format(time, "EEEE", locale == null ? Locale.getDefault() : locale);
    }

    /** "Fri 12/05" */
    public static String getEDM(String time) {
        return format(time, "EEE dd/MM", Locale.ENGLISH);
    }

    /** "05-12 星期五" (weekday in the app's language) */
    public static String getMDE(String time) {
        return format(time, "MM-dd EEEE", Locale.getDefault());
    }

    // ---------------------------------------------------------------- numbers

    /** "2017-05-12" */
    public static String covertDataDay(long time) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date(toMillis(time)));
    }

    /**
     * Date and time in the app language's order: "12/05/2017 08:30" for English,
     * "2017-05-12 08:30" otherwise.
     */
    public static String covertDataString(Long time, Context context) {
        if (time == null)
            return "";
        boolean english = AppSettings.ENGLISH.equals(AppSettings.getInstance().getString(context, AppSettings.LEAGUE));
        String pattern = english ? "dd/MM/yyyy HH:mm" : "yyyy-MM-dd HH:mm";
        return new SimpleDateFormat(pattern, Locale.US).format(new Date(toMillis(time)));
    }

    /** A ride's time: "2017-05-12 08:30" */
    public static String getTrackTime(Long time) {
        if (time == null)
            return "";
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US).format(new Date(toMillis(time)));
    }

    /** Time part of a route id: "20170512083005" */
    public static String formatRouteIdDate(long time) {
        return new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).format(new Date(toMillis(time)));
    }

    /**
     * Full years from birth to today; 0 when the birth date can't be read.
     */
    public static int getAge(String birth) {
        Date date = parse(birth);
        if (date == null)
            return 0;
        Calendar born = Calendar.getInstance();
        born.setTime(date);
        Calendar now = Calendar.getInstance();
        int age = now.get(Calendar.YEAR) - born.get(Calendar.YEAR);
        if (now.get(Calendar.MONTH) < born.get(Calendar.MONTH)
                || (now.get(Calendar.MONTH) == born.get(Calendar.MONTH)
                && now.get(Calendar.DAY_OF_MONTH) < born.get(Calendar.DAY_OF_MONTH)))
            age--;
        return age < 0 ? 0 : age;
    }

    /**
     * Message time as chats show it: "08:30" today, "yesterday 08:30", "05-12 08:30" this year,
     * "2016-05-12 08:30" before.
     */
    public static String parseTimeToChatShow(long time) {
        long millis = toMillis(time);
        Calendar then = Calendar.getInstance();
        then.setTimeInMillis(millis);
        Calendar now = Calendar.getInstance();
        Date date = new Date(millis);
        String hm = new SimpleDateFormat("HH:mm", Locale.US).format(date);
        if (sameDay(then, now))
            return hm;
        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DAY_OF_YEAR, -1);
        if (sameDay(then, yesterday))
            return YetuApplication.getInstance().getString(R.string.time_yesterday) + " " + hm;
        if (then.get(Calendar.YEAR) == now.get(Calendar.YEAR))
            return new SimpleDateFormat("MM-dd HH:mm", Locale.US).format(date);
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US).format(date);
    }

    // ---------------------------------------------------------------- helpers

    /** Seconds to milliseconds; a value already in milliseconds stays. */
    private static long toMillis(long time) {
        return Math.abs(time) < 100000000000L ? time * 1000 : time;
    }

    /**
     * The Date of an epoch time string (seconds or milliseconds) or a date string; null when it
     * can't be read.
     */
    private static Date parse(String time) {
        if (TextUtils.isEmpty(time))
            return null;
        String value = time.trim();
        if (value.matches("-?\\d+")) {
            try {
                return new Date(toMillis(Long.parseLong(value)));
            } catch (NumberFormatException e) {
                return null;
            }
        }
        if (value.matches("-?\\d+\\.\\d+")) {
            return new Date(toMillis((long) Double.parseDouble(value)));
        }
        for (String pattern : PARSE_PATTERNS) {
            SimpleDateFormat sdf = new SimpleDateFormat(pattern, Locale.US);
            sdf.setLenient(false);
            try {
                return sdf.parse(value);
            } catch (ParseException e) {
                // try the next pattern
            }
        }
        return null;
    }

    private static String format(String time, String pattern, Locale locale) {
        Date date = parse(time);
        return date == null ? "" : new SimpleDateFormat(pattern, locale).format(date);
    }

    private static boolean sameYear(String first, String second) {
        Date a = parse(first);
        Date b = parse(second);
        if (a == null || b == null)
            return false;
        Calendar ca = Calendar.getInstance();
        ca.setTime(a);
        Calendar cb = Calendar.getInstance();
        cb.setTime(b);
        return ca.get(Calendar.YEAR) == cb.get(Calendar.YEAR);
    }

    private static boolean sameDay(Calendar a, Calendar b) {
        return a.get(Calendar.YEAR) == b.get(Calendar.YEAR)
                && a.get(Calendar.DAY_OF_YEAR) == b.get(Calendar.DAY_OF_YEAR);
    }
}
