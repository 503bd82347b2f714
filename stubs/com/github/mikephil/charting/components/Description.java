// Stand-in for MPAndroidChart 3.1 (com.github.mikephil.charting), not served by Maven Central: the chart's corner description, here only switched on or off.
package com.github.mikephil.charting.components;

public class Description {
    private boolean enabled = true;

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
