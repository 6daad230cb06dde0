/*
 * Draws one short horizontal line per adapter page of a bound ViewPager, centred in the padded
 * area, with the current page's line in the selected paint. setViewPager registers this view as
 * the pager's page-change listener and reads its current item, after which onPageSelected keeps
 * currentPage in step and redraws. Every pager callback is forwarded to the optional listener
 * given to setOnPageChangeListener. The page count is read from the pager's adapter on each
 * measure and draw, so notifyDataSetChanged only asks for a new layout and a redraw.
 * setCurrentItem needs a bound pager.
 */
package views.ViewPagerIndicators;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

/**
 * Page indicator drawn as a row of short lines, one per page, centred; the line of the current
 * page is drawn in the selected colour.
 */
public class LinePageIndicator extends View implements PageIndicator {

    private static final int SELECTED_COLOR = 0xFFFFFFFF;
    private static final int UNSELECTED_COLOR = 0x66FFFFFF;

    /**
     * The two paints share the stroke width and differ only in colour.
     */
    private final Paint paintUnselected = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint paintSelected = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float lineWidth;
    private final float gapWidth;
    private final float strokeWidth;

    private ViewPager viewPager;
    private ViewPager.OnPageChangeListener listener;
    private int currentPage;

    public LinePageIndicator(Context context) {
        this(context, null);
    }

    public LinePageIndicator(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LinePageIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        lineWidth = dp(12);
        gapWidth = dp(4);
        strokeWidth = dp(2);
        paintUnselected.setStrokeWidth(strokeWidth);
        paintUnselected.setColor(UNSELECTED_COLOR);
        paintSelected.setStrokeWidth(strokeWidth);
        paintSelected.setColor(SELECTED_COLOR);
    }

    private float dp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    private int getPageCount() {
        if (viewPager == null || viewPager.getAdapter() == null) {
            return 0;
        }
        return viewPager.getAdapter().getCount();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = getPageCount();
        if (count == 0) {
            return;
        }
        // When the adapter has shrunk below the remembered page, the pager is moved to the last
        // page and this pass draws nothing; the invalidate in setCurrentItem draws the row on the
        // next pass.
        if (currentPage >= count) {
            setCurrentItem(count - 1);
            return;
        }
        // Worked example at density 1: lines of 12 px and gaps of 4 px, 3 pages, so indicatorWidth
        // = 3 * 16 - 4 = 44; in a 100 px wide view without padding, left = (100 - 44) / 2 = 28 and
        // the lines start at 28, 44 and 60.
        float lineAndGap = lineWidth + gapWidth;
        float indicatorWidth = count * lineAndGap - gapWidth;
        float left = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - indicatorWidth) / 2f;
        float y = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        for (int i = 0; i < count; i++) {
            float startX = left + i * lineAndGap;
            canvas.drawLine(startX, y, startX + lineWidth, y, i == currentPage ? paintSelected : paintUnselected);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int count = getPageCount();
        // The wanted width matches the drawn row, count lines plus count - 1 gaps, and is only the
        // padding when there are no pages; the height is one stroke plus padding.
        int width = (int) Math.ceil(getPaddingLeft() + getPaddingRight() + count * lineWidth + Math.max(0, count - 1) * gapWidth);
        int height = (int) Math.ceil(getPaddingTop() + getPaddingBottom() + strokeWidth);
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    public void setViewPager(ViewPager view) {
        // Binding the same pager again returns early, so this view is never added to it as a
        // listener twice.
        if (viewPager == view) {
            return;
        }
        // The previous pager is detached so its page changes stop reaching this indicator.
        if (viewPager != null) {
            viewPager.removeOnPageChangeListener(this);
        }
        // An adapter is required because the page count is read from it.
        if (view.getAdapter() == null) {
            throw new IllegalStateException("ViewPager does not have adapter instance.");
        }
        viewPager = view;
        viewPager.addOnPageChangeListener(this);
        // The width depends on the page count, so a new layout is requested, not only a redraw.
        currentPage = viewPager.getCurrentItem();
        requestLayout();
        invalidate();
    }

    @Override
    public void setViewPager(ViewPager view, int initialPosition) {
        setViewPager(view);
        setCurrentItem(initialPosition);
    }

    @Override
    public void setCurrentItem(int item) {
        if (viewPager == null) {
            throw new IllegalStateException("ViewPager has not been bound.");
        }
        viewPager.setCurrentItem(item);
        // currentPage is also set here, so the drawn line follows this call directly.
        currentPage = item;
        invalidate();
    }

    @Override
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public void notifyDataSetChanged() {
        requestLayout();
        invalidate();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (listener != null) {
            listener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        // Only a page selection changes what is drawn; scroll calls are just forwarded.
        currentPage = position;
        invalidate();
        if (listener != null) {
            listener.onPageSelected(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (listener != null) {
            listener.onPageScrollStateChanged(state);
        }
    }
}
