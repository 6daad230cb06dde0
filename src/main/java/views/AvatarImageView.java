/*
 * ImageView that can draw a circular stroke over its image and a badge drawable anchored at the
 * bottom-right corner, and reports taps on that badge through OnBadgeClickListener. The badge
 * drawable, size, margins and stroke color are read by index from the AvatarImageView styleable,
 * or set later through the setters. onDraw recomputes the badge bounds on every draw, and
 * onTouchEvent uses the bounds from the last draw as its hit area.
 */
package views;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.pelvodex.yetuinternationaledition.R;

public class AvatarImageView extends ImageView {

    public interface OnBadgeClickListener {
        void onBadgeClick(AvatarImageView view);
    }

    private OnBadgeClickListener badgeClickListener;
    private Drawable badgeDrawable;
    /**
     * Pixels kept clear between the badge and the right and bottom edges.
     */
    private int badgeMarginHorizontal;
    private int badgeMarginVertical;
    /**
     * Pixel size of the badge; a negative value makes drawBadge use the drawable's intrinsic size,
     * while the field default of 0 gives the badge zero size.
     */
    private int badgeWidth;
    private int badgeHeight;
    /**
     * Starts as a resource id, not a color value. readAttributes always replaces it with a resolved
     * color before it is passed to Paint.setColor.
     */
    private int strokeColor = R.color.greendeep;
    /**
     * Stroke width in pixels, matched by the 3 pixels subtracted from the radius in drawStroke.
     */
    private int strokeWidth = 6;
    private boolean showBadge = true;
    /**
     * Set to 1 after ACTION_DOWN inside the badge hit area and 0 otherwise; an ACTION_UP fires the
     * listener only while it is 1.
     */
    private int pressState = 0; // 不能确定是否为有效点击

    boolean showStroke = false;
    private int measuredWidth;
    private int measuredHeight;

    public AvatarImageView(Context context) {

        super(context);
        // With no attributes only the stroke color is resolved, and the badge stays unset until a
        // setter supplies it.
        this.readAttributes(context, null);
    }

    public AvatarImageView(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray a = context.obtainStyledAttributes(attrs,
                R.styleable.AvatarImageView);
        this.readAttributes(context, a);
        if (a != null) {
            // The TypedArray is recycled only after readAttributes has copied every value out of
            // it.
            a.recycle();
        }
    }

    public AvatarImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        TypedArray a = context.obtainStyledAttributes(attrs,
                R.styleable.AvatarImageView, defStyle, 0);
        this.readAttributes(context, a);
        if (a != null) {
            a.recycle();
        }
    }

    @TargetApi(21)
    public AvatarImageView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);

        TypedArray a = context.obtainStyledAttributes(attrs,
                R.styleable.AvatarImageView, defStyleAttr, defStyleRes);
        this.readAttributes(context, a);
        if (a != null) {
            a.recycle();
        }
    }

    private void readAttributes(Context context, TypedArray attrs) {
        if (attrs == null) {
            strokeColor = getResources().getColor(R.color.greendeep);
            return;
        }
        // Indices are positions in R.styleable.AvatarImageView: 0 drawable, 1 height, 2 horizontal
        // margin, 3 vertical margin, 4 width, 5 stroke color; a size of -1 means the attribute was
        // absent.
        Drawable drawable = attrs.getDrawable(0);
        setBadgeDrawable(drawable);
        int badgeWidth = attrs.getDimensionPixelSize(4, -1);
        int badgeHeight = attrs.getDimensionPixelSize(1, -1);
        strokeColor = attrs.getColor(5, getResources().getColor(R.color.greendeep));
        setBadgeWidth(badgeWidth, badgeHeight);
        int badgeMarginHorizontal = attrs.getDimensionPixelSize(2, 0);
        int badgeMarginVertical = attrs.getDimensionPixelSize(3, 0);
        setBadgeMargin(badgeMarginHorizontal, badgeMarginVertical);
    }

    public void setOnBadgeClickListener(OnBadgeClickListener listener) {
        this.badgeClickListener = listener;
    }

    public OnBadgeClickListener getOnBadgeClickListener() {
        return this.badgeClickListener;
    }

    public boolean isShowBadge() {
        return showBadge;
    }

    public void setShowBadge(boolean isShowBadge) {
        showBadge = isShowBadge;
    }

    public void setShowStrocker(boolean isStrocker) {
        showStroke = isStrocker;
    }

    public void setBadgeDrawable(int rid) {
        try {
            // An invalid id makes getDrawable throw, and here that clears the badge instead of
            // failing.
            badgeDrawable = getResources().getDrawable(rid);
        } catch (Exception e) {
            badgeDrawable = null;
        }
    }

    public void setBadgeDrawable(Drawable d) {
        this.badgeDrawable = d;
    }

    public Drawable getBadgeDrawable() {
        return this.badgeDrawable;
    }

    public void setBadgeWidth(int width, int height) {
        this.badgeWidth = width;
        this.badgeHeight = height;
    }

    public void setBadgeMargin(int horizontal, int vertical) {
        this.badgeMarginHorizontal = horizontal;
        this.badgeMarginVertical = vertical;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean handled = true;

        if (this.badgeDrawable != null && this.badgeClickListener != null) {
            Rect rect = this.badgeDrawable.getBounds();

            float x = event.getX(), y = event.getY();
            // The hit area grows by half the badge size on every side, so x bounds of 76..96 give
            // a range of 66..106.
            int left = rect.left - rect.width() / 2;
            int right = rect.right + rect.width() / 2;
            int top = rect.top - rect.height() / 2;
            int bottom = rect.bottom + rect.height() / 2;

            if (x > left && x < right && y > top && y < bottom) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    this.pressState = 1;
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    // 判断是否真的是有效点击
                    if (this.pressState == 1) {
                        this.pressState = 0;
                        this.badgeClickListener.onBadgeClick(this);
                        // Returning here consumes the ACTION_UP without passing it to ImageView,
                        // so the view's own click does not also fire.
                        return handled;
                    }
                }

            } else {
                // Sliding out of the hit area cancels a pending badge press.
                this.pressState = 0;
            }
        }

        // Every event that does not complete a badge tap, and all events when no badge or listener
        // is set, gets ImageView's handling.
        handled = super.onTouchEvent(event);

        return handled;

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        measuredWidth = View.MeasureSpec.getSize(widthMeasureSpec);
        measuredHeight = View.MeasureSpec.getSize(heightMeasureSpec);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Drawn after the image, so the stroke lies over it and the badge lies over both.
        if (showStroke)
            drawStroke(canvas);

        if (this.isShowBadge() && this.getBadgeDrawable() != null)
            drawBadge(canvas);
    }

    private void drawBadge(Canvas canvas) {
        int badgeWidth = this.badgeWidth < 0 ? this.badgeDrawable.getIntrinsicWidth()
                : this.badgeWidth;
        int badgeHeight = this.badgeHeight < 0 ? this.badgeDrawable.getIntrinsicHeight()
                : this.badgeHeight;
        int canvasWidth = canvas.getWidth();
        int canvasHeight = canvas.getHeight();
        // Example: a 100x100 canvas, a 20x20 badge and 4-pixel margins give bounds (76, 76, 96,
        // 96).
        int left = canvasWidth - badgeWidth - this.badgeMarginHorizontal;
        int top = canvasHeight - badgeHeight - this.badgeMarginVertical;
        int right = canvasWidth - this.badgeMarginHorizontal;
        int bottom = canvasHeight - this.badgeMarginVertical;
        this.badgeDrawable.setBounds(left, top, right, bottom);
        // Passing the view's state lets a selector badge show pressed and other states.
        this.badgeDrawable.setState(this.getDrawableState());
        this.badgeDrawable.draw(canvas);
    }

    private void drawStroke(Canvas canvas) {
        Rect rec = canvas.getClipBounds();
        rec.bottom--;
        rec.right--;
        Paint p = new Paint();
        p.setAntiAlias(true);
        p.setColor(strokeColor);
        p.setStrokeWidth(strokeWidth);
        p.setStyle(Paint.Style.STROKE);
        // The radius is half the measured height less 3, half the stroke width, so a 100-pixel
        // view gets radius 47 and a stroke that reaches out to 50, the view's edge.
        canvas.drawCircle(getMeasuredWidth() / 2, getMeasuredHeight() / 2, getMeasuredHeight() / 2 - 3, p);
    }

}
