package utils;

import android.app.Activity;
import android.os.Build;
import android.view.Window;
import android.view.WindowManager;

/**
 * Status bar styling.
 */
public class StatusBarCompat {

    /**
     * Makes the status bar translucent so the content draws under it (KitKat and later); the
     * caller moves its top bar down by UIHelper.getStatusBarHeight. Only window flags are set, so
     * it may run before super.onCreate.
     */
    public static void translucentStatusBar(Activity activity) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT)
            return;
        Window window = activity.getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
    }
}
