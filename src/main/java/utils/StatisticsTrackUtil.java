/*
 * Sends named analytics events to MobclickAgent with no properties, with a property map, or with a
 * map plus a numeric value. The simpleTrack overload that takes a key and a value wraps that pair
 * into a map and hands it to track.
 */
package utils;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

public class StatisticsTrackUtil {

	public static void simpleTrack(final Context context, final String eventName, final String key,
			final String value) {
		// The map is built only when both key and value are non-null; otherwise track receives
		// null.
		HashMap<String, Object> properties = null;
		if (key != null && value != null) {
			properties = new HashMap<>(1);
			properties.put(key, value);
		}
		track(context, eventName, properties);
	}

	public static void simpleTrack(final Context context, final String eventName) {
	}

	public static void track(final Context context, final String eventName, final HashMap<String, Object> properties) {
	}

	public static void simpleTrackMob(final Context context, final String eventName) {
		MobclickAgent.onEvent(context, eventName);
	}

	public static void trackMob(final Context context, final String eventName, final HashMap properties) {
		// A null map uses the onEvent overload without properties.
		if (properties == null) {
			MobclickAgent.onEvent(context, eventName);
		} else {
			MobclickAgent.onEvent(context, eventName, properties);

		}
	}

	public static void simpleTrackMobDu(final Context context, final String eventName, final HashMap properties,
			int nu) {
		MobclickAgent.onEventValue(context, eventName, properties, nu);
	}


}
