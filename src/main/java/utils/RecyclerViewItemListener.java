/*
 * Turns raw touches on a RecyclerView into item click and long-press callbacks. Every intercepted
 * event goes to a GestureDetector, and the listener remembers the RecyclerView from ACTION_DOWN
 * until ACTION_UP or ACTION_CANCEL. The gesture callbacks use that remembered view to find the
 * child under the touch and its adapter position. It never intercepts, so scrolling and child
 * views still receive every event.
 */
package utils;

import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

public class RecyclerViewItemListener extends  RecyclerView.SimpleOnItemTouchListener {

    /**
     * Set only between ACTION_DOWN and ACTION_UP or ACTION_CANCEL; while it is null the gesture
     * callbacks do nothing.
     */
    private RecyclerView recyclerView;
    private OnItemLongPressListener longPressListener;
    private OnItemClickListener clickListener;
    private GestureDetector gestureDetector;

    public RecyclerViewItemListener(){}

    public RecyclerViewItemListener(OnItemClickListener clickListener){
        this.clickListener = clickListener;
    }

    public RecyclerViewItemListener(OnItemClickListener clickListener, OnItemLongPressListener longPressListener){
        this.clickListener = clickListener;
        this.longPressListener = longPressListener;
    }

    public void setOnItemClickListener(OnItemClickListener listener){
        clickListener = listener;
    }

    public void setOnItemLongPressListener(OnItemLongPressListener listener){
        longPressListener = listener;
    }

    /**
     * Long press fires while the finger is still down, and single tap fires while the UP event is
     * processed; recyclerView is set in both cases.
     */
    private GestureDetector.OnGestureListener gestureListener = new GestureDetector.SimpleOnGestureListener(){
        @Override
        public boolean onSingleTapUp(MotionEvent e){
            if(recyclerView!=null && clickListener!=null){
                View itemView = recyclerView.findChildViewUnder(e.getX(), e.getY());
                // The position may be RecyclerView.NO_POSITION (-1) when the child has no adapter
                // position.
                clickListener.onItemClick(itemView, recyclerView, recyclerView.getChildAdapterPosition(itemView));
                return true;
            }
            return false;
        }

        @Override
        public void onLongPress(MotionEvent e){
            if(recyclerView!=null && longPressListener!=null){
                View itemView = recyclerView.findChildViewUnder(e.getX(), e.getY());
                longPressListener.onItemLongPress(itemView, recyclerView, recyclerView.getChildAdapterPosition(itemView));
            }
        }
    };

    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        // create gestureDetector if it's null
        if(gestureDetector == null)
            gestureDetector = new GestureDetector(rv.getContext(), gestureListener);
        // handle all touch event with gestureDetector
        gestureDetector.onTouchEvent(e);
        // This update runs after the detector has seen the event, so the UP event still finds
        // recyclerView set when onSingleTapUp needs it.
        if(e.getAction()==MotionEvent.ACTION_DOWN)
            recyclerView = rv;
        else if(e.getAction()==MotionEvent.ACTION_UP || e.getAction()==MotionEvent.ACTION_CANCEL)
            recyclerView = null;
        // Returning false means the listener only observes touches and never takes them from the
        // RecyclerView.
        return false;
    }

    public interface OnItemClickListener{
        void onItemClick(View view, RecyclerView recyclerView, int position);
    }

    public interface OnItemLongPressListener{
        void onItemLongPress(View view, RecyclerView recyclerView, int position);
    }
}
