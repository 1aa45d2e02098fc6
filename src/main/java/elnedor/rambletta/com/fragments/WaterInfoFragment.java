/*
 * Shows one stored measurement's body-water percentage, coloured by the band it falls in, with a
 * range bar and its change from the previous record. newInstance puts the timestamp into the
 * arguments, and onCreate reads it and gets the weight DAO and UserOptions. onCreateView needs
 * those to load the record, style the value and seek bar from getWaterTextColor, and call
 * initWaterDifference. onResume logs a show event each time the fragment resumes.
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

public class WaterInfoFragment extends Fragment {
    public static final String ARG_TIME = "arg_time";
    private String title;
    /**
     * Timestamp of the measurement shown; it selects both the current record and, through
     * getYesterdayWeight, the one compared against.
     */
    private long mTime;

    private WeightDao weightDao;
    private UserOptions userOptions;
    private WeightUserInfo mUserInfo;
    private WeightInfo currentWeightData;

    /**
     * Use this instead of the constructor; the time travels in the arguments Bundle, which Android
     * restores when it re-creates the fragment.
     */
    public static WaterInfoFragment newInstance(long time) {
        WaterInfoFragment fragment = new WaterInfoFragment();
        Bundle args = new Bundle();
        args.putLong(ARG_TIME, time);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() is null if the fragment was not built with newInstance, so this read then
        // throws.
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
                R.layout.fragment_water_info, container, false);

        // Looks up the record id for the timestamp and loads it; the record is read without a null
        // check, so one must exist for mTime.
        currentWeightData = weightDao.getWeightById(weightDao.getUniqID(mTime));
        TextView title = (TextView) rootView.findViewById(R.id.title);
        title.setText(getString(R.string.WATER_MASS) + " (%)");

        float waterLevel = currentWeightData.getBody_water_ratio();
        // A single lookup returns the text colour and the lower and upper bounds, so the number
        // and the bar reflect the same band.
        ParamsResultContainer waterResult = userOptions.getWaterTextColor(waterLevel);
        TextView waterValue = (TextView) rootView.findViewById(R.id.water_value);
        waterValue.setTextColor(waterResult.getTextColor());
        waterValue.setText(MyApplication.decimalFormat.format(waterLevel));

        IMTSeekBar seekBar = (IMTSeekBar) rootView
                .findViewById(R.id.seek_water);
        // The bar's end labels are the whole-number bounds, converted with Integer.toString.
        seekBar.setMinMaxText(Integer.toString(waterResult
                .getLowerValue()), Integer.toString(waterResult
                .getUpperValue()));
        seekBar.setValueParams(waterResult, waterLevel);

        initWaterDifference(rootView, waterLevel);
        return rootView;
    }

    /**
     * Compares waterLevel with the previous record's water ratio. A rise shows red with "+ ", a
     * fall shows green with "- " and the absolute value, each followed by " %", and anything else
     * shows black "Unchanged" with no arrow. Example: today 55.0 and previous 54.2 give 0.8, a red
     * arrow and "+ " then 0.8 as formatted by MyApplication.decimalFormat.
     */
    private void initWaterDifference(View rootView, float waterLevel) {

        WeightInfo previousWater = weightDao.getYesterdayWeight(mTime);
        float differenceWater = 0.0f;
        float yesterdayWater = 0.0f;
        TextView weightDifference = (TextView) rootView
                .findViewById(R.id.difference_value);
        ImageView diffrenceArrow = (ImageView) rootView
                .findViewById(R.id.differemce_arrow);

        // No previous record, or a previous ratio of exactly 0, means there is nothing to compare,
        // so the row shows unchanged.
        if (previousWater == null || previousWater.getBody_water_ratio() == 0.0f) {
            diffrenceArrow.setVisibility(View.GONE);
            weightDifference.setTextColor(Color.BLACK);
            weightDifference.setText(getString(R.string.Unchanged));
        } else {
            yesterdayWater = previousWater.getBody_water_ratio();
            differenceWater = waterLevel - yesterdayWater;
            if (differenceWater > 0.0f) {
                diffrenceArrow.setVisibility(View.VISIBLE);
                weightDifference.setTextColor(getActivity().getResources()
                        .getColor(R.color.app_red));
                diffrenceArrow.setImageResource(R.drawable.ic_result_arrow_red);
                StringBuffer result = new StringBuffer();
                result.append("+ ");
                result.append(MyApplication.decimalFormat.format(differenceWater));
                result.append(" ");
                result.append("%");
                weightDifference.setText(result.toString());
            } else if (differenceWater == 0.0f || differenceWater == -yesterdayWater) {
                diffrenceArrow.setVisibility(View.GONE);
                weightDifference.setTextColor(Color.BLACK);
                weightDifference.setText(getString(R.string.Unchanged));
            } else if (differenceWater < 0.00f) {
                diffrenceArrow.setVisibility(View.VISIBLE);
                weightDifference.setTextColor(getActivity().getResources()
                        .getColor(R.color.app_green));
                diffrenceArrow
                        .setImageResource(R.drawable.ic_result_arrow_green);
                StringBuffer result = new StringBuffer();
                result.append("- ");
                result.append(MyApplication.decimalFormat
                        .format(Math.abs(differenceWater)));
                result.append(" ");
                result.append("%");
                weightDifference.setText(result.toString());
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so returning to this screen logs the event again.
        FlurryUtils.LogEvent(FlurryUtils.FK_show_body_water);
    }
}
