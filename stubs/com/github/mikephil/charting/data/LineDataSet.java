// Stand-in for the line-chart library's LineDataSet (com.github.mikephil.charting), which no
// registry serves: the entries of one line and how LineChart draws it.
package com.github.mikephil.charting.data;

import android.graphics.Color;

import java.util.ArrayList;

/**
 * Keeps one line's entries, label and drawing settings as plain fields: each setter only stores
 * its value and the matching getter returns it, and getEntryForXIndex scans the entries in order
 * for an exact x-index match.
 */
public class LineDataSet {

    private ArrayList<Entry> mYVals;
    private String mLabel;

    private int mColor = Color.BLACK;
    private int mFillColor = Color.BLACK;
    private int mCircleColor = Color.BLACK;
    private int mHighLightColor = Color.BLACK;
    private float mLineWidth = 1f;
    private float mCircleSize = 3f;
    private boolean mDrawCircles = true;
    /** Dash lengths in dp; null draws a solid line. */
    private float[] mDashIntervals;
    private float mDashPhase;

    public LineDataSet(ArrayList<Entry> yVals, String label) {
        mYVals = yVals;
        mLabel = label;
    }

    public ArrayList<Entry> getYVals() {
        return mYVals;
    }

    public int getEntryCount() {
        return mYVals.size();
    }

    /** Returns the entry at this x-index, or null when the set has none there. */
    public Entry getEntryForXIndex(int xIndex) {
        for (Entry e : mYVals) {
            if (e.getXIndex() == xIndex) {
                return e;
            }
        }
        return null;
    }

    public void setColor(int color) {
        mColor = color;
    }

    public int getColor() {
        return mColor;
    }

    public void setFillColor(int color) {
        mFillColor = color;
    }

    public void setCircleColor(int color) {
        mCircleColor = color;
    }

    public int getCircleColor() {
        return mCircleColor;
    }

    public void setHighLightColor(int color) {
        mHighLightColor = color;
    }

    public int getHighLightColor() {
        return mHighLightColor;
    }

    public void setLineWidth(float width) {
        mLineWidth = width;
    }

    public float getLineWidth() {
        return mLineWidth;
    }

    public void setCircleSize(float size) {
        mCircleSize = size;
    }

    public float getCircleSize() {
        return mCircleSize;
    }

    public void setDrawCircles(boolean enabled) {
        mDrawCircles = enabled;
    }

    public boolean isDrawCirclesEnabled() {
        return mDrawCircles;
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
