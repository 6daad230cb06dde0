package utils;

import android.os.Build;

/**
 * Device facts.
 */
public class SysUtils {

    /**
     * The device brand as the system reports it, e.g. "samsung" or "HUAWEI" (never null).
     */
    public static String getDeviceBrand() {
        return Build.BRAND == null ? "" : Build.BRAND;
    }
}
