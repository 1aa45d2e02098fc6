/*
 * Shows the bioAge value of one stored measurement and how it moved against an earlier record.
 * newInstance puts the measurement time into the arguments, and onCreate reads it back and fetches
 * the DAO and user options. onCreateView loads the current record through getUniqID(mTime) and
 * getWeightById and writes the value. initBioAgeDifference then fetches getYesterdayWeight(mTime)
 * and sets the difference text, colour and arrow. onResume logs a view event.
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

public class BioAgeInfoFragment extends Fragment {

	public static final String ARG_TIME = "arg_time";

	private long mTime;
	private WeightDao weightDao;
	private WeightInfo currentWeightData;
	private UserOptions userOptions;
	private WeightUserInfo mUserInfo;

	public static BioAgeInfoFragment newInstance(long time) {
		BioAgeInfoFragment fragment = new BioAgeInfoFragment();
		Bundle args = new Bundle();
		args.putLong(ARG_TIME, time);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The arguments are filled only by newInstance; a fragment created another way has no
		// arguments and this call throws.
		mTime = getArguments().getLong(ARG_TIME);
		weightDao = DatabaseManager.getInstance().getHelper().getWeightDAO();
		userOptions = UserOptions.getInstance(getActivity());
		mUserInfo = userOptions.getUserDataForScales();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// Inflate the layout for this fragment
		View rootView = inflater.inflate(R.layout.fragment_bio_age_info,
				container, false);
		// Expects a record to exist for mTime, since getBioAge is called on whatever getWeightById
		// returns.
		currentWeightData = weightDao.getWeightById(weightDao.getUniqID(mTime));

		TextView title = (TextView) rootView.findViewById(R.id.title);
		title.setText(getString(R.string.BIO_AGE));
		// Already rounded to one decimal by the getter.
		float bioAge = currentWeightData.getBioAge();

		TextView bioAgeValue = (TextView) rootView
				.findViewById(R.id.muscle_value);
		bioAgeValue.setText(MyApplication.decimalFormat.format(bioAge));

		initBioAgeDifference(rootView, bioAge);

		return rootView;
	}

	private void initBioAgeDifference(View rootView, float bioAge) {
		WeightInfo previousRecord = weightDao.getYesterdayWeight(mTime);

		TextView weightDifference = (TextView) rootView
				.findViewById(R.id.difference_value);
		ImageView diffrenceArrow = (ImageView) rootView
				.findViewById(R.id.differemce_arrow);

		// A missing or non-positive value on either side skips the comparison; for example, a
		// previous bioAge of 0 and a current 34.0 show Unchanged rather than + 34.0.
		if (previousRecord == null || previousRecord.getBioAge() <= 0
				|| bioAge <= 0) {
			diffrenceArrow.setVisibility(View.GONE);
			weightDifference.setTextColor(Color.BLACK);
			weightDifference.setText(getString(R.string.Unchanged));
		} else {
			float yesterdayBioAge = previousRecord.getBioAge();
			float differenceBioAge = bioAge - yesterdayBioAge;
			// A drop is shown in green with the absolute value. For example, 35.0 to 33.5 gives "-
			// " + formatted 1.5, in years like the value itself.
			if (differenceBioAge < 0) {
				diffrenceArrow.setVisibility(View.VISIBLE);
				weightDifference.setTextColor(getActivity().getResources()
						.getColor(R.color.app_green));
				diffrenceArrow.setImageResource(R.drawable.ic_result_arrow_green);

				StringBuffer result = new StringBuffer();
				result.append("- ");
				result.append(MyApplication.decimalFormat.format(Math
						.abs(differenceBioAge)));
				weightDifference.setText(result.toString());
			} else {
				if (differenceBioAge == 0
						|| differenceBioAge == -bioAge) {
					diffrenceArrow.setVisibility(View.GONE);
					weightDifference.setTextColor(Color.BLACK);
					weightDifference.setText(getString(R.string.Unchanged));
				} else {
					// A rise is shown in red with a plus sign: 33.5 to 35.0 gives "+ " plus
					// formatted 1.5, with no unit appended.
					if (differenceBioAge > 0) {
						diffrenceArrow.setVisibility(View.VISIBLE);
						weightDifference.setTextColor(getActivity()
								.getResources().getColor(R.color.app_red));
						diffrenceArrow.setImageResource(R.drawable.ic_result_arrow_red);

						StringBuffer result = new StringBuffer();
						result.append("+ ");
						result.append(MyApplication.decimalFormat
								.format(differenceBioAge));
						weightDifference.setText(result.toString());

					}
				}
			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Runs on every resume, so coming back to this page logs the event again.
		FlurryUtils.LogEvent(FlurryUtils.FK_show_bio_age);
	}

}
