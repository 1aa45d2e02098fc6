// Stand-in for the line-chart library's LineChart (com.github.mikephil.charting), which no registry
// serves: a plain renderer of LineData (lines, limit lines, left/bottom border with Y labels, the
// highlighted entry with its marker view); a tap selects the nearest x-index.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.interfaces.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.LimitLine;
import com.github.mikephil.charting.utils.MarkerView;
import com.github.mikephil.charting.utils.YLabels;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class LineChart extends BarLineChartBase {

    /** Value of setPaint's second argument for the paint of the grid background. */
    private static final int PAINT_GRID_BACKGROUND = 4;
    private static final int Y_LABEL_COUNT = 5;

    private LineData mData;
    private YLabels mYLabels = new YLabels();
    private MarkerView mMarkerView;
    private OnChartValueSelectedListener mSelectionListener;
    private ChartListener mChartListener;

    private boolean mNeedLargeOffset;
    private boolean mStartAtZero = true;
    private boolean mDrawLegend = true;
    private boolean mDrawGridBackground = true;
    private boolean mDrawHorizontalGrid = true;
    private boolean mDrawVerticalGrid = true;
    private String mDescription = "";
    private String mNoDataTextDescription = "";
    private float mDescriptionTextSize;
    private boolean mTouchEnabled = true;
    private boolean mDragEnabled = true;
    private boolean mScaleEnabled = true;
    private boolean mPinchZoom;
    private boolean mDrawYValues = true;
    private boolean mDrawXLabels = true;
    private boolean mDrawYLabels = true;
    private boolean mDrawBorder;
    private BorderPosition[] mBorderPositions = new BorderPosition[]{BorderPosition.LEFT, BorderPosition.BOTTOM};
    private int mBorderColor = Color.BLACK;
    /** In dp, as are all other widths and sizes given to the chart and its data. */
    private int mBorderWidth = 1;
    private boolean mHighlightEnabled = true;
    private boolean mHighlightIndicatorEnabled = true;
    private float mHighlightLineWidth = 1f;
    private boolean mDrawMarkerViews = true;
    private boolean mHighliteDragable;
    private int mHiglitePointColor = Color.BLACK;
    private int mHighliteTextColor = Color.BLACK;
    private int mHighliteTextSize;

    /** The highlighted entry: its x-index and data set, or -1 when nothing is highlighted. */
    private int mHighlightXIndex = -1;
    private int mHighlightDataSet = -1;

    private Paint mGridBackgroundPaint;
    private Paint mGridPaint;
    private Paint mLinePaint;
    private Paint mLabelPaint;

    /** Content area and Y range, worked out from the size and the data before drawing or a tap. */
    private float mContentLeft, mContentTop, mContentRight, mContentBottom;
    private float mYMin, mYMax;

    private DecimalFormat mValueFormat = new DecimalFormat("0.#");

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        mGridBackgroundPaint = new Paint();
        mGridBackgroundPaint.setColor(Color.rgb(240, 240, 240));
        mGridPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mGridPaint.setColor(Color.LTGRAY);
        mGridPaint.setStrokeWidth(dp(1));
        mLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mLabelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mLabelPaint.setColor(Color.DKGRAY);
    }

    public void setData(LineData data) {
        mData = data;
        mHighlightXIndex = -1;
        mHighlightDataSet = -1;
        invalidate();
    }

    public YLabels getYLabels() {
        return mYLabels;
    }

    public void setMarkerView(MarkerView markerView) {
        mMarkerView = markerView;
    }

    public void setOnChartValueSelectedListener(OnChartValueSelectedListener listener) {
        mSelectionListener = listener;
    }

    public void setChartListener(ChartListener listener) {
        mChartListener = listener;
    }

    public void setNeedLargeOffset(boolean needLargeOffset) {
        mNeedLargeOffset = needLargeOffset;
    }

    public void setStartAtZero(boolean startAtZero) {
        mStartAtZero = startAtZero;
    }

    public void setDrawLegend(boolean enabled) {
        mDrawLegend = enabled;
    }

    public void setDrawGridBackground(boolean enabled) {
        mDrawGridBackground = enabled;
    }

    public void setDrawHorizontalGrid(boolean enabled) {
        mDrawHorizontalGrid = enabled;
    }

    public void setDrawVerticalGrid(boolean enabled) {
        mDrawVerticalGrid = enabled;
    }

    /**
     * Never drawn here; the library's chart draws this description text on the chart.
     */
    public void setDescription(String description) {
        mDescription = description;
    }

    public void setNoDataTextDescription(String text) {
        mNoDataTextDescription = text;
    }

    /**
     * Stored only, since no description is drawn here.
     */
    public void setDescriptionTextSize(float size) {
        mDescriptionTextSize = size;
    }

    public void setTouchEnabled(boolean enabled) {
        mTouchEnabled = enabled;
    }

    public void setDragEnabled(boolean enabled) {
        mDragEnabled = enabled;
    }

    public void setScaleEnabled(boolean enabled) {
        mScaleEnabled = enabled;
    }

    public void setPinchZoom(boolean enabled) {
        mPinchZoom = enabled;
    }

    /**
     * Never read: no entry values are drawn beside the points here, while the library's chart
     * draws each entry's value when this is on.
     */
    public void setDrawYValues(boolean enabled) {
        mDrawYValues = enabled;
    }

    /**
     * X labels are never drawn here, whatever this flag says; the library's chart draws the data's
     * x-values along the axis when it is on.
     */
    public void setDrawXLabels(boolean enabled) {
        mDrawXLabels = enabled;
    }

    public void setDrawYLabels(boolean enabled) {
        mDrawYLabels = enabled;
    }

    public void setDrawBorder(boolean enabled) {
        mDrawBorder = enabled;
    }

    public void setBorderPositions(BorderPosition[] positions) {
        mBorderPositions = positions;
    }

    public void setBorderColor(int color) {
        mBorderColor = color;
    }

    public void setBorderWidth(int width) {
        mBorderWidth = width;
    }

    /** Only the grid background paint (4) is used by this stand-in. */
    public void setPaint(Paint p, int which) {
        if (which == PAINT_GRID_BACKGROUND) {
            mGridBackgroundPaint = p;
        }
    }

    public void setHighlightEnabled(boolean enabled) {
        mHighlightEnabled = enabled;
    }

    public void setHighlightIndicatorEnabled(boolean enabled) {
        mHighlightIndicatorEnabled = enabled;
    }

    public void setHighlightLineWidth(float width) {
        mHighlightLineWidth = width;
    }

    public void setDrawMarkerViews(boolean enabled) {
        mDrawMarkerViews = enabled;
    }

    /** When set, the highlight follows a finger moved over the chart, not only a tap. */
    public void setHighliteDragable(boolean dragable) {
        mHighliteDragable = dragable;
    }

    public void setHiglitePointColor(int color) {
        mHiglitePointColor = color;
    }

    public void setmHighliteTextColor(int color) {
        mHighliteTextColor = color;
    }

    public void setmHighliteTextSize(int size) {
        mHighliteTextSize = size;
    }

    /** Highlights the entry of the first data set at this x-index. */
    public void setHighlitedIndex(int xIndex) {
        highlightValue(xIndex, 0);
    }

    /**
     * Highlights the entry of the data set at this x-index and tells the listener; with no such
     * entry the highlight is cleared and the listener told that nothing is selected.
     */
    public void highlightValue(int xIndex, int dataSetIndex) {
        Entry e = null;
        if (mData != null && dataSetIndex >= 0 && dataSetIndex < mData.getDataSets().size()) {
            e = mData.getDataSets().get(dataSetIndex).getEntryForXIndex(xIndex);
        }
        if (e == null) {
            mHighlightXIndex = -1;
            mHighlightDataSet = -1;
            invalidate();
            if (mSelectionListener != null) {
                mSelectionListener.onNothingSelected();
            }
            return;
        }
        mHighlightXIndex = xIndex;
        mHighlightDataSet = dataSetIndex;
        invalidate();
        if (mSelectionListener != null) {
            mSelectionListener.onValueSelected(e, dataSetIndex);
        }
    }

    /**
     * Touch only highlights here. Unlike the library's chart, no gesture drags, scales or
     * pinch-zooms the chart, so setDragEnabled, setScaleEnabled and setPinchZoom change nothing.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!mTouchEnabled || mData == null) {
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                if (mHighliteDragable) {
                    selectNearest(event.getX(), event.getY());
                }
                break;
            case MotionEvent.ACTION_UP:
                selectNearest(event.getX(), event.getY());
                break;
        }
        return true;
    }

    /** Highlights the entry with the nearest x-index; among data sets, the one nearest in y. */
    private void selectNearest(float x, float y) {
        if (!mHighlightEnabled) {
            return;
        }
        computeBounds();
        int bestXIndex = -1;
        int bestDataSet = -1;
        float bestDx = Float.MAX_VALUE;
        float bestDy = Float.MAX_VALUE;
        ArrayList<LineDataSet> sets = mData.getDataSets();
        for (int i = 0; i < sets.size(); i++) {
            for (Entry e : sets.get(i).getYVals()) {
                float dx = Math.abs(xFor(e.getXIndex()) - x);
                float dy = Math.abs(yFor(e.getVal()) - y);
                if (dx < bestDx || (dx == bestDx && dy < bestDy)) {
                    bestDx = dx;
                    bestDy = dy;
                    bestXIndex = e.getXIndex();
                    bestDataSet = i;
                }
            }
        }
        if (bestXIndex != -1) {
            highlightValue(bestXIndex, bestDataSet);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The listener goes first, so data it sets now is what gets drawn below.
        if (mChartListener != null) {
            mChartListener.onDraw();
        }
        if (mData == null) {
            return;
        }
        computeBounds();

        if (mDrawGridBackground) {
            canvas.drawRect(mContentLeft, mContentTop, mContentRight, mContentBottom, mGridBackgroundPaint);
        }
        drawGridAndYLabels(canvas);
        drawLimitLines(canvas);
        drawDataSets(canvas);
        if (mDrawBorder) {
            drawBorder(canvas);
        }
        drawHighlight(canvas);
    }

    private void computeBounds() {
        mLabelPaint.setTypeface(mYLabels.getTypeface());
        mLabelPaint.setTextSize(dp(mYLabels.getTextSize()));

        float min = Float.MAX_VALUE;
        float max = -Float.MAX_VALUE;
        if (mData != null) {
            for (LineDataSet set : mData.getDataSets()) {
                for (Entry e : set.getYVals()) {
                    min = Math.min(min, e.getVal());
                    max = Math.max(max, e.getVal());
                }
            }
            // Limit lines count too, so a goal or range away from the readings stays in view.
            for (LimitLine l : mData.getLimitLines()) {
                min = Math.min(min, l.getLimit());
                max = Math.max(max, l.getLimit());
            }
        }
        if (min > max) {
            min = 0;
            max = 1;
        }
        if (mStartAtZero) {
            min = Math.min(0, min);
        }
        float space = (max - min) * 0.1f;
        if (space == 0) {
            space = 1;
        }
        mYMin = min - (mStartAtZero && min == 0 ? 0 : space);
        mYMax = max + space;

        float offset = dp(mNeedLargeOffset ? 30 : 15);
        float labelWidth = 0;
        if (mDrawYLabels) {
            for (int i = 0; i < Y_LABEL_COUNT; i++) {
                labelWidth = Math.max(labelWidth, mLabelPaint.measureText(yLabel(i)));
            }
        }
        mContentLeft = labelWidth + offset;
        mContentTop = offset;
        mContentRight = Math.max(mContentLeft + 1, getWidth() - offset);
        mContentBottom = Math.max(mContentTop + 1, getHeight() - offset);
    }

    private String yLabel(int i) {
        return mValueFormat.format(mYMin + (mYMax - mYMin) * i / (Y_LABEL_COUNT - 1));
    }

    private float xFor(int xIndex) {
        int count = mData.getXValCount();
        if (count < 2) {
            return (mContentLeft + mContentRight) / 2f;
        }
        return mContentLeft + (mContentRight - mContentLeft) * xIndex / (count - 1);
    }

    private float yFor(float val) {
        return mContentBottom - (mContentBottom - mContentTop) * (val - mYMin) / (mYMax - mYMin);
    }

    private void drawGridAndYLabels(Canvas canvas) {
        mLabelPaint.setTextAlign(Paint.Align.RIGHT);
        for (int i = 0; i < Y_LABEL_COUNT; i++) {
            float y = mContentBottom - (mContentBottom - mContentTop) * i / (Y_LABEL_COUNT - 1);
            if (mDrawHorizontalGrid) {
                canvas.drawLine(mContentLeft, y, mContentRight, y, mGridPaint);
            }
            if (mDrawYLabels) {
                canvas.drawText(yLabel(i), mContentLeft - dp(5), y + mLabelPaint.getTextSize() / 3f, mLabelPaint);
            }
        }
        if (mDrawVerticalGrid) {
            for (int i = 0; i < mData.getXValCount(); i++) {
                float x = xFor(i);
                canvas.drawLine(x, mContentTop, x, mContentBottom, mGridPaint);
            }
        }
    }

    private void drawLimitLines(Canvas canvas) {
        for (LimitLine l : mData.getLimitLines()) {
            float y = yFor(l.getLimit());
            setStroke(l.getLineColor(), l.getLineWidth(), l.getDashIntervals(), l.getDashPhase());
            canvas.drawLine(mContentLeft, y, mContentRight, y, mLinePaint);
            if (l.isDrawValueEnabled()) {
                mLabelPaint.setColor(l.getLineColor());
                mLabelPaint.setTextAlign(Paint.Align.RIGHT);
                canvas.drawText(mValueFormat.format(l.getLimit()), mContentRight - dp(2), y - dp(3), mLabelPaint);
                mLabelPaint.setColor(Color.DKGRAY);
            }
        }
    }

    private void drawDataSets(Canvas canvas) {
        for (LineDataSet set : mData.getDataSets()) {
            ArrayList<Entry> entries = set.getYVals();
            Path path = new Path();
            for (int i = 0; i < entries.size(); i++) {
                Entry e = entries.get(i);
                if (i == 0) {
                    path.moveTo(xFor(e.getXIndex()), yFor(e.getVal()));
                } else {
                    path.lineTo(xFor(e.getXIndex()), yFor(e.getVal()));
                }
            }
            setStroke(set.getColor(), set.getLineWidth(), set.getDashIntervals(), set.getDashPhase());
            canvas.drawPath(path, mLinePaint);

            if (set.isDrawCirclesEnabled()) {
                mLinePaint.setStyle(Paint.Style.FILL);
                mLinePaint.setPathEffect(null);
                mLinePaint.setColor(set.getCircleColor());
                for (Entry e : entries) {
                    canvas.drawCircle(xFor(e.getXIndex()), yFor(e.getVal()), dp(set.getCircleSize()), mLinePaint);
                }
            }
        }
    }

    private void drawBorder(Canvas canvas) {
        setStroke(mBorderColor, mBorderWidth, null, 0);
        for (BorderPosition position : mBorderPositions) {
            switch (position) {
                case LEFT:
                    canvas.drawLine(mContentLeft, mContentTop, mContentLeft, mContentBottom, mLinePaint);
                    break;
                case BOTTOM:
                    canvas.drawLine(mContentLeft, mContentBottom, mContentRight, mContentBottom, mLinePaint);
                    break;
            }
        }
    }

    private void drawHighlight(Canvas canvas) {
        if (!mHighlightEnabled || mHighlightDataSet < 0 || mHighlightDataSet >= mData.getDataSets().size()) {
            return;
        }
        LineDataSet set = mData.getDataSets().get(mHighlightDataSet);
        Entry e = set.getEntryForXIndex(mHighlightXIndex);
        if (e == null) {
            return;
        }
        float x = xFor(e.getXIndex());
        float y = yFor(e.getVal());

        if (mHighlightIndicatorEnabled) {
            setStroke(set.getHighLightColor(), mHighlightLineWidth, null, 0);
            canvas.drawLine(x, mContentTop, x, mContentBottom, mLinePaint);
            mLinePaint.setStyle(Paint.Style.FILL);
            mLinePaint.setColor(mHiglitePointColor);
            canvas.drawCircle(x, y, dp(set.getCircleSize() + 1), mLinePaint);
        }

        if (mDrawMarkerViews && mMarkerView != null) {
            mMarkerView.refreshContent(e, mHighlightDataSet);
            int unspecified = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            mMarkerView.measure(unspecified, unspecified);
            mMarkerView.layout(0, 0, mMarkerView.getMeasuredWidth(), mMarkerView.getMeasuredHeight());
            canvas.save();
            canvas.translate(x + mMarkerView.getXOffset(), y + mMarkerView.getYOffset());
            mMarkerView.draw(canvas);
            canvas.restore();
        }
    }

    private void setStroke(int color, float width, float[] dashIntervals, float dashPhase) {
        mLinePaint.setStyle(Paint.Style.STROKE);
        mLinePaint.setColor(color);
        mLinePaint.setStrokeWidth(dp(width));
        if (dashIntervals == null) {
            mLinePaint.setPathEffect(null);
        } else {
            mLinePaint.setPathEffect(new DashPathEffect(
                    new float[]{dp(dashIntervals[0]), dp(dashIntervals[1])}, dp(dashPhase)));
        }
    }

    private float dp(float value) {
        return value * getResources().getDisplayMetrics().density;
    }
}
