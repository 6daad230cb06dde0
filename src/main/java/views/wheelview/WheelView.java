package views.wheelview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.Scroller;

import java.util.LinkedList;
import java.util.List;

/**
 * Vertical scrolling picker. It draws the adapter's items in a column with the current item in
 * the middle band, scrolls by drag and fling, and settles on the nearest item. With cyclic on,
 * the first item follows the last. Changed listeners hear every change of the current item,
 * scroll listeners the start and end of a scroll.
 */
public class WheelView extends View {

    private static final int DEFAULT_VISIBLE_ITEMS = 5;
    private static final int ITEMS_TEXT_COLOR = 0xFF999999;
    private static final int VALUE_TEXT_COLOR = 0xFF333333;
    private static final int[] SHADOWS_COLORS = {0xEEFFFFFF, 0x00FFFFFF};
    private static final int SETTLE_DURATION = 300;
    private static final int MIN_DELTA_FOR_SCROLLING = 1;

    /** Text size of the items in pixels; callers set it before the wheel is shown. */
    public int TEXT_SIZE;

    private WheelAdapter adapter;
    private int currentItem = 0;
    private int visibleItems = DEFAULT_VISIBLE_ITEMS;
    /** Extra height added to each item row above the text height. */
    private int additionItemHeight;
    private boolean isCyclic = false;

    private final Paint itemsPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint valuePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Drawable centerDrawable;
    private GradientDrawable topShadow;
    private GradientDrawable bottomShadow;
    private boolean drawShadows = true;

    private boolean isScrollingPerformed;
    /** Offset of the drawn column from the current item, in pixels. */
    private int scrollingOffset;
    private final GestureDetector gestureDetector;
    private final Scroller scroller;
    private int lastScrollY;
    private boolean settling;

    private final List<OnWheelChangedListener> changingListeners = new LinkedList<>();
    private final List<OnWheelScrollListener> scrollingListeners = new LinkedList<>();

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WheelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TEXT_SIZE = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18, getResources().getDisplayMetrics());
        additionItemHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());
        itemsPaint.setTextAlign(Paint.Align.CENTER);
        itemsPaint.setColor(ITEMS_TEXT_COLOR);
        valuePaint.setTextAlign(Paint.Align.CENTER);
        valuePaint.setColor(VALUE_TEXT_COLOR);
        valuePaint.setFakeBoldText(true);
        topShadow = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, SHADOWS_COLORS);
        bottomShadow = new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP, SHADOWS_COLORS);
        gestureDetector = new GestureDetector(context, gestureListener);
        gestureDetector.setIsLongpressEnabled(false);
        scroller = new Scroller(context, new DecelerateInterpolator());
    }

    /**
     * Sets the items. The current item is kept, or moved to the last item when the new adapter
     * has fewer.
     */
    public void setAdapter(WheelAdapter adapter) {
        this.adapter = adapter;
        int count = getItemsCount();
        if (count > 0 && currentItem >= count) {
            int old = currentItem;
            currentItem = count - 1;
            notifyChangingListeners(old, currentItem);
        }
        requestLayout();
        invalidate();
    }

    public void setCyclic(boolean isCyclic) {
        this.isCyclic = isCyclic;
        invalidate();
    }

    /**
     * Number of rows shown; the current item is in the middle one.
     */
    public void setVisibleItems(int count) {
        visibleItems = Math.max(1, count);
        requestLayout();
        invalidate();
    }

    /**
     * Pixels added to the text height for each row.
     */
    public void setAdditionItemHeight(int additionItemHeight) {
        this.additionItemHeight = Math.max(0, additionItemHeight);
        requestLayout();
        invalidate();
    }

    /**
     * Drawable behind the current item's row; 0 leaves the row without one.
     */
    public void setCenterDrawableResource(int resId) {
        centerDrawable = resId == 0 ? null : ContextCompat.getDrawable(getContext(), resId);
        invalidate();
    }

    /**
     * Background of the wheel; 0 removes it together with the fading edges at top and bottom.
     */
    public void setBackgroundResId(int resId) {
        if (resId == 0) {
            setBackground(null);
            drawShadows = false;
        } else {
            setBackgroundResource(resId);
            drawShadows = true;
        }
        invalidate();
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    public void addScrollingListener(OnWheelScrollListener listener) {
        scrollingListeners.add(listener);
    }

    protected void notifyChangingListeners(int oldValue, int newValue) {
        for (OnWheelChangedListener listener : changingListeners) {
            listener.onChanged(this, oldValue, newValue);
        }
    }

    protected void notifyScrollingListenersAboutStart() {
        for (OnWheelScrollListener listener : scrollingListeners) {
            listener.onScrollingStarted(this);
        }
    }

    protected void notifyScrollingListenersAboutEnd() {
        for (OnWheelScrollListener listener : scrollingListeners) {
            listener.onScrollingFinished(this);
        }
    }

    public int getCurrentItem() {
        return currentItem;
    }

    /**
     * Makes index the current item. Out of range it wraps round on a cyclic wheel and is ignored
     * on another.
     */
    public void setCurrentItem(int index) {
        int count = getItemsCount();
        if (count == 0) {
            return;
        }
        if (index < 0 || index >= count) {
            if (!isCyclic) {
                return;
            }
            index %= count;
            if (index < 0) {
                index += count;
            }
        }
        if (index != currentItem) {
            int old = currentItem;
            currentItem = index;
            notifyChangingListeners(old, currentItem);
        }
        scrollingOffset = 0;
        invalidate();
    }

    private int getItemsCount() {
        return adapter == null ? 0 : adapter.getItemsCount();
    }

    private int getItemHeight() {
        valuePaint.setTextSize(TEXT_SIZE);
        Paint.FontMetrics fm = valuePaint.getFontMetrics();
        return (int) Math.ceil(fm.descent - fm.ascent) + additionItemHeight;
    }

    /**
     * Text of the item at index, wrapping round on a cyclic wheel; null where there is none.
     */
    private String getTextItem(int index) {
        int count = getItemsCount();
        if (count == 0) {
            return null;
        }
        if (index < 0 || index >= count) {
            if (!isCyclic) {
                return null;
            }
            index %= count;
            if (index < 0) {
                index += count;
            }
        }
        return adapter.getItem(index);
    }

    private int getMaxTextWidth() {
        itemsPaint.setTextSize(TEXT_SIZE);
        int maxLength = adapter == null ? -1 : adapter.getMaximumLength();
        if (maxLength > 0) {
            return (int) Math.ceil(maxLength * itemsPaint.measureText("0"));
        }
        float max = 0;
        int count = getItemsCount();
        for (int i = 0; i < count; i++) {
            String text = adapter.getItem(i);
            if (text != null) {
                max = Math.max(max, itemsPaint.measureText(text));
            }
        }
        return (int) Math.ceil(max);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int extra = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics());
        int width = getMaxTextWidth() + 2 * extra + getPaddingLeft() + getPaddingRight();
        int height = getItemHeight() * visibleItems + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(Math.max(width, getSuggestedMinimumWidth()), widthMeasureSpec),
                resolveSize(Math.max(height, getSuggestedMinimumHeight()), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int itemHeight = getItemHeight();
        int centerY = getHeight() / 2;
        int bandTop = centerY - itemHeight / 2;

        if (centerDrawable != null) {
            centerDrawable.setBounds(0, bandTop, getWidth(), bandTop + itemHeight);
            centerDrawable.draw(canvas);
        }

        itemsPaint.setTextSize(TEXT_SIZE);
        valuePaint.setTextSize(TEXT_SIZE);
        Paint.FontMetrics fm = valuePaint.getFontMetrics();
        float baselineShift = -(fm.ascent + fm.descent) / 2f;
        float centerX = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f;

        // One more row than visible on each side, so rows scroll in without a gap.
        int half = visibleItems / 2 + 1;
        for (int i = -half; i <= half; i++) {
            String text = getTextItem(currentItem + i);
            if (text == null) {
                continue;
            }
            float rowCenter = centerY + i * itemHeight + scrollingOffset;
            boolean isValue = Math.abs(rowCenter - centerY) < itemHeight / 2f;
            canvas.drawText(text, centerX, rowCenter + baselineShift, isValue ? valuePaint : itemsPaint);
        }

        if (drawShadows) {
            int shadowHeight = Math.max(0, bandTop);
            topShadow.setBounds(0, 0, getWidth(), shadowHeight);
            topShadow.draw(canvas);
            bottomShadow.setBounds(0, getHeight() - shadowHeight, getWidth(), getHeight());
            bottomShadow.draw(canvas);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (getItemsCount() == 0) {
            return true;
        }
        if (event.getAction() == MotionEvent.ACTION_DOWN && getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        if (!gestureDetector.onTouchEvent(event) && event.getAction() == MotionEvent.ACTION_UP) {
            settle();
        }
        return true;
    }

    /**
     * Moves the column by delta pixels, changing the current item for each full row passed.
     */
    private void doScroll(int delta) {
        scrollingOffset += delta;
        int itemHeight = getItemHeight();
        int itemsCount = getItemsCount();
        int rows = scrollingOffset / itemHeight;
        int pos = currentItem - rows;
        if (isCyclic) {
            pos %= itemsCount;
            if (pos < 0) {
                pos += itemsCount;
            }
        } else if (pos < 0) {
            // A plain wheel stops at its first and last items.
            rows = currentItem;
            pos = 0;
        } else if (pos >= itemsCount) {
            rows = currentItem - itemsCount + 1;
            pos = itemsCount - 1;
        }
        int offset = scrollingOffset;
        if (pos != currentItem) {
            setCurrentItem(pos);
        }
        scrollingOffset = offset - rows * itemHeight;
        if (!isCyclic) {
            // No pulling past the ends by more than a row.
            if (currentItem == 0 && scrollingOffset > itemHeight) {
                scrollingOffset = itemHeight;
            } else if (currentItem == itemsCount - 1 && scrollingOffset < -itemHeight) {
                scrollingOffset = -itemHeight;
            }
        }
        invalidate();
    }

    private void startScrolling() {
        if (!isScrollingPerformed) {
            isScrollingPerformed = true;
            notifyScrollingListenersAboutStart();
        }
    }

    private void finishScrolling() {
        if (isScrollingPerformed) {
            notifyScrollingListenersAboutEnd();
            isScrollingPerformed = false;
        }
        invalidate();
    }

    /**
     * Scrolls to the nearest whole item, then ends the scroll.
     */
    private void settle() {
        int offset = scrollingOffset;
        int itemHeight = getItemHeight();
        // Past half a row the wheel goes on to the neighbouring item, if there is one.
        boolean canMove = offset > 0 ? currentItem > 0 : currentItem < getItemsCount() - 1;
        if ((isCyclic || canMove) && Math.abs((float) offset) > (float) itemHeight / 2) {
            if (offset < 0) {
                offset += itemHeight + MIN_DELTA_FOR_SCROLLING;
            } else {
                offset -= itemHeight + MIN_DELTA_FOR_SCROLLING;
            }
        }
        if (Math.abs(offset) > MIN_DELTA_FOR_SCROLLING) {
            lastScrollY = 0;
            settling = true;
            scroller.startScroll(0, 0, 0, offset, SETTLE_DURATION);
            postOnAnimation(animationStep);
        } else {
            scrollingOffset = 0;
            finishScrolling();
        }
    }

    private final Runnable animationStep = new Runnable() {
        @Override
        public void run() {
            boolean running = scroller.computeScrollOffset();
            int currY = scroller.getCurrY();
            int delta = lastScrollY - currY;
            lastScrollY = currY;
            if (delta != 0) {
                doScroll(delta);
            }
            // A fling near its end is cut short and settled on an item.
            if (!settling && Math.abs(currY - scroller.getFinalY()) < MIN_DELTA_FOR_SCROLLING) {
                scroller.forceFinished(true);
                running = false;
            }
            if (running) {
                postOnAnimation(this);
            } else if (!settling) {
                settle();
            } else {
                settling = false;
                scrollingOffset = 0;
                finishScrolling();
            }
        }
    };

    private final GestureDetector.SimpleOnGestureListener gestureListener = new GestureDetector.SimpleOnGestureListener() {
        @Override
        public boolean onDown(MotionEvent e) {
            if (isScrollingPerformed) {
                scroller.forceFinished(true);
                removeCallbacks(animationStep);
                settling = false;
                return true;
            }
            return false;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            startScrolling();
            doScroll((int) -distanceY);
            return true;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            int itemHeight = getItemHeight();
            lastScrollY = currentItem * itemHeight + scrollingOffset;
            int maxY = isCyclic ? 0x7FFFFFFF : getItemsCount() * itemHeight;
            int minY = isCyclic ? -maxY : 0;
            settling = false;
            scroller.fling(0, lastScrollY, 0, (int) -velocityY / 2, 0, 0, minY, maxY);
            postOnAnimation(animationStep);
            return true;
        }
    };
}
