/*
 * Makes a ViewPager that takes every touch itself and decides per move whether its parent may take
 * over. A mostly vertical drag lets the parent intercept, while anything else keeps the parent
 * out. On release, a small total movement from the down point is reported to the registered
 * listener as a single tap.
 */
package views;

import android.content.Context;
import android.graphics.PointF;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class ChildViewPager extends ViewPager {
    PointF downPoint = new PointF();
    PointF currentPoint = new PointF();
    private int pendingFlag = 0;
    Context context;

    public ChildViewPager(Context context) {
        super(context);
        this.context = context;
    }

    public ChildViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    /**
     * 拦截所有触摸事件，交给自身的onTouchEvent处理
     */

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning true sends every event to onTouchEvent, so the pager's children never receive
        // touches directly.
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        currentPoint.x=event.getX();
        currentPoint.y=event.getY();
        if(event.getAction()==MotionEvent.ACTION_DOWN){
            downPoint.x=event.getX();
            downPoint.y=event.getY();
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        if(event.getAction()==MotionEvent.ACTION_MOVE){
            // More than 100 px of vertical travel with less than 50 px of horizontal travel lets
            // the parent intercept. Any other move keeps the parent out.
            if(Math.abs(currentPoint.y-downPoint.y)>100 && Math.abs(currentPoint.x-downPoint.x)<50){
                getParent().requestDisallowInterceptTouchEvent(false);
            }else{
                getParent().requestDisallowInterceptTouchEvent(true);
            }
        }
        // For example, a down at (100,200) and an up at (120,230) moves 20 and 30 px, both under
        // 50, so it counts as a tap.
        if(event.getAction()==MotionEvent.ACTION_UP)
        {
            // 抬起时位移很小则视为单击
            if(Math.abs(downPoint.x - currentPoint.x) < 50 && Math.abs(downPoint.y - currentPoint.y) < 50) {
                onSingleTouch();
            }
        }
        return super.onTouchEvent(event);
    }

    /**
     * 点击事件
     */

    public void onSingleTouch() {
        if(singleTouchListener != null){
            singleTouchListener.onSingleTouch();
        }
    }

    public interface OnSingleTouchListener{
        public void onSingleTouch();
    }

    OnSingleTouchListener singleTouchListener;

    public void setOnSingleTouchListener(OnSingleTouchListener onSingleTouchListener){
        this.singleTouchListener = onSingleTouchListener;
    }

}
