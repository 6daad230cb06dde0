/*
 * Shows a horizontally scrolling row of text tabs, one per page of the ViewPager given to
 * setViewPager, inside a single LinearLayout child. An inner page listener records the pager's
 * position and swipe offset, scrolls the strip to keep that tab in view and redraws. onDraw then
 * paints a full-width underline and an indicator placed between the current and next tab by that
 * offset. onMeasure switches the tabs between equal weights and natural widths, and every pager
 * callback is passed on to the listener set with setOnPageChangeListener.
 */
package views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Tab strip for a ViewPager: one text tab per page title from the pager's adapter, an indicator
 * line under the current tab that follows the swipe, and a click on a tab moves the pager there.
 * Tabs share the width when they fit, otherwise the strip scrolls.
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {

    /**
     * True when the last page change came from a tab click, false when it came from a swipe.
     */
    public static boolean isClickTabs = false;

    private static final int SELECTED_TEXT_COLOR = 0xFF2BA84A;
    private static final int INDICATOR_COLOR = 0xFF2BA84A;
    private static final int UNDERLINE_COLOR = 0x1A000000;

    /**
     * The strip's only child; its child at index i is the tab for page i.
     */
    private final LinearLayout tabsContainer;
    private final PageListener pageListener = new PageListener();
    private ViewPager.OnPageChangeListener delegatePageListener;
    private ViewPager pager;

    private int tabCount;
    /**
     * Page and swipe fraction from the last onPageScrolled, read by onDraw to place the indicator.
     */
    private int currentPosition = 0;
    private float currentPositionOffset = 0f;
    /**
     * Last scroll target applied, so scrollTo runs only when the target changes.
     */
    private int lastScrollX = 0;
    /** Whether the tabs currently share the width equally. */
    private boolean expanded = false;

    private int textColor = 0xFF666666;
    private int textStyle = Typeface.NORMAL;
    /**
     * -1 highlights no tab; page changes do not move it, only updateTextColor does.
     */
    private int selectedPosition = -1;

    private final int tabPadding;
    private final int indicatorHeight;
    private final int underlineHeight;
    private final int scrollOffset;
    private final float textSizeSp = 15f;
    private final Paint rectPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public PagerSlidingTabStrip(Context context) {
        this(context, null);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Fill viewport stretches the container to the strip's width when the tabs are narrower,
        // which the equal weights set in onMeasure need; willNotDraw false lets onDraw run for
        // this ViewGroup.
        setFillViewport(true);
        setWillNotDraw(false);
        setHorizontalScrollBarEnabled(false);

        tabPadding = dp(12);
        indicatorHeight = dp(2);
        // Truncation can turn 0.5dp into 0 px at low densities, such as density 1.5, so the
        // underline is kept at least 1 px high.
        underlineHeight = Math.max(1, dp(0.5f));
        // Distance kept between the strip's left edge and the tab being scrolled to.
        scrollOffset = dp(52);
        rectPaint.setStyle(Paint.Style.FILL);

        tabsContainer = new LinearLayout(context);
        tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
        tabsContainer.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(tabsContainer);
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    /**
     * Builds one tab per page of the pager's adapter, which must be set already.
     */
    public void setViewPager(ViewPager pager) {
        this.pager = pager;
        if (pager.getAdapter() == null) {
            throw new IllegalStateException("ViewPager does not have adapter instance.");
        }
        // Removing first keeps a second call with the same pager from adding the listener twice.
        pager.removeOnPageChangeListener(pageListener);
        pager.addOnPageChangeListener(pageListener);
        // Starting from the pager's page lets the indicator show there before any scroll event.
        currentPosition = pager.getCurrentItem();
        notifyDataSetChanged();
    }

    /**
     * The listener is told of every page change after the strip has followed it.
     */
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.delegatePageListener = listener;
    }

    public void notifyDataSetChanged() {
        tabsContainer.removeAllViews();
        PagerAdapter adapter = pager.getAdapter();
        tabCount = adapter.getCount();
        for (int i = 0; i < tabCount; i++) {
            CharSequence title = adapter.getPageTitle(i);
            // A null page title gives an empty tab, so tab indices still match page indices.
            addTextTab(i, title == null ? "" : title.toString());
        }
        // New tabs have wrap-content params, so the flag is reset to match them and the next
        // onMeasure decides afresh.
        expanded = false;
        updateTabStyles();
        requestLayout();
    }

    private void addTextTab(final int position, String title) {
        TextView tab = new TextView(getContext());
        tab.setText(title);
        tab.setGravity(Gravity.CENTER);
        tab.setSingleLine();
        tab.setFocusable(true);
        tab.setPadding(tabPadding, 0, tabPadding, 0);
        tab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Set before setCurrentItem, so listeners called during the page change already
                // see it as a click.
                isClickTabs = true;
                pager.setCurrentItem(position);
            }
        });
        tabsContainer.addView(tab, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.MATCH_PARENT));
    }

    private void updateTabStyles() {
        for (int i = 0; i < tabCount; i++) {
            TextView tab = (TextView) tabsContainer.getChildAt(i);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSizeSp);
            // A null typeface with a style uses the default family in that style.
            tab.setTypeface(null, textStyle);
            tab.setTextColor(i == selectedPosition ? SELECTED_TEXT_COLOR : textColor);
        }
    }

    /**
     * Colour of the tabs that are not selected.
     */
    public void setTextColor(int textColor) {
        this.textColor = textColor;
        updateTabStyles();
    }

    /**
     * Typeface style of the tab texts, such as Typeface.BOLD.
     */
    public void setTextStyle(int style) {
        this.textStyle = style;
        updateTabStyles();
    }

    /**
     * Highlights the tab at position and shows the others in the normal text colour.
     */
    public void updateTextColor(int position) {
        selectedPosition = position;
        updateTabStyles();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Tabs share the width equally when their natural widths fit, otherwise they keep them.
        int available = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        // With an UNSPECIFIED width there is no limit to fit into, so the tabs keep their current
        // params.
        if (MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.UNSPECIFIED && tabCount > 0) {
            int natural = 0;
            int unspecified = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            for (int i = 0; i < tabCount; i++) {
                View tab = tabsContainer.getChildAt(i);
                // Each tab is measured with no limit to get its natural width. Example: with 1000
                // px available and tabs of 200, 250 and 300 px, the sum is 750, so all three get
                // weight 1 and about 333 px each; at a sum of 1200 they keep their widths and the
                // strip scrolls.
                tab.measure(unspecified, unspecified);
                natural += tab.getMeasuredWidth();
            }
            boolean expand = natural <= available;
            // Params are replaced only when the choice flips, since setting them requests a new
            // layout.
            if (expand != expanded) {
                expanded = expand;
                for (int i = 0; i < tabCount; i++) {
                    View tab = tabsContainer.getChildAt(i);
                    tab.setLayoutParams(expand
                            ? new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1f)
                            : new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));
                }
            }
        }
        // super measures the container with the params just chosen.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    private void scrollToChild(int position, int offset) {
        // Skips the call when there is no tab at position, as before setViewPager.
        if (tabCount == 0 || position >= tabCount) {
            return;
        }
        int newScrollX = tabsContainer.getChildAt(position).getLeft() + offset;
        // The first tab with no offset scrolls to 0; any other target is pulled back by
        // scrollOffset. Example: a tab at 600 px with a scrollOffset of 143 px gives 457;
        // HorizontalScrollView.scrollTo clamps the value to the scroll range.
        if (position > 0 || offset > 0) {
            newScrollX -= scrollOffset;
        }
        if (newScrollX != lastScrollX) {
            lastScrollX = newScrollX;
            scrollTo(newScrollX, 0);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Nothing is drawn until tabs exist, or while the position has no tab.
        if (isInEditMode() || tabCount == 0 || currentPosition >= tabCount) {
            return;
        }
        int height = getHeight();

        rectPaint.setColor(UNDERLINE_COLOR);
        // The underline spans the whole tab row, including the parts scrolled out of view.
        canvas.drawRect(0, height - underlineHeight, tabsContainer.getWidth(), height, rectPaint);

        // The line moves from the current tab towards the next one as the page is swiped.
        View currentTab = tabsContainer.getChildAt(currentPosition);
        float lineLeft = currentTab.getLeft();
        float lineRight = currentTab.getRight();
        // The last tab has no next tab, so the line stays on it.
        if (currentPositionOffset > 0f && currentPosition < tabCount - 1) {
            View nextTab = tabsContainer.getChildAt(currentPosition + 1);
            // Linear blend by the swipe fraction. Example: with an offset of 0.25, a current tab
            // from 0 to 200 and a next tab from 200 to 380, the line runs from 50 to 245.
            lineLeft = currentPositionOffset * nextTab.getLeft() + (1f - currentPositionOffset) * lineLeft;
            lineRight = currentPositionOffset * nextTab.getRight() + (1f - currentPositionOffset) * lineRight;
        }
        rectPaint.setColor(INDICATOR_COLOR);
        canvas.drawRect(lineLeft, height - indicatorHeight, lineRight, height, rectPaint);
    }

    private class PageListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // position is the page at the left of the swipe, and positionOffset is its fraction
            // from 0 to 1.
            currentPosition = position;
            currentPositionOffset = positionOffset;
            if (position < tabCount) {
                // The fraction is turned into pixels of that tab's width, so the scroll follows
                // the indicator.
                scrollToChild(position, (int) (positionOffset * tabsContainer.getChildAt(position).getWidth()));
            }
            invalidate();
            if (delegatePageListener != null) {
                delegatePageListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            if (state == ViewPager.SCROLL_STATE_DRAGGING) {
                // A drag by the user: the coming page change is a swipe.
                isClickTabs = false;
            } else if (state == ViewPager.SCROLL_STATE_IDLE) {
                // When the pager settles, the strip scrolls to the current tab with no offset.
                scrollToChild(pager.getCurrentItem(), 0);
            }
            if (delegatePageListener != null) {
                delegatePageListener.onPageScrollStateChanged(state);
            }
        }

        @Override
        public void onPageSelected(int position) {
            // Selection itself changes no tab colour here; callers use updateTextColor for that.
            if (delegatePageListener != null) {
                delegatePageListener.onPageSelected(position);
            }
        }
    }
}
