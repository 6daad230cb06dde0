/*
 * Makes a ViewPager loop endlessly. It wraps the caller's adapter in a LoopPagerAdapterWrapper and
 * converts between inner pager positions and real data positions. The internal page listener
 * translates each page event to a real position, silently jumps back when the pager settles on an
 * edge page (position 0 or getCount()-1), and then forwards the event to the user's listener.
 * onTouchEvent keeps horizontal drags for itself, hands vertical drags to the parent, and reports
 * taps that move less than 5 pixels.
 */
package xyz.selsaro.bannerview.loopviewpager;

import android.content.Context;
import android.graphics.PointF;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * ViewPager的轮播版本,支持循环滚动
 */
public class LoopViewPager extends ViewPager {

    OnPageChangeListener pageChangeListener;
    private LoopPagerAdapterWrapper wrapperAdapter;
    private boolean boundaryCaching = false;
    private OnSingleTouchListener singleTouchListener;

    private PointF downPoint = new PointF();
    private PointF currentPoint = new PointF();

    private boolean scrollable = true;// 是否滚动

    public LoopViewPager(Context context) {
        super(context);
        initPageListener();
    }

    public LoopViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPageListener();
    }

    /**
     * 转换为真实位置
     */
    public static int toRealPosition(int position, int realCount) {
        position -= 1;
        if (position < 0) {
            position += realCount;
        } else {
            position %= realCount;
        }
        return position;
    }

    /**
     * 设置是否缓存边界 .如果设置缓存 可在adapter数据不变的情况下提高滑动流畅度   禁用缓存可减少内存占用
     * 默认禁用缓存
     */
    public void setBoundaryCaching(boolean boundaryCaching) {
        // Stored so that a later setAdapter passes it on to the new wrapper too.
        this.boundaryCaching = boundaryCaching;
        if (wrapperAdapter != null) {
            wrapperAdapter.setBoundaryCaching(boundaryCaching);
        }
    }

    @Override
    public void setAdapter(PagerAdapter adapter) {
        // Each call builds a new wrapper around the given adapter. The setCurrentItem call below
        // goes through toInnerPosition, so real page 0 is shown.
        wrapperAdapter = new LoopPagerAdapterWrapper(adapter);
        wrapperAdapter.setBoundaryCaching(boundaryCaching);
        super.setAdapter(wrapperAdapter);
        //设置当前item为1(0显示的是形参数据)
        setCurrentItem(0, false);
    }

    @Override
    public PagerAdapter getAdapter() {
        // Returns the caller's own adapter, not the wrapper, and null before any adapter is set.
        return wrapperAdapter != null ? wrapperAdapter.getRealAdapter() : wrapperAdapter;
    }

    @Override
    public int getCurrentItem() {
        // Reports the real position, or 0 when there is no adapter.
        return wrapperAdapter != null ? wrapperAdapter.toRealPosition(super.getCurrentItem()) : 0;
    }

    @Override
    public void setCurrentItem(int item, boolean smoothScroll) {
        if (wrapperAdapter != null) {
            // The real position is mapped to an inner one; with no adapter the call does nothing.
            int realPosition = wrapperAdapter.toInnerPosition(item);
            super.setCurrentItem(realPosition, smoothScroll);
        }
    }

    @Override
    public void setCurrentItem(int item) {
        // Skips the call when the real position is already current; otherwise it scrolls there
        // smoothly.
        if (getCurrentItem() != item) {
            setCurrentItem(item, true);
        }
    }

    @Override
    public void setOnPageChangeListener(OnPageChangeListener listener) {
        // The listener is stored, not registered; the internal listener calls it with real
        // positions.
        pageChangeListener = listener;
    }

    private void initPageListener() {
        // Calls super so the override above does not capture the internal listener.
        super.setOnPageChangeListener(internalPageListener);
    }

    private OnPageChangeListener internalPageListener = new OnPageChangeListener() {
        // 滚动时的偏移量，每次移动
        private float lastOffset = -1;
        // 上一次选中的真实位置
        private float lastPosition = -1;

        @Override
        public void onPageSelected(int position) {
            int realPosition = wrapperAdapter.toRealPosition(position);
            // An edge page and its matching real page give the same real position, so this check
            // stops the silent jump back from firing onPageSelected a second time.
            if (lastPosition != realPosition) {
                lastPosition = realPosition;
                if (pageChangeListener != null) {
                    pageChangeListener.onPageSelected(realPosition);
                }
            }
        }

        @Override
        public void onPageScrolled(int position, float positionOffset,
                                   int positionOffsetPixels) {
            int realPosition = position;
            if (wrapperAdapter != null) {
                realPosition = wrapperAdapter.toRealPosition(position);
                // The jump happens only when two scroll callbacks in a row report offset 0 on an
                // edge page. For example, with realCount 3, settling on inner 0 jumps without
                // animation to real 2.
                if (positionOffset == 0 && lastOffset == 0
                        && (position == 0 || position == wrapperAdapter.getCount()-1)) {
                    setCurrentItem(realPosition, false);
                }
            }
            lastOffset = positionOffset;
            if (pageChangeListener != null) {
                // Offsets on the last real page are not passed through. Past half the width it
                // reports page 0, otherwise the last page, both with zero offset. With realCount
                // 3, page 2 at offset 0.7 reports (0, 0, 0).
                if (realPosition != wrapperAdapter.getRealCount() - 1) {
                    pageChangeListener.onPageScrolled(realPosition, positionOffset,
                            positionOffsetPixels);
                } else {
                    // 最后一页向第一页过渡时,偏移超过一半按第一页回调
                    if (positionOffset > .5) {
                        pageChangeListener.onPageScrolled(0, 0, 0);
                    } else {
                        pageChangeListener.onPageScrolled(realPosition, 0, 0);
                    }
                }
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            if (wrapperAdapter != null) {
                // super.getCurrentItem() gives the inner position, which is needed to spot the
                // edge pages.
                int position = LoopViewPager.super.getCurrentItem();
                int realPosition = wrapperAdapter.toRealPosition(position);
                // 如果滚到了第一个或则最后一个，自动跳转到对应的真实位置。
                if (state == ViewPager.SCROLL_STATE_IDLE && (position == 0 || position == wrapperAdapter.getCount()-1)) {
                    setCurrentItem(realPosition, false);
                }
            }
            if (pageChangeListener != null) {
                pageChangeListener.onPageScrollStateChanged(state);
            }
        }
    };

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return super.onInterceptTouchEvent(ev);
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Updated on every event, so ACTION_MOVE and ACTION_UP measure against the latest finger
        // position.
        currentPoint.x = event.getX();
        currentPoint.y = event.getY();
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            downPoint.x = event.getX();
            downPoint.y = event.getY();

            // request the parent not to intercept touch events
            getParent().requestDisallowInterceptTouchEvent(true);
            if (singleTouchListener != null) {
                singleTouchListener.onTouchDown();
            }
        }

        if (event.getAction() == MotionEvent.ACTION_MOVE) {
            // vertical moves are left to the parent
            final int xMove = (int) Math.abs(downPoint.x - currentPoint.x);
            final int yMove = (int) Math.abs(downPoint.y - currentPoint.y);

            // For example, xMove 3 and yMove 10 count as a vertical drag, so the parent may
            // intercept it.
            if (yMove > xMove) {
                getParent().requestDisallowInterceptTouchEvent(false);
            } else {
                // A horizontal drag is consumed without paging when scrolling is turned off or
                // there is only one real page.
                if (!scrollable || wrapperAdapter.getRealCount() == 1) {
                    return true;
                }
                getParent().requestDisallowInterceptTouchEvent(true);
            }
        }

        if (event.getAction() == MotionEvent.ACTION_UP) {
            if (singleTouchListener != null) {
                singleTouchListener.onTouchUp();
            }
            // A tap is a press and release within 5 pixels on both axes. It is consumed, so super
            // never sees this ACTION_UP. The position passed on is the inner index, not the real
            // one.
            if (Math.abs(downPoint.x - currentPoint.x) < 5.0F
                    && Math.abs(downPoint.y - currentPoint.y) < 5.0F) {
                int num = LoopViewPager.super.getCurrentItem();
                onSingleTouch(num);
                return true;
            }
        }

        return super.onTouchEvent(event);
    }


    /**
     * Callbacks for a press, a release and a tap. The position given with a tap is the inner
     * index, so use toRealPosition to get the data index.
     */
    public interface OnSingleTouchListener {

        void onSingleTouch(int position);
        void onTouchDown();
        void onTouchUp();
    }


    public void setOnSingleTouch(OnSingleTouchListener listener) {
        singleTouchListener = listener;
    }

    public void onSingleTouch(int num) {
        if (singleTouchListener != null) {
            singleTouchListener.onSingleTouch(num);
        }
    }

    /**
     * 控制是否可以滚动
     */
    public void setScrollable(boolean scrollable) {
        // Only blocks horizontal drags in onTouchEvent; setCurrentItem can still change pages from
        // code.
        this.scrollable = scrollable;
    }

    public boolean isScrollable() {
        return scrollable;
    }
}
