// Stand-in for MPAndroidChart 3.1 (com.github.mikephil.charting), not served by Maven Central: the values of one radar polygon and how it is drawn (highlighting is not done).
package com.github.mikephil.charting.data;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the values, an empty list if null is passed, and the flags that RadarChart reads. The
 * label is dropped, and the highlight-circle settings are only stored, whereas the library shows
 * the label in the legend.
 */
public class RadarDataSet {
    private final List<RadarEntry> values;
    private boolean drawValues = true;
    private boolean drawFilled;
    private int fillColor = 0xFF8CEAFF;
    private int fillAlpha = 85;
    private int highlightCircleFillColor = 0xFFFFFFFF;
    private boolean drawHighlightCircleEnabled;
    private int highlightCircleStrokeAlpha = 76;
    private float highlightCircleInnerRadius = 3f;
    private float highlightCircleOuterRadius = 4f;

    public RadarDataSet(List<RadarEntry> values, String label) {
        this.values = values == null ? new ArrayList<>() : values;
    }

    public List<RadarEntry> getValues() {
        return values;
    }

    public void setDrawValues(boolean drawValues) {
        this.drawValues = drawValues;
    }

    public boolean isDrawValuesEnabled() {
        return drawValues;
    }

    public void setDrawFilled(boolean drawFilled) {
        this.drawFilled = drawFilled;
    }

    public boolean isDrawFilledEnabled() {
        return drawFilled;
    }

    public int getFillColor() {
        return fillColor;
    }

    public void setFillColor(int fillColor) {
        this.fillColor = fillColor;
    }

    public int getFillAlpha() {
        return fillAlpha;
    }

    public void setFillAlpha(int fillAlpha) {
        this.fillAlpha = fillAlpha;
    }

    public int getHighlightCircleFillColor() {
        return highlightCircleFillColor;
    }

    public void setHighlightCircleFillColor(int color) {
        highlightCircleFillColor = color;
    }

    public boolean isDrawHighlightCircleEnabled() {
        return drawHighlightCircleEnabled;
    }

    public void setDrawHighlightCircleEnabled(boolean enabled) {
        drawHighlightCircleEnabled = enabled;
    }

    public int getHighlightCircleStrokeAlpha() {
        return highlightCircleStrokeAlpha;
    }

    public void setHighlightCircleStrokeAlpha(int alpha) {
        highlightCircleStrokeAlpha = alpha;
    }

    public float getHighlightCircleInnerRadius() {
        return highlightCircleInnerRadius;
    }

    public void setHighlightCircleInnerRadius(float radius) {
        highlightCircleInnerRadius = radius;
    }

    public float getHighlightCircleOuterRadius() {
        return highlightCircleOuterRadius;
    }

    public void setHighlightCircleOuterRadius(float radius) {
        highlightCircleOuterRadius = radius;
    }
}
