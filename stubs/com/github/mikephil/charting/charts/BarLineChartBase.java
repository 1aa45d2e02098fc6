// Stand-in for the line-chart library's BarLineChartBase (com.github.mikephil.charting), which no
// registry serves: the chart View base with the border sides and the draw listener.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public abstract class BarLineChartBase extends View {

    /** Sides of the content area that get a border line. */
    public enum BorderPosition {
        LEFT, BOTTOM
    }

    /** Told at the start of every draw, before anything is drawn. */
    public interface ChartListener {
        void onDraw();
    }

    public BarLineChartBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
