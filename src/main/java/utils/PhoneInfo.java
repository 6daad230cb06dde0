/*
 * Keeps device facts in static fields for the whole process. getDeviceInfo fills all five fields
 * from the display metrics, Build and readDeviceId. getImei and getScreenWidth fill their own
 * field lazily from YetuApplication's instance when it is still unset. The id comes from
 * TelephonyManager when that is allowed, otherwise from ANDROID_ID, and is "" when neither is
 * available.
 */
package utils;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import dallevik.YetuApplication;

/**
 * Device information read once at start (YetuApplication.onCreate) and kept for the process.
 */
public class PhoneInfo {

    private static String imei;
    private static int screenWidth;
    private static int screenHeight;
    private static String model;
    private static String osVersion;

    /**
     * Reads the device id, screen size, model and Android version.
     */
    public static void getDeviceInfo(Context context) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        DisplayMetrics dm = app.getResources().getDisplayMetrics();
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
        model = Build.MODEL;
        osVersion = Build.VERSION.RELEASE;
        imei = readDeviceId(app);
    }

    /**
     * The device's IMEI where the system still hands it out (before Android 10, with
     * READ_PHONE_STATE), otherwise its ANDROID_ID; "" when neither is known.
     */
    public static String getImei() {
        // readDeviceId never returns null, so once it has run the result, even "", stays cached
        // and is not read again.
        if (imei == null)
            imei = readDeviceId(YetuApplication.getInstance());
        return imei;
    }

    /**
     * Screen width in px.
     */
    public static int getScreenWidth() {
        // Zero counts as unset, so a width of 0 is read again on every call.
        if (screenWidth == 0)
            screenWidth = YetuApplication.getInstance().getResources().getDisplayMetrics().widthPixels;
        return screenWidth;
    }

    @SuppressLint({"MissingPermission", "HardwareIds"})
    private static String readDeviceId(Context context) {
        String id = null;
        // getDeviceId needs READ_PHONE_STATE and is refused to ordinary apps from API 29, so it is
        // only tried below that level.
        if (Build.VERSION.SDK_INT < 29
                && ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
            try {
                TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                if (tm != null)
                    id = tm.getDeviceId();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // This is also reached when getDeviceId threw or returned null or "".
        if (TextUtils.isEmpty(id)) {
            try {
                id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return id == null ? "" : id;
    }
}
