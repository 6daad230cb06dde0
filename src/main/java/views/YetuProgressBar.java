package views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

/**
 * Circular progress view. Until setProgress is called it spins as an indeterminate loading
 * indicator; after that it draws the given share of a full circle, filling towards a new value at
 * the spin speed and telling the ProgressCallback when the drawn value reaches the one asked for.
 */
public class YetuProgressBar extends View {

    /**
     * Told the drawn progress (0 to 1) each time the bar reaches the value given to setProgress.
     */
    public interface ProgressCallback {
        void onProgressUpdate(float progress);
    }

    private static final int DEFAULT_SIZE_DP = 40;
    private static final int BAR_WIDTH_DP = 3;
    private static final float MIN_SWEEP = 16f;
    private static final float MAX_SWEEP = 270f;
    /** Time for the spinning arc to grow and shrink once. */
    private static final long PULSE_MS = 1400;

    private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint rimPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF circleBounds = new RectF();

    /** Full turns per second, for the spinning arc and for filling towards a new value. */
    private float spinSpeed = 0.75f;
    private boolean spinning = true;
    /** Drawn and asked-for progress, in degrees of the circle. */
    private float drawnDegrees = 0f;
    private float targetDegrees = 0f;
    private float spinAngle = 0f;
    private long lastTimeAnimated = -1;
    private long spinStartTime = -1;
    private boolean reportPending = false;
    private ProgressCallback callback;

    public YetuProgressBar(Context context) {
        super(context);
        init();
    }

    public YetuProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public YetuProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        float barWidth = dp(BAR_WIDTH_DP);
        barPaint.setStyle(Paint.Style.STROKE);
        barPaint.setStrokeCap(Paint.Cap.ROUND);
        barPaint.setStrokeWidth(barWidth);
        barPaint.setColor(0xFF2BA84A);
        rimPaint.setStyle(Paint.Style.STROKE);
        rimPaint.setStrokeWidth(barWidth);
        rimPaint.setColor(0x22000000);
    }

    private float dp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = (int) dp(DEFAULT_SIZE_DP);
        int width = resolveSize(size + getPaddingLeft() + getPaddingRight(), widthMeasureSpec);
        int height = resolveSize(size + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        float half = barPaint.getStrokeWidth() / 2f;
        float contentW = w - getPaddingLeft() - getPaddingRight();
        float contentH = h - getPaddingTop() - getPaddingBottom();
        float diameter = Math.min(contentW, contentH);
        float left = getPaddingLeft() + (contentW - diameter) / 2f;
        float top = getPaddingTop() + (contentH - diameter) / 2f;
        circleBounds.set(left + half, top + half, left + diameter - half, top + diameter - half);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawArc(circleBounds, 360, 360, false, rimPaint);
        long now = SystemClock.uptimeMillis();
        if (lastTimeAnimated < 0) {
            lastTimeAnimated = now;
        }
        long elapsed = now - lastTimeAnimated;
        lastTimeAnimated = now;
        float step = elapsed * spinSpeed * 360f / 1000f;

        if (spinning) {
            if (spinStartTime < 0) {
                spinStartTime = now;
            }
            spinAngle = (spinAngle + step) % 360f;
            // The arc grows and shrinks while it turns.
            double phase = ((now - spinStartTime) % PULSE_MS) / (double) PULSE_MS;
            float sweep = MIN_SWEEP + (MAX_SWEEP - MIN_SWEEP) * (float) ((1 - Math.cos(phase * 2 * Math.PI)) / 2);
            canvas.drawArc(circleBounds, spinAngle - 90, sweep, false, barPaint);
            postInvalidateOnAnimation();
            return;
        }

        if (drawnDegrees < targetDegrees) {
            drawnDegrees = Math.min(targetDegrees, drawnDegrees + step);
        }
        if (drawnDegrees > 0) {
            canvas.drawArc(circleBounds, -90, drawnDegrees, false, barPaint);
        }
        if (drawnDegrees < targetDegrees) {
            postInvalidateOnAnimation();
        } else if (reportPending) {
            reportPending = false;
            runCallback();
        }
    }

    private void runCallback() {
        if (callback != null) {
            callback.onProgressUpdate(drawnDegrees / 360f);
        }
    }

    /**
     * Sets how fast the bar turns and fills, in full turns per second: at 0.9 an empty bar fills
     * in about 1.1 seconds.
     */
    public void setSpinSpeed(float spinSpeed) {
        if (spinSpeed > 0) {
            this.spinSpeed = spinSpeed;
        }
    }

    /**
     * Stops the spinning and shows progress from 0 to 1 (values outside are clamped). A higher
     * value fills at the spin speed; a lower one is shown at once. The callback hears the value
     * when it is drawn.
     */
    public void setProgress(float progress) {
        if (progress < 0f) {
            progress = 0f;
        } else if (progress > 1f) {
            progress = 1f;
        }
        if (spinning) {
            spinning = false;
            drawnDegrees = 0f;
        }
        targetDegrees = progress * 360f;
        if (targetDegrees < drawnDegrees) {
            drawnDegrees = targetDegrees;
        }
        lastTimeAnimated = SystemClock.uptimeMillis();
        reportPending = true;
        invalidate();
    }

    /**
     * The drawn progress from 0 to 1, or -1 while the bar spins.
     */
    public float getProgress() {
        return spinning ? -1f : drawnDegrees / 360f;
    }

    public void setCallback(ProgressCallback callback) {
        this.callback = callback;
        if (!spinning && drawnDegrees >= targetDegrees && reportPending) {
            // A value that is already drawn is reported on the next frame.
            invalidate();
        }
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        if (visibility == VISIBLE) {
            // Time spent hidden is not counted as animation.
            lastTimeAnimated = SystemClock.uptimeMillis();
            invalidate();
        }
    }
}
