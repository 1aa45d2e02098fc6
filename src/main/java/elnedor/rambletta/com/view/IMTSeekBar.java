/*
 * A custom View that stretches a scale image across its width, with a triangle cursor above it and
 * two labelled ticks at one sixth and five sixths of the width. Each of the three value setters
 * turns a number into a progress of 0 to 100. About 16 points go to a zone below the lower bound,
 * 66.8 to the range between the bounds, and about 16 to a zone above. The bounds therefore land
 * near the ticks at roughly 16.7 and 83.3 percent. Each setter stores progress and calls
 * invalidate, and onDraw places the cursor at that percentage of the width recorded in onMeasure.
 */
package elnedor.rambletta.com.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;

import com.rambletta.weight_me.R;

import elnedor.rambletta.com.entity.ParamResultContainerBone;
import elnedor.rambletta.com.entity.ParamsResultContainer;

public class IMTSeekBar extends View {
    private String textLeft = "18.5";
    private String textRight = "25.0";
    private Paint paint;
    private Paint paintText;
    private int width;
    private int height;
    private Context context;
    private Bitmap cursorBitmap;
    private Bitmap backgroundBitmap;
    private float marginX;
    private float marginTop;
    private float text1MarginTop;
    private float lineWidth;
    /**
     * A percentage of the view width that starts centred at 50. A setter keeps the previous value
     * whenever none of its branches match.
     */
    private int progress = 50;

    public IMTSeekBar(Context context) {
        super(context);
        this.context = context;
        initPaint();
    }

    public IMTSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initPaint();
    }

    public IMTSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initPaint();
    }

    public float convertDpToPixel(float dp) {
        Resources resources = context.getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        float px = dp * (metrics.densityDpi / 160f);
        return px;
    }

    private void initPaint() {
        float TEXT_SIZE = context.getResources().getDimensionPixelSize(R.dimen.main_bmi_text_size);
        TEXT_SIZE *= 0.8f;
        // Both bitmaps are made once at construction. The cursor's height also sets the top edge
        // of the scale band in onDraw.
        cursorBitmap = drawableToBitmap(context.getResources().getDrawable(R.drawable.img_result_triangle));
        paint = new Paint();
        paint.setColor(Color.BLACK);
        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeWidth(2);

        paintText = new Paint();
        paintText.setStyle(Paint.Style.FILL);
        paintText.setColor(Color.BLACK);
        paintText.setTextSize(TEXT_SIZE);
        backgroundBitmap = drawableToBitmap(context.getResources().getDrawable(R.drawable.img_result_scale));
        paintText.setAntiAlias(true);

        marginTop = convertDpToPixel(25);

        lineWidth = convertDpToPixel(7);

        // The label baseline is one text size below the bottom end of each tick.
        text1MarginTop = marginTop + lineWidth + TEXT_SIZE;
    }

    /**
     * Maps the value onto bands: 0–16 for up to 10 below the lower bound, then 16–82.8 for the
     * range itself. Up to 10 above the upper bound starts at 83.4; further out the cursor sits at
     * 0 or 100. The (int) cast truncates.
     */
    public void setValueParams(ParamsResultContainer range, double x) {
        double dUpperValue = range.getUpperValue();
        double dLowerValue = range.getLowerValue();
        double dAbsolutUpperValue = dUpperValue + 10.0;
        double dAbsolutLowerValue = dLowerValue - 10.0;
        double marginPercent = 16;
        double dPercent = 0;
        // The bounds are exclusive, so a value exactly at a bound matches no branch here.
        if (x > dLowerValue && x < dUpperValue) {
            // For range 18.5–25 and x = 22: 66.8 / 6.5 ≈ 10.28 per unit, 3.5 × 10.28 + 16 ≈ 51.97,
            // and the cast gives 51.
            dPercent = 66.8 / (dUpperValue - dLowerValue);
            progress = (int) ((x - dLowerValue) * dPercent + marginPercent);
        } else if (x < dLowerValue && x > dAbsolutLowerValue) {
            dPercent = marginPercent / (dLowerValue - dAbsolutLowerValue);
            progress = (int) ((x - dAbsolutLowerValue) * dPercent);
        } else if (x > dUpperValue && x < dAbsolutUpperValue) {
            dPercent = marginPercent / (dAbsolutUpperValue - dUpperValue);
            // The upper zone starts at 83.4, so a value just under upper + 10 approaches 99.4.
            progress = (int) ((x - dUpperValue) * dPercent + 83.4);
        } else if (x >= dAbsolutUpperValue) {
            progress = 100;
        } else if (x <= dAbsolutLowerValue) {
            progress = 0;
        }
        invalidate();
    }
    /**
     * Unlike the other overload, the bounds here are inclusive, so a value exactly at a bound maps
     * to 16 or 82.8 → 82. Outside the ±10 zones, the thresholds are the fixed numbers 40 and 16
     * rather than values from the range. A value in neither a zone nor past those numbers keeps
     * the previous progress.
     */
    public void setValueParams(ParamResultContainerBone range, double x) {
        double dUpperValue = range.getUpperValue();
        double dLowerValue = range.getLowerValue();
        double dAbsolutUpperValue = dUpperValue + 10.0;
        double dAbsolutLowerValue = dLowerValue - 10.0;
        double marginPercent = 16;
        double dPercent = 0;
        // For range 1.0–3.0 and x = 2.0: 66.8 / 2 = 33.4 per unit, 1.0 × 33.4 + 16 = 49.4, giving
        // 49.
        if (x >= dLowerValue && x <= dUpperValue) {
            dPercent = 66.8 / (dUpperValue - dLowerValue);
            progress = (int) ((x - dLowerValue) * dPercent + marginPercent);
        } else if (x < dLowerValue && x > dAbsolutLowerValue) {
            dPercent = marginPercent / (dLowerValue - dAbsolutLowerValue);
            progress = (int) ((x - dAbsolutLowerValue) * dPercent);
        } else if (x > dUpperValue && x < dAbsolutUpperValue) {
            dPercent = marginPercent / (dAbsolutUpperValue - dUpperValue);
            progress = (int) ((x - dUpperValue) * dPercent + 83.4);
        } else if (x > 40.0) {
            progress = 97;
        } else if (x < 16) {
            progress = 3;
        }
        invalidate();
    }

    /**
     * Uses fixed bounds of 18.5 and 25.0, which match the default labels, with outer limits of 16
     * and 40. Inputs of exactly 16, 18.5, 25 or 40 match no branch and leave progress unchanged.
     */
    public void setIMTValue(double x) {
        double dUpperValue = 25.0;
        double dLowerValue = 18.5;
        double dAbsolutUpperValue = 40.0;
        double dAbsolutLowerValue = 16;
        double marginPercent = 16;
        double dPercent = 0;
        if (x > dLowerValue && x < dUpperValue) {
            dPercent = 66.8 / (dUpperValue - dLowerValue);
            progress = (int) ((x - dLowerValue) * dPercent + marginPercent);
        } else if (x < dLowerValue && x > dAbsolutLowerValue) {
            // The lower zone spans 2.5 units at 16 / 2.5 = 6.4 per unit, so x = 17 gives 6.4 → 6.
            dPercent = marginPercent / (dLowerValue - dAbsolutLowerValue);
            progress = (int) ((x - dAbsolutLowerValue) * dPercent);
        } else if (x > dUpperValue && x < dAbsolutUpperValue) {
            // The upper zone spans 15 units and starts at 100 − 16 = 84, not 83.4 as in
            // setValueParams. For x = 30: 5 × 16 / 15 + 84 ≈ 89.3 → 89.
            dPercent = marginPercent / (dAbsolutUpperValue - dUpperValue);
            progress = (int) ((x - dUpperValue) * dPercent + (100 - marginPercent));
        } else if (x > dAbsolutUpperValue) {
            progress = 97;
        } else if (x < dAbsolutLowerValue) {
            progress = 3;
        }
        invalidate();
    }

    /**
     * Labels are drawn exactly as given, with no unit appended.
     */
    public void setMinMaxText(String min, String max) {
        textLeft = min;
        textRight = max;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Records the spec width that onDraw uses for the tick and cursor positions.
        width = MeasureSpec.getSize(widthMeasureSpec);
        height = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(width, height);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * A BitmapDrawable's own bitmap is returned directly. Any other drawable is rendered at its
     * intrinsic size into a new ARGB_8888 bitmap, and createBitmap throws if that size is not
     * positive.
     */
    public static Bitmap drawableToBitmap(Drawable drawable) {
        Bitmap bitmap = null;
        if (drawable instanceof BitmapDrawable) {
            BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
            return bitmapDrawable.getBitmap();
        }
        bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return bitmap;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        
        // width / 6 is integer division before the float assignment, so for width 600 marginX is
        // 100 and the ticks fall at 100 and 500.
        marginX = width / 6;
        int cursorPositionXLeft = (int) marginX;
        int cursorPositionXRight = (int) (width - marginX);
        canvas.drawText(textLeft, cursorPositionXLeft - paintText.measureText(textLeft) / 2f, text1MarginTop, paintText);
        canvas.drawText(textRight, cursorPositionXRight - paintText.measureText(textRight) / 2f, text1MarginTop, paintText);
        // The scale image is stretched into a band from the cursor bitmap's height down to 25 dp,
        // which equals marginTop. The ticks therefore start at the band's bottom edge.
        canvas.drawBitmap(backgroundBitmap, null, new RectF(0, cursorBitmap.getHeight(), width, convertDpToPixel(25)), paint);
        canvas.drawLine(cursorPositionXLeft, marginTop, cursorPositionXLeft, marginTop + lineWidth, paint);
        canvas.drawLine(cursorPositionXRight, marginTop, cursorPositionXRight, marginTop + lineWidth, paint);
        // For width 600 and progress 51 the cursor centre is at 306 px. The bitmap is drawn half
        // its width to the left so its middle sits there, with its top at y = 0.
        int cursorPositionX = (int) (width / 100f * progress);
        canvas.drawBitmap(cursorBitmap, cursorPositionX - cursorBitmap.getWidth() / 2, 0, paint);

         // Runs after the custom drawing, so anything the superclass paints lies on top.
         super.onDraw(canvas);
    }
}
