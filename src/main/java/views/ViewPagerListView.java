/*
 * A ViewPager for nested scrolling. On each dispatch, intercept and touch event it asks a
 * registered parent not to intercept. In onInterceptTouchEvent it claims horizontal moves over 50
 * px and leaves vertical moves over 50 px to its children. Both constructors register its own page
 * listener, which tracks drag state and the last pixel offset. That listener reports page
 * selection, and the direction flags at the start of settling, to an optional ChangeViewCallback.
 */
package views;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;

import utils.YetuLog;

/**
 * 包含listview的viewpager
 */
public class ViewPagerListView extends ViewPager {

    private Context context;
    private float downX;
    private float downY;
    private boolean movedLeft = false;//向左移动
    private boolean movedRight = false;//向右移动
    private boolean isDragging = false;//正在拖动，水平方向移动
    private int lastOffsetPixels = -1;//最后一次滑动的像素距离
    private ViewGroup nestedParent;//嵌套滑动的父viewgroup
    private ChangeViewCallback changeViewCallback = null;

    /**
     * viewpager改变view的回调
     */
    public interface ChangeViewCallback {
        /**
         * Called when the pager starts settling; both flags are reset to false right after the
         * call.
         */
        void changeView(boolean moveLeft, boolean moveRight);

        void getCurrentPageIndex(int curPageIndex);
    }

    public ViewPagerListView(Context context) {
        super(context);
        this.context = context;
        registerPageListener();
    }

    public ViewPagerListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        registerPageListener();
    }

    public void setNestedpParent(ViewGroup viewParent) {
        nestedParent = viewParent;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (nestedParent != null) {
            // The framework clears the disallow flag at each ACTION_DOWN, so asking again on every
            // dispatch keeps the parent out for the whole gesture.
            nestedParent.requestDisallowInterceptTouchEvent(true);
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        boolean result = false;

        if (nestedParent != null) {
            nestedParent.requestDisallowInterceptTouchEvent(true);
        }

        // getAction() is not masked, so pointer-down/up events fall to the default case and are
        // not intercepted.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:/**用户上下滑动时，使其事件传递给自己来处理*/
                // Vertical is checked first: a move of 60 px down and 80 px across is still left
                // to the children.
                if (Math.abs(event.getY() - downY) > 50) {
                    YetuLog.e("viewPagerListview=================传递事件给自己","");
                    return result;
                }
                
                /**用户左右滑动时，告诉父view不要拦截,这里做简单判断如果为true*/
                if (Math.abs(event.getX() - downX) > 50) {
                    if (null != nestedParent) {
                        // 关键代码，告诉父控件不要拦截我的事件
                        nestedParent.requestDisallowInterceptTouchEvent(true);
                        YetuLog.e("viewPagerListview=================告诉父view 拦截我的事件","");
                    }
                    // Returns true without calling super for this move.
                    return true;
                }
                break;

            default:
                return result;
        }
        // DOWN and small moves reach ViewPager, so it records the start of the touch.
        result = super.onInterceptTouchEvent(event);
        return result;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (nestedParent != null) {
            nestedParent.requestDisallowInterceptTouchEvent(true);
        }
        return super.onTouchEvent(ev);
    }

    private void registerPageListener() {
        setOnPageChangeListener(listener);
    }

    /**
     * If setOnPageChangeListener is called again on this pager, this listener is replaced and the
     * callback reports stop.
     */
    public ViewPager.OnPageChangeListener listener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrollStateChanged(int state) {
            if (state == ViewPager.SCROLL_STATE_DRAGGING) {
                isDragging = true;
            } else {
                isDragging = false;
            }
            // State 2 is SCROLL_STATE_SETTLING.
            if (state == 2) {
                if (changeViewCallback != null) {
                    changeViewCallback.changeView(movedLeft, movedRight);
                }
                movedLeft = movedRight = false;//重置为false
            }

        }
        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
            // Holds the pixel offset from the latest scroll callback.
            lastOffsetPixels = arg2;
        }

        @Override
        public void onPageSelected(int arg0) {
            if (changeViewCallback != null) {
                changeViewCallback.getCurrentPageIndex(arg0);
            }
        }
    };

    public boolean getMoveRight() {
        return movedRight;
    }

    public boolean getMoveLeft() {
        return movedLeft;
    }

    public void setChangeViewCallback(ChangeViewCallback changeViewCallback) {
        this.changeViewCallback = changeViewCallback;
    }
	

}
