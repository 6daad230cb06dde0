/*
 * ScrollView that, while scrolled to its top or bottom, drags its first child by two thirds of
 * each finger movement and springs it back with a 200 ms translate when the finger lifts. Pulling
 * down until the child's top passes half the view's height also springs it back and calls the
 * Callback, at most once per gesture. originalBounds records the child's layout before the first
 * drag and is emptied once the child is restored.
 */
package views;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ScrollView;

/**
 * 可拉动返回顶部的自定义ScrollView类,如果碰到拉动返回顶部的需求，只需定义一个如此的ScrollView，写一个回调就好了。
 * 
 * 
 */
public class BounceScrollView extends ScrollView {
	private Callback bounceCallback;
	private View contentView;
	private int lastY;
	/**
	 * Empty while the child sits in its normal place.
	 */
	private Rect originalBounds = new Rect();
	private boolean isFirstMove = true;
	/**
	 * Set after the callback fires and cleared when the finger lifts, so one pull triggers at most one
	 * callback.
	 */
	private boolean callbackFired; // 当我们已经显示回到顶部时，不想拉到半程，回调就被触发了，添加一变量以防触发。

	public BounceScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

    @Override
	protected void onFinishInflate() {
		if (getChildCount() > 0) {
			contentView = getChildAt(0);
		}
		super.onFinishInflate();
	}

    @Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (contentView != null) {
			// The drag is applied before ScrollView's own handling, which still receives every
			// event.
			handleTouch(ev);
		}
		return super.onTouchEvent(ev);
	}

	/**
	 * 处理触摸的方法
	 */
	private void handleTouch(MotionEvent ev) {
		int action = ev.getAction();
		int y = (int) ev.getY();
		switch (action) {
		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_UP: {
			if (!originalBounds.isEmpty()) {
				animateBack();
			}
			isFirstMove = true;
			callbackFired = false;
			break;
		}
		case MotionEvent.ACTION_MOVE: {
			int yDelta = y - lastY;
			if (isFirstMove) {
				// lastY is left over from the previous gesture, so the first move of each gesture,
				// or the first after a spring-back, moves nothing.
				yDelta = 0;
				isFirstMove = false;
			}
			lastY = y;
			if (isNeedMove()) {
				if (originalBounds.isEmpty()) {
					originalBounds.set(contentView.getLeft(),
							contentView.getTop(), contentView.getRight(),
							contentView.getBottom());
				}
				// Integer math: a 30-pixel move shifts the child 20 pixels, and a 1-pixel move
				// shifts it 0.
				contentView.layout(contentView.getLeft(), contentView.getTop()
						+ yDelta * 2 / 3, contentView.getRight(),
						contentView.getBottom() + yDelta * 2 / 3);
                // 回调bounceCallback
				if (isPastHalfway(yDelta) && bounceCallback != null
						&& !callbackFired) {
					callbackFired = true;
					animateBack();
					bounceCallback.callback();
				}
			}
			break;
		}
		}
	}

	/**
	 * 当拉动过了半程时返回true
	 */
	private boolean isPastHalfway(int yDelta) {
		// Only downward moves count, and the child's top is compared with half of this view's
		// height.
		return yDelta > 0 && contentView.getTop() > getHeight() / 2;
	}

	/**
	 * 弹回原位
	 */
	private void animateBack() {
		Animation translate = new TranslateAnimation(0, 0, contentView.getTop(),
				originalBounds.top);
		translate.setDuration(200);
		translate.setFillAfter(true);
		contentView.startAnimation(translate);
		// The child is laid out at its recorded bounds at once, and emptying originalBounds lets
		// the next drag record them again.
		contentView.layout(originalBounds.left, originalBounds.top,
				originalBounds.right, originalBounds.bottom);
		originalBounds.setEmpty();
		isFirstMove = true;
	}

	public boolean isNeedMove() {
		// Example: a child 1500 tall in a view 1000 tall gives offset 500, so drags apply only at
		// scrollY 0 or 500.
		int offset = contentView.getMeasuredHeight() - getHeight();
		int scrollY = getScrollY();
		return scrollY == 0 || scrollY == offset;
	}

	/**
	 * 设置回调
	 */
	public void setCallBack(Callback callBack) {
		this.bounceCallback = callBack;
	}

	public interface Callback {
		public void callback();
	}
}
