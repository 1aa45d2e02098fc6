/*
 * Shows and edits the user's profile (height, gender, birthday with its derived age, and optional
 * waist and hip for bio age) on the UserInfo object taken from UserOptions. onCreate loads that
 * object and wires the bottom button. Each init method then fills its view from the current values
 * and attaches a picker. Each picker's callback writes into mUserInfo and calls checkForGoNext, so
 * the canGoNext flag always matches the data. The button stores the object through UserOptions
 * only when canGoNext is true. Otherwise it briefly shows a hint, and onDestroy turns bio age off
 * and stores the object if its measurements are incomplete.
 */
package elnedor.rambletta.com.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListPopupWindow;
import android.widget.NumberPicker;
import android.widget.ScrollView;
import android.widget.Switch;
import android.widget.TextView;

import com.fourmob.datetimepicker.date.DatePickerDialog;
import com.calrovia.ble.bean.SexType;
import com.rambletta.weight_me.R;

import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import elnedor.rambletta.com.FlurryUtils;
import elnedor.rambletta.com.MyApplication;
import elnedor.rambletta.com.database.UserOptions;
import elnedor.rambletta.com.entity.UserInfo;

public class ProfileAvtivity extends BaseActivity {
    /**
     * Intent extra that selects the mode. When it is true or absent, the hint layout is shown and
     * the button opens GoalActivity. When it is false, the hint is hidden, the button reads Save,
     * and it closes this screen instead.
     */
    public static final String EXTRA_SHOW_HINT = "EXTRA_SHOW_HINT";
    private Switch bioCheckBox;
    private View bioCheckBtn;
    private View bioInfoText;
    private View waistBtn;
    private View hipBtn;
    private UserInfo mUserInfo;
    /**
     * True only when the current mUserInfo passes checkForGoNext. It is recomputed after every
     * edit and read by the button listener.
     */
    private boolean canGoNext;
    /**
     * Holds the most recently shown gender popup so the item click listener can dismiss it. A new
     * popup is built on each tap.
     */
    private ListPopupWindow mGenderPopup;
    private TextView genderValueView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Every control on this screen reads and mutates this single object. It is written back to
        // UserOptions on a successful button press, or in onDestroy when bio age has to be
        // switched off.
        mUserInfo = UserOptions.getInstance(this).getmUserInfo();

        LinearLayout hintLayout = (LinearLayout) findViewById(R.id.hint_layout);
        boolean isShowHint = getIntent().getBooleanExtra(EXTRA_SHOW_HINT, true);
        Button btnNext = (Button) findViewById(R.id.btn_next);
        btnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Intro mode: a complete profile is logged, stored and followed by the goal
                // screen. An incomplete one shows the snapProfile hint instead.
                if(canGoNext) {
                    FlurryUtils.LogEvent(FlurryUtils.FK_intro_profile, new String[] {
                            "year", String.valueOf(mUserInfo.getAge()),
                            "heigth", String.valueOf(mUserInfo.getHeight()),
                            "sex", mUserInfo.getSex().name(),
                            "waist", String.valueOf(mUserInfo.getWaist()),
                            "hip", String.valueOf(mUserInfo.getHip()),
                            "bio_age_enabled", String.valueOf(mUserInfo.is_bio_enable())});
                    // This activity is not finished here, so it stays on the back stack under
                    // GoalActivity.
                    UserOptions.getInstance(ProfileAvtivity.this).setmUserInfo(mUserInfo);
                    Intent intent = new Intent(ProfileAvtivity.this, GoalActivity.class);
                    intent.putExtra(GoalActivity.EXTRA_TITLE, true);
                    startActivity(intent);
                } else {
                    // The 100 ms delay lets the hint become visible before the scroll, and the
                    // large target scrolls to the end of the content. The second runnable hides
                    // the hint again 5 s later.
                    findViewById(R.id.snapProfile).setVisibility(View.VISIBLE);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            ((ScrollView) findViewById(R.id.scroll)).smoothScrollTo(0,
                                    9999999);
                        }

                    }, 100);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            findViewById(R.id.snapProfile).setVisibility(View.GONE);
                        }
                    }, 5000);
                }
            }
        });

        // Settings mode replaces the intro listener set above. Only the last listener set on a
        // view is kept, so this one saves and calls finish instead of opening GoalActivity.
        if(!isShowHint) {
            initActionBar(this, true , R.string.PROFILE_SIDEMENU_CELL);
            hintLayout.setVisibility(View.GONE);
            btnNext.setText(R.string.SAVE);
            btnNext.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(canGoNext) {
                        FlurryUtils.LogEvent(FlurryUtils.FK_intro_profile, new String[] {
                                "year", String.valueOf(mUserInfo.getAge()),
                                "heigth", String.valueOf(mUserInfo.getHeight()),
                                "sex", mUserInfo.getSex().name(),
                                "waist", String.valueOf(mUserInfo.getWaist()),
                                "hip", String.valueOf(mUserInfo.getHip()),
                                "bio_age_enabled", String.valueOf(mUserInfo.is_bio_enable())});
                        UserOptions.getInstance(ProfileAvtivity.this).setmUserInfo(mUserInfo);
                        finish();
                    } else {
                        findViewById(R.id.snapProfile).setVisibility(View.VISIBLE);
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                ((ScrollView) findViewById(R.id.scroll)).smoothScrollTo(0,
                                        9999999);
                            }

                        }, 100);
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                findViewById(R.id.snapProfile).setVisibility(View.GONE);
                            }
                        }, 5000);
                    }
                }
            });
            // The drawer icon is used in settings mode and a back arrow in the intro flow. Both
            // modes then enable the home button below.
            getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_action_drawer);
        } else {
            initActionBar(this, false, R.string.PROFILE_TITLE);
            getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_action_back);
        }
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);

        // Evaluated once before any control is touched, so a profile already complete when the
        // screen opens can be saved without edits.
        checkForGoNext();
        initHeightControl();
        initGenderSelectControl();
        initBirthdayControl();
        initBioControl();
    }

    /**
     * Height and age must both differ from the unset marker -1. After that, waist and hip matter
     * only when bio age is enabled. Example: height 170, age 30, bio on, waist 80, hip 0 gives
     * false. The same values with bio off give true. Height -1 gives false whatever the rest.
     */
    private void checkForGoNext() {
        if(mUserInfo.getHeight() != -1 && mUserInfo.getAge() != -1) {
            if(mUserInfo.is_bio_enable() && !(mUserInfo.getWaist() == 0 || mUserInfo.getHip() == 0)) {
                canGoNext = true;
            } else {
                if(mUserInfo.is_bio_enable()) {
                    canGoNext = false;
                } else {
                    canGoNext = true;
                }
            }
        } else {
            canGoNext = false;
        }
    }

    /**
     * Shows the stored height if set and opens a whole-number picker from 30 to 250 cm. The picker
     * starts at the stored height, or at 170 when it is -1. Its callback updates the label, the
     * model and canGoNext together.
     */
    private void initHeightControl() {
        final LinearLayout btnSetHeight = (LinearLayout) findViewById(R.id.btn_select_height);
        final TextView heightValueView = (TextView) findViewById(R.id.height_value);
        if(mUserInfo.getHeight() != -1) {
            heightValueView.setText(getHeightText(mUserInfo.getHeight()));
        }
        btnSetHeight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OnNumberSelected listener = new OnNumberSelected() {

                    @Override
                    public void onSelected(int number) {
                        heightValueView.setText(getHeightText(number));
                        mUserInfo.setHeight(number);
                        checkForGoNext();
                    }
                };

                int maxValue = 250;
                int minValue = 30;
                int height = mUserInfo.getHeight();
                height = height == -1 ? 170 : height;
                showNumberPicker(listener, maxValue, minValue, R.string.HEIGHT, R.string.cm,
                        height);
            }
        });
    }

    /**
     * Label for whole centimetres, e.g. 170 becomes "170 " followed by the cm string.
     */
    private String getHeightText(int number) {
        return String.valueOf(number) + " " + getString(R.string.cm);
    }

    /**
     * Float variant used for waist and hip. The number is formatted with the application-wide
     * decimalFormat, so the decimals shown follow that formatter.
     */
    private String getHeightText(float number) {
        return MyApplication.decimalFormat.format(number) + " " + getString(R.string.cm);
    }

    /**
     * The label shows the male string only for SexType.MALE; any other value, including unset,
     * shows the female string. Tapping it opens a modal list anchored to the label, backed by
     * mGenderAdapter.
     */
    private void initGenderSelectControl() {
        genderValueView = (TextView) findViewById(R.id.btn_value_gender);
        genderValueView.setText(mUserInfo.getSex() == SexType.MALE ? R.string.PROFILE_GENDER_MALE
                : R.string.PROFILE_GENDER_FEMALE);
        genderValueView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                mGenderPopup = new ListPopupWindow(ProfileAvtivity.this);
                mGenderPopup.setAdapter(mGenderAdapter);
                mGenderPopup.setAnchorView(genderValueView);
                mGenderPopup.setModal(true);
                mGenderPopup.setOnItemClickListener(mOnGenderItemClick);
                mGenderPopup.show();
            }
        });
    }

    /**
     * Position 0 maps to MALE and every other position to FEMALE, matching the order of the
     * adapter's array. The label is refreshed from the model rather than from the tapped row.
     */
    private final AdapterView.OnItemClickListener mOnGenderItemClick
            = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            Log.e("position", position + "");
            if(position == 0) {
                mUserInfo.setSex(SexType.MALE);
            } else {
                mUserInfo.setSex(SexType.FEMALE);
            }
            genderValueView.setText(mUserInfo.getSex() == SexType.MALE ? R.string.PROFILE_GENDER_MALE
                    : R.string.PROFILE_GENDER_FEMALE);
            checkForGoNext();
            if(mGenderPopup != null) {
                mGenderPopup.dismiss();
            }
        }
    };
    /**
     * Two-row adapter whose items are string resource ids. A fresh spinner_item view is inflated
     * for each row and cast directly to TextView, so that layout's root must be a TextView.
     */
    private final BaseAdapter mGenderAdapter = new BaseAdapter() {
        final int[] arr = new int[] {
                R.string.PROFILE_GENDER_MALE, R.string.PROFILE_GENDER_FEMALE
        };
        @Override
        public int getCount() {
            return arr.length;
        }

        @Override
        public Integer getItem(int position) {
            return arr[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final View view = LayoutInflater.from(ProfileAvtivity.this)
                    .inflate(R.layout.spinner_item, parent, false);
            TextView textView = (TextView) view;
            textView.setText(getString(getItem(position)));
            return textView;
        }
    };

    /**
     * Returns the age in full years: the year difference, less one while this year's birthday
     * (month, then day) is still to come. Example: born 10 May 2000 gives 23 on 20 March 2024 and
     * 24 on 20 June 2024. Both calendars use the default time zone.
     */
    private int convertToAge(long milliseconds) {

        // The three month branches cover every case, so the initial 0 is always overwritten.
        int age = 0;
        Calendar birthdate = Calendar.getInstance();
        birthdate.setTimeInMillis(milliseconds);

        Calendar today = Calendar.getInstance();
        today.setTimeInMillis(System.currentTimeMillis());

        if (today.get(Calendar.MONTH) < birthdate.get(Calendar.MONTH)) {
            age = today.get(Calendar.YEAR) - birthdate.get(Calendar.YEAR) - 1;
        }
        else if (today.get(Calendar.MONTH) > birthdate.get(Calendar.MONTH)){
            age = today.get(Calendar.YEAR) - birthdate.get(Calendar.YEAR);
        }
        else if (today.get(Calendar.MONTH) == birthdate.get(Calendar.MONTH)){

            if (today.get(Calendar.DAY_OF_MONTH) >= birthdate.get(Calendar.DAY_OF_MONTH)) {
                age = today.get(Calendar.YEAR) - birthdate.get(Calendar.YEAR);
            }
            else if (today.get(Calendar.DAY_OF_MONTH) < birthdate.get(Calendar.DAY_OF_MONTH)) {
                age = today.get(Calendar.YEAR) - birthdate.get(Calendar.YEAR) - 1;
            }
        }

        return age;
    }


    /**
     * Birthday is stored as epoch milliseconds with -1 meaning unset. It is shown as
     * day/month/year, e.g. 5 March 1990 displays as 05/03/1990.
     */
    private void initBirthdayControl() {
        LinearLayout btnDate = (LinearLayout) findViewById(R.id.btn_select_birthday);
        final SimpleDateFormat format = new SimpleDateFormat("dd/MM/yyyy");
        final TextView birthdayValue = (TextView) findViewById(R.id.birthday_value);
        if(mUserInfo.getBirthday() != -1) {
            birthdayValue.setText(format.format(mUserInfo.getBirthday()));
        }

        btnDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DatePickerDialog.OnDateSetListener mOnSetDate= new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePickerDialog dialog, int year, int monthOfYear, int dayOfMonth) {
                        Calendar calendar = Calendar.getInstance();
                        // Only year, month and day are set, so the instant keeps the current time
                        // of day. Age is derived from the same instant and stored alongside it, so
                        // the two cannot disagree when saved.
                        calendar.set(year, monthOfYear, dayOfMonth);
                        birthdayValue.setText(format.format(calendar.getTimeInMillis()));
                        mUserInfo.setAge(convertToAge(calendar.getTimeInMillis()));
                        mUserInfo.setBirthday(calendar.getTimeInMillis());
                        checkForGoNext();
                    }
                };

                long dateBithday = mUserInfo.getBirthday();
                Date date;
                Calendar calendar = Calendar.getInstance();
                // An unset birthday (-1) opens the picker at today's date. Any other value is used
                // as the start date.
                if(dateBithday == -1) {
                    date = new Date(System.currentTimeMillis());
                    calendar.setTime(date);
                } else {
                    date = new Date(dateBithday);
                    calendar.setTime(date);
                }

                // MONTH is zero-based, as the picker expects.
                DatePickerDialog datePickerDialog = DatePickerDialog.newInstance(mOnSetDate, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                        calendar.get(Calendar.DAY_OF_MONTH), true);
                datePickerDialog.show(getSupportFragmentManager(), "1");
            }
        });
    }

    /**
     * Caches the bio views, shows any stored waist and hip above zero, and sets the switch and row
     * visibility from the stored flag. Waist and hip rows are visible only while bio age is
     * enabled, and the info text only while it is disabled.
     */
    private void initBioControl() {
        bioCheckBox = (Switch) findViewById(R.id.bio_check_box);
        bioInfoText = findViewById(R.id.bio_info_text);
        bioCheckBtn = findViewById(R.id.btn_check_bio_age);
        waistBtn = findViewById(R.id.btn_select_waist);
        hipBtn = findViewById(R.id.btn_select_hip);
        if(mUserInfo.getWaist() > 0) {
            ((TextView) findViewById(R.id.waist_value))
                    .setText(getHeightText(mUserInfo.getWaist()));
        }
        if(mUserInfo.getHip() > 0) {
            ((TextView) findViewById(R.id.hip_value))
                    .setText(getHeightText(mUserInfo.getHip()));
        }

        if(mUserInfo.is_bio_enable()) {
            bioInfoText.setVisibility(View.GONE);
            waistBtn.setVisibility(View.VISIBLE);
            hipBtn.setVisibility(View.VISIBLE);
        } else {
            bioInfoText.setVisibility(View.VISIBLE);
            waistBtn.setVisibility(View.GONE);
            hipBtn.setVisibility(View.GONE);
        }

        bioCheckBox.setChecked(mUserInfo.is_bio_enable());

        // The new state is taken from the model, not from the switch. The switch is only set to
        // match, so the model flag stays the source of truth.
        bioCheckBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean checked = !mUserInfo.is_bio_enable();
                if(checked) {
                    bioInfoText.setVisibility(View.GONE);
                    waistBtn.setVisibility(View.VISIBLE);
                    hipBtn.setVisibility(View.VISIBLE);
                } else {
                    bioInfoText.setVisibility(View.VISIBLE);
                    waistBtn.setVisibility(View.GONE);
                    hipBtn.setVisibility(View.GONE);
                }
                // Checking the switch programmatically keeps it in step with the rows just shown
                // or hidden.
                bioCheckBox.setChecked(checked);
                mUserInfo.set_bio_enable(checked);
                checkForGoNext();
            }
        });

        // Opens a one-decimal picker for waist, 20 to 150 cm. When nothing is stored yet (0 or
        // less), it starts at 80 for male and 60 otherwise.
        waistBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OnDecNumberSelected listener = new OnDecNumberSelected() {

                    @Override
                    public void onSelected(float number) {
                        ((TextView) findViewById(R.id.waist_value))
                                .setText(getHeightText(number));
                        mUserInfo.setWaist(number);
                        checkForGoNext();
                    }
                };

                int maxValue = 150;
                int minValue = 20;
                float waist = mUserInfo.getWaist();
                waist= waist <= 0 ? (mUserInfo.getSex() == SexType.MALE ? 80 : 60) : waist;
                showDecNumberPicker(listener, maxValue, minValue, R.string.WAIST_VALUE,
                        R.string.cm, waist);
            }
        });

        // Same as the waist picker, but for hip. When unset, it starts at 100 for male and 90
        // otherwise.
        hipBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OnDecNumberSelected listener = new OnDecNumberSelected() {

                    @Override
                    public void onSelected(float number) {
                        ((TextView) findViewById(R.id.hip_value))
                                .setText(getHeightText(number));
                        mUserInfo.setHip(number);
                        checkForGoNext();
                    }
                };

                int maxValue = 150;
                int minValue = 20;
                float hip = mUserInfo.getHip();
                hip = hip <= 0 ? (mUserInfo.getSex() == SexType.MALE ? 100 : 90) : hip;
                showDecNumberPicker(listener, maxValue, minValue, R.string.HIP_VALUE,
                        R.string.cm, hip);
            }
        });
    }

    /**
     * Builds a dialog with a single NumberPicker clamped to the given range and preset to value.
     * Only the OK button reaches the listener; Cancel closes the dialog and leaves mUserInfo
     * unchanged.
     */
    private void showNumberPicker(OnNumberSelected listener, int maxValue, int minValue,
                                  int titleTextId, int measureTextId, int value) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View view = LayoutInflater.from(this).inflate(R.layout.number_picker_dialog, null);
        final NumberPicker number = (NumberPicker) view.findViewById(R.id.number_picker);
        number.setMaxValue(maxValue);
        number.setMinValue(minValue);
        number.setValue(value);
        TextView text = (TextView) view.findViewById(R.id.description);
        text.setText(measureTextId);
        builder.setView(view);
        builder.setTitle(titleTextId);
        DialogInterface.OnClickListener clickListener = new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                listener.onSelected(number.getValue());
            }
        };
        builder.setPositiveButton(android.R.string.ok, clickListener);
        builder.setNegativeButton(android.R.string.cancel, null);
        builder.show();
    }

    /**
     * Splits value into whole and tenths for two pickers. The whole picker uses the given range
     * and the tenths picker runs 0 to 9. On OK the two are joined back into a float.
     */
    private void showDecNumberPicker(OnDecNumberSelected listener, int maxValue, int minValue,
                                     int titleTextId, int measureTextId, float value) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_decimical_picker, null);
        int wholePart, tenths;
        // The formatted text is split at its decimal separator, '.' or ','. Example: 80.5
        // formatted as "80.5" or "80,5" gives whole 80 and tenths 5. When there is no '.', a ','
        // must be present, because indexOf then returns -1 and substring throws.
        String floatString = MyApplication.decimalFormat.format(value);
        if(floatString.contains(".")) {
            wholePart = Integer.parseInt(floatString.substring(0, floatString.indexOf(".")));
            tenths = Integer.parseInt(floatString.substring(floatString.indexOf(".") + 1,
                    floatString.length()));
        } else {
            wholePart = Integer.parseInt(floatString.substring(0, floatString.indexOf(",")));
            tenths = Integer.parseInt(floatString.substring(floatString.indexOf(",") + 1,
                    floatString.length()));
        }

        final NumberPicker number = (NumberPicker) view.findViewById(R.id.number_picker1);
        number.setMaxValue(maxValue);
        number.setMinValue(minValue);
        number.setValue(wholePart);
        final NumberPicker decNumber = (NumberPicker) view.findViewById(R.id.number_picker2);
        decNumber.setMaxValue(9);
        decNumber.setMinValue(0);
        decNumber.setValue(tenths);
        TextView text = (TextView) view.findViewById(R.id.description);
        text.setText(measureTextId);
        builder.setView(view);
        builder.setTitle(titleTextId);
        DialogInterface.OnClickListener clickListener = new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The string is always built with '.', e.g. 80 and 5 give "80.5". Float.parseFloat
                // reads that independently of locale, so the NumberFormat fallback only runs if
                // that parse fails. If both fail, val stays 0, which checkForGoNext treats as a
                // missing measurement.
                String res = number.getValue() + "." + decNumber.getValue();
                float val = 0;
                try {
                    val = Float.parseFloat(res);
                } catch (NumberFormatException ex) {
                    ex.printStackTrace();
                    try {
                        val = NumberFormat.getInstance().parse(res).floatValue();
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }
                listener.onSelected(val);
            }
        };
        builder.setPositiveButton(android.R.string.ok, clickListener);
        builder.setNegativeButton(android.R.string.cancel, null);
        builder.show();
    }

    /**
     * Leaving the screen with bio age on but waist or hip still 0 switches bio age off and stores
     * the profile. This happens whether or not the button was pressed.
     */
    @Override
    protected void onDestroy() {
        if(mUserInfo.is_bio_enable()) {
            if(mUserInfo.getHip() == 0 || mUserInfo.getWaist() == 0) {
                mUserInfo.set_bio_enable(false);
                UserOptions.getInstance(this).setmUserInfo(mUserInfo);
            }
        }
        super.onDestroy();
    }

    /**
     * Callback from showNumberPicker carrying the chosen whole value.
     */
    private interface OnNumberSelected {
        void onSelected(int number);
    }

    /**
     * Callback from showDecNumberPicker carrying the recombined one-decimal value.
     */
    private interface OnDecNumberSelected {
        void onSelected(float number);
    }

    /**
     * Supplies the layout resource to the base class. Every view id looked up in this activity
     * must exist in this layout.
     */
    @Override
    protected int getLayoutId() {
        return R.layout.activity_profile;
    }
}
