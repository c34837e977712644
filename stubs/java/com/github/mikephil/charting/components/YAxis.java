// Stand-in for MPAndroidChart (chart view library): a vertical axis, with its range and label count.
package com.github.mikephil.charting.components;

public class YAxis extends AxisBase {

    private Float axisMinimum;
    private Float axisMaximum;
    private int labelCount = 6;
    private boolean forceLabels;

    public void setAxisMinimum(float min) {
        axisMinimum = min;
    }

    public void setAxisMaximum(float max) {
        axisMaximum = max;
    }

    /** null when the range follows the data. */
    public Float getAxisMinimum() {
        return axisMinimum;
    }

    /** null when the range follows the data. */
    public Float getAxisMaximum() {
        return axisMaximum;
    }

    /** Between 2 and 25 labels; forced, they are spread evenly from the minimum to the maximum. */
    public void setLabelCount(int count, boolean force) {
        labelCount = Math.max(2, Math.min(25, count));
        forceLabels = force;
    }

    public int getLabelCount() {
        return labelCount;
    }

    public boolean isForceLabelsEnabled() {
        return forceLabels;
    }
}
