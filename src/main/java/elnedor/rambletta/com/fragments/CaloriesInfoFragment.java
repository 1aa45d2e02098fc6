/*
 * Shows the basal_metabolism value of one stored measurement in kcal and its change against an
 * earlier record. newInstance puts the measurement time into the arguments, and onCreate reads it
 * back and gets the DAO and user options. onCreateView loads the record through getUniqID(mTime)
 * and getWeightById and prints the whole-number value. initCaloriesDifference then compares it
 * with the record from getYesterdayWeight(mTime) and sets the text, colour, arrow and KCAL_SHORT
 * suffix. onResume logs a view event.
 */
package elnedor.rambletta.com.fragments;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.calrovia.ble.bean.WeightUserInfo;
import com.rambletta.weight_me.R;

import elnedor.rambletta.com.FlurryUtils;
import elnedor.rambletta.com.MyApplication;
import elnedor.rambletta.com.database.DatabaseManager;
import elnedor.rambletta.com.database.UserOptions;
import elnedor.rambletta.com.entity.WeightDao;
import elnedor.rambletta.com.entity.WeightInfo;

public class CaloriesInfoFragment extends Fragment {

	public static final String ARG_TIME = "arg_time";

	private long mTime;
	private WeightDao weightDao;
	private WeightInfo currentWeightData;
	private UserOptions userOptions;
	private WeightUserInfo mUserInfo;

	public static CaloriesInfoFragment newInstance(long time) {
		CaloriesInfoFragment fragment = new CaloriesInfoFragment();
		Bundle args = new Bundle();
		args.putLong(ARG_TIME, time);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Arguments exist only when the fragment was built by newInstance; otherwise this call
		// throws.
		mTime = getArguments().getLong(ARG_TIME);
		weightDao = DatabaseManager.getInstance().getHelper().getWeightDAO();
		userOptions = UserOptions.getInstance(getActivity());
		mUserInfo = userOptions.getUserDataForScales();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// Inflate the layout for this fragment
		View rootView = inflater.inflate(R.layout.fragment_calories_info,
				container, false);
		// Expects a record for mTime, because getBasal_metabolism is called on the result.
		currentWeightData = weightDao.getWeightById(weightDao.getUniqID(mTime));

		TextView title = (TextView) rootView.findViewById(R.id.title);
		title.setText(getString(R.string.CALORIES) + " ("
				+ getActivity().getString(R.string.KCAL_SHORT)
				+ ")");
		// getBasal_metabolism truncates the stored float to int, so a stored 1523.7 shows as 1523.
		int caloriesLevel = currentWeightData.getBasal_metabolism();

		TextView caloriesValue = (TextView) rootView
				.findViewById(R.id.muscle_value);
		// Printed with String.valueOf, while the difference below goes through decimalFormat.
		caloriesValue.setText(String.valueOf(caloriesLevel));

		initCaloriesDifference(rootView, caloriesLevel);

		return rootView;
	}

	private void initCaloriesDifference(View rootView, int caloriesLevel) {
		WeightInfo previousRecord = weightDao.getYesterdayWeight(mTime);

		TextView weightDifference = (TextView) rootView
				.findViewById(R.id.difference_value);
		ImageView diffrenceArrow = (ImageView) rootView
				.findViewById(R.id.differemce_arrow);

		// A missing record or a value of zero or below on either side shows Unchanged; a stored
		// 0.6 truncates to 0 and also lands here.
		if (previousRecord == null || previousRecord.getBasal_metabolism() <= 0
				|| caloriesLevel <= 0) {
			diffrenceArrow.setVisibility(View.GONE);
			weightDifference.setTextColor(Color.BLACK);
			weightDifference.setText(getString(R.string.Unchanged));
		} else {
			int yesterdayCalories = previousRecord.getBasal_metabolism();
			// Integer subtraction widened to float: 1480 after 1500 gives -20, shown in green as
			// "- " plus formatted 20, a space and KCAL_SHORT.
			float differenceCalories = caloriesLevel - yesterdayCalories;
			if (differenceCalories < 0) {
				diffrenceArrow.setVisibility(View.VISIBLE);
				weightDifference.setTextColor(getActivity().getResources()
						.getColor(R.color.app_green));
				diffrenceArrow.setImageResource(R.drawable.ic_result_arrow_green);

				StringBuffer result = new StringBuffer();
				result.append("- ");
				result.append(MyApplication.decimalFormat.format(Math
						.abs(differenceCalories)));
				result.append(" ");
				result.append(getString(R.string.KCAL_SHORT));
				weightDifference.setText(result.toString());
			} else {
				if (differenceCalories == 0
						|| differenceCalories == -caloriesLevel) {
					diffrenceArrow.setVisibility(View.GONE);
					weightDifference.setTextColor(Color.BLACK);
					weightDifference.setText(getString(R.string.Unchanged));
				} else {
					// A rise is shown red; 1520 after 1500 gives "+ " plus formatted 20, a space
					// and KCAL_SHORT.
					if (differenceCalories > 0) {
						diffrenceArrow.setVisibility(View.VISIBLE);
						weightDifference.setTextColor(getActivity()
								.getResources().getColor(R.color.app_red));
						diffrenceArrow.setImageResource(R.drawable.ic_result_arrow_red);

						StringBuffer result = new StringBuffer();
						result.append("+ ");
						result.append(MyApplication.decimalFormat
								.format(Math.abs(differenceCalories)));
						result.append(" ");
						result.append(getString(R.string.KCAL_SHORT));
						weightDifference.setText(result.toString());
					}
				}
			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Runs on every resume, so returning to this page logs the event again.
		FlurryUtils.LogEvent(FlurryUtils.FK_show_calories);
	}

}
