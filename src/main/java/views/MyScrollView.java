/*
 * Extends ScrollView to report its vertical scroll offset to one listener, both while the finger
 * is touching and after it lifts, while the view keeps moving. onTouchEvent reports the offset on
 * each touch event, and on lift it starts a handler loop. Every 5 ms the loop compares the offset
 * with lastScrollY, which both paths share, and reschedules itself until the offset stops
 * changing.
 */
package views;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

/**
 * 自定义监听ScrollView的ScrollView
 */
public class MyScrollView extends ScrollView
{
    /**
     * 滚动监听器接口
     */
    public interface OnScrollListener
    {
        /**
         * 回调滚动的y轴
         * @param scrollY y轴滚动距离
         */
        public void onScroll(int scrollY);
    }

    /**
     * 滚动监听器
     * 通过setOnScrollListener设置
     */
    private OnScrollListener scrollListener;

    /**
     * 滑动距离变化的监听Handler
     * 用于在手指离开屏幕后继续监听滚动
     * 每次比较当前滚动与上次的差值
     * 如果差值为0,则表示滚动已停止
     * 否则,延迟5毫秒再发送监听消息
     */
    private Handler scrollHandler = new Handler()
    {
        // For example, with lastScrollY at 100 and the offset now at 140, dy is -40 and another
        // check is scheduled. On the next pass the offset is still 140, dy is 0 and polling stops,
        // but 140 is still reported once more.
        @Override
        public void handleMessage(Message msg)
        {
            int scrollY = getScrollY();
            //此时的y轴距离与5毫秒前的y轴距离差
            int dy = lastScrollY - scrollY;
            //用于保存当前y轴距离
            lastScrollY = scrollY;
            //如果dy不为0,则还在滚动
            if(dy != 0)
            {
                //每隔5毫秒继续发送消息
                scrollHandler.sendMessageDelayed(scrollHandler.obtainMessage(), 5);
            }
            if (scrollListener != null)
            {
                //通知监听器当前的y轴距离
                scrollListener.onScroll(scrollY);
            }
        }
    };

    /**
     * 用于保存上次的y轴距离
     */
    private int lastScrollY;

    public MyScrollView(Context context)
    {
        this(context,null);
    }

    public MyScrollView(Context context,AttributeSet attrs)
    {
        this(context,attrs,0);
    }

    public MyScrollView(Context context,AttributeSet attrs,int defStyle)
    {
        super(context,attrs,defStyle);
    }

    /**
     * 设置滚动监听器的方法
     * @param onScrollListener 滚动监听器
     */
    public void setOnScrollListener(OnScrollListener onScrollListener)
    {
        this.scrollListener = onScrollListener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev)
    {
        if (scrollListener != null)
        {
            // Resetting lastScrollY on each touch event makes the post-lift comparison start from
            // the offset at the moment of release.
            lastScrollY = this.getScrollY();
            scrollListener.onScroll(lastScrollY);
        }

        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                break;
            case MotionEvent.ACTION_MOVE:
                break;
            // Only a lift starts polling; down and move events add nothing beyond the report
            // above.
            case MotionEvent.ACTION_UP:
                //发送滑动距离变化的监听
                scrollHandler.sendMessageDelayed(scrollHandler.obtainMessage(), 5);
                break;
        }
        //交给父类去处理
        return super.onTouchEvent(ev);
    }
}
