package elnedor.rambletta.com.view;

import com.jjoe64.graphview.GraphViewDataInterface;

/**
 * The points of one line of a GraphView, with the style it is drawn in.
 */
public class GraphViewSeries {
    final GraphViewDataInterface[] values;
    final GraphViewSeriesStyle style;

    public GraphViewSeries(GraphViewDataInterface[] values) {
        this.values = values;
        this.style = new GraphViewSeriesStyle();
    }

    /**
     * thickness is the line width in pixels.
     */
    public static class GraphViewSeriesStyle {
        public int thickness = 3;
    }
}
