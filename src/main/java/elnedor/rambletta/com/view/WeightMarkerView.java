package elnedor.rambletta.com.view;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.widget.TextView;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.utils.MarkerView;
import com.rambletta.weight_me.R;

import elnedor.rambletta.com.MyApplication;
import elnedor.rambletta.com.activity.GraphActivity;

/**
 * A chart marker that shows the selected entry's value together with a unit label.
 */
public class WeightMarkerView extends MarkerView {
	private TextView value, time, unit;
	private int type;
	private Context context;

	public WeightMarkerView(Context context) {
		super(context, R.layout.marker);
		this.context=context;
		value = (TextView) findViewById(R.id.valueMarker);
		time = (TextView) findViewById(R.id.timeMarker);
		unit = (TextView) findViewById(R.id.unitMarker);

		// Options 0, 1 and 2 pick kg, lb and st, and any other value falls back to kg.
		switch (MyApplication.MEASUREMENT_OPTION) {
		case 0:
			unit.setText(context.getString(R.string.kg));
			break;
		case 1:
			unit.setText(context.getString(R.string.lb));
			break;
		case 2:
			unit.setText(context.getString(R.string.st));
			break;
		default:
			unit.setText(context.getString(R.string.kg));
			break;
		}
	}

	/**
	 * The caller supplies the unit text, and type chooses how the value is formatted.
	 */
	public WeightMarkerView(Context context, String unitText, int type) {
		super(context, R.layout.marker);
		this.context=context;
		this.type = type;
		value = (TextView) findViewById(R.id.valueMarker);
		time = (TextView) findViewById(R.id.timeMarker);
		unit = (TextView) findViewById(R.id.unitMarker);
		unit.setText(unitText);
	}

	@Override
	public void refreshContent(Entry e, int dataSetIndex) {
		// Calories show the value truncated to an integer. All other types, including the default 0
		// from the one-argument constructor, use the app's decimal format.
		if (type != GraphActivity.CHART_CALORIES) {
			value.setText(MyApplication.decimalFormat.format(e.getVal()));
		} else
			value.setText(String.valueOf((int) e.getVal()));
	}

	@Override
	public int getXOffset() {
		// this will center the marker-view horizontally
		return -(getWidth() / 2);
	}

	@Override
	public int getYOffset() {

		// this will cause the marker-view to be above the selected value
		return -getHeight() + (int) convertDpToPixel(5);
	}

	/**
	 * This method convert dp (density-independent pixel) unit to raw pixel value.
	 * 
	 * @param dp
	 *            a float value to convert
	 * @return float A float value to represent px equivalent to dp depending on
	 *         device density
	 */
	public float convertDpToPixel(float dp) {
		Resources resources = context.getResources();
		DisplayMetrics metrics = resources.getDisplayMetrics();
		float px = dp * (metrics.densityDpi / 160f);
		return px;
	}
}
