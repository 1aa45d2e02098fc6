// Stand-in for the line-chart library's MarkerView (com.github.mikephil.charting), which no registry
// serves: a layout that LineChart fills for the highlighted entry and draws at it, moved by the offsets.
package com.github.mikephil.charting.utils;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import com.github.mikephil.charting.data.Entry;

public abstract class MarkerView extends RelativeLayout {

    public MarkerView(Context context, int layoutResource) {
        super(context);
        LayoutInflater.from(context).inflate(layoutResource, this);
    }

    /** Called with the highlighted entry before the marker is measured and drawn. */
    public abstract void refreshContent(Entry e, int dataSetIndex);

    /** Horizontal shift in px from the entry's point to the marker's left edge. */
    public abstract int getXOffset();

    /** Vertical shift in px from the entry's point to the marker's top edge. */
    public abstract int getYOffset();
}
