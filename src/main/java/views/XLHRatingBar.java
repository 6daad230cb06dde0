/*
 * Horizontal LinearLayout that builds countNum StarView children, each a fixed dp square with a
 * gap before every star but the first, and marks the first countSelected of them as selected.
 * Clicking the star at index i calls setCountSelected(i + 1). setCountNum rebuilds every child,
 * while setCountSelected only changes selected states. Each StarView draws itself filled or
 * outlined from its own selected state.
 */
package views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

/**
 * A row of star views (five by default). The first countSelected stars are filled; tapping a star
 * selects it and the ones before it.
 */
public class XLHRatingBar extends LinearLayout {

    private static final int DEFAULT_COUNT = 5;
    private static final int STAR_SIZE_DP = 20;
    private static final int STAR_GAP_DP = 4;

    /**
     * The setters keep countNum at 0 or more and countSelected between 0 and countNum.
     */
    private int countNum = DEFAULT_COUNT;
    private int countSelected = 0;

    public XLHRatingBar(Context context) {
        super(context);
        init();
    }

    public XLHRatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public XLHRatingBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        buildStars();
    }

    /**
     * The result is truncated to whole pixels; at density 1.5 a star is 30 px and a gap 6 px.
     */
    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    private void buildStars() {
        // Old stars are removed first, so a rebuild replaces the row rather than adding to it.
        removeAllViews();
        int size = dp(STAR_SIZE_DP);
        for (int i = 0; i < countNum; i++) {
            StarView star = new StarView(getContext());
            LayoutParams lp = new LayoutParams(size, size);
            if (i > 0) {
                lp.leftMargin = dp(STAR_GAP_DP);
            }
            // Each listener keeps its own final copy of i + 1: tapping the third star (i = 2)
            // selects 3.
            final int count = i + 1;
            star.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    setCountSelected(count);
                }
            });
            addView(star, lp);
        }
        // New children start unselected, so the current selection is applied again.
        showSelection();
    }

    private void showSelection() {
        for (int i = 0; i < getChildCount(); i++) {
            // With countSelected 2, children 0 and 1 are selected and the rest cleared.
            getChildAt(i).setSelected(i < countSelected);
        }
    }

    /**
     * Number of stars in the row.
     */
    public void setCountNum(int countNum) {
        this.countNum = Math.max(0, countNum);
        // The selection is trimmed to the new row: 4 selected, then countNum 3, leaves 3 selected.
        countSelected = Math.min(countSelected, this.countNum);
        buildStars();
    }

    /**
     * Fills the first countSelected stars (clamped to the row).
     */
    public void setCountSelected(int countSelected) {
        // Out-of-range values are clamped: 7 with five stars gives 5, and -1 gives 0.
        this.countSelected = Math.max(0, Math.min(countSelected, countNum));
        showSelection();
    }

    public int getCountSelected() {
        return countSelected;
    }

    /**
     * A five-pointed star, filled when selected and outlined otherwise.
     */
    private static class StarView extends View {
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Path path = new Path();

        StarView(Context context) {
            super(context);
            paint.setStrokeWidth(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, getResources().getDisplayMetrics()));
            paint.setStrokeJoin(Paint.Join.ROUND);
        }

        @Override
        protected void onSizeChanged(int w, int h, int oldw, int oldh) {
            super.onSizeChanged(w, h, oldw, oldh);
            path.reset();
            float cx = w / 2f;
            float cy = h / 2f;
            // The stroke width is taken off so the outline stays inside the view: a 30 px view
            // with a 1.5 px stroke gives an outer radius of 13.5.
            float outer = Math.min(w, h) / 2f - paint.getStrokeWidth();
            float inner = outer * 0.4f;
            // Ten vertices 36 degrees apart, starting straight up at -π/2; even indices are the
            // points on the outer radius and odd ones the notches at 0.4 of it.
            for (int i = 0; i < 10; i++) {
                double angle = Math.PI / 5 * i - Math.PI / 2;
                float r = i % 2 == 0 ? outer : inner;
                float x = cx + (float) (r * Math.cos(angle));
                float y = cy + (float) (r * Math.sin(angle));
                if (i == 0) {
                    path.moveTo(x, y);
                } else {
                    path.lineTo(x, y);
                }
            }
            path.close();
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            // Style and colour are set on each draw because one paint serves both states.
            if (isSelected()) {
                paint.setStyle(Paint.Style.FILL_AND_STROKE);
                paint.setColor(0xFFFFB400);
            } else {
                paint.setStyle(Paint.Style.STROKE);
                paint.setColor(0xFFB3B3B3);
            }
            canvas.drawPath(path, paint);
        }
    }
}
