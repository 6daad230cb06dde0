/*
 * Each type (String, int, boolean) has a put and get pair over one private preferences file. Every
 * call looks the file up by name through the given Context. Each put opens its own editor and
 * commits, so it writes before returning and reports false if the write failed.
 */
package utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Typed reads and writes on the app's "yetu_preferences" SharedPreferences file. Writes use
 * commit and return whether it succeeded.
 */
public class PreferencesUtils {

    public static final String PREFERENCE_NAME = "yetu_preferences";

    private static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
    }

    public static boolean putString(Context context, String key, String value) {
        // commit writes on the calling thread, unlike apply.
        return getPreferences(context).edit().putString(key, value).commit();
    }

    /**
     * null when the key is absent.
     */
    public static String getString(Context context, String key) {
        return getPreferences(context).getString(key, null);
    }

    public static boolean putInt(Context context, String key, int value) {
        return getPreferences(context).edit().putInt(key, value).commit();
    }

    /**
     * defaultValue comes back when the key is absent. A key stored under a different type makes
     * SharedPreferences throw ClassCastException.
     */
    public static int getInt(Context context, String key, int defaultValue) {
        return getPreferences(context).getInt(key, defaultValue);
    }

    public static boolean putBoolean(Context context, String key, boolean value) {
        return getPreferences(context).edit().putBoolean(key, value).commit();
    }

    public static boolean getBoolean(Context context, String key, boolean defaultValue) {
        return getPreferences(context).getBoolean(key, defaultValue);
    }
}
