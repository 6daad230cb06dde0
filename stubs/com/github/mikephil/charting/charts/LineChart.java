// Stand-in for MPAndroidChart (old API): a line chart view that keeps its data and settings and draws each data set as a plain polyline.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;

/**
 * Keeps its data and settings but draws only one plain polyline per data set across the padded
 * area. Unlike the library's LineChart, it draws no axes, grid, legend, description, circles,
 * value labels or markers, and it has no touch handling, so the touch, drag, zoom and marker flags
 * only store their values.
 */
public class LineChart extends View {
    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis();
    private final YAxis axisRight = new YAxis();
    private final Legend legend = new Legend();
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private LineData data;
    private String description = "";
    private String noDataTextDescription;
    private boolean drawGridBackground = true;
    private boolean touchEnabled = true;
    private boolean dragEnabled = true;
    private boolean scaleEnabled = true;
    private boolean pinchZoom;
    private boolean drawMarkerViews = true;
    private boolean specialMarkerView;
    private int animationDurationX;

    public LineChart(Context context) {
        super(context);
        init();
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public LineChart(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeJoin(Paint.Join.ROUND);
        linePaint.setStrokeCap(Paint.Cap.ROUND);
        textPaint.setColor(Color.rgb(247, 189, 51));
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(12f * getResources().getDisplayMetrics().density);
    }

    public void setData(LineData data) {
        this.data = data;
        invalidate();
    }

    public LineData getData() {
        return data;
    }

    /** Drops the data; the chart shows its no-data text again. */
    public void clear() {
        data = null;
        invalidate();
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    public Legend getLegend() {
        return legend;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getDescription() {
        return description;
    }

    public void setNoDataTextDescription(String text) {
        noDataTextDescription = text;
    }

    public String getNoDataTextDescription() {
        return noDataTextDescription;
    }

    public void setDrawGridBackground(boolean enabled) {
        drawGridBackground = enabled;
    }

    public boolean isDrawGridBackgroundEnabled() {
        return drawGridBackground;
    }

    public void setTouchEnabled(boolean enabled) {
        touchEnabled = enabled;
    }

    public boolean isTouchEnabled() {
        return touchEnabled;
    }

    public void setDragEnabled(boolean enabled) {
        dragEnabled = enabled;
    }

    public boolean isDragEnabled() {
        return dragEnabled;
    }

    public void setScaleEnabled(boolean enabled) {
        scaleEnabled = enabled;
    }

    public boolean isScaleEnabled() {
        return scaleEnabled;
    }

    public void setPinchZoom(boolean enabled) {
        pinchZoom = enabled;
    }

    public boolean isPinchZoomEnabled() {
        return pinchZoom;
    }

    public void setDrawMarkerViews(boolean enabled) {
        drawMarkerViews = enabled;
    }

    public boolean isDrawMarkerViewsEnabled() {
        return drawMarkerViews;
    }

    public void setSpecialMarkerView(boolean enabled) {
        specialMarkerView = enabled;
    }

    public boolean isSpecialMarkerView() {
        return specialMarkerView;
    }

    /** No animation here: the chart is drawn whole at once; the duration is only kept. */
    public void animateX(int durationMillis, Easing.EasingOption easing) {
        animationDurationX = durationMillis;
        invalidate();
    }

    public int getAnimationDurationX() {
        return animationDurationX;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float left = getPaddingLeft();
        float top = getPaddingTop();
        float w = getWidth() - getPaddingLeft() - getPaddingRight();
        float h = getHeight() - getPaddingTop() - getPaddingBottom();
        if (data == null || data.getDataSetCount() == 0) {
            if (noDataTextDescription != null) {
                // The library first draws its own no-data sentence at the centre and puts this
                // description under it. Here only the description is drawn, at the centre, and
                // nothing is drawn when it is null.
                canvas.drawText(noDataTextDescription, getWidth() / 2f, getHeight() / 2f, textPaint);
            }
            return;
        }
        if (w <= 0 || h <= 0) {
            return;
        }
        // y range: the left axis' settings (start at zero, fixed top) or else the data's own range
        float yMin = Float.MAX_VALUE;
        float yMax = -Float.MAX_VALUE;
        int maxIndex = Math.max(data.getXValCount() - 1, 0);
        for (LineDataSet set : data.getDataSets()) {
            if (set.getEntryCount() == 0) continue;
            yMin = Math.min(yMin, set.getYMin());
            yMax = Math.max(yMax, set.getYMax());
            for (Entry e : set.getYVals()) {
                maxIndex = Math.max(maxIndex, e.getXIndex());
            }
        }
        if (yMin > yMax) {
            return; // no entries at all
        }
        if (axisLeft.isStartAtZeroEnabled()) {
            yMin = Math.min(0f, yMin);
        }
        if (!Float.isNaN(axisLeft.getAxisMaxValue())) {
            yMax = axisLeft.getAxisMaxValue();
        }
        float ySpan = yMax - yMin == 0 ? 1f : yMax - yMin;
        float xSpan = maxIndex == 0 ? 1f : maxIndex;
        float density = getResources().getDisplayMetrics().density;
        for (LineDataSet set : data.getDataSets()) {
            path.reset();
            boolean first = true;
            for (Entry e : set.getYVals()) {
                float x = left + w * e.getXIndex() / xSpan;
                float y = top + h - h * (e.getVal() - yMin) / ySpan;
                if (first) {
                    path.moveTo(x, y);
                    first = false;
                } else {
                    path.lineTo(x, y);
                }
            }
            linePaint.setColor(set.getColor());
            linePaint.setStrokeWidth(set.getLineWidth() * density);
            canvas.drawPath(path, linePaint);
        }
    }
}
