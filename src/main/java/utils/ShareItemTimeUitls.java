/*
 * Turns a timestamp string of whole seconds into a short relative label taken from string
 * resources. The labels are "just now", N minutes ago, N hours ago and "yesterday", and a
 * formatted date is used once the time is 48 hours old or more. format(String) uses the
 * application context through affineFormat with the pattern "MM-dd HH:mm". format(String, Context)
 * uses the caller's context and differs only at the 60-second boundary.
 */
package utils;

import android.content.Context;

import com.pelvodex.yetuinternationaledition.R;

import java.text.SimpleDateFormat;
import java.util.Date;

import dallevik.YetuApplication;

/**
 * 类概述:给分享之间做时间转换
 */
public class ShareItemTimeUitls {
    //留下年月的
    public static String format(String StartTime) {
        // Always passes the month-day hour-minute pattern, which is used only for times 48 hours
        // old or more.
        String endTime = affineFormat("MM-dd HH:mm", StartTime);
        return endTime;
    }

    public static String affineFormat(String ss, String time) {

        SimpleDateFormat sdf = new SimpleDateFormat(ss);
        // Appending "000" turns seconds into milliseconds, e.g. "1234" becomes 1234000; a
        // non-numeric string throws NumberFormatException.
        long startTime = Long.parseLong(time + "000");
        long currentTime = System.currentTimeMillis();
        // Elapsed whole seconds; a timestamp in the future gives a negative value and falls into
        // the "just now" branch.
        long totalTime = (currentTime - startTime) / 1000;
        String endTime;
        Context context = YetuApplication.getInstance();
        // Example: 7200 s fails the minute test, passes the day test and gives 7200/3600 = 2 plus
        // the hour-ago string; 90000 s gives "yesterday".
        if (totalTime < 60) {
            endTime = context.getResources().getString(R.string.time_just);
        } else if (totalTime < 60 * 60) {
            endTime = Integer.toString((int) (totalTime / 60)) + " " + context.getResources().getString(R.string.time_min_ago);
        } else if (totalTime < 24 * 60 * 60) {
            endTime = Integer.toString((int) (totalTime / (3600))) + " " + context.getResources().getString(R.string.time_hour_ago);
        } else if (totalTime < 48 * 60 * 60) {
            endTime = context.getResources().getString(R.string.time_yesterday);
        } else {
            endTime = sdf.format(new Date(startTime));
        }
        return endTime;
    }


    public static String format(String StartTime, Context context) {
        long startTime = Long.parseLong(StartTime + "000");
        SimpleDateFormat OnlyDate = new SimpleDateFormat("MM-dd HH:mm");
        SimpleDateFormat OnlyTime = new SimpleDateFormat(" hh:mm");
        long currentTime = System.currentTimeMillis();
        long totalTime = (currentTime - startTime) / 1000;
        String endTime;
        // Exactly 60 s counts as "just now" here, while affineFormat gives "1" plus the minute
        // string.
        if (totalTime < 60 || totalTime == 60) {
            endTime = context.getResources().getString(R.string.time_just);
        } else if (totalTime < 60 * 60) {
            endTime = Integer.toString((int) (totalTime / 60)) + " " + context.getResources().getString(R.string.time_min_ago);
        } else if (totalTime < 24 * 60 * 60) {
            endTime = Integer.toString((int) (totalTime / (3600))) + " " + context.getResources().getString(R.string.time_hour_ago);
        } else if (totalTime < 48 * 60 * 60) {
            endTime = context.getResources().getString(R.string.time_yesterday);
        } else {
            endTime = OnlyDate.format(new Date(startTime));
        }
        return endTime;
    }
}
