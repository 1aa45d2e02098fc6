// Stand-in for the line-chart library's LineData (com.github.mikephil.charting), which no registry
// serves: the x labels, the line data sets and the limit lines that LineChart draws.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.utils.LimitLine;

import java.util.ArrayList;

public class LineData {

    private ArrayList<String> mXVals;
    private ArrayList<LineDataSet> mDataSets;
    private ArrayList<LimitLine> mLimitLines = new ArrayList<LimitLine>();

    public LineData(ArrayList<String> xVals, ArrayList<LineDataSet> dataSets) {
        mXVals = xVals;
        mDataSets = dataSets;
    }

    public int getXValCount() {
        return mXVals.size();
    }

    public ArrayList<LineDataSet> getDataSets() {
        return mDataSets;
    }

    public void addLimitLine(LimitLine limitLine) {
        mLimitLines.add(limitLine);
    }

    public void resetLimitLines() {
        mLimitLines.clear();
    }

    public ArrayList<LimitLine> getLimitLines() {
        return mLimitLines;
    }
}
