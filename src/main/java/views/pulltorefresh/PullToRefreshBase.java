package views.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Scroller;
import android.widget.TextView;

/**
 * Vertical LinearLayout that holds a scrollable view between a header and a footer loading
 * layout, both kept just outside its bounds. Pulling the view down at its top (or up at its end) shows the header (footer); letting
 * go past its height starts a refresh and calls the OnRefreshListener2, until onRefreshComplete
 * hides it again.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    /** Which pulls start a refresh. */
    public enum Mode {
        DISABLED, PULL_DOWN_TO_REFRESH, PULL_UP_TO_REFRESH, BOTH;

        boolean allowsPullDown() {
            return this == PULL_DOWN_TO_REFRESH || this == BOTH;
        }

        boolean allowsPullUp() {
            return this == PULL_UP_TO_REFRESH || this == BOTH;
        }
    }

    /** Told which end was pulled to refresh. */
    public interface OnRefreshListener2<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    private enum State {
        RESET, PULL_TO_REFRESH, RELEASE_TO_REFRESH, REFRESHING
    }

    /** The pull moves the view by a part of the finger's way. */
    private static final float FRICTION = 2.0f;
    private static final int SMOOTH_SCROLL_DURATION = 250;

    private final T refreshableView;
    private final LoadingLayout headerLayout;
    private final LoadingLayout footerLayout;
    private final LoadingLayoutProxy loadingLayoutProxy;
    private final Scroller scroller;
    private final int touchSlop;

    private Mode mode = Mode.PULL_DOWN_TO_REFRESH;
    private State state = State.RESET;
    /** True while the current or last pull is at the top end. */
    private boolean pullingDown = true;
    private boolean isBeingDragged = false;
    private float initialMotionY;
    private float lastMotionY;
    private float initialMotionX;
    private OnRefreshListener2<T> onRefreshListener2;

    public PullToRefreshBase(Context context) {
        this(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        scroller = new Scroller(context);

        headerLayout = new LoadingLayout(context, true);
        footerLayout = new LoadingLayout(context, false);
        loadingLayoutProxy = new LoadingLayoutProxy();
        refreshableView = createRefreshableView(context, attrs);

        addView(headerLayout, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        addView(refreshableView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        addView(footerLayout, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /**
     * Creates the scrollable view this layout holds.
     */
    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    /** True when the view shows its first item at the top, so a pull down may start. */
    protected abstract boolean isReadyForPullStart();

    /** True when the view shows its last item at the bottom, so a pull up may start. */
    protected abstract boolean isReadyForPullEnd();

    public final T getRefreshableView() {
        return refreshableView;
    }

    public final void setOnRefreshListener(OnRefreshListener2<T> listener) {
        onRefreshListener2 = listener;
    }

    public final void setMode(Mode mode) {
        if (mode != this.mode) {
            this.mode = mode;
            requestLayout();
        }
    }

    public final Mode getMode() {
        return mode;
    }

    /**
     * Sets the labels of the header and the footer together.
     */
    public final LoadingLayoutProxy getLoadingLayoutProxy() {
        return loadingLayoutProxy;
    }

    public final boolean isRefreshing() {
        return state == State.REFRESHING;
    }

    /**
     * Starts a refresh from the top as if the user had pulled: the header is shown (scrolled
     * into view when doScroll is true) and the listener is called.
     */
    public final void setRefreshing(boolean doScroll) {
        if (isRefreshing() || !mode.allowsPullDown()) {
            return;
        }
        pullingDown = true;
        setState(State.REFRESHING);
        if (doScroll) {
            smoothScrollTo(-headerLayout.getHeight());
        }
        callRefreshListener();
    }

    /**
     * Ends the refresh and hides the header or footer.
     */
    public final void onRefreshComplete() {
        if (isRefreshing()) {
            setState(State.RESET);
            smoothScrollTo(0);
        }
    }

    @Override
    public boolean canScrollVertically(int direction) {
        // An outer refresh layout asks the list, not this wrapper.
        return refreshableView.canScrollVertically(direction);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int childWidthSpec = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED
                ? widthMeasureSpec : MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
        int unspecified = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        headerLayout.measure(childWidthSpec, unspecified);
        footerLayout.measure(childWidthSpec, unspecified);
        // The refreshable view gets the whole height; the loading layouts lie outside it.
        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED) {
            refreshableView.measure(childWidthSpec, unspecified);
        } else {
            refreshableView.measure(childWidthSpec,
                    MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(heightMeasureSpec), MeasureSpec.EXACTLY));
        }
        setMeasuredDimension(resolveSize(refreshableView.getMeasuredWidth(), widthMeasureSpec),
                resolveSize(refreshableView.getMeasuredHeight(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // The header sits just above the top edge and the footer just below the bottom edge;
        // scrolling this layout pulls them into sight.
        int width = r - l;
        int height = b - t;
        headerLayout.layout(0, -headerLayout.getMeasuredHeight(), width, 0);
        refreshableView.layout(0, 0, width, height);
        footerLayout.layout(0, height, width, height + footerLayout.getMeasuredHeight());
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (mode == Mode.DISABLED) {
            return false;
        }
        int action = event.getAction() & MotionEvent.ACTION_MASK;
        if (action == MotionEvent.ACTION_CANCEL || action == MotionEvent.ACTION_UP) {
            isBeingDragged = false;
            return false;
        }
        if (action != MotionEvent.ACTION_DOWN && isBeingDragged) {
            return true;
        }
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                initialMotionY = lastMotionY = event.getY();
                initialMotionX = event.getX();
                isBeingDragged = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (!isRefreshing()) {
                    // The list scrolls normally while a refresh runs.
                    checkStartDrag(event);
                }
                break;
            default:
                break;
        }
        return isBeingDragged;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mode == Mode.DISABLED || isRefreshing()) {
            return false;
        }
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                if ((mode.allowsPullDown() && isReadyForPullStart()) || (mode.allowsPullUp() && isReadyForPullEnd())) {
                    initialMotionY = lastMotionY = event.getY();
                    initialMotionX = event.getX();
                    return true;
                }
                return false;
            case MotionEvent.ACTION_MOVE:
                if (!isBeingDragged) {
                    // The touch came here directly when no child took it.
                    checkStartDrag(event);
                }
                if (isBeingDragged) {
                    lastMotionY = event.getY();
                    pullEvent();
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (isBeingDragged) {
                    isBeingDragged = false;
                    if (state == State.RELEASE_TO_REFRESH) {
                        setState(State.REFRESHING);
                        smoothScrollTo(pullingDown ? -headerLayout.getHeight() : footerLayout.getHeight());
                        callRefreshListener();
                    } else {
                        setState(State.RESET);
                        smoothScrollTo(0);
                    }
                    return true;
                }
                break;
            default:
                break;
        }
        return false;
    }

    /**
     * Starts a pull once the finger has moved far enough, mostly vertically, towards an end
     * that the view has reached and the mode allows.
     */
    private void checkStartDrag(MotionEvent event) {
        float y = event.getY();
        float dy = y - lastMotionY;
        float dx = Math.abs(event.getX() - initialMotionX);
        if (Math.abs(dy) > touchSlop && Math.abs(dy) > dx) {
            if (dy > 0 && mode.allowsPullDown() && isReadyForPullStart()) {
                pullingDown = true;
                isBeingDragged = true;
                lastMotionY = y;
            } else if (dy < 0 && mode.allowsPullUp() && isReadyForPullEnd()) {
                pullingDown = false;
                isBeingDragged = true;
                lastMotionY = y;
            }
        }
    }

    /**
     * Follows the finger and switches between the pull and release labels.
     */
    private void pullEvent() {
        int newScroll;
        int itemDimension;
        if (pullingDown) {
            newScroll = Math.round(Math.min(initialMotionY - lastMotionY, 0) / FRICTION);
            itemDimension = headerLayout.getHeight();
        } else {
            newScroll = Math.round(Math.max(initialMotionY - lastMotionY, 0) / FRICTION);
            itemDimension = footerLayout.getHeight();
        }
        scrollTo(0, newScroll);
        if (newScroll != 0) {
            if (itemDimension < Math.abs(newScroll)) {
                setState(State.RELEASE_TO_REFRESH);
            } else {
                setState(State.PULL_TO_REFRESH);
            }
        }
    }

    private void setState(State newState) {
        state = newState;
        LoadingLayout layout = pullingDown ? headerLayout : footerLayout;
        switch (newState) {
            case RESET:
                headerLayout.reset();
                footerLayout.reset();
                break;
            case PULL_TO_REFRESH:
                layout.pullToRefresh();
                break;
            case RELEASE_TO_REFRESH:
                layout.releaseToRefresh();
                break;
            case REFRESHING:
                layout.refreshing();
                break;
        }
    }

    private void callRefreshListener() {
        if (onRefreshListener2 != null) {
            if (pullingDown) {
                onRefreshListener2.onPullDownToRefresh(this);
            } else {
                onRefreshListener2.onPullUpToRefresh(this);
            }
        }
    }

    private void smoothScrollTo(int y) {
        scroller.forceFinished(true);
        int startY = getScrollY();
        if (startY == y) {
            return;
        }
        scroller.startScroll(0, startY, 0, y - startY, SMOOTH_SCROLL_DURATION);
        postInvalidateOnAnimation();
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            scrollTo(0, scroller.getCurrY());
            postInvalidateOnAnimation();
        }
    }

    /**
     * Sets the same labels on the header and the footer.
     */
    public class LoadingLayoutProxy {
        public void setLastUpdatedLabel(CharSequence label) {
            headerLayout.setLastUpdatedLabel(label);
            footerLayout.setLastUpdatedLabel(label);
        }

        public void setPullLabel(CharSequence label) {
            headerLayout.pullLabel = label;
            footerLayout.pullLabel = label;
        }

        public void setRefreshingLabel(CharSequence label) {
            headerLayout.refreshingLabel = label;
            footerLayout.refreshingLabel = label;
        }

        public void setReleaseLabel(CharSequence label) {
            headerLayout.releaseLabel = label;
            footerLayout.releaseLabel = label;
        }
    }

    /**
     * Header or footer: a spinner with the state label and the last-updated label beside it.
     */
    static class LoadingLayout extends LinearLayout {
        final ProgressBar progressBar;
        final TextView label;
        final TextView subLabel;
        CharSequence pullLabel;
        CharSequence releaseLabel;
        CharSequence refreshingLabel = "Loading...";

        LoadingLayout(Context context, boolean header) {
            super(context);
            pullLabel = header ? "Pull down to refresh" : "Pull up to load more";
            releaseLabel = header ? "Release to refresh" : "Release to load more";
            setOrientation(HORIZONTAL);
            setGravity(Gravity.CENTER);
            int padding = dp(12);
            setPadding(padding, padding, padding, padding);

            progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
            progressBar.setVisibility(INVISIBLE);
            LayoutParams barParams = new LayoutParams(dp(20), dp(20));
            barParams.rightMargin = dp(10);
            addView(progressBar, barParams);

            LinearLayout texts = new LinearLayout(context);
            texts.setOrientation(VERTICAL);
            texts.setGravity(Gravity.CENTER_HORIZONTAL);
            label = new TextView(context);
            label.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            label.setTextColor(0xFF666666);
            subLabel = new TextView(context);
            subLabel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            subLabel.setTextColor(0xFF999999);
            subLabel.setVisibility(GONE);
            texts.addView(label);
            texts.addView(subLabel);
            addView(texts);
            reset();
        }

        private int dp(float value) {
            return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
        }

        void setLastUpdatedLabel(CharSequence text) {
            subLabel.setText(text);
            subLabel.setVisibility(text == null || text.length() == 0 ? GONE : VISIBLE);
        }

        void reset() {
            label.setText(pullLabel);
            progressBar.setVisibility(INVISIBLE);
        }

        void pullToRefresh() {
            label.setText(pullLabel);
        }

        void releaseToRefresh() {
            label.setText(releaseLabel);
        }

        void refreshing() {
            label.setText(refreshingLabel);
            progressBar.setVisibility(VISIBLE);
        }
    }
}
