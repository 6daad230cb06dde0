/*
 * Stores and reads small track-related values in one private SharedPreferences file, and the
 * string constants serve as the keys that callers pass as tag. Every accessor opens the same named
 * file. Every write goes through commit(), and every method is synchronized on the class, so calls
 * from different threads run one at a time. Keys that are missing come back as 0, 0L, null or
 * false unless the caller supplies a default. YES/NO and the STR constants are value constants
 * that callers use with these accessors.
 */
package locus;

import android.content.Context;
import android.content.SharedPreferences;

public class TrackSettings {
	public static final int YES = 1;
	public static final int NO = 0;
    public static final String STRYES = "yes";
    public static final String STRNO = "no";
    public static final String STZERO = "0";
    
	/**
	 * Each key string equals its field name, so the stored preference key reads the same as the
	 * constant used in code.
	 */
	public static String HAS_TRACK_SETTING = "HAS_TRACK_SETTING";// 是否已经有过一次轨迹
	public static String IS_FIRST_TRACKING = "IS_FIRST_TRACKING";// 是否是第一次轨迹记录
	public static String FIRST_TRACKING_TIME = "FIRST_TRACKING_TIME"; // 第一次轨迹记录时间
	public static String IS_FIRST_MULTI_TRACKING = "IS_FIRST_MULTI_TRACKING";//是否是多人运动记录
	public static String TRACK_MODE = "TRACK_MODE";//骑行类型
	public static String FREE_RUTE = "FREE_RUTE";//单人自由引擎
	public static String PLAN_RUTE = "PLAN_RUTE";//多人计划引擎

	/**
	 * The accessors below do not use GROUP_ID as the preference file name; they all open the
	 * literal file name instead.
	 */
	public static String GROUP_ID = "TrackSettings";

	public static String IS_TRACKING = "IS_TRACKING";
	public static String LAST_TRACKING_TIME = "LAST_TRACKING_TIME";
	public static String CLOSE_BY_SYSTEM = "CLOSE_BY_SYSTEM";// app进程被系统杀掉
																// 那么 他将为yes
	public static String TRACKING_PAUSE_TIME = "TRACKING_PAUSE_TIME";// 本次骑行暂停的时刻
	public static String TRACKING_PAUSE_TIME_DURATION = "TRACKING_PAUSE_TIME_DURATION";// 本次骑行累积暂停的时间
	public static String TRACKING_LAST_PAUSE_TIME_DURATION = "TRACKING_LAST_PAUSE_TIME_DURATION";// 上次骑行累积暂停的时间
	public static String TRACKING_LAST_DISTANCE = "TRACKING_LAST_DISTANCE";// 最后一次骑行距离
	/**
	 * WidgetTrack reads this key as an int, where 0 means not started, 1 means riding and 2 means
	 * paused; any other value leaves its state label empty.
	 */
	public static String TRACKING_STATE = "TRACKING_STATE";// 骑行状态	
	public static String LONG_DISTANCE = "LONG_DISTANCE";// 两次位置更新的距离

	public static String SOUND_SETTING = "SOUND_SETTING";
	public static String SOUND_DIVIDER = "SOUND_DIVIDER";
	public static String MAP_TYPE = "MAP_TYPE";

	public static String RID_MODEL = "RID_MODEL"; // 骑行模式
	public static String IS_ONLINE_TRACK = "IS_ONLINE_TRACK"; // 是否在线轨迹
	public static String ONLINE_TRACK_DISTANCE = "ONLINE_TRACK_DISTANCE";// 线上骑行的任务距离
	public static String EVENT_ID = "EVENT_ID";// 保存轨迹Id
	public static String EVENT_END_TIME = "EVENT_END_TIME";
	public static String ONLINE_EVENT_END_TIME = "ONLINE_EVENT_END_TIME";// (线上)结束时间
	public static String RUTE_TYPE = "RUTE_TYPE"; // 路线类型
	
	/**
	 * commit() writes to disk synchronously before returning, and its boolean success result is
	 * discarded.
	 */
	public synchronized static void putInt(Context context, String tag, int value) {
		SharedPreferences pref = context.getSharedPreferences("TrackSettings_20141007",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = pref.edit();
		editor.putInt(tag, value);
		editor.commit();

	}

	/**
	 * A missing key and a stored 0 both return 0 here; use the defVal overload when the two must
	 * be told apart.
	 */
	public synchronized static int getInt(Context context, String tag) {
		SharedPreferences pref = context.getSharedPreferences("TrackSettings_20141007",
				Context.MODE_PRIVATE);
		return pref.getInt(tag, 0);
	}

	/**
	 * As with all SharedPreferences getters, reading a key that was stored with a different type
	 * throws ClassCastException instead of returning defVal.
	 */
	public synchronized static int getInt(Context context, String tag,
			int defVal) {
		SharedPreferences pref = context.getSharedPreferences("TrackSettings_20141007",
				Context.MODE_PRIVATE);
		return pref.getInt(tag, defVal);
	}
	
	public synchronized static long getLong(Context context, String tag) {
		SharedPreferences pref = context.getSharedPreferences("TrackSettings_20141007",
				Context.MODE_PRIVATE);
		return pref.getLong(tag, 0l);
	}
	public synchronized static void putLong(Context context, String tag, long value) {
		SharedPreferences pref = context.getSharedPreferences("TrackSettings_20141007",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = pref.edit();
		editor.putLong(tag, value);
		editor.commit();

	}
	/**
	 * Returns null when the key is absent, so callers must check before using the result.
	 */
	public synchronized static String getString(Context context, String tag) {
		SharedPreferences pref = context.getSharedPreferences("TrackSettings_20141007",
				Context.MODE_PRIVATE);
		return pref.getString(tag, null);
	}

	public synchronized static void putString(Context context, String tag,
			String value) {
		SharedPreferences pref = context.getSharedPreferences("TrackSettings_20141007",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = pref.edit();
		editor.putString(tag, value);
		editor.commit();

	}

   	public synchronized static boolean getBool(Context context,String key){
		SharedPreferences pref = context.getSharedPreferences("TrackSettings_20141007",
				Context.MODE_PRIVATE);
		return pref.getBoolean(key, false);
		
	}
	
	public synchronized static void putBool(Context context,String tag , boolean value){
		SharedPreferences pref = context.getSharedPreferences("TrackSettings_20141007",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = pref.edit();
		editor.putBoolean(tag, value);
		editor.commit();
	}
}
