// Stand-in for the line-chart library's LimitLine (com.github.mikephil.charting), which no registry
// serves: a horizontal reference line at one value, drawn by LineChart.
package com.github.mikephil.charting.utils;

import android.graphics.Color;

public class LimitLine {

    /** Where the value is written; LineChart writes it at the right end. */
    public enum LimitLabelPosition {
        RIGHT
    }

    private float mLimit;
    private float mLineWidth = 1f;
    private int mLineColor = Color.RED;
    private boolean mDrawValue;
    private LimitLabelPosition mLabelPosition = LimitLabelPosition.RIGHT;
    /** Dash lengths in dp; null draws a solid line. */
    private float[] mDashIntervals;
    private float mDashPhase;

    public LimitLine(float limit) {
        mLimit = limit;
    }

    public float getLimit() {
        return mLimit;
    }

    public void setLineWidth(float width) {
        mLineWidth = width;
    }

    public float getLineWidth() {
        return mLineWidth;
    }

    public void setLineColor(int color) {
        mLineColor = color;
    }

    public int getLineColor() {
        return mLineColor;
    }

    public void setDrawValue(boolean enabled) {
        mDrawValue = enabled;
    }

    public boolean isDrawValueEnabled() {
        return mDrawValue;
    }

    public void setLabelPosition(LimitLabelPosition position) {
        mLabelPosition = position;
    }

    public void enableDashedLine(float lineLength, float spaceLength, float phase) {
        mDashIntervals = new float[]{lineLength, spaceLength};
        mDashPhase = phase;
    }

    public float[] getDashIntervals() {
        return mDashIntervals;
    }

    public float getDashPhase() {
        return mDashPhase;
    }
}
