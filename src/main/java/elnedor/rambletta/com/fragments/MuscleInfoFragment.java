/*
 * Shows one stored measurement's muscle-mass percentage and its change from the previous record,
 * as a plain number with no colour band or seek bar. newInstance stores the timestamp in the
 * arguments. onCreate reads it and obtains the DAO and UserOptions. onCreateView needs both of
 * these to load the record and fill in the views, and it ends by calling initMuscleDifference.
 * onResume logs a show event each time the fragment resumes.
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

public class MuscleInfoFragment extends Fragment {
    public static final String ARG_TIME = "arg_time";
    private long mTime;

    private WeightDao weightDao;
    private UserOptions userOptions;
    private WeightUserInfo mUserInfo;
    private WeightInfo currentWeightData;

    /**
     * Factory that keeps the timestamp in the arguments Bundle, so it survives fragment
     * re-creation.
     */
    public static MuscleInfoFragment newInstance(long time) {
        MuscleInfoFragment fragment = new MuscleInfoFragment();
        Bundle args = new Bundle();
        args.putLong(ARG_TIME, time);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() is null when the fragment was not built through newInstance, and this
        // read would then throw.
        mTime = getArguments().getLong(ARG_TIME);
        weightDao = DatabaseManager.getInstance().getHelper().getWeightDAO();
        userOptions = UserOptions.getInstance(getActivity());
        mUserInfo = userOptions.getUserDataForScales();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                          Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_muscle_info, container, false);

        // The timestamp is turned into a record id and the record is loaded; it is used without a
        // null check, so a record must exist for mTime.
        currentWeightData = weightDao.getWeightById(weightDao.getUniqID(mTime));
        TextView title = (TextView) rootView.findViewById(R.id.title);
        title.setText(getString(R.string.MUSCLE_MASS) + " (%)");

        float muscleLevel = currentWeightData.getMuscle_mass_ratio();
        TextView muscleValue = (TextView) rootView
                .findViewById(R.id.muscle_value);
        muscleValue.setText(MyApplication.decimalFormat.format(muscleLevel));
        initMuscleDifference(rootView, muscleLevel);
        return rootView;
    }

    /**
     * Fills the difference row from muscleLevel minus the previous record's ratio. A fall is green
     * with "- ", and a rise is red with "+ ", both followed by the magnitude and " %". Equal
     * values show black "Unchanged" with the arrow hidden. Example: today 40.2 and previous 39.8
     * give 0.4, which skips the fall branch and the equality branch and shows a red arrow and "+ "
     * then 0.4 as formatted by MyApplication.decimalFormat.
     */
    private void initMuscleDifference(View rootView, float muscleLevel) {

        WeightInfo previousRecord = weightDao.getYesterdayWeight(mTime);
        float differenceMuscle = 0.0f;
        float yesterdayMuscle = 0.0f;
        TextView weightDifference = (TextView) rootView
                .findViewById(R.id.difference_value);
        ImageView diffrenceArrow = (ImageView) rootView
                .findViewById(R.id.differemce_arrow);

        // No previous record, or a ratio of zero on either side, is treated as no reading and
        // shown as unchanged.
        if (previousRecord == null || previousRecord.getMuscle_mass_ratio() == 0.0f || muscleLevel == 0.0f) {
            diffrenceArrow.setVisibility(View.GONE);
            weightDifference.setTextColor(Color.BLACK);
            weightDifference.setText(getString(R.string.Unchanged));
        } else {
            yesterdayMuscle = previousRecord.getMuscle_mass_ratio();
            differenceMuscle = muscleLevel - yesterdayMuscle;
            // The fall is tested first here, unlike in the fat and water screens, but the colour
            // for each direction is the same.
            if (differenceMuscle < 0.0f) {
                diffrenceArrow.setVisibility(View.VISIBLE);
                weightDifference.setTextColor(getActivity().getResources()
                        .getColor(R.color.app_green));
                diffrenceArrow
                        .setImageResource(R.drawable.ic_result_arrow_green);
                StringBuffer result = new StringBuffer();
                result.append("- ");
                result.append(MyApplication.decimalFormat.format(Math
                        .abs(differenceMuscle)));
                result.append(" ");
                result.append("%");
                weightDifference.setText(result.toString());
            } else if (differenceMuscle == 0.0f
                    || differenceMuscle == -muscleLevel) {
                // Exact float equality decides this branch, so readings that differ by any amount
                // go to one of the coloured branches instead.
                diffrenceArrow.setVisibility(View.GONE);
                weightDifference.setTextColor(Color.BLACK);
                weightDifference.setText(getString(R.string.Unchanged));
            } else if (differenceMuscle > 0.00f) {
                diffrenceArrow.setVisibility(View.VISIBLE);
                weightDifference.setTextColor(getActivity().getResources()
                        .getColor(R.color.app_red));
                diffrenceArrow.setImageResource(R.drawable.ic_result_arrow_red);
                StringBuffer result = new StringBuffer();
                result.append("+ ");
                result.append(MyApplication.decimalFormat.format(Math
                        .abs(differenceMuscle)));
                result.append(" ");
                result.append("%");
                weightDifference.setText(result.toString());
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so each return to this screen logs the event again.
        FlurryUtils.LogEvent(FlurryUtils.FK_show_muscle);
    }
}
