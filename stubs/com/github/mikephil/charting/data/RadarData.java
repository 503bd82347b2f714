// Stand-in for MPAndroidChart 3.1 (com.github.mikephil.charting), not served by Maven Central: the data a radar chart draws, one data set.
package com.github.mikephil.charting.data;

public class RadarData {
    private final RadarDataSet dataSet;

    public RadarData(RadarDataSet dataSet) {
        this.dataSet = dataSet;
    }

    public RadarDataSet getDataSet() {
        return dataSet;
    }
}
