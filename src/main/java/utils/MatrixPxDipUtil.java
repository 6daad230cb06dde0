/*
 * Converts dp and sp values to whole pixels and reads the screen width from the display metrics.
 * The dp conversion is handed to UIHelper.dip2px.
 */
package utils;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * dp/sp to px and the screen width.
 */
public class MatrixPxDipUtil {

    public static int dip2px(Context context, float dpValue) {
        return UIHelper.dip2px(context, dpValue);
    }

    public static int sp2px(Context context, float spValue) {
        final float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
        // Adding 0.5 before the cast rounds positive values to the nearest pixel: 14sp at a scale
        // of 2.625 is 36.75, and 36.75 + 0.5 truncates to 37.
        return (int) (spValue * fontScale + 0.5f);
    }

    /**
     * Screen width in px.
     */
    public static int getPhoneWidth(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.widthPixels;
    }
}
