/*
 * Draws one data series as connected dots on top of GraphView and lets the user move a vertical
 * selector line across the dots to pick one. drawSeries turns each value into pixels and stores
 * the dot positions and the values. It then draws the goal line, an optional filled area, the
 * selector line and a value cloud over the dot the selector sits on. onTouch and the tap handler
 * then change moveX and startPositionRedLine and call redrawAll. Drags are clamped between the
 * first and last dot, and releases and taps snap to the nearer of two neighbouring dots. The
 * listener gets the index of each selected dot, which matches the index in values whenever data
 * points are drawn.
 */
package elnedor.rambletta.com.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.jjoe64.graphview.GraphViewDataInterface;
import com.rambletta.weight_me.R;

import java.util.ArrayList;

import elnedor.rambletta.com.MyApplication;
import elnedor.rambletta.com.activity.BaseActivity;
import elnedor.rambletta.com.activity.GraphActivity;

public class MyGraphView extends GraphView implements View.OnTouchListener {
    private Context context;
    /**
     * responsibility for gestures
     */
    private GestureDetector gestureDetector;
    /**
     * external listener
     */
    private GraphActivity.onSelectorPositionChange selectorPositionChangeListener;
    View.OnTouchListener gestureListener;
    /**
     * is current usage of background paint
     */
    private boolean drawBackground;
    /**
     * List of Dots for touch control
     *Must calculate position of dots for correct work with red line controler
     */
    private ArrayList<DotDataModel> pointsXPositions;
    /**
     * user messages
     */
    private String noDataText;
    /**
     * paint for no data in graph
     */
    private Paint noDataPaint, paintBackground;
    /**
     * for drawing specific target line
     */
    private Paint goalLine;
    /**
     * red line for select element
     */
    private Paint paintRedLine;
    /**
     * background board on touch
     */
    private Paint paintCloudBoard;
    /**
     * text board on touch
     */
    private Paint paintCloudText;
    private Paint paintBorederLine;
    private Paint paintCloudBackgorud;
    /**
     * radius of data points
     */
    private float dataPointsRadius = 10;
    /**
     * initiating of start and move X cordinate
     */
    private float first_X, moveX, startMoveX, startPositionRedLine, horstartMargin,
            hornStart, lastPointX;
    /**
     * Both are pixel sizes converted from 18 dp and 5 dp; they size the value cloud and, through
     * horstartMargin, the horizontal margin of the series.
     */
    private float textCloudMargin, textCloudSize;
    /**
     * setStartLine is raised when the first dot's x changes and makes the next draw park the
     * selector on the last dot; isDrawOneDot lets a single value be drawn instead of being treated
     * as no data.
     */
    private boolean drawDataPoints, setStartLine, isDrawVertNumValues, isDrawXaxis, isDrawOneDot;
    private String graphName;
    /**
     * widht and height hold the last measured size: the goal line spans widht and the selector
     * line spans height.
     */
    private int widht, height, goalValue;
    /**
     * Half of it is added to the no-data text's x, shifting the centred text right.
     */
    private float vertLabesWidth = 60;
    /**
     * Series from the last drawSeries call, after a lone value may have been dropped; the label
     * reads values by dot index, and onTouch ignores events while it is empty.
     */
    private GraphViewDataInterface[] values;

    public void setDrawDataPoints(boolean drawDataPoints) {
        this.drawDataPoints = drawDataPoints;
    }

    public void setDrawVertNumValues(boolean isDrawVertNumValues) {
        this.isDrawVertNumValues = isDrawVertNumValues;
        // The same flag also goes to setShowName, and the graph is redrawn at once.
        super.setShowName(isDrawVertNumValues);
        redrawAll();
    }

    /**
     * The view is its own touch listener; onTouch feeds each event to the gesture detector, whose
     * tap handler snaps the selector. initPaints runs after context is stored because it converts
     * dp sizes with it.
     */
    @SuppressLint("ClickableViewAccessibility")
    public MyGraphView(Context context, int goalValue, String name,
                       GraphActivity.onSelectorPositionChange selectorPositionChange, long startDate, long endDate) {
        super(context, name, startDate, endDate);
        this.goalValue = goalValue;
        this.selectorPositionChangeListener = selectorPositionChange;
        gestureDetector = new GestureDetector(new MyGestureDetector());
        this.context = context;
        setOnTouchListener(this);
        initPaints();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Read after super.onMeasure, so they hold the size of this measure pass.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        height = getMeasuredHeight();
        widht = getMeasuredWidth();
    }

    @Override
    protected double getMaxY() {
        return super.getMaxY();
    }

    /**
     * Data model with coordinates
     */
    public class DotDataModel {
        /**
         * Pixel coordinates of a drawn dot, horstart offset included; its index in the list equals
         * the index of its value.
         */
        private float dotXcoodrinate;
        private float dotYcoordiante;

        public DotDataModel(float dotXcoodrinate, float dotYcoordiante) {
            super();
            this.dotXcoodrinate = dotXcoodrinate;
            this.dotYcoordiante = dotYcoordiante;
        }

        public float getDotXcoodrinate() {
            return dotXcoodrinate;
        }

        public void setDotXcoodrinate(float dotXcoodrinate) {
            this.dotXcoodrinate = dotXcoodrinate;
        }

        public float getDotYcoordiante() {
            return dotYcoordiante;
        }

        public void setDotYcoordiante(float dotYcoordiante) {
            this.dotYcoordiante = dotYcoordiante;
        }

    }

    /**
     * setting paints
     */
    private void initPaints() {
        paintBorederLine = new Paint(Paint.ANTI_ALIAS_FLAG);
        paintBorederLine.setColor(Color.DKGRAY);
        paintBorederLine.setStyle(Paint.Style.FILL);
        paintBorederLine.setStrokeWidth(5);

        paintRedLine = new Paint(Paint.ANTI_ALIAS_FLAG);
        paintRedLine.setColor(Color.parseColor("#BDC7CD"));
        paintRedLine.setAntiAlias(true);
        paintRedLine.setStyle(Paint.Style.FILL);
        paintRedLine.setStrokeWidth(4);

        paintCloudBoard = new Paint(Paint.ANTI_ALIAS_FLAG);
        paintCloudBoard.setColor(Color.BLACK);
        // Alpha 190 of 255 keeps the cloud box partly see-through.
        paintCloudBoard.setAlpha(190);
        paintCloudBoard.setStyle(Paint.Style.FILL);
        paintCloudBoard.setStrokeWidth(5);

        paintBackground = new Paint(Paint.ANTI_ALIAS_FLAG);
        paintBackground.setColor(Color.rgb(20, 40, 60));
        paintBackground.setStrokeWidth(4);
        paintBackground.setAlpha(128);

        noDataPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        noDataPaint.setColor(Color.GRAY);
        noDataPaint.setTextSize(50);
        noDataPaint.setAlpha(200);

        goalLine = new Paint(Paint.ANTI_ALIAS_FLAG);
        goalLine.setColor(Color.parseColor("#F89A4A"));
        // Dashes of 8 px with 8 px gaps for the goal line.
        goalLine.setPathEffect(new DashPathEffect(new float[]{8, 8}, 0));
        goalLine.setStrokeWidth(4);

        paintCloudBackgorud = new Paint();
        paintCloudBackgorud.setColor(Color.BLACK);
        paintCloudBackgorud.setStyle(Paint.Style.FILL);

        noDataText = getResources().getString(R.string.NO_DATA);

        textCloudSize = BaseActivity.convertDpToPixel(18, context);
        textCloudMargin = BaseActivity.convertDpToPixel(5, context);

        paintCloudText = new Paint(Paint.ANTI_ALIAS_FLAG);
        paintCloudText.setColor(Color.WHITE);
        paintCloudText.setTextSize(textCloudSize);

        // Every x in drawSeries is shifted right by this margin, and 1.7 times it is taken off the
        // plot width, so dots lie between horstart + margin and horstart + graphwidth − 0.7 ×
        // margin.
        horstartMargin = textCloudSize * 1.5f;

    }

    @Override
    protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
        return super.drawChild(canvas, child, drawingTime);
    }

    @Override
    public void drawSeries(Canvas canvas, GraphViewDataInterface[] values,
                           float graphwidth,
                           float graphheight, float border, double minX, double minY, double diffX,
                           double diffY, float horstart, GraphViewSeries.GraphViewSeriesStyle style) {
        // A single value counts as no data unless isDrawOneDot is set, so it shows only the
        // no-data text and no selector; setGraphEmpty gets the result after this rule.
        if (values.length == 1 && !isDrawOneDot) {
            values = new GraphViewDataInterface[0];
        }

        this.values = values;
        super.setGraphEmpty(values.length == 0);
        horstart = horstart + horstartMargin;
        // The shifted start, which the dot positions below include.
        this.hornStart = horstart;
        graphwidth = graphwidth - horstartMargin * 1.7f;
        // Line segments and dots share the inherited paint, sized by the style's thickness.
        paint.setStrokeWidth(style.thickness);
        paint.setColor(getResources().getColor(R.color.bg_main_blue));

        // draw background
        double lastEndY = 0;
        double lastEndX = 0;
        Path backgroundPath = null;
        float lastBgEndX = 0;
        // The filled area is built only when drawBackground is set; a null path skips every
        // background step below.
        if (drawBackground) {
            backgroundPath = new Path();
        }

        if (values.length == 0) {
            canvas.drawText(
                    noDataText,
                    graphwidth / 2 - noDataPaint.measureText(noDataText) / 2
                            + vertLabesWidth / 2, graphheight / 2 + horstart
                            + noDataPaint.getTextSize() / 2, noDataPaint);
        }

        // A goal of 0 means no goal line. Example: graphheight 400, border 20, minY 60, diffY 40
        // and goal 70 give ratY 0.25, y 100 and goalY 20 − 100 + 400 = 320.
        if (goalValue != 0) {
            double valY = goalValue - minY;
            double ratY = valY / diffY;
            double y = graphheight * ratY;

            float goalY = (float) (border - y) + (graphheight);
            canvas.drawLine(0, goalY, widht,
                    goalY, goalLine);

        }

        // Filled afresh on each draw, so dot positions from earlier draws never mix with this one.
        ArrayList<DotDataModel> pointsXPositionsLocal = new ArrayList<>();
        float startX = 0, startY = 0, endY = 0, endX = 0;
        int size = values.length;

        // Each value maps to x = graphwidth × (X − minX) / diffX, and y likewise; the first value
        // only gets a dot, and each later one draws a segment from the previous point to itself.
        for (int i = 0; i < values.length; i++) {
            double valY = values[i].getY() - minY;
            double ratY = valY / diffY;
            double y = graphheight * ratY;

            double valX = values[i].getX() - minX;
            double ratX = valX / diffX;
            double x = graphwidth * ratX;

            if (i > 0) {
                startX = (float) lastEndX + (horstart);
                startY = (float) (border - lastEndY) + (graphheight);
                endX = (float) x + (horstart);
                endY = (float) (border - y) + (graphheight);

                if (drawDataPoints) {
                    // lastPointX, the right limit for dragging, is set only here, so it keeps its
                    // old value when dots are off or only one value is shown.
                    if (i == size - 1) {
                        lastPointX = endX;
                    }
                    pointsXPositionsLocal.add(new DotDataModel(endX, endY));
                    canvas.drawCircle(endX, endY, dataPointsRadius, paint);
                }
                canvas.drawLine(startX, startY, endX, endY, paint);

                if (backgroundPath != null) {
                    // The outline starts at the first point, which is only known here as the start
                    // of the first segment.
                    if (i == 1) {
                        lastBgEndX = startX;
                        backgroundPath.moveTo(startX, startY);
                    }
                    backgroundPath.lineTo(endX, endY);
                }
            } else {
                if (drawDataPoints) {
                    // The first dot sits one pixel right of where the first segment starts.
                    float first_X = (float) x + (1 + horstart);
                    float first_Y = (float) (border - y) + (graphheight);

                    // Any change in the first dot's x, including the first draw from its initial
                    // 0, raises setStartLine.
                    if (this.first_X != first_X) {
                        this.first_X = first_X;
                        setStartLine = true;
                    }
                    canvas.drawCircle(first_X, first_Y, dataPointsRadius, paint);
                    pointsXPositionsLocal.add(new DotDataModel(first_X, first_Y));
                }
            }

            lastEndY = y;
            lastEndX = x;
        }
        if (backgroundPath != null) {
            // Closes the area down to the bottom edge at graphheight + border and back to its
            // start.
            backgroundPath.lineTo((float) lastEndX, graphheight
                    + border);
            backgroundPath.lineTo(lastBgEndX, graphheight + border);
            backgroundPath.close();
            canvas.drawPath(backgroundPath, this.paintBackground);
        }

        // Puts the selector on the last dot and makes that its drag origin.
        if (setStartLine) {
            moveX = lastPointX;
            startPositionRedLine = lastPointX;
            setStartLine = false;
        }

        // One shown value gives no lastPointX from this draw, so the selector goes to the single
        // dot.
        if (values.length == 1 && isDrawOneDot) {
            moveX = this.first_X;
            startPositionRedLine = this.first_X;
        }

        // Replaces the previous draw's positions; the label, the tap handler and the release snap
        // all read this list.
        pointsXPositions = pointsXPositionsLocal;
        if (values.length != 0) {
            // The selector is drawn the full view height at moveX, whether or not it lies on a
            // dot.
            canvas.drawLine(moveX, 0, moveX, height, paintRedLine);
        }
        selectAndDrowLabel(canvas);
    }

    /**
     * Draw label with information relative to kind of selected point
     */
    private void selectAndDrowLabel(Canvas canvas) {
        // Picks the first dot whose x lies within 5 px of moveX, shows its value and reports its
        // index; this runs on every draw, so the listener hears the same index again on each
        // redraw while the line rests there.
        for (int i = 0; i < pointsXPositions.size(); i++) {
            float point = pointsXPositions.get(i).getDotXcoodrinate();

            if ((point - 5) < moveX && moveX < (point + 5)) {
                createCloudWithValue(canvas, values[i].getY(), moveX,
                        pointsXPositions.get(i).getDotYcoordiante());
                selectorPositionChangeListener.onPointSelected(i);
                break;
            }
        }
    }

    private void createCloudWithValue(Canvas canvas, double value,
                                      float positionX, float positionY) {
        String valueText = MyApplication.decimalFormat.format(value);
        float baseY = positionY - 5;
        // Example with 18 px text, 5 px margin and a dot at y 200: baseY 195, box top 169.5,
        // bottom 189.5, a 10 px wide pointer reaching down to y 194.5, and the text baseline at
        // 186; the box is text width plus 10 px, centred on positionX.
        float left = positionX
                - (paintCloudText.measureText(valueText) / 2 + textCloudMargin);
        float right = paintCloudText.measureText(valueText) / 2 + positionX
                + textCloudMargin;
        float top = baseY - textCloudSize - textCloudMargin * 1.5f;
        float bottom = baseY - (textCloudSize - textCloudMargin * 2.5f);
        float centerHor = (left + ((right - left) / 2));

        RectF cloudBg = new RectF(left, top, right, bottom);

        canvas.drawRoundRect(cloudBg, 5, 5, paintCloudBoard);

        Path path = new Path();
        path.setFillType(Path.FillType.EVEN_ODD);
        path.moveTo(centerHor - 5, bottom - 0.5f);
        path.lineTo(centerHor + 5, bottom - 0.5f);
        path.lineTo(centerHor, bottom + 5);
        path.lineTo(centerHor - 5, bottom - 0.5f);
        path.close();

        canvas.drawPath(path, paintCloudBoard);

        canvas.drawText(valueText,
                positionX - paintCloudText.measureText(valueText) / 2, baseY
                        - textCloudSize / 2, paintCloudText);
    }

    /**
     * check position of red line at Movement Event and allocate them to
     * specific point
     */
    public void checkRedLinePositionAtUp(float linePosition) {
        // Only a line strictly between two neighbouring dots moves, snapping to the nearer one,
        // the left one on an exact midpoint. The range test uses moveX and the midpoint test uses
        // linePosition; onTouch passes moveX for both. Example: dots at 100 and 200 with the line
        // at 160 pass the midpoint 150, so the line goes to 200 and index i + 1 is reported.
        if (pointsXPositions != null) {
            for (int i = 0; i < pointsXPositions.size(); i++) {
                if ((i + 1) != pointsXPositions.size()) {
                    float firstX = pointsXPositions.get(i)
                            .getDotXcoodrinate();
                    float secondX = pointsXPositions.get(i + 1)
                            .getDotXcoodrinate();

                    if (moveX > firstX && moveX < secondX) {
                        float xPeriod = (secondX - firstX) / 2;
                        if ((firstX + xPeriod) >= linePosition) {
                            moveX = firstX;
                            startPositionRedLine = firstX;
                            selectorPositionChangeListener.onPointSelected(i);
                        } else if ((firstX + xPeriod) <= linePosition) {
                            moveX = secondX;
                            startPositionRedLine = secondX;
                            selectorPositionChangeListener
                                    .onPointSelected(i + 1);
                        }

                        redrawAll();
                    }
                }
            }
        }
    }

    @Override
    public boolean onTouch(View view, MotionEvent val) {
        // Returning true for every event keeps the MOVE and UP events of a gesture coming to this
        // view.
        if (values.length != 0) {
            gestureDetector.onTouchEvent(val);
            if (val.getAction() == MotionEvent.ACTION_DOWN) {
                startMoveX = val.getX();
                // moveX of 0 means no selector position has been set yet; it starts at the touch.
                if (moveX == 0) {
                    startPositionRedLine = val.getX();
                    moveX = val.getX();
                }
            } else if (val.getAction() == MotionEvent.ACTION_MOVE) {
                float distance = -((startMoveX - val.getX()) * 1.5f);

                moveX = startPositionRedLine + distance;

                // While dragging, the line stays between the first dot and lastPointX.
                if ((startPositionRedLine + distance) < first_X) {
                    moveX = first_X;
                }
                if ((startPositionRedLine + distance) > lastPointX) {
                    moveX = lastPointX;
                }
                redrawAll();
            } else if (val.getAction() == MotionEvent.ACTION_UP) {
                // On release the line snaps to one of the two dots around it.
                checkRedLinePositionAtUp(moveX);
            }
        }

        return true;
    }

    /**
     * Snaps the red line to the data point nearest to a single tap
     */
    class MyGestureDetector extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onSingleTapUp(MotionEvent val) {
            // The tap x is compared as it is with dot positions, which already include hornStart.
            // A midpoint tie goes to the left dot, and taps outside the dots or exactly on one
            // change nothing.
            float p = val.getX();

            if (pointsXPositions != null) {
                for (int i = 0; i < pointsXPositions.size(); i++) {
                    if ((i + 1) != pointsXPositions.size()) {
                        float firstX = pointsXPositions.get(i)
                                .getDotXcoodrinate();
                        float secondX = pointsXPositions.get(i + 1)
                                .getDotXcoodrinate();

                        if (p > firstX && p < secondX) {
                            float xPeriod = (secondX - firstX) / 2;
                            if ((firstX + xPeriod) >= p) {
                                moveX = firstX;
                                startPositionRedLine = firstX;
                                selectorPositionChangeListener
                                        .onPointSelected(i);
                            } else if ((firstX + xPeriod) <= p) {
                                moveX = secondX;
                                startPositionRedLine = secondX;
                                selectorPositionChangeListener
                                        .onPointSelected(i + 1);
                            }
                            redrawAll();
                        }
                    }
                }
            }

            return super.onSingleTapUp(val);
        }

    }

}
