/*
 * Holds the page content and slides a sheet view up from the bottom over a black dim view that
 * fills the layout. showWithSheetView adds the dim and the sheet as children and, one frame later,
 * animates the open fraction to 1. animateTo drives a single ValueAnimator whose values go through
 * applyFraction, which sets the sheet's translation and the dim's alpha and lets the optional
 * transformer move the content. dismissSheet animates back to 0, then removeSheet takes both views
 * out and clears the shared fields sheetView, dimView, viewTransformer and sheetShowing.
 */
package widge;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;

import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Holds the page's content (its child from the layout) and shows a sheet view that slides up from
 * the bottom over a dim. A tap on the dim or the back key dismisses the sheet; the dismissed
 * listeners are told once it has slid out.
 */
public class BottomSheetLayout extends FrameLayout {

    private static final long ANIMATION_DURATION = 250;
    /**
     * Dim alpha when fully open if no transformer is set; at fraction 0.5 the dim is 0.35.
     */
    private static final float MAX_DIM_ALPHA = 0.7f;

    private View dimView;
    private View sheetView;
    private ViewTransformer viewTransformer;
    private ValueAnimator animator;
    private boolean sheetShowing = false;
    /**
     * A set ignores duplicate listeners, and a listener may be added while the listeners are being
     * told without a ConcurrentModificationException.
     */
    private final CopyOnWriteArraySet<OnSheetDismissedListener> dismissedListeners =
            new CopyOnWriteArraySet<>();

    public BottomSheetLayout(Context context) {
        super(context);
    }

    public BottomSheetLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BottomSheetLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void showWithSheetView(View sheetView) {
        showWithSheetView(sheetView, null);
    }

    /**
     * Slides sheetView up from the bottom; transformer (may be null) moves the content and sets
     * the dim as the sheet opens.
     */
    public void showWithSheetView(final View sheetView, ViewTransformer transformer) {
        // An earlier sheet is taken out at once, with no slide and without telling the dismissed
        // listeners.
        if (this.sheetView != null) {
            removeSheet();
        }
        this.sheetView = sheetView;
        this.viewTransformer = transformer;
        sheetShowing = true;

        dimView = new View(getContext());
        dimView.setBackgroundColor(Color.BLACK);
        dimView.setAlpha(0);
        dimView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissSheet();
            }
        });
        // The dim is added before the sheet, so the sheet is drawn above it.
        addView(dimView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

        ViewGroup.LayoutParams lp = sheetView.getLayoutParams();
        // The width always spans the layout; the height comes from the sheet's own layout params,
        // or wraps its content when it has none.
        LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                lp != null ? lp.height : ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
        // Kept below the screen until measured, then slid in.
        sheetView.setTranslationY(getHeight() > 0 ? getHeight() : 10000);
        // A clickable sheet takes taps on itself, so they do not reach the dim behind it and
        // dismiss the sheet.
        sheetView.setClickable(true);
        addView(sheetView, params);
        // Focus lets dispatchKeyEvent receive the back key.
        setFocusableInTouchMode(true);
        requestFocus();
        sheetView.post(new Runnable() {
            @Override
            public void run() {
                // Skips the slide if this sheet was replaced or removed before the posted run.
                if (BottomSheetLayout.this.sheetView == sheetView) {
                    animateTo(1f, null);
                }
            }
        });
    }

    /**
     * Slides the sheet out, removes it and tells the dismissed listeners.
     */
    public void dismissSheet() {
        // sheetShowing is cleared at once, so a second call while the sheet slides out does
        // nothing.
        if (sheetView == null || !sheetShowing) {
            return;
        }
        sheetShowing = false;
        // The end action runs only if this slide is not cancelled; removeSheet or a new slide
        // cancels it, and then the listeners are not told.
        animateTo(0f, new Runnable() {
            @Override
            public void run() {
                removeSheet();
                for (OnSheetDismissedListener listener : dismissedListeners) {
                    listener.onDismissed(BottomSheetLayout.this);
                }
            }
        });
    }

    public boolean isSheetShowing() {
        return sheetShowing;
    }

    public void addOnSheetDismissedListener(OnSheetDismissedListener listener) {
        if (listener != null) {
            dismissedListeners.add(listener);
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Both the down and the up of the back key are consumed while showing, but only the up
        // dismisses, so one press dismisses once.
        if (sheetShowing && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (event.getAction() == KeyEvent.ACTION_UP) {
                dismissSheet();
            }
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    // The page content: the first child that is neither the dim nor the sheet.
    private View getContentView() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != dimView && child != sheetView) {
                return child;
            }
        }
        return null;
    }

    /**
     * Cancels any running slide so only one animator moves the sheet.
     */
    private void animateTo(final float target, final Runnable end) {
        if (animator != null) {
            animator.cancel();
        }
        // Captured so every update moves this sheet even if the field changes later.
        final View sheet = sheetView;
        // Starts from where the sheet is now: height 400 and translation 100 give 0.75. The
        // off-screen start of 10000 is clamped by min to 1, giving 0. An unmeasured sheet starts
        // at 0.
        float start = sheet.getHeight() > 0
                ? 1f - Math.min(1f, sheet.getTranslationY() / sheet.getHeight()) : 0f;
        animator = ValueAnimator.ofFloat(start, target);
        animator.setDuration(ANIMATION_DURATION);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                applyFraction(sheet, (Float) animation.getAnimatedValue());
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            // onAnimationEnd is also called after a cancel, so this flag tells the two apart.
            private boolean cancelled = false;

            @Override
            public void onAnimationCancel(Animator animation) {
                cancelled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (!cancelled && end != null) {
                    end.run();
                }
            }
        });
        animator.start();
    }

    // fraction 0 is closed, 1 is fully open.
    private void applyFraction(View sheet, float fraction) {
        float height = sheet.getHeight();
        // Height 400 at fraction 0.25 gives a translation of 300.
        sheet.setTranslationY(height * (1f - fraction));
        float dim = fraction * MAX_DIM_ALPHA;
        View content = getContentView();
        if (viewTransformer != null) {
            if (content != null) {
                viewTransformer.transformView(fraction, height, height, this, content);
            }
            // The transformer's alpha replaces the default; it is asked even when there is no
            // content view.
            dim = viewTransformer.getDimAlpha(fraction, height, height, this, content);
        }
        if (dimView != null) {
            dimView.setAlpha(dim);
        }
    }

    private void removeSheet() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
        View content = getContentView();
        // Moves the content back to its closed state before the views go.
        if (viewTransformer != null && content != null && sheetView != null) {
            viewTransformer.transformView(0f, sheetView.getHeight(), sheetView.getHeight(), this,
                    content);
        }
        removeView(sheetView);
        removeView(dimView);
        sheetView = null;
        dimView = null;
        viewTransformer = null;
        sheetShowing = false;
    }
}
