/*
 * Shows one stored measurement's body-fat percentage and how it moved against the previous record.
 * newInstance puts the timestamp into the fragment arguments, and onCreate reads it back and gets
 * the weight DAO and UserOptions. onCreateView then uses them to load the record, colour the value
 * and set up the IMTSeekBar from one ParamsResultContainer. It also calls initFatDifference, and
 * onResume logs a show event.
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
import elnedor.rambletta.com.entity.ParamsResultContainer;
import elnedor.rambletta.com.entity.WeightDao;
import elnedor.rambletta.com.entity.WeightInfo;
import elnedor.rambletta.com.view.IMTSeekBar;

public class FatInfoFragment extends Fragment {
    public static final String ARG_TIME = "arg_time";
    private String title;
    /**
     * Timestamp of the measurement shown; it selects the current record and is also passed to
     * getYesterdayWeight.
     */
    private long mTime;

    private WeightDao weightDao;
    private UserOptions userOptions;
    private WeightUserInfo mUserInfo;
    private WeightInfo currentWeightData;

    /**
     * Use this instead of the constructor: the time is kept in the arguments Bundle, which Android
     * restores when it re-creates the fragment.
     */
    public static FatInfoFragment newInstance(long time) {
        FatInfoFragment fragment = new FatInfoFragment();
        Bundle args = new Bundle();
        args.putLong(ARG_TIME, time);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() is null for a fragment not built through newInstance, so this line would
        // then throw.
        mTime = getArguments().getLong(ARG_TIME);
        weightDao = DatabaseManager
                .getInstance().getHelper().getWeightDAO();
        userOptions = UserOptions.getInstance(getActivity());
        mUserInfo = userOptions.getUserDataForScales();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                          Bundle savedInstanceState) {
        View rootView = inflater.inflate(
                R.layout.fragment_fat_info, container, false);

        // Maps the timestamp to a record id and loads that record; the fields below are read
        // without a null check, so a record must exist for mTime.
        currentWeightData = weightDao.getWeightById(weightDao.getUniqID(mTime));
        TextView title = (TextView) rootView.findViewById(R.id.title);
        title.setText(getString(R.string.FAT_MASS) + " (%)");

        float fatLevel = currentWeightData.getBody_fat_ratio();
        // One lookup supplies both the text colour and the range bounds, so the number and the bar
        // are styled from the same band.
        ParamsResultContainer fatResult = userOptions.getFatTextColor(fatLevel);
        TextView fatValue = (TextView) rootView.findViewById(R.id.water_value);
        fatValue.setTextColor(fatResult.getTextColor());
        fatValue.setText(MyApplication.decimalFormat.format(fatLevel));

        IMTSeekBar seekBar = (IMTSeekBar) rootView
                .findViewById(R.id.seek_water);
        seekBar.setMinMaxText(Integer.toString(fatResult
                .getLowerValue()), Integer.toString(fatResult
                .getUpperValue()));
        seekBar.setValueParams(fatResult, fatLevel);

        initFatDifference(rootView, fatLevel);
        return rootView;
    }

    /**
     * Sets the arrow, colour and text of the difference row from fatLevel minus the previous
     * ratio. A rise shows red with "+ ", a fall green with "- " and the absolute value, and
     * anything else black "Unchanged" with no arrow. Example: today 22.5 and previous 23.0 give
     * -0.5, so the row shows "- " and 0.5 as formatted by MyApplication.decimalFormat, then " %".
     */
    private void initFatDifference(View rootView, float fatLevel) {

        WeightInfo previousRecord = weightDao.getYesterdayWeight(mTime);
        float differenceFat = 0.0f;
        float yesterdayFat = 0.0f;
        TextView weightDifference = (TextView) rootView
                .findViewById(R.id.difference_value);
        ImageView diffrenceArrow = (ImageView) rootView
                .findViewById(R.id.differemce_arrow);

        // A missing previous record, or one whose ratio is exactly 0, counts as no earlier
        // reading, so no difference is computed.
        if (previousRecord == null || previousRecord.getBody_fat_ratio() == 0.0f) {
            diffrenceArrow.setVisibility(View.GONE);
            weightDifference.setTextColor(Color.BLACK);
            weightDifference.setText(getString(R.string.Unchanged));
        } else {
            yesterdayFat = previousRecord.getBody_fat_ratio();
            differenceFat = fatLevel - yesterdayFat;
            if (differenceFat > 0.0f) {
                diffrenceArrow.setVisibility(View.VISIBLE);
                weightDifference.setTextColor(getActivity().getResources()
                        .getColor(R.color.app_red));
                diffrenceArrow.setImageResource(R.drawable.ic_result_arrow_red);
                StringBuffer result = new StringBuffer();
                result.append("+ ");
                result.append(MyApplication.decimalFormat.format(differenceFat));
                result.append(" ");
                result.append("%");
                weightDifference.setText(result.toString());
            } else if (differenceFat == 0.0f || differenceFat == -yesterdayFat) {
                diffrenceArrow.setVisibility(View.GONE);
                weightDifference.setTextColor(Color.BLACK);
                weightDifference.setText(getString(R.string.Unchanged));
            } else if (differenceFat < 0.00f) {
                diffrenceArrow.setVisibility(View.VISIBLE);
                weightDifference.setTextColor(getActivity().getResources()
                        .getColor(R.color.app_green));
                diffrenceArrow
                        .setImageResource(R.drawable.ic_result_arrow_green);
                StringBuffer result = new StringBuffer();
                result.append("- ");
                result.append(MyApplication.decimalFormat
                        .format(Math.abs(differenceFat)));
                result.append(" ");
                result.append("%");
                weightDifference.setText(result.toString());
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Called on every resume, so each return to this screen logs the event again.
        FlurryUtils.LogEvent(FlurryUtils.FK_show_body_fat);
    }
}
