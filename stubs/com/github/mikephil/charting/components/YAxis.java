// Stand-in for MPAndroidChart 3.1 (com.github.mikephil.charting), not served by Maven Central: the radar's value axis; its label count is the number of web rings.
package com.github.mikephil.charting.components;

public class YAxis {
    private int labelCount = 5;
    private boolean forceLabels;
    private float axisMinimum;
    private boolean drawTopYLabelEntry = true;
    private float textSize = 10f;
    private int textColor = 0xFF000000;

    public void setLabelCount(int count, boolean force) {
        labelCount = count;
        forceLabels = force;
    }

    public int getLabelCount() {
        return labelCount;
    }

    public float getAxisMinimum() {
        return axisMinimum;
    }

    public void setAxisMinimum(float axisMinimum) {
        this.axisMinimum = axisMinimum;
    }

    public void setDrawTopYLabelEntry(boolean draw) {
        drawTopYLabelEntry = draw;
    }

    public float getTextSize() {
        return textSize;
    }

    public void setTextSize(float textSize) {
        this.textSize = textSize;
    }

    public void setTextColor(int color) {
        textColor = color;
    }
}
