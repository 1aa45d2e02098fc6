/*
 * Lets the user enter, change or clear the weight stored for one day, then saves it through the
 * weight DAO and closes. The day's time comes from an intent extra, or is the current time when
 * the extra is missing. That time's DAO id is the key for loading the existing value and for
 * saving or deleting it. A text watcher limits typing to three whole digits and one decimal, and
 * an input filter rejects values outside 1 to 999. Saving is triggered by the keyboard's done or
 * enter key or by the save menu item. Clearing the field deletes the day's record and then repairs
 * the cached start and last weights in StatisticPrefs.
 */
package elnedor.rambletta.com.activity;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Selection;
import android.text.Spanned;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.rambletta.weight_me.R;

import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import elnedor.rambletta.com.MyApplication;
import elnedor.rambletta.com.database.DatabaseManager;
import elnedor.rambletta.com.entity.WeightDao;
import elnedor.rambletta.com.entity.WeightInfo;
import elnedor.rambletta.com.utils.SharedPrefManager;
import elnedor.rambletta.com.utils.StatisticPrefs;

public class EnterWeightActivity extends BaseActivity {

    /**
     * Time of the day being edited; every load, save and delete gets its record id from it through
     * getUniqID.
     */
    private long fragmentTime;
    private EditText edtTextWeight;

    /**
     * Weight already stored for the day, or 0 when there is none; only a nonzero value pre-fills
     * the field.
     */
    private float editadetWeight = 0;
    private WeightDao weightDao;

    /**
     * Rejects any edit whose resulting text does not parse as a float between the two bounds, with
     * the bounds given in either order.
     */
    public class InputFilterMinMax implements InputFilter {

        private float min, max;

        public InputFilterMinMax(float min, float max) {
            this.min = min;
            this.max = max;
        }

        /**
         * The bounds are parsed here at construction, so a non-numeric bound throws
         * NumberFormatException before any filtering happens.
         */
        public InputFilterMinMax(String min, String max) {
            this.min = Float.parseFloat(min);
            this.max = Float.parseFloat(max);
        }


        /**
         * Parses the text as it would be after the edit, the new characters in place of the
         * replaced range. Returning null keeps the edit and "" drops it. With bounds 1 and 999,
         * input such as "0", "1000" or a lone "." is rejected.
         */
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            try {
                // Rebuilds the full text around the edit: for dest "12" with "3" typed at the end
                // (dstart = dend = 2), it parses "123".
                float input = Float.parseFloat(dest.subSequence(0, dstart).toString()
                        + source.subSequence(start, end) + dest.subSequence(dend, dest.length()));
                if (isInRange(min, max, input))
                    return null;
            } catch (NumberFormatException nfe) {
            }
            // Parse failures and out-of-range values both replace the typed characters with
            // nothing.
            return "";
        }

        private boolean isInRange(float bound1, float bound2, float value) {
            // Both ends are inclusive, and the order does not matter: bounds (999, 1) accept
            // exactly what (1, 999) accept.
            return bound2 > bound1 ? value >= bound1 && value <= bound2 : value >= bound2 && value <= bound1;
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initActionBar(this, false, "");
        weightDao = DatabaseManager.getInstance().getHelper().getWeightDAO();

        TextView currentWeught = (TextView) findViewById(R.id.textView);
        currentWeught.setText(getResources().getString(R.string.Сurrent_weight) + " (" + SharedPrefManager.getMesureOptionPostfix(this) + ")");
        fragmentTime = getIntent().getLongExtra(MainActivity.CURRENT_DAY_TIME, System.currentTimeMillis());
        // getWeightById gives null when the day has no stored record; editadetWeight then stays 0
        // and the field starts empty.
        WeightInfo info = weightDao.getWeightById(weightDao.getUniqID(fragmentTime));
        if (info != null) {
            editadetWeight = info.getWeight();
        }


        Log.e("editadetWeight", "" + editadetWeight);

        edtTextWeight = (EditText) findViewById(R.id.weight);

        // The watcher is attached before the stored value is put into the field, so the pre-filled
        // text also goes through the digit-count check.
        edtTextWeight.addTextChangedListener(new TextWatcher() {

            private String previous="";
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                Log.i("ADD WEIGHT", "beforeTextChanged =" + s.toString());
                // Keeps the text from before each change so that onTextChanged can put it back.
                previous =s.toString();

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                Log.i("ADD WEIGHT", "onTextChanged =" + s.toString());
                String data = s.toString();

                // A comma is looked for only when there is no dot, so either one can serve as the
                // decimal separator.
                int index_div = data.indexOf(".");
                if(index_div==-1){
                    index_div = data.indexOf(",");
                }
                if (index_div == -1) {

                    // Without a separator, more than three digits are undone: typing a fourth
                    // digit after "123" restores "123".
                    if(data.length()>3){

                        // This setText fires the watcher again with the restored text, which
                        // passes the length check, so the restore runs only once.
                        edtTextWeight.setText(previous);
                        int position = previous.length();
                        Editable etext = edtTextWeight.getText();
                        // Puts the cursor one place before the end of the restored text; with
                        // "123" restored it sits at index 2.
                        Selection.setSelection(etext, position - 1);
                    }
                } else {

                    // With a separator, at most three digits may come before it and one after, so
                    // "72.55" and "1000.5" are both reverted.
                    if(data.substring(0,index_div).length()>3||data.substring(index_div+1,data.length()).length()>1){
                        edtTextWeight.setText(previous);
                        int position = previous.length();
                        Editable etext = edtTextWeight.getText();
                        Selection.setSelection(etext, position - 1);
                    }
                }



            }

            @Override
            public void afterTextChanged(Editable s) {
                Log.i("ADD WEIGHT", "afterTextChanged =" + s.toString());
            }
        });

        // A stored 0 means there is no record, so the field stays empty instead of showing 0.
        if (editadetWeight != 0) {
            edtTextWeight.setText(MyApplication.decimalFormat.format(editadetWeight));
        }
        edtTextWeight.setFocusable(true);
        edtTextWeight.requestFocus();
        // The filter is installed after the pre-fill, so the loaded value is not checked against
        // the 1 to 999 range.
        edtTextWeight.setFilters(new InputFilter[]{new InputFilterMinMax("1", "999")});

        edtTextWeight.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Both an enter key event and the IME done action save; returning false leaves the
                // default editor-action handling in place.
                if ((event != null && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) || (actionId == EditorInfo.IME_ACTION_DONE)) {
                    saveWeight();

                }
                return false;
            }
        });
    }

    @Override
    protected void onPause() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hides the soft keyboard for the weight field's window before the activity pauses.
        imm.hideSoftInputFromWindow(edtTextWeight.getWindowToken(), 0);
        super.onPause();
    }

    /**
     * Turns the field text into a dot-decimal number. A positive value is stored for the day;
     * empty or unparseable text deletes the day's record. finish runs after each of these
     * branches. Only the delete paths call recalculateStatistic; storing leaves StatisticPrefs
     * untouched.
     */
    private void saveWeight() {
        String data = edtTextWeight.getText().toString();

        int index_div = data.indexOf(".");

        if(index_div==-1){
            index_div = data.indexOf(",");
        }
        if(index_div!=-1){
            // Replaces the first separator found with a dot so that parseFloat accepts it: "72,5"
            // becomes "72.5".
            data = data.substring(0,index_div)+"."+data.substring(index_div+1,data.length());
        }
        if (data.length() != 0) {


            // A trailing separator is dropped: "72." becomes "72".
            if(data.indexOf(".")==data.length()-1||data.indexOf(",")==data.length()-1){
                data = data.substring(0,data.length()-1);
            }

            try {
                // Zero or negative values are neither saved nor deleted; the activity just closes.
                float val = Float.parseFloat(data);
                if (val > 0) {
                    //save weight data is it correct

                    Calendar calendar = Calendar.getInstance();
                    calendar.setTimeInMillis(fragmentTime);
                    // The stored time is 14:00 on the chosen day, with seconds and milliseconds
                    // kept from fragmentTime: 09:30:15 becomes 14:00:15. Today's record is never
                    // stored later than now, so before 14:00 it is stamped with the saving moment.
                    calendar.set(Calendar.HOUR_OF_DAY, 14);
                    calendar.set(Calendar.MINUTE, 0);
                    long roundedTime = Math.min(calendar.getTimeInMillis(), System.currentTimeMillis());

                    WeightInfo weightInfo = new WeightInfo();
                    // Reuses the id derived from the day, the same id used to load the existing
                    // value in onCreate.
                    weightInfo.setId(weightDao.getUniqID(fragmentTime));
                    weightInfo.setAutomaticalMesure(false);
                    weightInfo.setWeight(val);
                    weightInfo.setDate_long(roundedTime);
                    weightDao.saveWeightData(weightInfo);
                }
            } catch (NumberFormatException e) {
                // Unparseable text is handled like an empty field. A lone "." becomes empty after
                // the trailing separator is dropped, so it deletes the day's record.
                e.printStackTrace();
                try {
                    weightDao.deleteById(weightDao.getUniqID(fragmentTime));

                    recalculateStatistic();
                } catch (SQLException e1) {
                    e1.printStackTrace();
                }

            }

        } else {
            //empty input deletes the existing weight for this day
            try {
                weightDao.deleteById(weightDao.getUniqID(fragmentTime));
                recalculateStatistic();
            } catch (SQLException e) {
                e.printStackTrace();
            }

        }
        finish();

    }
    /**
     * Repairs the cached start and last weights in StatisticPrefs after the day's record has been
     * deleted. Days are compared as dd.MM.yyyy strings in the default time zone. Nothing happens
     * unless both cached dates are positive. Records are sorted newest first, so index 0 is the
     * latest remaining record and the last index the oldest.
     */
    private void recalculateStatistic()
    {
        SimpleDateFormat dateF = new SimpleDateFormat("dd.MM.yyyy");
        long lastWeightTime = StatisticPrefs.getInstance().getLastWeightDate();
        long startWeightTime = StatisticPrefs.getInstance().getStartWeightDate();
        if(lastWeightTime>0&&startWeightTime>0) {
            List<WeightInfo> list =  weightDao.getAllRows();
               Collections.sort(list, new Comparator<WeightInfo>() {
                   @Override
                   public int compare(WeightInfo lhs, WeightInfo rhs) {
                       // The comparison is reversed on date_long, so larger timestamps sort first.
                       return lhs.getDate_long() < rhs.getDate_long() ?  1 : lhs.getDate_long() > rhs.getDate_long() ? -1 : 0;
                   }
               });

                // The removed day was both the start day and the last day, so the cached values
                // are cleared to -1 instead of being recomputed.
                if(dateF.format(new Date(fragmentTime)).equalsIgnoreCase(dateF.format(new Date(lastWeightTime)))
                        &&dateF.format(new Date(fragmentTime)).equalsIgnoreCase(dateF.format(new Date(startWeightTime)))){
                    // no other records
                    StatisticPrefs.getInstance().setLastWeight(-1);
                    StatisticPrefs.getInstance().setLastWeightDate(-1);
                    StatisticPrefs.getInstance().setStartWeight(-1);
                    StatisticPrefs.getInstance().setStartWeightDate(-1);
                }
                else if(dateF.format(new Date(fragmentTime)).equalsIgnoreCase(dateF.format(new Date(lastWeightTime))))
                {
                    //recalculate last weight
                    float weight = list.get(0).getWeight();
                    // The newest remaining record becomes the last weight; the start weight is
                    // left as it is.
                    long date = list.get(0).getDate_long();
                    StatisticPrefs.getInstance().setLastWeight(weight);
                    StatisticPrefs.getInstance().setLastWeightDate(date);

                }
                else if(dateF.format(new Date(fragmentTime)).equalsIgnoreCase(dateF.format(new Date(startWeightTime))))
                {
                    //recalculate start weight
                    float weight = -1;
                    long date ;
                    // The new start is the newest record on a day strictly before the removed
                    // start day, compared at midnight. If none exists, the oldest record left
                    // becomes the start, and with no record left all cached values are cleared.
                    Calendar calStart = Calendar.getInstance();
                    calStart.setTimeInMillis(startWeightTime);
                    calStart.set(Calendar.HOUR_OF_DAY, 0);
                    calStart.set(Calendar.MINUTE, 0);
                    calStart.set(Calendar.SECOND, 0);
                    calStart.set(Calendar.MILLISECOND, 0);
                    for(int i=0;i<list.size();i++)
                    {
                        Calendar calItem = Calendar.getInstance();
                        calItem.setTimeInMillis(list.get(i).getDate_long());
                        calItem.set(Calendar.HOUR_OF_DAY, 0);
                        calItem.set(Calendar.MINUTE, 0);
                        calItem.set(Calendar.SECOND, 0);
                        calItem.set(Calendar.MILLISECOND, 0);

                        // Because the list is newest first, the first match is the latest record
                        // before the old start day. With the start on the 10th and records on the
                        // 12th, 9th and 7th, the 9th is chosen.
                        if(calItem.getTimeInMillis()<calStart.getTimeInMillis())
                        {
                            weight = list.get(i).getWeight();
                            date = list.get(i).getDate_long();
                            StatisticPrefs.getInstance().setStartWeight(weight);
                            StatisticPrefs.getInstance().setStartWeightDate(date);
                            break;
                        }

                    }

                    if(weight == -1 && list.isEmpty())
                    {
                        StatisticPrefs.getInstance().setLastWeight(-1);
                        StatisticPrefs.getInstance().setLastWeightDate(-1);
                        StatisticPrefs.getInstance().setStartWeight(-1);
                        StatisticPrefs.getInstance().setStartWeightDate(-1);
                    }
                    else if(weight == -1)
                    {
                        StatisticPrefs.getInstance().setStartWeight(list.get(list.size() - 1).getWeight());
                        StatisticPrefs.getInstance().setStartWeightDate(list.get(list.size() - 1).getDate_long());
                    }


                }
            }



    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.enter_weight_menu, menu);
        // Looks up a framework id named action_save; if it resolves to a view in this activity,
        // that view's text is made white.
        int saveActionId = Resources.getSystem().getIdentifier("action_save", "id",
                "android");
        if (saveActionId > 0) {
            TextView saveActionView = (TextView) findViewById(saveActionId);
            if (saveActionView != null) {
                saveActionView.setTextColor(Color.WHITE);
            }
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled;
        switch (item.getItemId()) {
            // The toolbar save item runs the same save as the keyboard's done action.
            case R.id.action_save:
                saveWeight();
                handled = true;
                break;
            default:
                handled = super.onOptionsItemSelected(item);
                break;
        }
        return handled;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_enter_weight;
    }

}
