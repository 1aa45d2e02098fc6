// Stand-in for the line-chart library's YLabels (com.github.mikephil.charting), which no registry
// serves: the typeface and text size of the Y-axis labels LineChart draws.
package com.github.mikephil.charting.utils;

import android.graphics.Typeface;

public class YLabels {

    private Typeface mTypeface = Typeface.DEFAULT;
    /** In dp. */
    private float mTextSize = 10f;

    public void setTypeface(Typeface typeface) {
        mTypeface = typeface;
    }

    public Typeface getTypeface() {
        return mTypeface;
    }

    public void setTextSize(float size) {
        mTextSize = size;
    }

    public float getTextSize() {
        return mTextSize;
    }
}
