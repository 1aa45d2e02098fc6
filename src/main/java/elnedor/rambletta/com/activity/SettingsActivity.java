/*
 * Shows a settings screen for language, measurement unit and clearing the weight history, hosted
 * by an activity that places a preference fragment in its container. The fragment reads the
 * current values from SharedPrefManager and the shared UserInfo and shows them as list summaries.
 * Each change listener stores the value itself, sets the summary and selected index by hand, and
 * returns false so the list preference does not store the new value itself. A language change then
 * relaunches the activity and ends the process. Clearing history resets the start and last
 * statistics and deletes all weight rows.
 */
package elnedor.rambletta.com.activity;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceFragment;

import com.calrovia.ble.bean.UnitType;
import com.rambletta.weight_me.R;

import java.sql.SQLException;
import java.util.List;

import elnedor.rambletta.com.FlurryUtils;
import elnedor.rambletta.com.MyApplication;
import elnedor.rambletta.com.database.DatabaseManager;
import elnedor.rambletta.com.database.UserOptions;
import elnedor.rambletta.com.entity.UserInfo;
import elnedor.rambletta.com.entity.WeightInfo;
import elnedor.rambletta.com.utils.SharedPrefManager;
import elnedor.rambletta.com.utils.StatisticPrefs;

public class SettingsActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_settings;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initActionBar(this, true, R.string.SETTINGS_SIDEMENU_CELL);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_action_drawer);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        // replace rather than add, so a recreated activity holds one settings fragment in the
        // container, not a second one stacked on top.
        getFragmentManager().beginTransaction()
                .replace(R.id.container, new MyPreferenceFragment()).commit();
    }

    public static class MyPreferenceFragment extends PreferenceFragment {
        private ListPreference customPrefLang;
        private ListPreference customPrefMeasuremtnt;
        private Preference clearHistoryPref;
        private String lang;
        private int mesure;

        private UserInfo mUserInfo;

        /**
         * Display titles and their stored values are parallel arrays, so one index selects both
         * the summary text and the list value.
         */
        private String[] entriesMesure;
        private String[] entriesLang;
        private String[] entriesLangValue;
        private String[] entriesMeasureValue;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);

            addPreferencesFromResource(R.xml.preferences);
            // The listeners below change this UserInfo object and write it back through
            // UserOptions.
            mUserInfo = UserOptions.getInstance(getActivity()).getmUserInfo();

            customPrefLang = (ListPreference) findPreference("lang");

            clearHistoryPref = findPreference("clear");
            lang = SharedPrefManager.getLang(getActivity());
            entriesLang = getActivity().getResources().getStringArray(R.array.entries_lang);
            entriesLangValue = getActivity().getResources().getStringArray(R.array.entryvalues_lang);
            // getLangTitle also selects the matching list entry, so this one call sets both the
            // summary and the checked item.
            customPrefLang.setSummary(getLangTitle(lang));

            customPrefLang.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
                @Override
                public boolean onPreferenceChange(Preference preference, Object newValue) {
                    SharedPrefManager.setLang(getActivity(), newValue.toString());

                    customPrefLang.setSummary(getLangTitle(newValue.toString()));
                    FlurryUtils.LogEvent(FlurryUtils.FK_settings_change_lang, new String[]{"value",
                            newValue.toString()});

                    // The new language takes effect after the app restarts
                    restartApp();

                    // Returning false stops the list preference from storing the value; the
                    // language is kept only through SharedPrefManager above.
                    return false;
                }


            });

            clearHistoryPref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(Preference preference) {
                    showClearDialog();

                    // Returning true marks the click as handled; the dialog does the actual work.
                    return true;
                }
            });

            customPrefMeasuremtnt = (ListPreference) findPreference("measurement");
            // mesure is used directly as an array index below, so it must lie within the bounds of
            // the entries_measurement array.
            mesure = SharedPrefManager.getMeasureOptions(getActivity());
            entriesMesure = getActivity().getResources()
                    .getStringArray(R.array.entries_measurement);
            entriesMeasureValue = getActivity().getResources().getStringArray(R.array.values_measurement);

            customPrefMeasuremtnt.setSummary(entriesMesure[mesure]);
            customPrefMeasuremtnt.setValueIndex(mesure);
            customPrefMeasuremtnt
                    .setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
                        @Override
                        public boolean onPreferenceChange(Preference preference, Object newValue) {
                            // The list values must be integer strings; parseInt throws
                            // NumberFormatException on anything else.
                            int selected = Integer.parseInt(newValue.toString());
                            // Indices 0, 1 and 2 map to kilograms, pounds and stones. Any other
                            // number leaves the unit unchanged but is still stored below, and
                            // would then index entriesMesure.
                            switch (selected) {
                                case 0:
                                    FlurryUtils.LogEvent(FlurryUtils.FK_settings_change_unit, new String[]{"value",
                                            "kg"});
                                    mUserInfo.setUnit(UnitType.UNIT_KG);
                                    break;
                                case 1:
                                    FlurryUtils.LogEvent(FlurryUtils.FK_settings_change_unit, new String[]{"value",
                                            "lb"});
                                    mUserInfo.setUnit(UnitType.UNIT_LB);
                                    break;
                                case 2:
                                    FlurryUtils.LogEvent(FlurryUtils.FK_settings_change_unit, new String[]{"value",
                                            "st"});
                                    mUserInfo.setUnit(UnitType.UNIT_ST);
                                    break;
                            }
                            UserOptions.getInstance(getActivity()).setmUserInfo(mUserInfo);
                            SharedPrefManager.setMeasureOptions(getActivity(), selected);
                            // The static copy lets other code read the current unit without going
                            // back to preferences.
                            MyApplication.MEASUREMENT_OPTION = selected;

                            customPrefMeasuremtnt.setSummary(entriesMesure[selected]);
                            customPrefMeasuremtnt.setValueIndex(selected);
                            // As with language, the value is stored by hand above, so the
                            // preference must not store it again.
                            return false;
                        }
                    });
        }

        /**
         * Asks for confirmation; only the OK button changes any data.
         */
        private void showClearDialog() {
            AlertDialog.Builder builder = new AlertDialog.Builder(clearHistoryPref.getContext());
            builder.setMessage(R.string.delete_history_alert_message);
            builder.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                    dialog.dismiss();
                    // The -1 values clear the stored start and last weight and their dates before
                    // the rows themselves are deleted.
                    StatisticPrefs.getInstance().setLastWeightDate(-1);
                    StatisticPrefs.getInstance().setLastWeight(-1.0f);
                    StatisticPrefs.getInstance().setStartWeightDate(-1);
                    StatisticPrefs.getInstance().setStartWeight(-1.0f);
                    List<WeightInfo> weightList = DatabaseManager.getInstance().getHelper().getWeightDAO().getAllRows();
                    // An empty history skips the delete call. A SQLException is only printed; by
                    // then the statistics are already reset and the dialog is closed.
                    if (weightList.size() > 0) {
                        try {
                            DatabaseManager.getInstance().getHelper().getWeightDAO().delete(weightList);
                        } catch (SQLException e) {
                            e.printStackTrace();
                        }

                    }

                }
            });
            builder.create().show();
        }

        /**
         * Restarts the app so that the new language is applied from the first screen onward.
         */
        private void restartApp() {

            Intent mStartActivity = new Intent(getActivity(), getActivity().getClass());
            // Fixed request code; with FLAG_CANCEL_CURRENT, a pending intent from an earlier
            // restart is replaced rather than reused.
            int mPendingIntentId = 123456;
            PendingIntent mPendingIntent = PendingIntent.getActivity(getActivity(), mPendingIntentId,
                    mStartActivity, PendingIntent.FLAG_CANCEL_CURRENT);
            AlarmManager mgr = (AlarmManager) getActivity().getSystemService(Context.ALARM_SERVICE);
            // The alarm fires 100 ms later and starts the same activity class in a fresh process.
            mgr.set(AlarmManager.RTC,
                    System.currentTimeMillis() + 100

                    , mPendingIntent);
            // Ends the process at once; the alarm set above is what brings the app back.
            System.exit(0);
        }

        /**
         * Finds the position of langValue among the stored values and returns the title at that
         * position. A value that is null or not found falls back to index 0. For example, a value
         * that matches the third entry gives index 2 and entriesLang[2]. As a side effect, it also
         * moves the list selection to that index.
         */
        private String getLangTitle(String langValue) {
            int selectedLangindex = 0;
            for (int i = 0; i < entriesLangValue.length; i++) {
                if (entriesLangValue[i].equals(langValue)) {
                    selectedLangindex = i;
                    break;
                }
            }

            customPrefLang.setValueIndex(selectedLangindex);
            return entriesLang[selectedLangindex];
        }


    }
}
