// Stand-in for MPAndroidChart (chart view library): the horizontal axis.
package com.github.mikephil.charting.components;

public class XAxis extends AxisBase {
}
