/*
 * Gives PullToRefreshBase a plain ListView to wrap and tells it whether that list has reached its
 * first or last row. The base class calls the two readiness checks while handling touches and
 * allows a pull toward an end only when the check for that end returns true.
 */
package views.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Adapter;
import android.widget.ListView;

/**
 * Pull-to-refresh layout around a ListView: a pull down at the list's top refreshes, a pull up
 * at its end loads more (as the mode allows).
 */
public class PullToRefreshListView extends PullToRefreshBase<ListView> {

    public PullToRefreshListView(Context context) {
        super(context);
    }

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected ListView createRefreshableView(Context context, AttributeSet attrs) {
        ListView listView = new ListView(context);
        listView.setId(android.R.id.list);
        return listView;
    }

    /**
     * Scroll events of the list go to listener.
     */
    public void setOnScrollListener(AbsListView.OnScrollListener listener) {
        getRefreshableView().setOnScrollListener(listener);
    }

    @Override
    protected boolean isReadyForPullStart() {
        ListView list = getRefreshableView();
        Adapter adapter = list.getAdapter();
        // A list with no adapter, no items or no laid-out rows counts as being at both ends, so it
        // can always be pulled.
        if (adapter == null || adapter.isEmpty() || list.getChildCount() == 0) {
            return true;
        }
        if (list.getFirstVisiblePosition() > 0) {
            return false;
        }
        View first = list.getChildAt(0);
        // The first row must not be scrolled above the top padding: with padding 0, a top of -5
        // means part of it is hidden, so this gives false.
        return first.getTop() >= list.getPaddingTop();
    }

    @Override
    protected boolean isReadyForPullEnd() {
        ListView list = getRefreshableView();
        Adapter adapter = list.getAdapter();
        if (adapter == null || adapter.isEmpty() || list.getChildCount() == 0) {
            return true;
        }
        int lastPosition = adapter.getCount() - 1;
        if (list.getLastVisiblePosition() < lastPosition) {
            return false;
        }
        View last = list.getChildAt(list.getChildCount() - 1);
        // The last row must end within the bottom padding, so that it shows in full.
        return last.getBottom() <= list.getHeight() - list.getPaddingBottom();
    }
}
