/*
 * Holds the preference key names for tracking state and offers synchronized typed get/put helpers.
 * Every helper opens the same private SharedPreferences file by name. Writes use commit, which
 * saves before returning, and its success flag is discarded. Missing keys read as 0, null or false
 * unless a default is passed.
 */
package dallevik;

import android.content.Context;
import android.content.SharedPreferences;

public class TrackSettings
{

	/**
	 * These key fields are public and non-final, so reassigning one changes the key for every
	 * later read and write.
	 */
	public static String HAS_TRACK_SETTING = "HAS_TRACK_SETTING";

	public static String IS_FIRST_TRACKING = "IS_FIRST_TRACKING";

	public static String FIRST_TRACKING_TIME = "FIRST_TRACKING_TIME";

	public static String IS_FIRST_MULTI_TRACKING = "IS_FIRST_MULTI_TRACKING";

	public static String TRACK_MODE = "TRACK_MODE";

	public static String FREE_RUTE = "FREE_RUTE";

	public static String PLAN_RUTE = "PLAN_RUTE";

	public static String RUTE_TYPE = "RUTE_TYPE";

	public static String GROUP_ID = "TrackSettings";

	public static String IS_TRACKING = "IS_TRACKING";

	public static String LAST_TRACKING_TIME = "LAST_TRACKING_TIME";

	public static String CLOSE_BY_SYSTEM = "CLOSE_BY_SYSTEM";

	public static String TRACKING_PAUSE_TIME = "TRACKING_PAUSE_TIME";

	public static String TRACKING_PAUSE_TIME_DURATION = "TRACKING_PAUSE_TIME_DURATION";

	public static String TRACKING_LAST_PAUSE_TIME_DURATION = "TRACKING_LAST_PAUSE_TIME_DURATION";

	public static String TRACKING_LAST_DISTANCE = "TRACKING_LAST_DISTANCE";

	public static String TRACKING_STATE = "TRACKING_STATE";
	public static String LONG_DISTANCE = "LONG_DISTANCE";

	public static String SOUND_SETTING = "SOUND_SETTING";

	public static String SOUND_DIVIDER = "SOUND_DIVIDER";

	public static String MAP_TYPE = "MAP_TYPE";

	public static String RID_MODEL = "RID_MODEL";

	public static String IS_ONLINE_TRACK = "IS_ONLINE_TRACK";

	public static String ONLINE_TRACK_DISTANCE = "ONLINE_TRACK_DISTANCE";

	public static String EVENT_ID = "EVENT_ID";

	public static String EVENT_END_TIME = "EVENT_END_TIME";

	// 当前结束时间
	public static String ONLINE_EVENT_END_TIME = "ONLINE_EVENT_END_TIME";

	/**
	 * Integer and string flag values that callers can store under the keys above.
	 */
	public final static int NO = 0;
	public final static int YES = 1;
	public final static String STRNO = "no";
	public final static String STRYES = "yes";
	public final static String STZERO = "0";

	/**
	 * synchronized on the class, so every read and write here is serialized; commit blocks the
	 * caller until the value is written.
	 */
	public synchronized static void putInt(Context ctx, String tag, int mValue)
	{
		SharedPreferences settings = ctx.getSharedPreferences("TrackSettings_20141007", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putInt(tag, mValue);
		editor.commit();
	}

	/**
	 * A missing key returns 0, which cannot be told apart from a stored 0; use the three-argument
	 * overload for a different default.
	 */
	public synchronized static int getInt(Context ctx, String tag)
	{
		SharedPreferences settings = ctx.getSharedPreferences("TrackSettings_20141007", Context.MODE_PRIVATE);
		return settings.getInt(tag, 0);
	}

	public synchronized static int getInt(Context ctx, String tag, int defValue)
	{
		SharedPreferences settings = ctx.getSharedPreferences("TrackSettings_20141007", Context.MODE_PRIVATE);
		return settings.getInt(tag, defValue);
	}

	/**
	 * A missing key returns 0L.
	 */
	public synchronized static long getLong(Context ctx, String tag)
	{
		SharedPreferences settings = ctx.getSharedPreferences("TrackSettings_20141007", Context.MODE_PRIVATE);
		return settings.getLong(tag, 0);
	}

	public synchronized static void putLong(Context ctx, String tag, long mValue)
	{
		SharedPreferences settings = ctx.getSharedPreferences("TrackSettings_20141007", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putLong(tag, mValue);
		editor.commit();
	}

	/**
	 * Returns null when the key has never been written.
	 */
	public synchronized static String getString(Context ctx, String tag)
	{
		SharedPreferences settings = ctx.getSharedPreferences("TrackSettings_20141007", Context.MODE_PRIVATE);
		return settings.getString(tag, null);
	}

	public synchronized static void putString(Context ctx, String tag, String mValue)
	{
		SharedPreferences settings = ctx.getSharedPreferences("TrackSettings_20141007", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putString(tag, mValue);
		editor.commit();
	}

	/**
	 * A missing key reads as false.
	 */
	public synchronized static boolean getBool(Context ctx, String tag)
	{
		SharedPreferences settings = ctx.getSharedPreferences("TrackSettings_20141007", Context.MODE_PRIVATE);
		return settings.getBoolean(tag, false);
	}

	public synchronized static void putBool(Context ctx, String tag, boolean mValue)
	{
		SharedPreferences settings = ctx.getSharedPreferences("TrackSettings_20141007", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putBoolean(tag, mValue);
		editor.commit();
	}

}
