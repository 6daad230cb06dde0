/*
 * Builds a loading dialog entirely in code. A vertical LinearLayout gets a translucent black
 * rounded background, a 40dp spinner and, when a message is given, a white line of text below it.
 * The layout is then wrapped in a Dialog using the loading_dialog style. All sizes go through
 * UIHelper.dip2px, so they scale with screen density.
 */
package utils;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.pelvodex.yetuinternationaledition.R;

/**
 * Loading dialog: a spinner with an optional line of text on a dark rounded box.
 */
public class CustomDialog {

    /**
     * Builds (does not show) the dialog. msg may be null for a spinner alone; cancelable lets the
     * back key close it.
     */
    public static Dialog createLoadingDialog(Context context, String msg, boolean cancelable) {
        int pad = UIHelper.dip2px(context, 20);

        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        // The minimum size keeps a box around the spinner even when there is no text.
        layout.setMinimumWidth(UIHelper.dip2px(context, 110));
        layout.setMinimumHeight(UIHelper.dip2px(context, 100));
        layout.setPadding(pad, pad, pad, pad);
        GradientDrawable background = new GradientDrawable();
        // An alpha of 0xCC makes the black box about 80% opaque.
        background.setColor(0xCC000000);
        background.setCornerRadius(UIHelper.dip2px(context, 8));
        layout.setBackgroundDrawable(background);

        ProgressBar progressBar = new ProgressBar(context);
        progressBar.setIndeterminate(true);
        int size = UIHelper.dip2px(context, 40);
        layout.addView(progressBar, new LinearLayout.LayoutParams(size, size));

        // A null or empty msg adds no text view, leaving the spinner alone.
        if (!TextUtils.isEmpty(msg)) {
            TextView tipText = new TextView(context);
            tipText.setText(msg);
            tipText.setTextColor(Color.WHITE);
            tipText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            tipText.setGravity(Gravity.CENTER);
            LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            textParams.topMargin = UIHelper.dip2px(context, 12);
            layout.addView(tipText, textParams);
        }

        Dialog loadingDialog = new Dialog(context, R.style.loading_dialog);
        loadingDialog.setCancelable(cancelable);
        // Touching outside never closes the dialog; only the back key can, and only when
        // cancelable is true.
        loadingDialog.setCanceledOnTouchOutside(false);
        // Wrap-content parameters let the box size itself to the spinner and text, within the
        // minimum above.
        loadingDialog.setContentView(layout, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return loadingDialog;
    }
}
