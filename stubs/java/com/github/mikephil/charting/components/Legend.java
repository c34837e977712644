// Stand-in for MPAndroidChart (chart view library): the chart's legend; this stand-in draws none.
package com.github.mikephil.charting.components;

public class Legend extends ComponentBase {
}
