// Stand-in for the line-chart library's OnChartValueSelectedListener (com.github.mikephil.charting),
// which no registry serves: told when the chart selects an entry or none.
package com.github.mikephil.charting.interfaces;

import com.github.mikephil.charting.data.Entry;

public interface OnChartValueSelectedListener {

    void onValueSelected(Entry e, int dataSetIndex);

    void onNothingSelected();
}
