/*
 * Keeps the activity's content view sized to the visible window while the soft keyboard shows and
 * hides. The constructor takes the first child of android.R.id.content and registers a
 * global-layout listener on it. On each layout pass that changes the visible height, the child's
 * layout height is set to that visible height if more than a quarter of the root view is covered,
 * or back to the full root height otherwise.
 */
package views;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

/**
 * 解决软键盘的bug，原理是监听输入框获得焦点时弹出软键盘会引起界面大小的变化的时候重写运用layout布局wrap_content属性，
 * 以实现使输入框始摘覆盖在输入框上
 */
public class AndroidBugWorkaround {

    private View contentView;
    private int previousHeight;
    private FrameLayout.LayoutParams contentLayoutParams;

    /**
     * Call this after setContentView, because the content frame must already have a child; the
     * registered listener keeps the new instance reachable.
     */
    public static void assistActivity(Activity acti) {

        new AndroidBugWorkaround(acti);
    }

    private AndroidBugWorkaround(Activity activity) {
        FrameLayout content = (FrameLayout) activity
                .findViewById(android.R.id.content);
        contentView = content.getChildAt(0);
        contentView.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        possiblyResizeChildOfContent();

                    }
                });
        contentLayoutParams = (FrameLayout.LayoutParams) contentView
                .getLayoutParams();
    }

    private void possiblyResizeChildOfContent() {
        int usableHeightNow = computeUsableHeight();
        if (usableHeightNow != previousHeight) {
            int usableHeightSansKeyboard = contentView.getRootView()
                    .getHeight();
            int heightDifference = usableHeightSansKeyboard - usableHeightNow;
            // Example: root 1920 and visible 1000 give a difference of 920, above 480, so the
            // height becomes 1000; visible 1850 gives 70, so the height becomes 1920.
            if (heightDifference > (usableHeightSansKeyboard / 4)) {
                // keyboard probably just became visible
                contentLayoutParams.height = usableHeightSansKeyboard
                        - heightDifference;
            } else {
                // keyboard probably just became hidden
                contentLayoutParams.height = usableHeightSansKeyboard;
            }
            contentView.requestLayout();
            // previousHeight starts at 0, so the first layout pass always sets a height.
            previousHeight = usableHeightNow;
        }
    }

    private int computeUsableHeight() {
        Rect r = new Rect();
        contentView.getWindowVisibleDisplayFrame(r);
        return r.bottom - r.top;
    }
}
