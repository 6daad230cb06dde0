/*
 * Shows the adapter's pages in a looping pager, with a row of dots that marks the current page and
 * an optional timed step forward. setAdapter registers an observer so every data change rebuilds
 * the dots, and each page selection recolours them. Two flags tie the pieces together.
 * autoScrolling keeps scrollTask reposting itself on the main thread. touching, set from the
 * pager's touch callbacks, makes a tick skip its step without ending the chain.
 */
package xyz.selsaro.bannerview;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import xyz.selsaro.bannerview.loopviewpager.LoopViewPager;

/**
 * Banner: a looping pager of the adapter's pages with a row of dots for the current page, which
 * can move on by itself every few seconds (startAutoScroll / stopAutoScroll). A touch pauses the
 * automatic scroll until the finger is lifted. Its views are built in code.
 */
public class BannerView extends FrameLayout {

    /**
     * Milliseconds, used both for the first tick after startAutoScroll and between later ticks.
     */
    private static final long SCROLL_DELAY = 4000;
    private static final int DOT_SELECTED_COLOR = 0xFFFFFFFF;
    /**
     * The 0x80 alpha makes unselected dots half-transparent white, against the opaque selected
     * dot.
     */
    private static final int DOT_COLOR = 0x80FFFFFF;

    private final LoopViewPager viewPager;
    private final LinearLayout indicator;
    /**
     * Bound to the main looper, so scrollTask always runs on the UI thread, where the pager may be
     * changed.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private BaseBannerAdapter adapter;
    private boolean autoScrolling = false;
    private boolean touching = false;

    private final DataSetObserver dataObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            updateIndicator();
        }
    };

    private final Runnable scrollTask = new Runnable() {
        @Override
        public void run() {
            // Once stopAutoScroll has cleared the flag, the task returns without reposting, which
            // ends the chain.
            if (!autoScrolling) {
                return;
            }
            // The scroll may be started before any adapter is set; the count is then 0 and the
            // tick only reposts.
            int count = adapter == null ? 0 : adapter.getCount();
            if (count > 1 && !touching) {
                // One past the last real page is the copy of the first, so the loop moves on
                // forward.
                viewPager.setCurrentItem(viewPager.getCurrentItem() + 1, true);
            }
            // Reposts even when the step was skipped, so scrolling resumes one tick after a touch
            // ends or after a second page appears.
            handler.postDelayed(this, SCROLL_DELAY);
        }
    };

    public BannerView(Context context) {
        this(context, null);
    }

    public BannerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BannerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The pager is added before the indicator, so the FrameLayout draws the dots above the
        // pages.
        viewPager = new LoopViewPager(context);
        addView(viewPager, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        indicator = new LinearLayout(context);
        indicator.setOrientation(LinearLayout.HORIZONTAL);
        LayoutParams indicatorParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        indicatorParams.bottomMargin = dp(8);
        addView(indicator, indicatorParams);

        viewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectDot(position);
            }
        });
        viewPager.setOnSingleTouch(new LoopViewPager.OnSingleTouchListener() {
            @Override
            public void onSingleTouch(int position) {
                // A single tap also clears the flag, so the timed scroll is not left paused.
                touching = false;
            }

            @Override
            public void onTouchDown() {
                touching = true;
            }

            @Override
            public void onTouchUp() {
                touching = false;
            }
        });
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    /**
     * The adapter must not be null, since an observer is registered on it directly.
     */
    public void setAdapter(BaseBannerAdapter adapter) {
        if (this.adapter != null) {
            // Detaches the old adapter so its later changes no longer rebuild the dots for the new
            // one.
            this.adapter.unregisterDataSetObserver(dataObserver);
        }
        this.adapter = adapter;
        adapter.registerDataSetObserver(dataObserver);
        viewPager.setAdapter(adapter);
        updateIndicator();
    }

    public void startAutoScroll() {
        // Clears any pending tick first, so calling this twice does not start two chains that
        // would each step the pager.
        handler.removeCallbacks(scrollTask);
        autoScrolling = true;
        handler.postDelayed(scrollTask, SCROLL_DELAY);
    }

    public void stopAutoScroll() {
        autoScrolling = false;
        handler.removeCallbacks(scrollTask);
    }

    public boolean isAutoScrolling() {
        return autoScrolling;
    }

    @Override
    protected void onDetachedFromWindow() {
        // No scrolling of a banner that is not shown; startAutoScroll starts it again.
        stopAutoScroll();
        super.onDetachedFromWindow();
    }

    private void updateIndicator() {
        indicator.removeAllViews();
        int count = adapter == null ? 0 : adapter.getCount();
        // With zero or one page there is nothing to switch between, so the row is hidden and left
        // empty.
        if (count < 2) {
            indicator.setVisibility(GONE);
            return;
        }
        indicator.setVisibility(VISIBLE);
        int size = dp(6);
        for (int i = 0; i < count; i++) {
            View dot = new View(getContext());
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size, size);
            // Each 6 dp dot gets 3 dp on both sides, so dot centres lie 12 dp apart.
            lp.leftMargin = lp.rightMargin = dp(3);
            indicator.addView(dot, lp);
        }
        // The rebuilt dots have no background until this runs, so the current page is marked at
        // once.
        selectDot(viewPager.getCurrentItem());
    }

    private void selectDot(int position) {
        // Every dot gets a new oval on each call; a position outside the dot range leaves all of
        // them unselected.
        for (int i = 0; i < indicator.getChildCount(); i++) {
            GradientDrawable circle = new GradientDrawable();
            circle.setShape(GradientDrawable.OVAL);
            circle.setColor(i == position ? DOT_SELECTED_COLOR : DOT_COLOR);
            indicator.getChildAt(i).setBackground(circle);
        }
    }
}
