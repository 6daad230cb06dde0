package views.pulltozoom;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;

import java.util.Arrays;

/**
 * ListView with a header whose top view (the zoom view, usually an image) grows when the list is
 * pulled down at its top and springs back on release.
 * <p>
 * The header is declared in the layout as the children of this view, top to bottom; they are
 * placed in a vertical header row of the list, and the first child is the zoom view. Views may
 * also be added in code with addView. setHeaderViewSize sets the zoom view's normal size.
 */
public class PullToZoomListView extends ListView {

    /** The pull grows the zoom view by a part of the finger's way. */
    private static final float FRICTION = 2.0f;
    /** The zoom view grows to at most this many times its normal height. */
    private static final float MAX_ZOOM = 2.0f;
    private static final long RESTORE_DURATION = 200;

    private final LinearLayout headerContainer;
    private int headerHeight = 0;
    private float lastMotionY = -1;
    private boolean zooming = false;
    private ValueAnimator restoreAnimator;
    private OnScrollListener scrollListener;

    public PullToZoomListView(Context context) {
        this(context, null);
    }

    public PullToZoomListView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.listViewStyle);
    }

    public PullToZoomListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        headerContainer = new LinearLayout(context);
        headerContainer.setOrientation(LinearLayout.VERTICAL);
        headerContainer.setLayoutParams(new AbsListView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        addHeaderView(headerContainer);
        // The list listens to its own scrolling and passes it on, so a listener set later hears
        // scrolls from then on (ListView itself would call it at once, before its owner is ready).
        super.setOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollListener != null) {
                    scrollListener.onScrollStateChanged(view, scrollState);
                }
            }

            @Override
            public void onScroll(AbsListView view, int first, int visibleCount, int totalCount) {
                if (scrollListener != null) {
                    scrollListener.onScroll(view, first, visibleCount, totalCount);
                }
            }
        });
    }

    @Override
    public void setOnScrollListener(OnScrollListener listener) {
        scrollListener = listener;
    }

    // Children given in XML (or added in code) go into the header instead of the list, which
    // takes rows only from its adapter.

    @Override
    public void addView(View child) {
        addView(child, -1, child.getLayoutParams());
    }

    @Override
    public void addView(View child, int index) {
        addView(child, index, child.getLayoutParams());
    }

    @Override
    public void addView(View child, ViewGroup.LayoutParams params) {
        addView(child, -1, params);
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        LinearLayout.LayoutParams lp;
        if (params instanceof HeaderLayoutParams) {
            HeaderLayoutParams hp = (HeaderLayoutParams) params;
            lp = new LinearLayout.LayoutParams(hp.width, hp.height);
            lp.setMargins(hp.margins[0], hp.margins[1], hp.margins[2], hp.margins[3]);
        } else if (params instanceof ViewGroup.MarginLayoutParams) {
            lp = new LinearLayout.LayoutParams((ViewGroup.MarginLayoutParams) params);
        } else if (params != null) {
            lp = new LinearLayout.LayoutParams(params);
        } else {
            lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        headerContainer.addView(child, index, lp);
    }

    @Override
    public AbsListView.LayoutParams generateLayoutParams(AttributeSet attrs) {
        // XML children keep their margins in the header.
        return new HeaderLayoutParams(getContext(), attrs);
    }

    /**
     * The zoom view: the first view of the header, or null.
     */
    public View getHeaderView() {
        return headerContainer.getChildCount() > 0 ? headerContainer.getChildAt(0) : null;
    }

    /**
     * Normal size of the zoom view, in pixels.
     */
    public void setHeaderViewSize(int width, int height) {
        headerHeight = height;
        View zoomView = getHeaderView();
        if (zoomView == null) {
            return;
        }
        ViewGroup.LayoutParams lp = zoomView.getLayoutParams();
        lp.width = width;
        lp.height = height;
        zoomView.setLayoutParams(lp);
    }

    private int normalHeight() {
        if (headerHeight > 0) {
            return headerHeight;
        }
        View zoomView = getHeaderView();
        if (zoomView != null && zoomView.getHeight() > 0) {
            headerHeight = zoomView.getHeight();
        }
        return headerHeight;
    }

    private boolean isAtTop() {
        return getFirstVisiblePosition() == 0 && getChildCount() > 0
                && getChildAt(0).getTop() >= getPaddingTop();
    }

    private void setZoomHeight(int height) {
        View zoomView = getHeaderView();
        if (zoomView == null) {
            return;
        }
        ViewGroup.LayoutParams lp = zoomView.getLayoutParams();
        if (lp.height != height) {
            lp.height = height;
            zoomView.setLayoutParams(lp);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        View zoomView = getHeaderView();
        if (zoomView == null) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                if (restoreAnimator != null) {
                    restoreAnimator.cancel();
                }
                lastMotionY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE: {
                if (lastMotionY < 0) {
                    lastMotionY = ev.getY();
                }
                float dy = ev.getY() - lastMotionY;
                lastMotionY = ev.getY();
                int normal = normalHeight();
                int current = zoomView.getLayoutParams().height > 0 ? zoomView.getLayoutParams().height : zoomView.getHeight();
                boolean pullingDown = dy > 0 && isAtTop();
                boolean shrinking = dy < 0 && current > normal;
                if (normal > 0 && (pullingDown || shrinking)) {
                    zooming = true;
                    int height = (int) (current + dy / FRICTION);
                    height = Math.max(normal, Math.min(height, (int) (normal * MAX_ZOOM)));
                    setZoomHeight(height);
                    // The pull is taken by the zoom, not by the list.
                    return true;
                }
                break;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                lastMotionY = -1;
                if (zooming) {
                    zooming = false;
                    restore();
                }
                break;
            default:
                break;
        }
        return super.onTouchEvent(ev);
    }

    /**
     * Springs the zoom view back to its normal height.
     */
    private void restore() {
        View zoomView = getHeaderView();
        final int normal = normalHeight();
        if (zoomView == null || normal <= 0) {
            return;
        }
        int from = zoomView.getLayoutParams().height;
        if (from <= normal) {
            return;
        }
        restoreAnimator = ValueAnimator.ofInt(from, normal);
        restoreAnimator.setDuration(RESTORE_DURATION);
        restoreAnimator.setInterpolator(new DecelerateInterpolator());
        restoreAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setZoomHeight((Integer) animation.getAnimatedValue());
            }
        });
        restoreAnimator.start();
    }

    /**
     * Layout params of a header child read from XML, with its margins.
     */
    static class HeaderLayoutParams extends AbsListView.LayoutParams {
        private static final int[] MARGIN_ATTRS = {
                android.R.attr.layout_margin, android.R.attr.layout_marginLeft,
                android.R.attr.layout_marginTop, android.R.attr.layout_marginRight,
                android.R.attr.layout_marginBottom};

        /** Left, top, right, bottom. */
        final int[] margins = new int[4];

        HeaderLayoutParams(Context context, AttributeSet attrs) {
            super(context, attrs);
            int[] sorted = MARGIN_ATTRS.clone();
            Arrays.sort(sorted);
            TypedArray a = context.obtainStyledAttributes(attrs, sorted);
            int all = a.getDimensionPixelSize(Arrays.binarySearch(sorted, android.R.attr.layout_margin), -1);
            for (int i = 0; i < 4; i++) {
                int index = Arrays.binarySearch(sorted, MARGIN_ATTRS[i + 1]);
                margins[i] = all >= 0 ? all : a.getDimensionPixelSize(index, 0);
            }
            a.recycle();
        }
    }
}
