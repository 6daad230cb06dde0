/*
 * Adds a clear-text icon at the right end of an edit field. The icon is drawn and given reserved
 * padding only while the field is focused and holds text, and a focused tap inside its horizontal
 * span empties the field. Icon width and height are kept in dp and converted on each use, so
 * setClearHeightWidth shows on the next draw. setClearHide turns off drawing, padding and tapping
 * together.
 */
package views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.animation.Animation;
import android.view.animation.CycleInterpolator;
import android.view.animation.TranslateAnimation;

import com.pelvodex.yetuinternationaledition.R;

import utils.UIHelper;

public class ClearEditText extends AppCompatEditText {
	private Drawable clearDrawable;
	private int clearWidthDp=15;
	private int clearHeightDp=15;
	private int drawablePadding;

	public ClearEditText(Context context) {
		this(context, null);
	}

	public ClearEditText(Context context, AttributeSet attrs) {
		this(context, attrs, android.R.attr.editTextStyle);
	}
	
	public ClearEditText(Context context, AttributeSet attrs, int defStyle) {
		
		super(context, attrs, defStyle);
		
		initClearDrawable();
	}
	
	private void initClearDrawable() {
		
		drawablePadding = UIHelper.dip2px(getContext(), 10);
		
		// Uses the right compound drawable if the layout set one; otherwise it falls back to the
		// bundled clear icon.
		clearDrawable = getCompoundDrawables()[2];

		if(clearDrawable == null){
			clearDrawable = getResources().getDrawable(R.drawable.search_clear);
		}	
		clearDrawable.setBounds(0, 0,UIHelper.dip2px(getContext(),clearWidthDp), UIHelper.dip2px(getContext(),clearHeightDp));		
	}
	
	public void setClearHide(){
		clearDrawable=null;
		invalidate();
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// For example, with width 300 px, right padding 20, no right compound drawable and 15 dp =
		// 30 px, taps with x between 250 and 280 clear the text.
		if(event.getAction() == MotionEvent.ACTION_UP){
            if(clearDrawable != null && hasFocus() ) {
                // The tap counts only if it lands in the icon's drawn width just left of the
                // right offset from getBaseRight().
                boolean isInnerWidth = event.getX() > (getWidth() - getBaseRight()-UIHelper.dip2px(getContext(), clearWidthDp)) && (event.getX() < (getWidth() - getBaseRight()));
				if(isInnerWidth) {
					setText(null);
				}
			}
	    }
		
		return super.onTouchEvent(event);
	}

	public void setClearHeightWidth(int dpHeight,int dpWidth){
		clearHeightDp=dpHeight;
		clearWidthDp=dpWidth;
		invalidate();
	}

	@Override
	public int getCompoundPaddingRight() {
		final int paddingRight = super.getCompoundPaddingRight();
		
		// Widening the right padding by the icon width plus the 10 dp gap keeps typed text from
		// running under the icon.
		return clearDrawable != null && hasFocus()&& getText().length() > 0? paddingRight + UIHelper.dip2px(getContext(),clearWidthDp) + drawablePadding: paddingRight;

	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		
		if(clearDrawable != null  && hasFocus() && getText().length() > 0 ){
			canvas.save();
			// getScrollX and getScrollY are added because the canvas uses scrolled coordinates.
			// The icon is then centered vertically.
			canvas.translate(getScrollX() + getRight() - getLeft() - UIHelper.dip2px(getContext(), clearWidthDp) - getBaseRight(), getScrollY() + (getHeight() - UIHelper.dip2px(getContext(), clearHeightDp)) / 2);
			clearDrawable.setBounds(0, 0,UIHelper.dip2px(getContext(),clearWidthDp), UIHelper.dip2px(getContext(),clearHeightDp));
			clearDrawable.draw(canvas);
			canvas.restore();
		}
	}
	
	private int getBaseRight(){
		
		final Drawable drawableRight = getCompoundDrawables()[2];
		
		// When a right compound drawable is present, its slot is taken as one icon width plus
		// drawablePadding.
		int paddingRight = drawableRight == null ? getPaddingRight() : getPaddingRight() + UIHelper.dip2px(getContext(), clearWidthDp) + drawablePadding;

		return paddingRight;
	}
	
	public void setShakeAnimation(){
		this.setAnimation(shakeAnimation(5));
	}

	public static Animation shakeAnimation(int CycleTimes){
		Animation translateAnimation = new TranslateAnimation(0,10,0,0);
		// CycleInterpolator swings the 10 px offset back and forth CycleTimes times within the
		// 1000 ms run.
		translateAnimation.setInterpolator(new CycleInterpolator(CycleTimes));
		translateAnimation.setDuration(1000);
		return translateAnimation;
	}
}
