/*
 * A SeekBar that draws two short vertical ticks above its own bar, each with a label centred under
 * it, for a minimum and a maximum. setMinMaxText builds the labels by appending the kg, lb or st
 * string chosen by MyApplication.MEASUREMENT_OPTION. setProgressValuesOfMinMaxText places the
 * ticks at given percentages of the view width. Both setters call invalidate. onSizeChanged
 * records the width that onDraw needs, and the superclass draws the bar last. Until both tick
 * positions are set, the ticks sit at fixed fractions of the width.
 */
package elnedor.rambletta.com.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.widget.SeekBar;

import com.rambletta.weight_me.R;

import elnedor.rambletta.com.MyApplication;

public class GoalSeekBar extends SeekBar {
    private final Context context;
    /**
     * Shown as both labels until setMinMaxText is called.
     */
    private final String PLACEHOLDER_TEXT = "000";
    private String textLeft = PLACEHOLDER_TEXT;
    private String textRight = PLACEHOLDER_TEXT;
    private Paint paint;
    private Paint paintText;
    private int width;
    private int height;

    private float marginTop;
    private float text1MarginTop;
    private float lineWidth;
    /**
     * -1 means "not set". onDraw uses the percentages only when both differ from -1.
     */
    private int minPos = -1;
    private int maxPos = -1;

    public GoalSeekBar(Context context) {
        super(context);
        this.context = context;
        initPaint();
    }

    public GoalSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initPaint();
    }

    public GoalSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initPaint();
    }

    /**
     * Scales by densityDpi over the 160 dpi baseline, so on a 480 dpi screen 16 dp becomes 48 px.
     */
    public float convertDpToPixel(float dp) {
        Resources resources = context.getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        float px = dp * (metrics.densityDpi / 160f);
        return px;
    }

    private void initPaint() {
        // Labels use 80% of the main_bmi_text_size dimension.
        float TEXT_SIZE = context.getResources().getDimensionPixelSize(R.dimen.main_bmi_text_size);
        TEXT_SIZE *= 0.8f;
        paint = new Paint();
        paint.setColor(Color.BLACK);
        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeWidth(3);

        paintText = new Paint();
        paintText.setStyle(Paint.Style.FILL);
        paintText.setColor(Color.BLACK);
        paintText.setTextSize(TEXT_SIZE);

        paintText.setAntiAlias(true);

        marginTop = convertDpToPixel(16);

        lineWidth = convertDpToPixel(10);

        // The label baseline sits one text size below the bottom of the tick (marginTop +
        // lineWidth), so each label hangs just under its tick.
        text1MarginTop = marginTop + lineWidth + TEXT_SIZE;
    }

    public void setMinMaxText(String min, String max) {
        switch (MyApplication.MEASUREMENT_OPTION) {
            case 0:
                textLeft = min + context.getResources().getString(R.string.kg);
                textRight = max + context.getResources().getString(R.string.kg);
                break;
            case 1:
                textLeft = min + context.getResources().getString(R.string.lb);
                textRight = max + context.getResources().getString(R.string.lb);
                break;
            case 2:
                textLeft = min + context.getResources().getString(R.string.st);
                textRight = max + context.getResources().getString(R.string.st);
                break;
            // Any other unit code falls back to kilogram labels.
            default:
                textLeft = min + context.getResources().getString(R.string.kg);
                textRight = max + context.getResources().getString(R.string.kg);
                break;
        }
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        width = w;
        height = h;

    }

    public void setProgressValuesOfMinMaxText(int min, int max) {
        minPos = min;
        maxPos = max;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // width / 8 is integer division, so for width 800 the default ticks are at 200 + 4 dp and
        // 600 − 4 dp. Each is nudged 4 dp toward the centre.
        int cursorPositionXLeft = (int) (width / 8 * 2 + convertDpToPixel(4));
        int cursorPositionXRight = (int) (width / 8 * 6 - convertDpToPixel(4));
        if (minPos != -1 && maxPos != -1) {
            // minPos is read as a percentage of the width. With width 800 and minPos 20 the left
            // tick is at 160 px + 4 dp; the right tick is likewise shifted 4 dp left.
            cursorPositionXLeft = (int) (Math.round(width * minPos * 0.01) + convertDpToPixel(4));
            cursorPositionXRight = (int) (Math.round(width * maxPos * 0.01) - convertDpToPixel(4));
        }
        // Subtracting half the measured text width centres each label horizontally on its tick.
        canvas.drawText(textLeft, cursorPositionXLeft - paintText.measureText(textLeft) / 2f, text1MarginTop, paintText);
        canvas.drawText(textRight, cursorPositionXRight - paintText.measureText(textRight) / 2f, text1MarginTop, paintText);
        canvas.drawLine(cursorPositionXLeft, marginTop, cursorPositionXLeft, marginTop + lineWidth, paint);
        canvas.drawLine(cursorPositionXRight, marginTop, cursorPositionXRight, marginTop + lineWidth, paint);

        // Called after the custom drawing, so the bar's track and thumb paint over the ticks where
        // they overlap.
        super.onDraw(canvas);
    }


}
