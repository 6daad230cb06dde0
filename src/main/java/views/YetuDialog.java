/*
 * Builds and immediately shows the app's modal dialogs on top of the MaterialDialogs library. Each
 * static helper creates a fresh MaterialDialog.Builder from the caller's Context and fills in a
 * title, body text, button labels and click callbacks. Button colors are parsed from fixed hex
 * strings, and labels come either from the arguments or from string resources, before show() is
 * called; nothing is returned and no state is kept between calls. Several helpers branch on
 * whether a title was given, and that choice also decides whether the dialog may be cancelled. The
 * nested Builder collects the same settings step by step and applies its colors and title size
 * only when shown.
 */
package views;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.util.TypedValue;
import android.widget.ListAdapter;

import com.afollestad.materialdialogs.MaterialDialog;
import com.pelvodex.yetuinternationaledition.R;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Stateless holder of static dialog helpers; each call builds and shows exactly one new dialog and
 * keeps no reference to it, so callers cannot dismiss it later through this class.
 */
public class YetuDialog {

    /**
     * Shows a dialog with a title and body but no buttons, since no positive or negative text is
     * set. Closing it is left to the library's default cancel behavior.
     */
    public static void showDialog(Context context, String titie ,String content) {
        new MaterialDialog.Builder(context)
                .title(titie)
                .content(content)
                .show();
    }
    /**
     * Shows only the body text, with no title and no buttons; the title-less counterpart of
     * showDialog.
     */
    public static void showTitleDialog(Context context,String content) {
        new MaterialDialog.Builder(context)
                .content(content)
                .show();
    }

    /**
     * Single-button alert whose label comes from the R.string.know resource; the callback runs
     * when that button is pressed, and the button is colored with the parsed "#31c06c" value.
     */
    public static void showAlert(Context context, String content, MaterialDialog.SingleButtonCallback callback) {
        new MaterialDialog.Builder(context)
                .content(content)
                .positiveText(R.string.know)
                .onPositive(callback)
                .positiveColor((Color.parseColor("#31c06c")))
                .show();
    }

    /**
     * Overload taking a string resource id for the body; the int picks MaterialDialog's
     * resource-based content(int) rather than a literal text, and the button uses R.string.ok with
     * the library's default color.
     */
    public static void showAlert(Context context, int content, MaterialDialog.SingleButtonCallback callback) {
        new MaterialDialog.Builder(context)
                .content(content)
                .positiveText(R.string.ok)
                .onPositive(callback)
                .show();

    }

    /**
     * Same single OK button as the int overload, but with literal body text and the "#31c06c"
     * positive color.
     */
    public static void showStringAlert(Context context, String content, MaterialDialog.SingleButtonCallback callback) {
        new MaterialDialog.Builder(context)
                .content(content)
                .positiveText(R.string.ok)
                .onPositive(callback)
                .negativeColor(Color.parseColor("#FF999999"))
                .positiveColor((Color.parseColor("#31c06c")))
                .show();

    }

    /**
     * Single-button alert labelled from R.string.haode; otherwise built the same way as
     * showStringAlert.
     */
    public static void showOKAlert(Context context, String content, MaterialDialog.SingleButtonCallback callback) {
        new MaterialDialog.Builder(context)
                .content(content)
                .positiveText(R.string.haode)
                .onPositive(callback)
                .negativeColor(Color.parseColor("#FF999999"))
                .positiveColor((Color.parseColor("#31c06c")))
                .show();
    }

    /**
     * Single-button alert whose label is passed in as text, for callers that need a wording not
     * covered by the resource-based helpers.
     */
    public static void showCustomOKTextAlert(Context context, String content,String okText, MaterialDialog.SingleButtonCallback callback) {
        new MaterialDialog.Builder(context)
                .content(content)
                .positiveText(okText)
                .onPositive(callback)
                .negativeColor(Color.parseColor("#FF999999"))
                .positiveColor((Color.parseColor("#31c06c")))
                .show();
    }

    /**
     * Overload of showAlert selected when a second String is passed: that String becomes the
     * button label, in contrast to the two-argument String form, which uses R.string.know.
     */
    public static void showAlert(Context context, String content,String positiveText, MaterialDialog.SingleButtonCallback callback) {
        new MaterialDialog.Builder(context)
                .content(content)
                .positiveText(positiveText)
                .onPositive(callback)
                .negativeColor(Color.parseColor("#FF999999"))
                .positiveColor((Color.parseColor("#31c06c")))
                .show();
    }

    /**
     * Like the four-argument showAlert but with a title line added above the body.
     */
    public static void showAlertWithTitle(Context context,String title, String content,String positiveText, MaterialDialog.SingleButtonCallback callback) {
        new MaterialDialog.Builder(context)
                .title(title)
                .content(content)
                .positiveText(positiveText)
                .onPositive(callback)
                .negativeColor(Color.parseColor("#FF999999"))
                .positiveColor((Color.parseColor("#31c06c")))
                .show();
    }

    /**
     * Two-button alert: the caller supplies the positive label and callback, the negative button
     * is labelled from R.string.cancel and has no callback, so pressing it only closes the dialog.
     */
    public static void showAlertWithCancel(Context context, String content,String positiveText, MaterialDialog.SingleButtonCallback callback) {
        new MaterialDialog.Builder(context)
                .content(content)
                .positiveText(positiveText)
                .onPositive(callback)
                .negativeColor(Color.parseColor("#31c06c"))
                .negativeColor(Color.parseColor("#FF999999"))
                .negativeText(R.string.cancel)
                .positiveColor(Color.parseColor("#31c06c"))
                .show();
    }

    /**
     * Two-button confirm dialog with caller-supplied labels and callbacks. A non-null, non-empty
     * title produces a titled dialog that cannot be cancelled, so the user must press a button. A
     * null or "" title produces an untitled dialog that keeps the builder's default cancelability.
     */
    public static void showBasicDialog(Context context,String titie,String content,String okStr,String cancelStr,MaterialDialog.SingleButtonCallback positive, MaterialDialog.SingleButtonCallback negative) {
        // Both null and length 0 count as no title; for example, passing "" takes the else branch
        // and the dialog can then be dismissed without either callback running.
        if (titie!=null && titie.length()>0) {
            new MaterialDialog.Builder(context)
                    .title(titie)
                    .content(content)
                    .negativeColor(Color.parseColor("#FF999999"))
                    .positiveColor((Color.parseColor("#31c06c")))
                    .onPositive(positive)
                    .onNegative(negative)
                    .positiveText(okStr)
                    .negativeText(cancelStr)
                    .cancelable(false)
                    .show();
        } else {
            // Untitled branch: the same buttons and colors as above, but without
            // cancelable(false).
            new MaterialDialog.Builder(context)
                    .content(content)
                    .negativeColor(Color.parseColor("#FF999999"))
                    .positiveColor((Color.parseColor("#31c06c")))
                    .onPositive(positive)
                    .onNegative(negative)
                    .positiveText(okStr)
                    .negativeText(cancelStr)
                    .show();
        }
    }

    /**
     * Overload with fixed labels, where R.string.app_ok is the positive label and R.string.cancel
     * the negative one, both resolved through context.getResources(); it follows the same
     * title-decides-cancelability rule as the six-string overload.
     */
    public static void showBasicDialog(Context context,String titie,String content,MaterialDialog.SingleButtonCallback positive, MaterialDialog.SingleButtonCallback negative){
        // Titled dialogs are forced to end through one of the two buttons.
        if (titie!=null && titie.length()>0) {
            new MaterialDialog.Builder(context)
                    .title(titie)
                    .content(content)
                    .negativeColor(Color.parseColor("#FF999999"))
                    .positiveColor((Color.parseColor("#31c06c")))
                    .onPositive(positive)
                    .onNegative(negative)
                    .positiveText(context.getResources().getString(R.string.app_ok))
                    .negativeText(context.getResources().getString(R.string.cancel))
                    .cancelable(false)
                    .show();
        } else {
            // Untitled branch, again left with the default cancelability.
            new MaterialDialog.Builder(context)
                    .content(content)
                    .negativeColor(Color.parseColor("#FF999999"))
                    .positiveColor((Color.parseColor("#31c06c")))
                    .onPositive(positive)
                    .onNegative(negative)
                    .positiveText(context.getResources().getString(R.string.app_ok))
                    .negativeText(context.getResources().getString(R.string.cancel))
                    .show();
        }
    }

    /**
     * Delete confirmation: the positive button reads R.string.delete and uses the "#e94f4f" color
     * instead of "#31c06c", and the negative reads R.string.cancle. As with showBasicDialog, only
     * the titled form is non-cancelable.
     */
    public static void showBasicDeleteDialog(Context context,String titie,String content,MaterialDialog.SingleButtonCallback positive,MaterialDialog.SingleButtonCallback negative){
        // A null or empty title selects the untitled, cancelable branch below.
        if (titie!=null && titie.length()>0) {
            new MaterialDialog.Builder(context)
                    .title(titie)
                    .content(content)
                    .negativeColor(Color.parseColor("#FF999999"))
                    .positiveColor((Color.parseColor("#e94f4f")))
                    .onPositive(positive)
                    .onNegative(negative)
                    .positiveText(context.getResources().getString(R.string.delete))
                    .negativeText(context.getResources().getString(R.string.cancle))
                    .cancelable(false)
                    .show();
        } else {
            // Untitled delete dialog; the same labels and colors, with no cancelable(false) call.
            new MaterialDialog.Builder(context)
                    .content(content)
                    .negativeColor(Color.parseColor("#FF999999"))
                    .positiveColor((Color.parseColor("#e94f4f")))
                    .onPositive(positive)
                    .onNegative(negative)
                    .positiveText(context.getResources().getString(R.string.delete))
                    .negativeText(context.getResources().getString(R.string.cancle))
                    .show();
        }
    }

    /**
     * Builds the same dialog as showBasicDeleteDialog, with the same colors, labels and
     * title-dependent cancelability, so callers may use either.
     */
    public static void showRedBasicDeleteDialog(Context context,String titie,String content,MaterialDialog.SingleButtonCallback positive,MaterialDialog.SingleButtonCallback negative){
        if (titie!=null && titie.length()>0) {
            new MaterialDialog.Builder(context)
                    .title(titie)
                    .content(content)
                    .negativeColor(Color.parseColor("#FF999999"))
                    .positiveColor((Color.parseColor("#e94f4f")))
                    .onPositive(positive)
                    .onNegative(negative)
                    .positiveText(context.getResources().getString(R.string.delete))
                    .negativeText(context.getResources().getString(R.string.cancle))
                    .cancelable(false)
                    .show();
        } else {
            new MaterialDialog.Builder(context)
                    .content(content)
                    .negativeColor(Color.parseColor("#FF999999"))
                    .positiveColor((Color.parseColor("#e94f4f")))
                    .onPositive(positive)
                    .onNegative(negative)
                    .positiveText(context.getResources().getString(R.string.delete))
                    .negativeText(context.getResources().getString(R.string.cancle))
                    .show();
        }
    }

    /**
     * Two-button dialog with fixed app_ok and cancel labels that always calls title(titie) without
     * checking it, and never sets cancelable, so it keeps the builder's default in every case.
     */
    public static void showCancelSureDialog(Context context,String titie,String content,MaterialDialog.SingleButtonCallback positive, MaterialDialog.SingleButtonCallback negative){
            new MaterialDialog.Builder(context)
                    .title(titie)
                    .content(content)
                    .negativeColor(Color.parseColor("#FF999999"))
                    .positiveColor((Color.parseColor("#31c06c")))
                    .onPositive(positive)
                    .onNegative(negative)
                    .positiveText(context.getResources().getString(R.string.app_ok))
                    .negativeText(context.getResources().getString(R.string.cancel))
                    .show();
    }

    /**
     * Like showCancelSureDialog but with caller-supplied button labels; the title is again passed
     * through unchecked.
     */
    public static void showBasicCancelSureDialog(Context context,String titie,String content,String strPostive,String strNegative,MaterialDialog.SingleButtonCallback positive, MaterialDialog.SingleButtonCallback negative){
            new MaterialDialog.Builder(context)
                    .title(titie)
                    .content(content)
                    .negativeColor(Color.parseColor("#FF999999"))
                    .positiveColor((Color.parseColor("#31c06c")))
                    .onPositive(positive)
                    .onNegative(negative)
                    .positiveText(strPostive)
                    .negativeText(strNegative)
                    .show();
    }

    /**
     * The untitled form of showBasicCancelSureDialog; it builds the same dialog as
     * showBasicCancelSureNoTitleDialog.
     */
    public static void showBasicCancelSureDialogNotitle(Context context,String content,String strPostive,String strNegative,MaterialDialog.SingleButtonCallback positive, MaterialDialog.SingleButtonCallback negative){
        new MaterialDialog.Builder(context)
                .content(content)
                .negativeColor(Color.parseColor("#FF999999"))
                .positiveColor((Color.parseColor("#31c06c")))
                .onPositive(positive)
                .onNegative(negative)
                .positiveText(strPostive)
                .negativeText(strNegative)
                .show();
    }

    /**
     * Two-button dialog that takes its two button colors as int arguments instead of the fixed hex
     * strings used elsewhere; the colors are packed ARGB ints, such as a value returned by
     * Color.parseColor.
     */
    public static void showBasicCancelSureDialogWithColor(Context context,String titie,String content,String strPostive,String strNegative,int postiveColor,int negativeColor,MaterialDialog.SingleButtonCallback positive, MaterialDialog.SingleButtonCallback negative){
        new MaterialDialog.Builder(context)
                .title(titie)
                .content(content)
                .negativeColor(postiveColor)
                .positiveColor(negativeColor)
                .onPositive(positive)
                .onNegative(negative)
                .positiveText(strPostive)
                .negativeText(strNegative)
                .show();
    }

    /**
     * Untitled two-button dialog with caller-supplied labels, the standard "#FF999999" negative
     * and "#31c06c" positive colors, and default cancelability.
     */
    public static void showBasicCancelSureNoTitleDialog(Context context,String content,String strPostive,String strNegative,MaterialDialog.SingleButtonCallback positive, MaterialDialog.SingleButtonCallback negative){
        new MaterialDialog.Builder(context)
                .content(content)
                .negativeColor(Color.parseColor("#FF999999"))
                .positiveColor((Color.parseColor("#31c06c")))
                .onPositive(positive)
                .onNegative(negative)
                .positiveText(strPostive)
                .negativeText(strNegative)
                .show();
    }

    /**
     * Keep-or-rebuild choice: the positive button reads R.string.keep and the negative reads
     * R.string.rebuild, both in the same "#31c06c" color so neither looks like a secondary option.
     */
    public static void showRebuildDialog(Context context,String titie,String content,MaterialDialog.SingleButtonCallback positive,MaterialDialog.SingleButtonCallback negative){
        // Unlike the other title checks, both branches here call cancelable(false), so the title
        // only decides whether a title line is shown; the user must always press one of the
        // buttons.
        if (titie!=null && titie.length()>0) {
            new MaterialDialog.Builder(context)
                    .title(titie)
                    .content(content)
                    .negativeColor(Color.parseColor("#31c06c"))
                    .positiveColor((Color.parseColor("#31c06c")))
                    .onPositive(positive)
                    .onNegative(negative)
                    .positiveText(context.getResources().getString(R.string.keep))
                    .negativeText(context.getResources().getString(R.string.rebuild))
                    .cancelable(false)
                    .show();
        } else {
            // The untitled branch is also non-cancelable, matching the titled one.
            new MaterialDialog.Builder(context)
                    .content(content)
                    .negativeColor(Color.parseColor("#31c06c"))
                    .positiveColor((Color.parseColor("#31c06c")))
                    .onPositive(positive)
                    .onNegative(negative)
                    .positiveText(context.getResources().getString(R.string.keep))
                    .negativeText(context.getResources().getString(R.string.rebuild))
                    .cancelable(false)
                    .show();
        }
    }

    /**
     * Overload for callers that need to react to every close: dismissListener is called however
     * the dialog ends, whether by a button or by cancel, and ocancel decides directly whether back
     * or an outside tap may cancel it.
     */
    public static void showBasicDialog(Context context,String titie,String content,MaterialDialog.SingleButtonCallback positive, MaterialDialog.SingleButtonCallback negative,DialogInterface.OnDismissListener dismissListener,boolean ocancel){
        new MaterialDialog.Builder(context)
                .title(titie)
                .content(content)
                .negativeColor(Color.parseColor("#FF999999"))
                .positiveColor((Color.parseColor("#31c06c")))
                .onPositive(positive)
                .onNegative(negative)
                .positiveText(context.getResources().getString(R.string.app_ok))
                .negativeText(context.getResources().getString(R.string.cancel))
                .cancelable(ocancel)
                .dismissListener(dismissListener)
                .show();
    }

    /**
     * Two-button dialog with the R.drawable.icon_warn icon and fixed app_ok and cancel labels. The
     * title and body are each optional: either one is set only when it is non-null and non-empty.
     */
    public static void showWarmDialog(Context context,String title,String content,MaterialDialog.SingleButtonCallback positive, MaterialDialog.SingleButtonCallback negative){
        // The builder is kept in a local variable so the title and content can be added
        // conditionally after the fixed settings.
        MaterialDialog.Builder builder=new MaterialDialog.Builder(context);
        // The label resources are passed as ids here, so the builder resolves them itself, unlike
        // the getResources().getString calls in the other helpers.
        builder.positiveText(R.string.app_ok)
                .negativeText(R.string.cancel)
                .negativeColor(Color.parseColor("#FF999999"))
                .positiveColor((Color.parseColor("#31c06c")))
                .onPositive(positive)
                .onNegative(negative)
                .iconRes(R.drawable.icon_warn);
        // A null or "" title is skipped rather than passed on, so no empty title line is
        // requested.
        if (title!=null && title.length()>0) {
            builder.title(title);
        }
        // The body gets the same check; with both title and content empty, only the icon and the
        // two buttons are shown.
        if (content != null && content.length()>0) {
            builder.content(content);
        }
        // show() must come after the conditional calls, because settings made after it would not
        // affect the dialog that is already built.
        builder.show();

    }

    /**
     * Array overload: copies the elements into a List and shows them as a tappable item list with
     * no title or buttons. A null array throws a NullPointerException at data.length, and an empty
     * array gives an empty list.
     */
    public static void showListDialog(Context context,Object[] data,MaterialDialog.ListCallback callback){
        // Pre-sizing the list to data.length avoids regrowth; for example, a three-element array
        // fills a list of capacity 3.
        List<Object> list = new ArrayList<>(data.length);
        // Copies the elements one by one in order, so item positions reported to the callback
        // match the array indices.
        for (Object datum : data) {
            list.add(datum);
        }
        // items(list) receives the copy, so later changes to the caller's array do not affect the
        // list once it is built.
        new MaterialDialog.Builder(context)
                .items(list)
                .itemsCallback(callback)
                .show();
    }

    /**
     * Passes the collection straight to the builder; the collection's iteration order decides the
     * item positions reported to the callback.
     */
    public static void showListDialog(Context context,Collection<?> collection,MaterialDialog.ListCallback callback){
        new MaterialDialog.Builder(context)
                .items(collection)
                .itemsCallback(callback)
                .show();
    }

    /**
     * Same as the two-argument collection overload, with an extra listener for when the user
     * cancels the list without picking an item.
     */
    public static void showListDialog(Context context,Collection<?> collection,MaterialDialog.ListCallback callback,DialogInterface.OnCancelListener cancelListener){
        new MaterialDialog.Builder(context)
                .items(collection)
                .itemsCallback(callback)
                .cancelListener(cancelListener)
                .show();
    }

    /**
     * Shows a titled list backed by a custom ListAdapter, with the title colored from
     * R.color.gray_999999.
     */
    public static void showListDialog(Context context,String title,ListAdapter adapter,MaterialDialog.ListCallback callback){
        // The text size is changed on the title view returned by show(), so it applies after the
        // dialog is built and overrides the theme's title size with 14sp.
        new MaterialDialog.Builder(context)
                .adapter(adapter,callback)
                .title(title)
                .titleColorRes(R.color.gray_999999)
                .show().getTitleView().setTextSize(TypedValue.COMPLEX_UNIT_SP ,14);

    }

    /**
     * Fluent wrapper around MaterialDialog.Builder: each setter forwards to the wrapped builder
     * and returns this for chaining, and show() adds the fixed button colors and title size.
     * Create one instance per dialog, because the wrapped builder keeps every value set on it.
     */
    public static class Builder {
        /**
         * Package-visible builder that receives every setting; code in the views package could
         * change it directly, bypassing the setters.
         */
        MaterialDialog.Builder dialogBuilder;
        /**
         * Captures the Context in the wrapped builder, which uses it for resource lookups and for
         * the dialog window.
         */
        public Builder(Context context) {
            dialogBuilder=new MaterialDialog.Builder(context);
        }
        /**
         * Literal body text; the CharSequence form also accepts styled text.
         */
        public Builder setContent(CharSequence content){
            dialogBuilder.content(content);
            return this;
        }
        /**
         * The body text is given as a string resource id and resolved by the wrapped builder.
         */
        public Builder setContent(int resId){
            dialogBuilder.content(resId);
            return this;
        }
        /**
         * Resource-based body with format arguments, filled in by the wrapped builder as in
         * String.format; for example, a resource "%1$d items" with argument 3 yields "3 items".
         */
        public Builder setContent(int resId,Object... formatArgs){
            dialogBuilder.content(resId,formatArgs);
            return this;
        }
        /**
         * Literal title text.
         */
        public Builder setTitle(CharSequence title){
            dialogBuilder.title(title);
            return this;
        }
        /**
         * The title is given as a resource id.
         */
        public Builder setTitle(int resId){
            dialogBuilder.title(resId);
            return this;
        }

        /**
         * Setting a positive label is what makes the positive button appear.
         */
        public Builder setPositiveText(CharSequence text){
            dialogBuilder.positiveText(text);
            return this;
        }

        /**
         * The positive label is given as a resource id.
         */
        public Builder setPositiveText(int resId){
            dialogBuilder.positiveText(resId);
            return this;
        }

        /**
         * Setting a negative label makes the negative button appear; without it, only the positive
         * button is shown.
         */
        public Builder setNegativeText(CharSequence text){
            dialogBuilder.negativeText(text);
            return this;
        }

        /**
         * The negative label is given as a resource id.
         */
        public Builder setNegativeText(int resId){
            dialogBuilder.negativeText(resId);
            return this;
        }

        /**
         * Registers the callback for the positive button; it has no effect unless a positive label
         * is also set.
         */
        public Builder setOnPositive(MaterialDialog.SingleButtonCallback callback){
            dialogBuilder.onPositive(callback);
            return this;
        }

        /**
         * Registers the callback for the negative button; it needs a negative label to be
         * reachable.
         */
        public Builder setOnNegative(MaterialDialog.SingleButtonCallback callback){
            dialogBuilder.onNegative(callback);
            return this;
        }

        /**
         * Finishing step: applies the colors and shows the dialog. Nothing is returned, so the
         * caller cannot keep or dismiss the shown dialog through this wrapper.
         */
        public void show(){
            // Both buttons get the R.color.greendeep color at show time, after every setter has
            // run, so these colors always apply.
            dialogBuilder.positiveColorRes(R.color.greendeep)
                    .negativeColorRes(R.color.greendeep);
                    // The title view is resized to 14sp after showing, as in the adapter list
                    // helper.
                    dialogBuilder.show().getTitleView().setTextSize(TypedValue.COMPLEX_UNIT_SP ,14);
        }
    }

}
