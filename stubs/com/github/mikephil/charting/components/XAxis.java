// Stand-in for MPAndroidChart 3.1 (com.github.mikephil.charting), not served by Maven Central: the radar's axis labels (one per spoke), size in dp.
package com.github.mikephil.charting.components;

import com.github.mikephil.charting.formatter.ValueFormatter;

public class XAxis {
    private float textSize = 10f;
    private ValueFormatter valueFormatter;

    public float getTextSize() {
        return textSize;
    }

    public void setTextSize(float textSize) {
        this.textSize = textSize;
    }

    public ValueFormatter getValueFormatter() {
        return valueFormatter;
    }

    public void setValueFormatter(ValueFormatter valueFormatter) {
        this.valueFormatter = valueFormatter;
    }
}
