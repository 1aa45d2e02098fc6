/*
 * Shows the bone value of one stored measurement, a range bar and the change against an earlier
 * record. newInstance stores the time in the arguments, and onCreate reads it and gets the DAO and
 * user options. onCreateView selects the record through getUniqID and getWeightById and labels the
 * title from MyApplication.MEASUREMENT_OPTION. It then colours and fills the value and sets the
 * seek bar from the ParamResultContainerBone that UserOptions.getBoneTextColor builds from the
 * record's weight and bone. initBoneDifference compares the value with the record
 * getYesterdayWeight(mTime) returns and sets the text, colour, arrow and unit postfix.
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
import elnedor.rambletta.com.entity.ParamResultContainerBone;
import elnedor.rambletta.com.entity.WeightDao;
import elnedor.rambletta.com.entity.WeightInfo;
import elnedor.rambletta.com.utils.SharedPrefManager;
import elnedor.rambletta.com.view.IMTSeekBar;

public class BoneInfoFragment extends Fragment {

	public static final String ARG_TIME = "arg_time";

	private long mTime;
	private WeightDao weightDao;
	private WeightInfo currentWeightData;
	private UserOptions userOptions;
	private WeightUserInfo mUserInfo;

	private String title;

	public static BoneInfoFragment newInstance(long time) {
		BoneInfoFragment fragment = new BoneInfoFragment();
		Bundle args = new Bundle();
		args.putLong(ARG_TIME, time);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Requires arguments set by newInstance; without them this call throws.
		mTime = getArguments().getLong(ARG_TIME);
		weightDao = DatabaseManager.getInstance().getHelper().getWeightDAO();
		userOptions = UserOptions.getInstance(getActivity());
		mUserInfo = userOptions.getUserDataForScales();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// Inflate the layout for this fragment
		View rootView = inflater.inflate(R.layout.fragment_bone_info,
				container, false);
		currentWeightData = weightDao.getWeightById(weightDao.getUniqID(mTime));

		TextView title = (TextView) rootView.findViewById(R.id.title);
		// Options 0, 1 and 2 pick the kg, lb and st labels, and any other value falls back to the
		// kg label.
		switch (MyApplication.MEASUREMENT_OPTION) {
		case 0:
                    title.setText(getString(R.string.BONE_MASS) + " (" + getString(R.string.kg) + ")");
                    break;
                case 1:
                    title.setText(getString(R.string.BONE_MASS) + " (" + getString(R.string.lb) + ")");
                    break;
                case 2:
                    title.setText(getString(R.string.BONE_MASS) + " (" + getString(R.string.st) + ")");
                    break;
                default:
                    title.setText(getString(R.string.BONE_MASS) + " (" + getString(R.string.kg) + ")");
                    break;
		}
		
		// getBone_dencity applies KG2UserUnit, as getWeight does, so both arguments passed to
		// getBoneTextColor are in the same converted unit.
		float bone = currentWeightData.getBone_dencity();

		initBoneDifference(rootView, bone);

		TextView boneValue = (TextView) rootView.findViewById(R.id.bone_value);
		boneValue.setTextColor(userOptions.getBoneTextColor(currentWeightData.getWeight(), bone).getTextColor());
		boneValue.setText(MyApplication.decimalFormat.format(bone));
		
		// The same getBoneTextColor call is made again here to get the range bounds, with the same
		// weight and bone as for the colour.
		ParamResultContainerBone boneResult = userOptions.getBoneTextColor(currentWeightData.getWeight(), bone);
		
		IMTSeekBar seekBar = (IMTSeekBar) rootView.findViewById(R.id.seek_water);		
		// The bar ends are labelled with the lower and upper bounds in the value's format, and
		// setValueParams then places bone within that range.
		seekBar.setMinMaxText(MyApplication.decimalFormat.format(boneResult.getLowerValue()), MyApplication.decimalFormat.format(boneResult.getUpperValue()));
		
		seekBar.setValueParams(boneResult, bone);
		

		return rootView;
	}

	private void initBoneDifference(View rootView, float bone) {
		WeightInfo previousBone = weightDao.getYesterdayWeight(mTime);

		TextView weightDifference = (TextView) rootView
				.findViewById(R.id.difference_value);
		ImageView diffrenceArrow = (ImageView) rootView
				.findViewById(R.id.differemce_arrow);

		// A previous value of exactly zero counts as missing; a current value of zero is shown as
		// Unchanged below.
		if (previousBone == null || previousBone.getBone_dencity() == 0) {

			diffrenceArrow.setVisibility(View.GONE);
			weightDifference.setTextColor(Color.BLACK);
			weightDifference.setText(getString(R.string.Unchanged));

		} else {
			float yesterdayBone = previousBone.getBone_dencity();
			// Both sides pass through the same unit conversion, so the difference is in the user's
			// unit. For example, 2.9 against 3.1 gives about -0.2, shown as "- " + formatted 0.2 +
			// " " + the unit, such as "kg".
			float differenceBone = bone - yesterdayBone;
			// A rise is shown red with a plus sign and the unit postfix from SharedPrefManager;
			// for example, 3.1 after 2.9 gives "+ " plus formatted 0.2, a space and the postfix.
			if (differenceBone > 0) {
				diffrenceArrow.setVisibility(View.VISIBLE);
				weightDifference.setTextColor(getActivity().getResources()
						.getColor(R.color.app_red));
				diffrenceArrow.setImageResource(R.drawable.ic_result_arrow_red);

				StringBuffer result = new StringBuffer();
				result.append("+ ");
				result.append(MyApplication.decimalFormat
						.format(differenceBone));
				result.append(" ");
				result.append(SharedPrefManager.getMesureOptionPostfix(getActivity()));
				weightDifference.setText(result.toString());
			} else {
				// With a previous 3.1 and a current 0, the difference is -3.1, equal to
				// -yesterdayBone, so this branch shows Unchanged rather than a green drop.
				if (differenceBone == 0 || differenceBone == -yesterdayBone) {
					diffrenceArrow.setVisibility(View.GONE);
					weightDifference.setTextColor(Color.BLACK);
					weightDifference.setText(getString(R.string.Unchanged));
				} else {
					if (differenceBone < 0) {
						diffrenceArrow.setVisibility(View.VISIBLE);
						weightDifference.setTextColor(getActivity()
								.getResources()
								.getColor(R.color.app_green));
						diffrenceArrow
								.setImageResource(R.drawable.ic_result_arrow_green);

						StringBuffer result = new StringBuffer();
						result.append("- ");
						result.append(MyApplication.decimalFormat
								.format(Math.abs(differenceBone)));
						result.append(" ");
						result.append(SharedPrefManager.getMesureOptionPostfix(getActivity()));
						weightDifference.setText(result.toString());

					}
				}
			}

		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Runs on every resume, so each return to this page logs the event again.
		FlurryUtils.LogEvent(FlurryUtils.FK_show_bone);
	}

}
