// Stand-in for MPAndroidChart (old API): a data set drawn as a line, with its line and fill settings (kept; the stand-in chart draws a plain line).
package com.github.mikephil.charting.data;

import java.util.List;

public class LineDataSet extends DataSet<Entry> {
    private float lineWidth = 1f;
    private boolean drawCubic;
    private float cubicIntensity = 0.2f;
    private boolean drawFilled;
    private int fillAlpha = 85;
    private int fillColor = 0xFF8CEAFF;
    private boolean drawFillMiddleValueEnable;
    private float drawFillMiddleValue;
    private boolean fillColorGradualChange;
    private int[] fillGradualColors;
    private boolean drawCircles = true;

    public LineDataSet(List<Entry> yVals, String label) {
        super(yVals, label);
    }

    /** Line width in dp. */
    public void setLineWidth(float width) {
        // Clamped to 0.2–10 as in MPAndroidChart, but stored in dp, whereas the library stores the
        // width converted to pixels.
        lineWidth = Math.max(0.2f, Math.min(10f, width));
    }

    public float getLineWidth() {
        return lineWidth;
    }

    public void setDrawCubic(boolean enabled) {
        drawCubic = enabled;
    }

    public boolean isDrawCubicEnabled() {
        return drawCubic;
    }

    public void setCubicIntensity(float intensity) {
        cubicIntensity = Math.max(0.05f, Math.min(1f, intensity));
    }

    public float getCubicIntensity() {
        return cubicIntensity;
    }

    public void setDrawFilled(boolean filled) {
        drawFilled = filled;
    }

    public boolean isDrawFilledEnabled() {
        return drawFilled;
    }

    public void setFillAlpha(int alpha) {
        fillAlpha = alpha;
    }

    public int getFillAlpha() {
        return fillAlpha;
    }

    public void setFillColor(int color) {
        fillColor = color;
    }

    public int getFillColor() {
        return fillColor;
    }

    public void setDrawFillMiddleValueEnable(boolean enabled) {
        drawFillMiddleValueEnable = enabled;
    }

    public boolean isDrawFillMiddleValueEnable() {
        return drawFillMiddleValueEnable;
    }

    public void setDrawFillMiddleValue(float value) {
        drawFillMiddleValue = value;
    }

    public float getDrawFillMiddleValue() {
        return drawFillMiddleValue;
    }

    public void setFillColorGradualChange(boolean enabled) {
        fillColorGradualChange = enabled;
    }

    public boolean isFillColorGradualChange() {
        return fillColorGradualChange;
    }

    public void setFillGradualColors(int[] colors) {
        fillGradualColors = colors;
    }

    public int[] getFillGradualColors() {
        return fillGradualColors;
    }

    public void setDrawCircles(boolean enabled) {
        drawCircles = enabled;
    }

    public boolean isDrawCirclesEnabled() {
        return drawCircles;
    }
}
