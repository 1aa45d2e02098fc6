/*
 * Draws a horizontal range bar with the two end values as labels, a cursor bitmap with the current
 * value above it, and a filled part from the left end up to the cursor. setValues turns a value
 * into a percent of the track and starts two 800 ms animators. One moves percentValue from 0 to
 * that percent, the other counts the shown number from the left end value up to the value, and
 * each invalidates so onDraw repaints from these fields. onDraw relies on the width stored by
 * onSizeChanged and on the bitmap and paints made by initTools in both constructors.
 */
package elnedor.rambletta.com.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import com.rambletta.weight_me.R;

import elnedor.rambletta.com.MyApplication;

public class StatisticSeekBar extends View {
	private final Context context;
	private float topMarginBG;
	private int width;

	private float lineHeight;
	private float textMargin;
	private int height;
	/**
	 * Cursor position as 0 to 100 across the track; 50 until setValues runs.
	 */
	private int percentValue = 50;
	private Bitmap cursorBitmap;
	private Paint paintText, paintBackground, paintBackgroundPositive,
			paintBackgroundNegative;
	private String textLeft = "", textRight = "", textValue = "";
	private Rect textValueBounds;
	/**
	 * Selects red over green for the filled part; true when the value lies beyond the left end.
	 */
	private boolean isNegative;

	public StatisticSeekBar(Context context) {
		super(context);
		this.context = context;

		initTools();
	}

	public StatisticSeekBar(Context context, AttributeSet attri) {
		super(context, attri);
		this.context = context;
		initTools();
	}

	/**
	 * A BitmapDrawable hands back its own bitmap; any other drawable is painted once into a new
	 * ARGB bitmap of its intrinsic size.
	 */
	public Bitmap drawableToBitmap(Drawable drawable) {
		Bitmap bitmap = null;

		if (drawable instanceof BitmapDrawable) {

			bitmap = ((BitmapDrawable) drawable).getBitmap();

		} else {

			bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(),
					drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(bitmap);
			drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
			drawable.draw(canvas);
		}
		return bitmap;

	}

	/**
	 * Stores the size that onDraw lays the bar out with.
	 */
	@Override
	protected void onSizeChanged(int xNew, int yNew, int xOld, int yOld) {
		super.onSizeChanged(xNew, yNew, xOld, yOld);
		width = xNew;
		height = yNew;
	}

	/**
	 * The percent is measured from the left end. Example: with left 80, right 70 and value 75, the
	 * step is 100 / 10 = 10 and the cursor is at 100 − 5 × 10 = 50. A value beyond the left end
	 * sets isNegative and pins the cursor at 25; each call sets isNegative anew.
	 */
	public void setValues(final double leftValue, final double rightValue, final double value) {
		// Equal ends make the step infinite, but every case is then settled: a value above both
		// gets 25, and one at or below them gets 100 from the update listener.
		double percentIndex = 100 / (leftValue - rightValue);
		isNegative = leftValue < value;
		int currentPercentValue = (int) (100 - (value - rightValue)
				* percentIndex);

		if (isNegative) {
			currentPercentValue = 25;
		}

		textLeft = MyApplication.decimalFormat.format(leftValue);
		textRight = MyApplication.decimalFormat.format(rightValue);

		ValueAnimator animator = new ValueAnimator();
		animator.setDuration(800);
		animator.setInterpolator(new DecelerateInterpolator());
		animator.setIntValues(0, currentPercentValue);

		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				percentValue = (Integer) animation.getAnimatedValue();
				// A value at or past the right end is pinned at 100 on the first frame and the
				// animator is stopped. Example: with ends 80 and 70, a value of 65 computes 150,
				// which this replaces with 100.
				if (value <= rightValue) {
					percentValue = 100;
					animator.cancel();
				}
				invalidate();
			}
		});
		animator.start();
		ValueAnimator animatorText = new ValueAnimator();
		animatorText.setDuration(800);
		animatorText.setInterpolator(new DecelerateInterpolator());
		// Counts the shown number from the left end value to the value, separately from the cursor
		// animation.
		animatorText.setFloatValues((float) leftValue, (float) value);
		animatorText.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				float text = (Float) animation.getAnimatedValue();
				textValue = MyApplication.decimalFormat.format(text);
				invalidate();
			}
		});

		animatorText.start();
		invalidate();
	}

	/**
	 * Initiating of paints
	 */
	private void initTools() {
		// initTools runs from both constructors, after context is set, since every resource here
		// is read through it.
		cursorBitmap = drawableToBitmap(context.getResources().getDrawable(
				R.drawable.img_result_triangle));

		int backgroundColor = context.getResources().getColor(
				R.color.statistic_backgorund_seek);
		int backgroundColorPositive = context.getResources().getColor(
				R.color.app_green);
		int backgroundColorNegative = context.getResources().getColor(
				R.color.app_red);
		lineHeight = convertDpToPixel(20);
		textMargin = convertDpToPixel(10);

		paintBackground = new Paint();
		paintBackground.setColor(backgroundColor);
		paintBackground.setStyle(Paint.Style.FILL);
		paintBackground.setStrokeWidth(2);

		paintBackgroundPositive = new Paint();
		paintBackgroundPositive.setColor(backgroundColorPositive);
		paintBackgroundPositive.setStyle(Paint.Style.FILL);
		paintBackgroundPositive.setStrokeWidth(2);

		paintBackgroundNegative = new Paint();
		paintBackgroundNegative.setColor(backgroundColorNegative);
		paintBackgroundNegative.setStyle(Paint.Style.FILL);
		paintBackgroundNegative.setStrokeWidth(2);

		paintText = new Paint();
		paintText.setStyle(Paint.Style.FILL);
		paintText.setColor(Color.BLACK);
		paintText.setTextSize(40);
		paintText.setAntiAlias(true);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Value text bounds are measured once, from whatever textValue holds at the first draw,
		// and their height sets every vertical position below.
		if (textValueBounds == null) {
			textValueBounds = new Rect();
			paintText.getTextBounds(textValue, 0, textValue.length(),
					textValueBounds);
		}

		// The value text sits at the top, the cursor bitmap 10 px below it, and the bar starts
		// right under the cursor.
		topMarginBG = cursorBitmap.getHeight() + textValueBounds.height() + 10;
		float leftTextWidth = paintText.measureText(textLeft);
		float rightTextWidth = paintText.measureText(textRight);
		RectF lineBackground = new RectF(leftTextWidth + textMargin,
				topMarginBG, width - textMargin - rightTextWidth, topMarginBG
						+ lineHeight);

		canvas.drawRoundRect(lineBackground, 15, 15, paintBackground);
		// Labels use a baseline half the text height below the bar's centre, which centres them on
		// the bar vertically.
		canvas.drawText(textLeft, 0, lineBackground.centerY()
				+ (textValueBounds.height() / 2), paintText);

		canvas.drawText(textRight, width - rightTextWidth,
				lineBackground.centerY() + (textValueBounds.height() / 2),
				paintText);

		// Maps percentValue onto the track between the labels. Example: width 600, label widths 60
		// and margin 30 give a 420 px track, so 50 percent lands at 210 + 60 + 30 = 300.
		int valuePositionX = (int) (((width - leftTextWidth - rightTextWidth
				- textMargin - textMargin) / 100f) * percentValue
				+ leftTextWidth + textMargin);

		canvas.drawText(textValue,
				valuePositionX - paintText.measureText(textValue) / 2,
				textValueBounds.height(), paintText);

		canvas.drawBitmap(cursorBitmap, valuePositionX - cursorBitmap.getWidth()
				/ 2, textValueBounds.height() + 10, paintText);

		// Both branches draw the same rectangle from the track start to the cursor; only the
		// colour differs.
		if (!isNegative) {
			RectF progressLine = new RectF(leftTextWidth + textMargin,
					topMarginBG, valuePositionX, topMarginBG + lineHeight);

			canvas.drawRoundRect(progressLine, 15, 15, paintBackgroundPositive);

		} else {
			RectF progressLine = new RectF(leftTextWidth + textMargin,
					topMarginBG, valuePositionX, topMarginBG + lineHeight);

			canvas.drawRoundRect(progressLine, 15, 15, paintBackgroundNegative);
		}

	}

	/**
	 * This method convert dp (density-independent pixel) unit to raw pixel value.
	 * 
	 * @param dp
	 *            a float value to convert
	 * @return 
	 * float A float value to represent px equivalent to dp depending on device
	 *         density
	 */
	public float convertDpToPixel(float dp) {
		Resources resources = context.getResources();
		DisplayMetrics metrics = resources.getDisplayMetrics();
		// Example: densityDpi 320 gives a factor of 2, so 20 dp becomes 40 px.
		float px = dp * (metrics.densityDpi / 160f);
		return px;
	}

}
