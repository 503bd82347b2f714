// Stand-in for MPAndroidChart 3.1 (com.github.mikephil.charting), not served by Maven Central: a radar (spider web) chart of one data set, drawn on the
// canvas with one spoke per entry starting at the top, the web rings, the filled value polygon and the axis labels (no touch or animation).
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.RadarData;
import com.github.mikephil.charting.data.RadarDataSet;
import com.github.mikephil.charting.data.RadarEntry;

import java.util.List;

/**
 * Draws only the first data set, scaling values from the y-axis minimum up to the largest entry.
 * Nothing is drawn for fewer than three entries or when the labels leave no room. Description,
 * legend and y-axis text settings are stored but never drawn, unlike the library, which shows the
 * legend, the description and the y-axis labels.
 */
public class RadarChart extends View {
    private final XAxis xAxis = new XAxis();
    private final YAxis yAxis = new YAxis();
    private final Description description = new Description();
    private final Legend legend = new Legend();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private int webColor = 0xFF7A7A7A;
    private int webColorInner = 0xFF7A7A7A;
    private int webAlpha = 150;
    private boolean drawWeb = true;
    private RadarData data;

    public RadarChart(Context context) {
        super(context);
    }

    public RadarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public int getWebColor() {
        return webColor;
    }

    /** Colour of the spokes. */
    public void setWebColor(int color) {
        webColor = color;
    }

    public int getWebColorInner() {
        return webColorInner;
    }

    /** Colour of the rings. */
    public void setWebColorInner(int color) {
        webColorInner = color;
    }

    public int getWebAlpha() {
        return webAlpha;
    }

    public void setWebAlpha(int alpha) {
        webAlpha = alpha;
    }

    public void setDrawWeb(boolean drawWeb) {
        this.drawWeb = drawWeb;
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public YAxis getYAxis() {
        return yAxis;
    }

    public Description getDescription() {
        return description;
    }

    public Legend getLegend() {
        return legend;
    }

    public void setData(RadarData data) {
        this.data = data;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        RadarDataSet set = data == null ? null : data.getDataSet();
        List<RadarEntry> entries = set == null ? null : set.getValues();
        if (entries == null || entries.size() < 3) {
            return;
        }
        int count = entries.size();
        float density = getResources().getDisplayMetrics().density;
        float labelSize = xAxis.getTextSize() * density;
        float cx = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f;
        float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        float radius = Math.min(cx - getPaddingLeft(), cy - getPaddingTop()) - labelSize * 2;
        if (radius <= 0) {
            return;
        }
        float min = yAxis.getAxisMinimum();
        float max = min;
        for (RadarEntry entry : entries) {
            max = Math.max(max, entry.getValue());
        }
        float range = max > min ? max - min : 1f;

        if (drawWeb) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(density);
            paint.setColor(webColor);
            paint.setAlpha(webAlpha);
            for (int i = 0; i < count; i++) {
                canvas.drawLine(cx, cy, x(cx, radius, i, count), y(cy, radius, i, count), paint);
            }
            paint.setColor(webColorInner);
            paint.setAlpha(webAlpha);
            int rings = Math.max(1, yAxis.getLabelCount() - 1);
            for (int ring = 1; ring <= rings; ring++) {
                polygon(cx, cy, radius * ring / rings, null, count, 0, 1);
                canvas.drawPath(path, paint);
            }
        }

        polygon(cx, cy, radius, entries, count, min, range);
        if (set.isDrawFilledEnabled()) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(set.getFillColor());
            paint.setAlpha(set.getFillAlpha());
            canvas.drawPath(path, paint);
        }
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(density);
        paint.setColor(set.getFillColor());
        canvas.drawPath(path, paint);

        paint.setStyle(Paint.Style.FILL);
        paint.setTextAlign(Paint.Align.CENTER);
        if (set.isDrawValuesEnabled()) {
            paint.setColor(Color.BLACK);
            paint.setTextSize(10 * density);
            for (int i = 0; i < count; i++) {
                float r = radius * (entries.get(i).getValue() - min) / range;
                canvas.drawText(String.valueOf(entries.get(i).getValue()), x(cx, r, i, count), y(cy, r, i, count) - density * 4, paint);
            }
        }
        if (labelSize > 0) {
            paint.setColor(Color.BLACK);
            paint.setTextSize(labelSize);
            float lift = (paint.descent() + paint.ascent()) / 2;
            for (int i = 0; i < count; i++) {
                String label = xAxis.getValueFormatter() == null ? String.valueOf(i) : xAxis.getValueFormatter().getFormattedValue(i);
                // Labels on the right start at their spoke, those on the left end there
                float side = x(0, 1, i, count);
                paint.setTextAlign(side > 0.1f ? Paint.Align.LEFT : side < -0.1f ? Paint.Align.RIGHT : Paint.Align.CENTER);
                // ... and the top one sits on its spoke's end, the bottom one hangs below it
                float down = y(0, 1, i, count);
                float r = radius + labelSize / 2;
                canvas.drawText(label, x(cx, r, i, count), y(cy, r, i, count) - lift * (1 + down), paint);
            }
        }
    }

    /** Puts into {@link #path} the closed polygon through each spoke, at the value's distance or (no entries) at {@code radius}. */
    private void polygon(float cx, float cy, float radius, List<RadarEntry> entries, int count, float min, float range) {
        path.reset();
        for (int i = 0; i < count; i++) {
            float r = entries == null ? radius : radius * Math.max(0, entries.get(i).getValue() - min) / range;
            if (i == 0) {
                path.moveTo(x(cx, r, i, count), y(cy, r, i, count));
            } else {
                path.lineTo(x(cx, r, i, count), y(cy, r, i, count));
            }
        }
        path.close();
    }

    /** Spoke {@code i} of {@code count} points up for 0 and goes round clockwise. */
    private static float x(float cx, float r, int i, int count) {
        return cx + r * (float) Math.sin(2 * Math.PI * i / count);
    }

    private static float y(float cy, float r, int i, int count) {
        return cy - r * (float) Math.cos(2 * Math.PI * i / count);
    }
}
