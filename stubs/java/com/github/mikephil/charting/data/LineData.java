// Stand-in for MPAndroidChart (chart view library): the data sets a line chart draws.
package com.github.mikephil.charting.data;

import java.util.ArrayList;
import java.util.List;

public class LineData {

    private final List<LineDataSet> dataSets = new ArrayList<>();

    public void addDataSet(LineDataSet dataSet) {
        if (dataSet != null) {
            dataSets.add(dataSet);
        }
    }

    public List<LineDataSet> getDataSets() {
        return dataSets;
    }
}
