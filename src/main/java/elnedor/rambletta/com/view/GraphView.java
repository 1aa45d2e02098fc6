package elnedor.rambletta.com.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;
import android.widget.LinearLayout;

import com.jjoe64.graphview.GraphViewDataInterface;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of line graphs over a date range. It holds the series and, on every draw, works out the
 * bounds of their values and hands each series to drawSeries, which subclasses implement. The
 * x range is startDate to endDate; the y range runs from the smallest to the largest value.
 */
public abstract class GraphView extends LinearLayout {
    /**
     * Paint that drawSeries draws the lines and dots with.
     */
    protected Paint paint;
    private Paint namePaint;
    private final String name;
    private final long startDate;
    private final long endDate;
    private final List<GraphViewSeries> series = new ArrayList<>();
    private final GraphContentView contentView;
    /**
     * Space in pixels above and below the plot; the name is drawn in the space above.
     */
    private final float border;
    private boolean showName;
    private boolean graphEmpty;

    public GraphView(Context context, String name, long startDate, long endDate) {
        super(context);
        this.name = name;
        this.startDate = startDate;
        this.endDate = endDate;
        float density = getResources().getDisplayMetrics().density;
        border = 20 * density;

        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStrokeWidth(3);

        namePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        namePaint.setColor(Color.DKGRAY);
        namePaint.setTextSize(14 * density);

        contentView = new GraphContentView(context);
        addView(contentView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void addSeries(GraphViewSeries graphViewSeries) {
        series.add(graphViewSeries);
        redrawAll();
    }

    public void setShowName(boolean showName) {
        this.showName = showName;
    }

    public void setGraphEmpty(boolean graphEmpty) {
        this.graphEmpty = graphEmpty;
    }

    public void redrawAll() {
        contentView.invalidate();
        invalidate();
    }

    /**
     * The largest y of all series, or 0 when there are no values.
     */
    protected double getMaxY() {
        boolean found = false;
        double max = 0;
        for (GraphViewSeries s : series) {
            for (GraphViewDataInterface value : s.values) {
                if (!found || value.getY() > max) {
                    max = value.getY();
                    found = true;
                }
            }
        }
        return max;
    }

    private double getMinY() {
        boolean found = false;
        double min = 0;
        for (GraphViewSeries s : series) {
            for (GraphViewDataInterface value : s.values) {
                if (!found || value.getY() < min) {
                    min = value.getY();
                    found = true;
                }
            }
        }
        return min;
    }

    public abstract void drawSeries(Canvas canvas, GraphViewDataInterface[] values, float graphwidth,
                                    float graphheight, float border, double minX, double minY, double diffX,
                                    double diffY, float horstart, GraphViewSeries.GraphViewSeriesStyle style);

    /**
     * Fills the graph and draws the series on its own canvas, which has the graph's size.
     */
    private class GraphContentView extends View {

        GraphContentView(Context context) {
            super(context);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            float horstart = 0;
            float graphwidth = getWidth() - 1;
            float graphheight = getHeight() - 2 * border;

            if (showName && name != null) {
                canvas.drawText(name, horstart, border - namePaint.descent(), namePaint);
            }

            double minX = startDate;
            double diffX = endDate - startDate;
            double minY = getMinY();
            double diffY = getMaxY() - minY;
            // Equal values would give a range of 0; they are then drawn across the middle.
            if (diffY == 0) {
                minY -= 1;
                diffY = 2;
            }

            for (GraphViewSeries s : series) {
                drawSeries(canvas, s.values, graphwidth, graphheight, border, minX, minY, diffX, diffY,
                        horstart, s.style);
            }
        }
    }
}
