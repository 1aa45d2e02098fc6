package elnedor.rambletta.com.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

/**
 * Round progress indicator of the measuring and connecting dialogs: a full circle with a short
 * arc that turns around it while spinning. Stopped, only the circle is drawn, in its colour.
 */
public class ProgressWheel extends View {
    /**
     * Degrees the arc turns per second, and the length of the arc in degrees.
     */
    private static final float SPIN_SPEED = 360f;
    private static final float BAR_LENGTH = 90f;
    private static final int DEFAULT_SIZE_DP = 80;
    private static final int BAR_WIDTH_DP = 6;

    private Paint circlePaint;
    private Paint barPaint;
    private RectF circleBounds = new RectF();
    private boolean spinning;
    private float angle;
    private long lastFrameTime;

    public ProgressWheel(Context context) {
        super(context);
        initPaints();
    }

    public ProgressWheel(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints();
    }

    private void initPaints() {
        float barWidth = BAR_WIDTH_DP * getResources().getDisplayMetrics().density;

        circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        circlePaint.setStyle(Paint.Style.STROKE);
        circlePaint.setStrokeWidth(barWidth);
        circlePaint.setColor(Color.parseColor("#D5DDE3"));

        barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        barPaint.setStyle(Paint.Style.STROKE);
        barPaint.setStrokeWidth(barWidth);
        barPaint.setStrokeCap(Paint.Cap.ROUND);
        barPaint.setColor(Color.parseColor("#2A7AB8"));
    }

    /**
     * Starts turning the arc; it keeps turning until stopSpinning.
     */
    public void spin() {
        spinning = true;
        lastFrameTime = SystemClock.uptimeMillis();
        invalidate();
    }

    public void stopSpinning() {
        spinning = false;
        angle = 0;
        invalidate();
    }

    public void setCircleColor(int color) {
        circlePaint.setColor(color);
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Without an exact size the wheel takes DEFAULT_SIZE_DP, so wrap_content still shows it.
        int defaultSize = (int) (DEFAULT_SIZE_DP * getResources().getDisplayMetrics().density);
        setMeasuredDimension(resolveSize(defaultSize, widthMeasureSpec),
                resolveSize(defaultSize, heightMeasureSpec));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The circle is the largest one that fits inside the padding, centred, with its stroke
        // kept inside the view.
        float half = circlePaint.getStrokeWidth() / 2;
        float contentWidth = w - getPaddingLeft() - getPaddingRight();
        float contentHeight = h - getPaddingTop() - getPaddingBottom();
        float diameter = Math.min(contentWidth, contentHeight) - 2 * half;
        float left = getPaddingLeft() + (contentWidth - diameter) / 2;
        float top = getPaddingTop() + (contentHeight - diameter) / 2;
        circleBounds.set(left, top, left + diameter, top + diameter);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawArc(circleBounds, 0, 360, false, circlePaint);
        if (spinning) {
            long now = SystemClock.uptimeMillis();
            angle = (angle + (now - lastFrameTime) * SPIN_SPEED / 1000f) % 360f;
            lastFrameTime = now;
            canvas.drawArc(circleBounds, angle - 90, BAR_LENGTH, false, barPaint);
            // Asks for the next frame, so the arc keeps turning while spinning.
            invalidate();
        }
    }
}
