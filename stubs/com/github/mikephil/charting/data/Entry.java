// Stand-in for the line-chart library's Entry (com.github.mikephil.charting), which no registry
// serves: one value at one x-index, with a piece of data attached by the caller.
package com.github.mikephil.charting.data;

public class Entry {

    private float mVal;
    private int mXIndex;
    private String mData;

    public Entry(float val, int xIndex) {
        mVal = val;
        mXIndex = xIndex;
    }

    public void setData(String data) {
        mData = data;
    }

    public int getXIndex() {
        return mXIndex;
    }

    public float getVal() {
        return mVal;
    }
}
