// Stand-in for StepView (com.baoyachi.stepview): a horizontal row of steps, each an icon on a connecting line with its text below.
package com.baoyachi.stepview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Steps before the complecting position are completed (complete icon), the step at it is the
 * current one (attention icon), later steps are still to come (default icon). Lines and texts up
 * to the current step use the completed colours, the rest the uncompleted ones.
 */
public class HorizontalStepView extends View {
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private List<String> texts = new ArrayList<>();
    private int complectingPosition;
    private int textSizeSp = 14;
    private int completedLineColor = Color.WHITE;
    private int unCompletedLineColor = Color.LTGRAY;
    private int completedTextColor = Color.WHITE;
    private int unCompletedTextColor = Color.GRAY;
    private Drawable defaultIcon;
    private Drawable completeIcon;
    private Drawable attentionIcon;

    public HorizontalStepView(Context context) {
        this(context, null);
    }

    public HorizontalStepView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HorizontalStepView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        textPaint.setTextAlign(Paint.Align.CENTER);
        linePaint.setStyle(Paint.Style.STROKE);
    }

    public HorizontalStepView setStepViewTexts(List<String> texts) {
        this.texts = texts == null ? new ArrayList<String>() : texts;
        requestLayout();
        invalidate();
        return this;
    }

    public List<String> getStepViewTexts() {
        return texts;
    }

    /** The current step, counted from 0. */
    public HorizontalStepView setStepsViewIndicatorComplectingPosition(int position) {
        complectingPosition = position;
        invalidate();
        return this;
    }

    public int getComplectingPosition() {
        return complectingPosition;
    }

    /** Text size in sp. */
    public HorizontalStepView setTextSize(int textSize) {
        if (textSize > 0) {
            textSizeSp = textSize;
        }
        requestLayout();
        invalidate();
        return this;
    }

    public int getTextSize() {
        return textSizeSp;
    }

    public HorizontalStepView setStepsViewIndicatorCompletedLineColor(int color) {
        completedLineColor = color;
        invalidate();
        return this;
    }

    public HorizontalStepView setStepsViewIndicatorUnCompletedLineColor(int color) {
        unCompletedLineColor = color;
        invalidate();
        return this;
    }

    public HorizontalStepView setStepViewComplectedTextColor(int color) {
        completedTextColor = color;
        invalidate();
        return this;
    }

    public HorizontalStepView setStepViewUnComplectedTextColor(int color) {
        unCompletedTextColor = color;
        invalidate();
        return this;
    }

    public HorizontalStepView setStepsViewIndicatorDefaultIcon(Drawable icon) {
        defaultIcon = icon;
        invalidate();
        return this;
    }

    public HorizontalStepView setStepsViewIndicatorCompleteIcon(Drawable icon) {
        completeIcon = icon;
        invalidate();
        return this;
    }

    public HorizontalStepView setStepsViewIndicatorAttentionIcon(Drawable icon) {
        attentionIcon = icon;
        invalidate();
        return this;
    }

    private float dp(float v) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, v, getResources().getDisplayMetrics());
    }

    private float textPx() {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, textSizeSp, getResources().getDisplayMetrics());
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        textPaint.setTextSize(textPx());
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        // Height comes from a fixed 20 dp icon, two 8 dp gaps and one line of text, whereas the
        // library's view is a LinearLayout sized by its child views.
        int wanted = (int) (getPaddingTop() + dp(20) + dp(8) + (fm.descent - fm.ascent) + getPaddingBottom() + dp(8));
        int width = MeasureSpec.getSize(widthMeasureSpec);
        setMeasuredDimension(width, resolveSize(wanted, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int n = texts.size();
        if (n == 0) {
            return;
        }
        float left = getPaddingLeft();
        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        float cell = width / n;
        float iconSize = dp(20);
        float cy = getPaddingTop() + dp(4) + iconSize / 2;
        linePaint.setStrokeWidth(dp(2));
        textPaint.setTextSize(textPx());
        // lines between the centres of neighbouring steps
        for (int i = 0; i < n - 1; i++) {
            float x1 = left + cell * i + cell / 2 + iconSize / 2;
            float x2 = left + cell * (i + 1) + cell / 2 - iconSize / 2;
            linePaint.setColor(i < complectingPosition ? completedLineColor : unCompletedLineColor);
            canvas.drawLine(x1, cy, x2, cy, linePaint);
        }
        float textY = cy + iconSize / 2 + dp(8) - textPaint.getFontMetrics().ascent;
        for (int i = 0; i < n; i++) {
            float cx = left + cell * i + cell / 2;
            Drawable icon = i < complectingPosition ? completeIcon : i == complectingPosition ? attentionIcon : defaultIcon;
            if (icon != null) {
                icon.setBounds((int) (cx - iconSize / 2), (int) (cy - iconSize / 2),
                        (int) (cx + iconSize / 2), (int) (cy + iconSize / 2));
                icon.draw(canvas);
            } else {
                linePaint.setColor(i <= complectingPosition ? completedLineColor : unCompletedLineColor);
                canvas.drawCircle(cx, cy, iconSize / 2 - dp(1), linePaint);
            }
            textPaint.setColor(i <= complectingPosition ? completedTextColor : unCompletedTextColor);
            String text = texts.get(i) == null ? "" : texts.get(i);
            // Step texts are painted straight onto the canvas, so unlike the library's view, which
            // lays them out as TextView children, there is no TextView for a step to find in the
            // view tree or to click.
            canvas.drawText(text, cx, textY, textPaint);
        }
    }
}
