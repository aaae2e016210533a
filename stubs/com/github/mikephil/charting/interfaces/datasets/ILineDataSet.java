// Stand-in for MPAndroidChart (com.github.PhilJay:MPAndroidChart, not served here):
// the type line charts take their data sets as.
package com.github.mikephil.charting.interfaces.datasets;

public interface ILineDataSet {
}
