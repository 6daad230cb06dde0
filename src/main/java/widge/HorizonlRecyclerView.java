/*
 * A horizontally scrolling RecyclerView that shares drags with an enclosing ViewGroup.
 * Scroll-state changes mark when the list has settled on its last item. Touch dispatch then
 * combines that flag with the drag direction since touch-down to decide whether the parent may
 * intercept.
 */
package widge;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;

public class HorizonlRecyclerView extends RecyclerView {
    ViewGroup viewGroup;
    /**
     * True only after scrolling went idle with the final item fully visible; any non-idle state
     * clears it.
     */
    boolean isBottom = false;
    /**
     * Touch-down position, recorded only on ACTION_DOWN, so move deltas are measured from where
     * the gesture began.
     */
    int lastx, lasty;

    public HorizonlRecyclerView(Context context) {
        super(context);
    }

    public HorizonlRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public HorizonlRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setViewPager(ViewGroup vp) {
        this.viewGroup = vp;
    }
    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        if(state == 0){
            // Requires a LinearLayoutManager; another type fails this cast, and none fails the
            // next call.
            LinearLayoutManager layoutManager = (LinearLayoutManager) getLayoutManager();
            // 判断是否滚动到底部
            if (layoutManager.findLastCompletelyVisibleItemPosition() == layoutManager.getItemCount()-1) {
               isBottom = true;
            }
        }else{
            isBottom = false;
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if(ev.getAction() == MotionEvent.ACTION_DOWN){
            //记录坐标
            lastx = (int)ev.getX();
            lasty = (int)ev.getY();
        }

        if(ev.getAction() == MotionEvent.ACTION_MOVE){
            // Example: down at x=300, move to x=250 gives 50 > 0, a leftward drag past the end, so
            // the parent may take over the gesture.
            if(isBottom && lastx - (int)ev.getX() > 0){
                if (viewGroup != null)
                    viewGroup.requestDisallowInterceptTouchEvent(false);
                return super.dispatchTouchEvent(ev);
            }else{
                if (viewGroup != null)
                    viewGroup.requestDisallowInterceptTouchEvent(true);
                return super.dispatchTouchEvent(ev);
            }
        }else{
            if (viewGroup != null)
                viewGroup.requestDisallowInterceptTouchEvent(true);
            return super.dispatchTouchEvent(ev);
        }

    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        // A mostly vertical drag, e.g. (100,100) to (110,160) giving 10 < 60, is not intercepted,
        // so child views keep it.
        if (Math.abs(lastx - (int)e.getX()) < Math.abs(lasty - (int)e.getY())){
            return false;
        }
        return super.onInterceptTouchEvent(e);
    }
}
