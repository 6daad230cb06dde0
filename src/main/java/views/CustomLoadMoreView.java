/*
 * Builds the load-more footer in code instead of from a layout resource: a 48dp-high frame holding
 * three centred children, one for each state. The loading row with the spinner starts visible and
 * both texts start gone. The three id getters give the base class the ids it uses to find these
 * children and switch between them. The ids are generated once per process and shared by every
 * footer this class builds.
 */
package views;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.loadmore.LoadMoreView;
import com.pelvodex.yetuinternationaledition.R;

/**
 * The app's load-more footer for BaseQuickAdapter lists, built in code: the app's spinner while
 * loading, a "loading failed" text to tap for a retry, and a "no data" text at the end.
 */
public class CustomLoadMoreView extends LoadMoreView {

    /**
     * generateViewId returns ids that do not clash with resource-generated ids, so lookups by
     * these ids find only these children.
     */
    private static final int LOADING_ID = View.generateViewId();
    private static final int FAIL_ID = View.generateViewId();
    private static final int END_ID = View.generateViewId();

    @Override
    public View createView(ViewGroup parent) {
        Context context = parent.getContext();
        FrameLayout root = new FrameLayout(context);
        // dp truncates: at a density of 2.75, 48dp becomes 132 px and the 20dp spinner becomes 55
        // px.
        root.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(context, 48)));

        LinearLayout loading = new LinearLayout(context);
        loading.setId(LOADING_ID);
        loading.setOrientation(LinearLayout.HORIZONTAL);
        loading.setGravity(Gravity.CENTER);
        YetuProgressBar spinner = new YetuProgressBar(context);
        int size = dp(context, 20);
        loading.addView(spinner, new LinearLayout.LayoutParams(size, size));
        root.addView(loading, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));

        root.addView(text(context, FAIL_ID, R.string.hint_load_failed), new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        root.addView(text(context, END_ID, R.string.you_no_data), new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        return root;
    }

    private static int dp(Context context, float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, context.getResources().getDisplayMetrics());
    }

    /**
     * Both texts share the 13sp size and the colour and start GONE, so only the loading row shows
     * until the state changes.
     */
    private static TextView text(Context context, int id, int textRes) {
        TextView tv = new TextView(context);
        tv.setId(id);
        tv.setText(textRes);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        tv.setTextColor(0xFF999999);
        tv.setVisibility(View.GONE);
        return tv;
    }

    @Override
    protected int getLayoutId() {
        // Built in createView.
        return 0;
    }

    @Override
    protected int getLoadingViewId() {
        return LOADING_ID;
    }

    @Override
    protected int getLoadFailViewId() {
        return FAIL_ID;
    }

    @Override
    protected int getLoadEndViewId() {
        return END_ID;
    }
}
