/*
 * Static read and write helpers over one private SharedPreferences file named "preference", looked
 * up through the application instance on every call. The current user account is stored as
 * separate keys and rebuilt by loadUserAccount with empty or zero defaults, and its push tags are
 * flattened into one string with a "‿" separator. The bound reporting person is kept as a raw JSON
 * string and parsed with Gson when read. The remaining saveValue, removeValue and getter helpers
 * work on arbitrary keys, and every write ends with a synchronous commit.
 */
package utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

import entity.EntityReportPerson;
import entity.UserAccount;

import java.util.Map;

import dallevik.YetuApplication;

public class YetuPreferenceManager {
    /**
     * Key names for callers of the generic saveValue and getter helpers; nothing in this class
     * reads them itself.
     */
    public static final String KEY_PARTNERADDRESS = "KEY_PARTNERADDRESS";
    public static final String KEY_PARTNERLAT = "KEY_PARTNERLAT";
    public static final String KEY_PARTNERLON = "KEY_PARTNERLON";
    public static final String KEY_PARTNERINVITECOUNT = "KEY_PARTNERINVITECOUNT";
    public static final String KEY_PARTNERSHOPID = "KEY_PARTNERSHOPID";
    public static final String KEY_PARTNERSHOPNAME = "KEY_PARTNERSHOPNAME";
    public static final String KEY_PARTNERSHOPSRCTYPE = "KEY_PARTNERSHOPSRCTYPE";
    public static final String KEY_LAUNCH_PARTNERCOUNT = "KEY_LAUNCH_PARTNERCOUNT";
    public static final String KEY_LAUNCH_STARTDATE = "KEY_LAUNCH_STARTDATE";

    /**
     * Needs YetuApplication to hold a current account, because its pushTags field is read
     * directly; the keys written here must match the keys read in loadUserAccount.
     */
    public static void saveUserAccount() {
        SharedPreferences.Editor editor = YetuPreferenceManager
                .getSharePreferencesEditor();
        UserAccount current = YetuApplication.getCurrentUserAccount();

        StringBuilder tagStr=new StringBuilder();
        if(current.pushTags!=null){
            for (int i=0;i<current.pushTags.length;i++) {
                // Each tag is followed by the separator, so tags {"a","b"} become "a‿b‿"; a tag
                // that itself contains the separator would not come back as one tag.
                tagStr.append(current.pushTags[i]).append("‿");
            }
        }
        editor.putString("accountid", current.getAccountId())
                .putString("name", current.getName())
                .putString("phoneNumber", current.getPhoneNumber())
                .putString("token", current.getToken())
                .putString("userid", current.getUseId())
                .putInt("hasVoice", current.getHasVoice())
                .putInt("hasShake",current.getHasShake())
                .putInt("loginType", current.getLoginType())
                .putString("nickname", current.getNickname())
                .putString("iconurl", current.getIconUrl())
                .putString("pushAlias", current.getPushAlias())
                .putString("pushTags", tagStr.toString())
                .putString("country", current.getCountry())
                .putString("area_code",current.getArea_code())
                .commit();
    }

    public static UserAccount loadUserAccount(){
        SharedPreferences preferences = YetuPreferenceManager.getSharePreferences();
        UserAccount account=new UserAccount();
        account.setAccountId(preferences.getString("accountid", ""));
        account.setName(preferences.getString("name", ""));
        account.setPhoneNumber(preferences.getString("phoneNumber", ""));
        account.setToken(preferences.getString("token", ""));
        account.setUseId(preferences.getString("userid", ""));
        account.setLoginType(preferences.getInt("loginType", 0));
        account.setHasVoice(preferences.getInt("hasVoice", 0));
        account.setHasShake(preferences.getInt("hasShake", 0));
        account.setNickname(preferences.getString("nickname", ""));
        account.setIconUrl(preferences.getString("iconurl", ""));
        account.setPushAlias(preferences.getString("pushAlias", ""));
        account.setCountry(preferences.getString("country", ""));
        account.setArea_code(preferences.getString("area_code", ""));
        // String.split drops trailing empty strings, so "a‿b‿" yields {"a","b"}; an absent or
        // empty value yields a one-element array holding an empty string, not an empty array.
        account.setPushTags(preferences.getString("pushTags", "").split("‿"));
        return account;
    }

    /**
     * bind the person who report the message
     */
    public static EntityReportPerson getBindPerson() {
        SharedPreferences preferences = YetuPreferenceManager
                .getSharePreferences();
        // Gson returns null for a null JSON string, so this method returns null until
        // setBindPerson has stored a value.
        String jsonBindPerson = preferences.getString("bind_person", null);
        Gson gson = new Gson();
        EntityReportPerson entityReportPerson = gson.fromJson(jsonBindPerson, EntityReportPerson.class);
        return entityReportPerson;
    }

    public static void setBindPerson(String jsonBindPerson) {
        SharedPreferences.Editor editor=YetuPreferenceManager.getSharePreferencesEditor();
        // The string is stored as given; it is only parsed, and can only fail, when getBindPerson
        // reads it back.
        editor.putString("bind_person",jsonBindPerson);
        editor.commit();
    }






    /**
     * Writes the same "userid" key as saveUserAccount; the synchronized modifier locks on the
     * class, but the other writers here do not take that lock.
     */
    public synchronized static void saveUserId(String id) {
        SharedPreferences.Editor preferences = YetuPreferenceManager
                .getSharePreferencesEditor();
        preferences.putString("userid", id).commit();
    }

    public static long getFriendVersion() {
        // getLongValue defaults to 1, so a version that was never saved reads as 1, not 0.
        return getLongValue("FRIEND_VERSION");
    }

    public static void saveFriendVersion(long version
    ) {
        // A zero version is ignored and the stored version is kept.
        if (version != 0)
            saveValue("FRIEND_VERSION", version);
    }

    public static void saveValue(String key, String value) {
        SharedPreferences.Editor preferences = YetuPreferenceManager
                .getSharePreferencesEditor();
        preferences.putString(key, value).commit();

    }

    public static void saveValue(String key, int value) {
        SharedPreferences.Editor preferences = YetuPreferenceManager
                .getSharePreferencesEditor();
        preferences.putInt(key, value).commit();

    }

    public static void saveValue(String key, long value) {
        SharedPreferences.Editor preferences = YetuPreferenceManager
                .getSharePreferencesEditor();
        preferences.putLong(key, value).commit();

    }

    /**
     * 保存数据
     *
     * @param keys   数据键名
     * @param values 数据键对应值
     */
    public static void saveValue(String[] keys, String[] values) {
        SharedPreferences.Editor preferences = YetuPreferenceManager
                .getSharePreferencesEditor();
        // A null key array commits no changes; values must have at least as many entries as keys,
        // or the loop throws ArrayIndexOutOfBoundsException.
        int length = keys == null ? 0 : keys.length;

        for (int i = 0; i < length; i++) {
            preferences.putString(keys[i], values[i]);
        }
        preferences.commit();
    }

    /**
     * 保存数据
     *
     * @param keys   数据键名
     * @param values 数据键对应值
     */
    public static void saveValue(String[] keys, Object[] values) {
        SharedPreferences.Editor preferences = YetuPreferenceManager
                .getSharePreferencesEditor();
        int length = keys == null ? 0 : keys.length;

        for (int i = 0; i < length; i++) {
            Object value = values[i];
            // Only String, Integer, Float, Boolean and Long values are written; a null value or
            // any other type, such as Double, leaves that key unchanged without error.
            if (value instanceof String)
                preferences.putString(keys[i], (String) value);
            else if (value instanceof Integer)
                preferences.putInt(keys[i], (Integer) value);
            else if (value instanceof Float)
                preferences.putFloat(keys[i], (Float) value);
            else if (value instanceof Boolean)
                preferences.putBoolean(keys[i], (Boolean) value);
            else if (value instanceof Long)
                preferences.putLong(keys[i], (Long) value);
        }
        preferences.commit();
    }

    public static void removeValue(String... keys) {
        SharedPreferences.Editor preferences = YetuPreferenceManager
                .getSharePreferencesEditor();
        // A null key array still commits, writing nothing.
        if (null != keys)
            for (String key : keys) {
                preferences.remove(key);
            }
        preferences.commit();
    }

    public static String getStringValue(String key) {
        return YetuPreferenceManager.getSharePreferences().getString(key, null);

    }

    public static int getIntValue(String key) {
        // Returns 0 when the key is absent, which a caller cannot tell apart from a stored 0; the
        // two-argument form takes a different default.
        return YetuPreferenceManager.getSharePreferences().getInt(key, 0);
    }

    public static int getIntValue(String key, int defaultValue) {
        return YetuPreferenceManager.getSharePreferences().getInt(key,
                defaultValue);
    }

    public static long getLongValue(String key) {
        // Absent keys read as 1, not 0.
        return YetuPreferenceManager.getSharePreferences().getLong(key, 1);
    }

    /**
     * 得到数据
     *
     * @param keys 需要获取数据的键名
     * @return 对应键名对应的值
     */
    public static Object[] getValue(String[] keys) {
        SharedPreferences preferences = YetuPreferenceManager
                .getSharePreferences();
        // Takes a snapshot of every entry and looks each key up in it, so absent keys give null at
        // their index and present keys keep their stored type; keys {"token","missing"} give {a
        // String, null}.
        Map<String, ?> all = preferences.getAll();

        int length = keys == null ? 0 : keys.length;
        Object[] values = new Object[length];
        for (int i = 0; i < length; i++) {
            Object value = all.get(keys[i]);
            values[i] = value;
        }

        return values;
    }

    public static SharedPreferences getSharePreferences() {
        // Looked up again on each call, so the application instance must already exist.
        SharedPreferences preferences = YetuApplication.getInstance()
                .getSharedPreferences("preference", Context.MODE_PRIVATE);
        return preferences;
    }

    public static SharedPreferences.Editor getSharePreferencesEditor() {
        return YetuPreferenceManager.getSharePreferences().edit();
    }

}
