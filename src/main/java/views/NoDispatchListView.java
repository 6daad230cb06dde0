package views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * ListView nested in a list row or a scroll view, only to show rows: it is as tall as all its
 * rows, takes no touches itself (a tap on it goes on to the row or view that holds it, while
 * clickable views inside its rows still get theirs), and the pressed state of the row that holds
 * it is not passed down to its own rows.
 */
public class NoDispatchListView extends InScrollViewListView {

    public NoDispatchListView(Context context) {
        super(context);
    }

    public NoDispatchListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NoDispatchListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return false;
    }

    @Override
    protected void dispatchSetPressed(boolean pressed) {
        // A press on the row that holds this list is not handed down, so its rows keep their own
        // pressed state.
    }
}
