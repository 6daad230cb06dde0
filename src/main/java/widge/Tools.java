package widge;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Locale;

/**
 * Small helpers shared by the screens: toasts, rounding for the ride figures, durations, and
 * masking of certificate numbers.
 */
public class Tools {

    /**
     * Shows a short toast; an empty message shows nothing.
     */
    public static void toast(Context context, String msg) {
        if (context == null || TextUtils.isEmpty(msg)) {
            return;
        }
        Toast.makeText(context.getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
    }

    public static void toast(Context context, int resId) {
        if (context == null) {
            return;
        }
        toast(context, context.getString(resId));
    }

    public static void showToast(Context context, String msg) {
        toast(context, msg);
    }

    /**
     * Rounds half up to the given number of decimals. Example: roundDecimal(12.345, 2) is 12.35.
     */
    public static double roundDecimal(double value, int scale) {
        if (Double.isNaN(value) || Double.isInfinite(value)) {
            return value;
        }
        return BigDecimal.valueOf(value).setScale(scale, RoundingMode.HALF_UP).doubleValue();
    }

    /**
     * Rounds half up and always shows exactly scale decimals, with a point as separator. With 0
     * decimals there is no point, so the result parses with Integer.valueOf.
     * Examples: (12.345, 2) is "12.35", (3, 1) is "3.0", (9.5, 0) is "10".
     * NaN and infinity (a division by a zero time) give zero.
     */
    public static String roundStringDecimal(double value, int scale) {
        if (Double.isNaN(value) || Double.isInfinite(value)) {
            value = 0;
        }
        return BigDecimal.valueOf(value).setScale(scale, RoundingMode.HALF_UP).toPlainString();
    }

    /**
     * Slope angle in degrees from the horizontal distance and the height difference (both in
     * metres); negative when going down. No distance gives 0.
     */
    public static double angle(double distance, double heightDiff) {
        if (distance == 0) {
            return 0;
        }
        return Math.toDegrees(Math.atan(heightDiff / Math.abs(distance)));
    }

    /**
     * Calories burnt riding: MET of cycling at the average speed × weight × hours.
     *
     * @param speed  average speed in km/h
     * @param weight rider weight in kg
     * @param hours  riding time in hours
     * @return kcal, 0 when the speed or the time is not a positive number
     */
    public static double calculateCalorieThree(double speed, float weight, float hours) {
        if (Double.isNaN(speed) || Double.isInfinite(speed) || speed <= 0 || hours <= 0) {
            return 0;
        }
        double met;
        if (speed < 16) {
            met = 4.0;
        } else if (speed < 19) {
            met = 6.8;
        } else if (speed < 22) {
            met = 8.0;
        } else if (speed < 25) {
            met = 10.0;
        } else if (speed < 30) {
            met = 12.0;
        } else {
            met = 15.8;
        }
        return met * weight * hours;
    }

    /**
     * Formats a duration in milliseconds as "HH:MM:SS". Example: 3725000 is "01:02:05".
     */
    public static String cookDuration(long millis) {
        long seconds = millis < 0 ? 0 : millis / 1000;
        long h = seconds / 3600;
        long m = seconds % 3600 / 60;
        long s = seconds % 60;
        return String.format(Locale.US, "%02d:%02d:%02d", h, m, s);
    }

    /**
     * Masks the middle of a certificate number for display. A Chinese ID card (type 1) keeps its
     * first 3 and last 4 characters, other types their first 2 and last 2; a number too short for
     * that keeps only its last character.
     * Example: ("110101199001011234", 1) is "110***********1234".
     */
    public static String InfoEnCode(String number, int type) {
        if (TextUtils.isEmpty(number)) {
            return "";
        }
        String num = number.replace(" ", "");
        int head = type == 1 ? 3 : 2;
        int tail = type == 1 ? 4 : 2;
        if (num.length() <= head + tail) {
            head = 0;
            tail = Math.min(1, num.length());
        }
        StringBuilder sb = new StringBuilder(num.substring(0, head));
        for (int i = head; i < num.length() - tail; i++) {
            sb.append('*');
        }
        sb.append(num.substring(num.length() - tail));
        return sb.toString();
    }

    /**
     * A name tidied for a one-line label: trimmed, each run of white space made one space.
     */
    public static String SpaceText(Context context, String text) {
        if (text == null) {
            return "";
        }
        return text.trim().replaceAll("\\s+", " ");
    }
}
