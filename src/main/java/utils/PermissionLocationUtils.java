package utils;

import android.content.pm.PackageManager;

/**
 * Reads a permission request's answer.
 */
public class PermissionLocationUtils {

    /**
     * True when permission is among the requested permissions and was granted.
     */
    public static boolean isPermissionGranted(String[] grantPermissions, int[] grantResults, String permission) {
        if (grantPermissions == null || grantResults == null)
            return false;
        for (int i = 0; i < grantPermissions.length && i < grantResults.length; i++) {
            if (permission.equals(grantPermissions[i]))
                return grantResults[i] == PackageManager.PERMISSION_GRANTED;
        }
        return false;
    }
}
