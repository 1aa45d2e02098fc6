/*
 * Shows one day's weight page inside a ViewPager. It loads that day's WeightInfo by the time
 * argument and inflates either an empty page with an add button or a data page. The data page
 * shows the weight, the change from the previous record, IMT and a lower panel chosen by how the
 * record was measured. For scale records with non-zero resistance, missing body parameters, basal
 * metabolism and bio age are computed through BleDeviceManager and saved back. Adding a record
 * either asks the paired scales for a reading, which returns as a local broadcast while the page
 * is resumed, or opens manual entry.
 */
package elnedor.rambletta.com.fragments;

import android.app.Fragment;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calrovia.ble.bean.SexType;
import com.calrovia.ble.bean.WeightData_A2;
import com.calrovia.ble.bean.WeightUserInfo;
import com.rambletta.weight_me.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

import calrovia.ble.bean.WeightData;
import calrovia.ble.commom.BleDeviceManager;
import calrovia.ble.commom.DeviceManagerCallback;

import elnedor.rambletta.com.FlurryUtils;
import elnedor.rambletta.com.MyApplication;
import elnedor.rambletta.com.activity.BodyParamsInfoActivity;
import elnedor.rambletta.com.activity.EnterWeightActivity;
import elnedor.rambletta.com.activity.MainActivity;
import elnedor.rambletta.com.activity.IMTHelpActivity;
import elnedor.rambletta.com.activity.ProfileAvtivity;
import elnedor.rambletta.com.activity.WorkWithScalesManualActivity;
import elnedor.rambletta.com.adapters.MainPagerAdapter;
import elnedor.rambletta.com.database.DatabaseManager;
import elnedor.rambletta.com.database.UserOptions;
import elnedor.rambletta.com.entity.DeviceDao;
import elnedor.rambletta.com.entity.DialogEntity;
import elnedor.rambletta.com.entity.UserInfo;
import elnedor.rambletta.com.entity.WeightDao;
import elnedor.rambletta.com.entity.WeightInfo;
import elnedor.rambletta.com.utils.BleScalesDeviceManager;
import elnedor.rambletta.com.utils.DialogWidowFactory;
import elnedor.rambletta.com.utils.InfoAditionalShowPrefs;
import elnedor.rambletta.com.utils.SharedPrefManager;
import elnedor.rambletta.com.utils.UnitConverter;
import elnedor.rambletta.com.view.IMTSeekBar;
import elnedor.rambletta.com.view.ProgressWheel;

/**
 * Fragment for weight, IMT and difference info
 */
public class MainPageFragment extends Fragment {

  /**
   * Static, so every page shares the adapter and pager from the most recent newInstance call or
   * created page view. Later calls replace them for all existing pages.
   */
  private static   MainPagerAdapter adapter;

  /**
   * Shared by every page like adapter above; the prev and next buttons move whichever pager was
   * stored last.
   */
  private static    ViewPager viewPager;

  /**
   * Set only by addRecord when a scales reading is requested; while it is non-null, weightReceiver
   * fills this dialog with the received weight.
   */
  public DialogEntity scaningWeightDialog;

  /**
   * Bundle key under which newInstance stores the day time that onCreate reads back into mTime.
   */
  public static final String ARG_TIME = "arg_time";
  private TextView waterView;
  private TextView fatView;
  private TextView boneView;
  private TextView muscleView;
  /**
   * Record for this page's day, or null when nothing is stored; the choice between the empty and
   * the data layout depends on it.
   */
  private WeightInfo currentWeightData;

  /**
   * Day time in milliseconds that keys every database lookup for this page through
   * weightDao.getUniqID.
   */
  private long mTime;
  private WeightDao weightDao;
  private DeviceDao deviceDao;
  private UserOptions userOptions;
  private WeightUserInfo mUserInfo;
  /**
   * Only ever set to true in onCreateView, so it stays false for past days. It hides the next
   * button, allows the winner dialog and decides between scales and manual entry in addRecord.
   */
  private boolean isToday;
  private BleDeviceManager managerA2;
  /**
   * Stays 0 on an empty page because only the data branch of onCreateView assigns it; addRecord
   * passes it on as the edited weight.
   */
  private float currentWeight;
  private float differenceWeight;
  private WeightData_A2 currentWeightPoint;

  /**
   * Results of calculateBodyParameters, kept in fields so that later steps can read earlier ones
   * and onCreateView can copy them into the record.
   */
  private float muscleValue;
  private float bodyWaterValue;
  private float boneValue;
  private float bodyFatRatio;

  /**
   * Passed as the sex argument to every BleDeviceManager formula: 1 when the scales user is
   * female, otherwise 0.
   */
  private int gender=0;

  /**
   * Counts taps on the intro skip button: the first tap swaps the help text, the second hides the
   * intro.
   */
  private int skippedInfo = 0;

  private View rootView;


  /**
   * Use this factory method to create a new instance of
   * this fragment using the provided parameters.
   *
   * @return A new instance of fragment MainPageFragment.
   */
  public static MainPageFragment newInstance(long time, ViewPager pager, MainPagerAdapter pagerAdapter) {
    // Stores the pager and adapter in the static fields before building the fragment, so the
    // latest call wins for all pages.
    viewPager = pager;
    adapter = pagerAdapter;
    MainPageFragment fragment = new MainPageFragment();
    Bundle args = new Bundle();
    args.putLong(ARG_TIME, time);
    fragment.setArguments(args);
    return fragment;
  }

  public MainPageFragment() {
  }


  /**
   * Registered only while resumed; a scales result broadcast while the page is paused is not seen
   * by this page.
   */
  @Override
  public void onResume() {
    super.onResume();
    LocalBroadcastManager.getInstance(getActivity()).registerReceiver(weightReceiver,
        new IntentFilter(BleScalesDeviceManager.ACTION_NEW_SCALES_DATA_RECEIVED));
  }

  /**
   * Must mirror the registration in onResume, or LocalBroadcastManager would keep a reference to a
   * receiver of a paused fragment.
   */
  @Override
  public void onPause() {
    super.onPause();
    LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(weightReceiver);

  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // getArguments must be non-null here, so the fragment has to be created through newInstance or
    // restored with its arguments.
    mTime = getArguments().getLong(ARG_TIME);
    deviceDao = DatabaseManager.getInstance().getHelper().getDeviceDAO();
    weightDao = DatabaseManager.getInstance().getHelper().getWeightDAO();
    managerA2 = BleDeviceManager.getInstance();
    userOptions = UserOptions.getInstance(getActivity());
    mUserInfo = userOptions.getUserDataForScales();
    // The callback only forwards to the base class, so weight data reaching this fragment comes
    // through the broadcast receiver, not through this callback.
    managerA2.initialize(getActivity(), new DeviceManagerCallback() {
      @Override
      public void onReceiveWeightMeasurementData(WeightData weightData) {
        super.onReceiveWeightMeasurementData(weightData);
      }
    });

    // Any sex other than FEMALE, including MALE, leaves gender at 0.
    if (mUserInfo.getSex() == SexType.FEMALE)
      gender = 1;

  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // A page that Android restores gets no newInstance call, so the pager and adapter are taken
    // from the pager that holds this page.
    viewPager = (ViewPager) container;
    adapter = (MainPagerAdapter) viewPager.getAdapter();
    // Looks up the stored record by the day key; a null result leads to the empty page below.
    currentWeightData = weightDao.getWeightById(weightDao.getUniqID(mTime));
    if (DateUtils.isToday(mTime)) {
      isToday = true;
    }
    // Empty page: the title text depends on whether the day is today, and the add button goes to
    // addRecord.
    if (currentWeightData == null) {
      rootView = inflater.inflate(R.layout.fragment_main_empty_page, container, false);
      TextView title = (TextView) rootView.findViewById(R.id.textView8);
      if (isToday) {
        title.setText(getResources().getString(R.string.TODAY_MEASUREMENT_BUTTON));
      } else {
        title.setText(getResources().getString(R.string.MEASUREMENT_BUTTON));
      }


      ImageButton btnAdd = (ImageButton) rootView.findViewById(R.id.btn_add);
      btnAdd.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          addRecord();

        }
      });


    } else {
      rootView = inflater.inflate(R.layout.fragment_main_data_page, container, false);
      TextView weightTitle = (TextView) rootView.findViewById(R.id.weight_title);
      // The unit postfix comes from the user's measure setting, so the title shows for example
      // "current weight (unit)".
      weightTitle.setText(getResources().getString(R.string.Сurrent_weight) + " (" + SharedPrefManager.getMesureOptionPostfix(getActivity()) + ")");

      TextView weightValue = (TextView) rootView.findViewById(R.id.weight_value);
      currentWeight = currentWeightData.getWeight();
      weightValue.setText(MyApplication.decimalFormat.format(currentWeight));

      // Congratulation shown once per record: the record is flagged and saved right away, so later
      // views of the same day skip it. Past days never trigger it.
      if (currentWeight <= userOptions.getmUserInfo().getGoal() && !currentWeightData.isShowWiner() && isToday) {
        DialogWidowFactory.createWinerDialog(getActivity(), mTime);
        currentWeightData.setShowWiner(true);
        weightDao.saveWeightData(currentWeightData);

      }

      Button btnImtHelp = (Button) rootView.findViewById(R.id.button_imt_help);
      btnImtHelp.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          startActivity(new Intent(getActivity(), IMTHelpActivity.class));
        }
      });


      ImageButton btnAddRecord = (ImageButton) rootView.findViewById(R.id.btn_add_record);
      btnAddRecord.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          addRecord();
        }
      });


      initWeightDifference(rootView);

      initIMTstatus(rootView);

      FrameLayout valueContainerView = (FrameLayout) rootView.findViewById(R.id.values_container);

      View content = null;


      // The three branches cover every record. Scale reading with zero resistance gives the
      // no-params panel, a manual entry gives the shop panel, and a scale reading with resistance
      // gives the full body-parameter panel.
      if (currentWeightData.isAutomaticalMesure() && currentWeightData.getResistance_2() == 0.0f) {
//        Automaical measure without additional params
        content = inflater.inflate(R.layout.layout_main_page_no_params, container, false); // no additional params inetityes
        Button btnHelp = (Button) content.findViewById(R.id.btn_manual_activity);
        btnHelp.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            FlurryUtils.LogEvent(FlurryUtils.FK_manual_work_with_scale, new String[]{"screen", "main"});
            Intent intent = new Intent(getActivity(), WorkWithScalesManualActivity.class);
            intent.putExtra(WorkWithScalesManualActivity.EXIT_AFTER_READ, true);
            startActivity(intent);
          }
        });

      } else if (!currentWeightData.isAutomaticalMesure()) {
//    Manual Enter weight  info, to apeaal by to scales
        content = inflater.inflate(R.layout.layout_main_page_buy_scales, container, false);
        Button btnBuy = (Button) content.findViewById(R.id.btn_manual_activity);
        btnBuy.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {

            FlurryUtils.LogEvent(FlurryUtils.FK_click_buy_scales, new String[]{"screen", "main"});

            Intent browserIntent = new Intent(Intent.ACTION_VIEW,
                Uri.parse(getResources().getString(R.string.SHOP_LINK)));
            startActivity(browserIntent);

          }

        });
      } else if (currentWeightData.isAutomaticalMesure() && currentWeightData.getResistance_2() != 0.0f) {
        content = inflater.inflate(R.layout.layout_main_page_params, container, false);
        // One intent is shared by all parameter buttons; each click overwrites POSITION before
        // starting, so the last tapped button decides the page opened.
        final Intent intent = new Intent(getActivity(), BodyParamsInfoActivity.class);
        intent.putExtra(BodyParamsInfoActivity.DATE_TITLE, getDateTitle(mTime));
        intent.putExtra(BodyParamsInfoActivity.TIME_FRAGMENT, mTime);

        LinearLayout btnMuscle = (LinearLayout) content.findViewById(R.id.btn_muscle);
        btnMuscle.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            FlurryUtils.LogEvent(FlurryUtils.FK_main_click_additional_params, new String[]{"param", "muscle"});

            // Position codes used by these buttons: 0 bone, 1 muscle, 2 water, 3 fat, 4 calories,
            // 5 bio age.
            intent.putExtra(BodyParamsInfoActivity.POSITION, 1);
            startActivity(intent);
          }
        });


        LinearLayout btnFAT = (LinearLayout) content.findViewById(R.id.btn_fat);
        btnFAT.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            FlurryUtils.LogEvent(FlurryUtils.FK_main_click_additional_params, new String[]{"param", "body_fat"});

            intent.putExtra(BodyParamsInfoActivity.POSITION, 3);
            startActivity(intent);
          }
        });


        LinearLayout btnWater = (LinearLayout) content.findViewById(R.id.btn_water);
        btnWater.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            FlurryUtils.LogEvent(FlurryUtils.FK_main_click_additional_params, new String[]{"param", "body_water"});

            intent.putExtra(BodyParamsInfoActivity.POSITION, 2);
            startActivity(intent);
          }
        });


        LinearLayout btnBone = (LinearLayout) content.findViewById(R.id.btn_bone);
        btnBone.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            FlurryUtils.LogEvent(FlurryUtils.FK_main_click_additional_params, new String[]{"param", "bone"});

            intent.putExtra(BodyParamsInfoActivity.POSITION, 0);
            startActivity(intent);
          }
        });

        LinearLayout btnCalories = (LinearLayout) content.findViewById(R.id.btn_metabolism);
        btnCalories.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            FlurryUtils.LogEvent(FlurryUtils.FK_main_click_additional_params, new String[]{"param", "calories"});

            intent.putExtra(BodyParamsInfoActivity.POSITION, 4);
            startActivity(intent);
          }
        });


        LinearLayout btnBioAge = (LinearLayout) content.findViewById(R.id.btn_bioAge);
        btnBioAge.setOnClickListener(new View.OnClickListener() {

          @Override
          public void onClick(View v) {
            FlurryUtils.LogEvent(FlurryUtils.FK_main_click_additional_params, new String[]{"param", "bio_age"});

            intent.putExtra(BodyParamsInfoActivity.POSITION, 5);
            startActivity(intent);
          }
        });


        LinearLayout btnCaloriesAlone = (LinearLayout) content.findViewById(R.id.btn_metabolism_alone);
        btnCaloriesAlone.setOnClickListener(new View.OnClickListener() {

          @Override
          public void onClick(View v) {
            FlurryUtils.LogEvent(FlurryUtils.FK_main_click_additional_params, new String[]{"param", "calories"});

            intent.putExtra(BodyParamsInfoActivity.POSITION, 4);
            startActivity(intent);
          }
        });


        final LinearLayout containerCaloriesAndBio = (LinearLayout) content.findViewById(R.id.container_metabolism_bio);

        // These views must be found before calculateBodyParameters runs, because each calculate
        // step writes straight into them.
        waterView = (TextView) content.findViewById(R.id.water_walue);
        fatView = (TextView) content.findViewById(R.id.water_value);
        boneView = (TextView) content.findViewById(R.id.bone_value);
        muscleView = (TextView) content.findViewById(R.id.muscle_value);
        final TextView caloriesView = (TextView) content.findViewById(R.id.metabolism_value);
        final TextView caloriesViewAlone = (TextView) content.findViewById(R.id.metabolism_value_alone);
        final TextView bioAgeView = (TextView) content.findViewById(R.id.bio_age_value);
        final View btnActivateBio = content.findViewById(R.id.btnActivateBioAge);

        btnActivateBio.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            // Tapping the hint turns it off for good in preferences and opens the profile without
            // its hint, where waist and hip can be entered.
            InfoAditionalShowPrefs.setNeedShowBioActivate(MainPageFragment.this.getActivity(), false);
            Intent intent = new Intent(MainPageFragment.this.getActivity(), ProfileAvtivity.class);
            intent.putExtra(ProfileAvtivity.EXTRA_SHOW_HINT, false);
            startActivity(intent);
          }
        });


        // Stored values are shown only when all four are non-zero; if any one is 0, all four are
        // recomputed from weight and resistance and written into the record.
        if (currentWeightData.getBone_dencity() != 0.0
            && currentWeightData.getMuscle_mass_ratio() != 0.0
            && currentWeightData.getBody_water_ratio() != 0.0
            && currentWeightData.getBody_fat_ratio() != 0.0
            ) {
          waterView.setTextColor(userOptions.getWaterTextColor(currentWeightData.getBody_water_ratio()).getTextColor());
          waterView.setText(MyApplication.decimalFormat.format(currentWeightData.getBody_water_ratio()) + "%");
          boneView.setTextColor(userOptions.getBoneTextColor(currentWeight, currentWeightData.getBone_dencity()).getTextColor());
          boneView.setText(MyApplication.decimalFormat.format(currentWeightData.getBone_dencity()) + SharedPrefManager.getMesureOptionPostfix(getActivity()));
          fatView.setTextColor(userOptions.getFatTextColor(currentWeightData.getBody_fat_ratio()).getTextColor());
          fatView.setText(MyApplication.decimalFormat.format(currentWeightData.getBody_fat_ratio()) + "%");
          muscleView.setTextColor(getResources().getColor(android.R.color.black));
          muscleView.setText(MyApplication.decimalFormat.format(currentWeightData.getMuscle_mass_ratio()) + "%");
        } else {

          // The computed values are copied into the record here but only reach the database
          // through saveWeightData further down.
          calculateBodyParameters(currentWeightData);
          currentWeightData.setBody_fat_ratio(bodyFatRatio);
          currentWeightData.setMuscle_mass_ratio(muscleValue);
          currentWeightData.setBody_water_ratio(bodyWaterValue);
          currentWeightData.setBone_dencity(boneValue);
        }

        UserInfo userInf = userOptions.getmUserInfo();

        // Basal metabolism is computed once per record: the result is rounded to one decimal, cast
        // to int, stored and reused on later views.
        if (currentWeightData.getBasal_metabolism() <= 0) {
          int metabolism = (int) MyApplication.roundFLOAT((float) managerA2.getBasalMetabolism(currentWeightData.getWeightOriginal(),
              userInf.getAge(), currentWeightData.getMuscle_mass_ratio(), gender), 1);
          currentWeightData.setBasal_metabolism(metabolism);
        }

        // Calories are shown alone, without bio age, for men under 21, women under 18, or a past
        // day that has no stored bio age. Bio age is therefore never calculated afresh for an old
        // record.
        if ((userInf.getSex() == SexType.MALE && userInf.getAge() < 21)// bio age for men starts at 21
            || (userInf.getSex() == SexType.FEMALE && userInf.getAge() < 18) // bio age for women starts at 18
            || (!isToday && (currentWeightData.getBioAge() <= 0))) {
          containerCaloriesAndBio.setVisibility(View.GONE);
          btnCaloriesAlone.setVisibility(View.VISIBLE);
          caloriesViewAlone.setText(String.valueOf(currentWeightData.getBasal_metabolism()));

        } else if ((userInf.getWaist() <= 0) || (userInf.getHip() <= 0)) {
          // user not enter the information we might to show bio activate hint
          if (InfoAditionalShowPrefs.isNeedShowBioActivate(getActivity())) {
            containerCaloriesAndBio.setVisibility(View.VISIBLE);
            btnCaloriesAlone.setVisibility(View.GONE);
            btnActivateBio.setVisibility(View.VISIBLE);
            bioAgeView.setVisibility(View.GONE);
            caloriesView.setText(String.valueOf(currentWeightData.getBasal_metabolism()));
          } else {
            containerCaloriesAndBio.setVisibility(View.GONE);
            btnCaloriesAlone.setVisibility(View.VISIBLE);
            caloriesViewAlone.setText(String.valueOf(currentWeightData.getBasal_metabolism()));

          }
        } else {
          // Waist and hip are both set here, so bio age is shown only when the user has turned it
          // on; otherwise calories are shown alone.
          if (userInf.is_bio_enable()) {
            btnActivateBio.setVisibility(View.GONE);
            bioAgeView.setVisibility(View.VISIBLE);
            float age = calculateBioAge(userInf);

            bioAgeView.setText(MyApplication.decimalFormat.format(age));
            currentWeightData.setBioAge(age);
            caloriesView.setText(String.valueOf(currentWeightData.getBasal_metabolism()));
          } else {
            containerCaloriesAndBio.setVisibility(View.GONE);
            btnCaloriesAlone.setVisibility(View.VISIBLE);
            caloriesViewAlone.setText(String.valueOf(currentWeightData.getBasal_metabolism()));
          }

        }

        // Saves every change made above in one write: recomputed parameters, basal metabolism and
        // bio age.
        weightDao.saveWeightData(currentWeightData);

        // intro info shown over the params until skipped

        final View infoCont = content.findViewById(R.id.infoContent);
        final View paramsContent = content.findViewById(R.id.paramsContent);
        View btnSkip = content.findViewById(R.id.btn_skip);
        // First tap (count 1) swaps in the second help text; the second tap hides the intro, shows
        // the parameters and stores that the intro is no longer needed.
        btnSkip.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            skippedInfo++;
            if (skippedInfo < 2) {
              TextView text = (TextView) infoCont.findViewById(R.id.text_info);
              text.setText(R.string.HELP_DESCRIPTION_2);
            } else {
              infoCont.setVisibility(View.GONE);
              paramsContent.setVisibility(View.VISIBLE);
              InfoAditionalShowPrefs.setNeedShowIntro(getActivity(), false);
            }
          }
        });


        // The intro appears only when the user's height is 100 or less or the age is 18 or less,
        // and the preference still asks for it.
        boolean intro = !(userOptions.getmUserInfo().getHeight() > 100 && userOptions.getmUserInfo().getAge() > 18);
        if (InfoAditionalShowPrefs.isNeedShowIntro(getActivity()) && intro) {
          infoCont.setVisibility(View.VISIBLE);
          paramsContent.setVisibility(View.GONE);

        } else {
          infoCont.setVisibility(View.GONE);
          paramsContent.setVisibility(View.VISIBLE);

        }
      }


      // Whichever panel was chosen above is placed into the values container of the data page.
      if (content != null)
        valueContainerView.addView(content);
    }

    // Both layouts contain prev and next buttons, so this runs for empty and data pages alike.
    ImageButton btnNext = (ImageButton) rootView.findViewById(R.id.btn_next);
    btnNext.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (!isToday) {
          viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);

        }
      }
    });

    // INVISIBLE rather than GONE keeps the button's space in the layout, so the page layout stays
    // the same on today's page.
    if (isToday) {
      btnNext.setVisibility(View.INVISIBLE);
    }

    // Moves the shared static pager back by one page from its current item.
    ImageButton btnPrev = (ImageButton) rootView.findViewById(R.id.btn_prev);
    btnPrev.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {

        viewPager.setCurrentItem(viewPager.getCurrentItem() - 1);

      }
    });


    return rootView;
  }


  /**
   * Returns -1 when the user is below the start age, the stored value for a past day that has one,
   * and otherwise a value computed from weight, height, waist and hip.
   */
  private float calculateBioAge(UserInfo userInf) {
    float age = -1;
    // past days reuse the stored bio age
    if (currentWeightData.getBioAge() > 0 && !isToday) {
      age = currentWeightData.getBioAge();

    } else {

      // Age in years from the birthday, using 365-day years and no leap days; for example 11315
      // days gives 31.0.
      long days = TimeUnit.MILLISECONDS.toDays(System.currentTimeMillis() - userInf.getBirthday());
      double KB = days / 365.0;

      // bio age for men starts at 21
      if (userInf.getSex() == SexType.MALE) {
        // The -1 from here reaches the bio age view as is.
        if (KB < 21) {
          return age;
        }
      }
      // bio age for women starts at 18
      else {
        if (KB < 18) {
          return age;
        }
      }


      double MT = currentWeightData.getWeightOriginal();
      double P = userInf.getHeight() / 100.0;
      float OT = userInf.getWaist();
      float OB = userInf.getHip();
      double KCC;

      // Worked male example: KB 31 gives RL 10 and a divisor factor of 17.2 + 3.1 + 0.12 = 20.42.
      // With OT 90, MT 80, OB 100 and P 1.8, KCC = 7200 / (100 * 3.24 * 20.42) ≈ 1.088, so age ≈
      // 10.88 + 21 ≈ 31.9.
      if (userInf.getSex() == SexType.MALE) {
        double RL = KB - 21;
        KCC = (OT * MT) / (OB * P * P * (17.2 + 0.31 * RL + 0.0012 * RL * RL));
        age = (float) (KCC * RL + 21);

      } else {
        // Same shape for women, with 18 as the base age and smaller coefficients in the divisor.
        double RL = KB - 18;
        KCC = (OT * MT) / (OB * P * P * (14.7 + 0.26 * RL + 0.001 * RL * RL));
        age = (float) (KCC * RL + 18);
      }

    }
    return age;
  }

  /**
   * Returns "today" or "yesterday" labels, otherwise a localized date with abbreviated names and
   * year. Yesterday is detected by shifting the time forward one day and asking whether that falls
   * today.
   */
  public String getDateTitle(long selectedItem) {
    String textForTitle;
    if (DateUtils.isToday(selectedItem)) {
      textForTitle = getString(R.string.TODAY);
    } else if (DateUtils.isToday(selectedItem + DateUtils.DAY_IN_MILLIS)) {
      textForTitle = getString(R.string.YESTERDAY);
    } else {
      int flags = DateUtils.FORMAT_SHOW_YEAR | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL;
      textForTitle = DateUtils.formatDateTime(getActivity(), selectedItem, flags);
    }
    return textForTitle;
  }


  /**
   * IMT comes from the current weight and the scales user's height. Under 18.5 it is coloured
   * yellow, between 18.5 and 25 green and above 25 red; the seek bar gets the same value.
   */
  private void initIMTstatus(View rootView) {
    float currentIMT = userOptions.getImt(currentWeight, mUserInfo.getHeight());

    TextView IMTValue = (TextView) rootView.findViewById(R.id.imt_value);
    float maxImt = 25.0f;
    float minImt = 18.5f;
    if (currentIMT < minImt) {
      IMTValue.setTextColor(getResources().getColor(R.color.app_yellow));
    } else if ((currentIMT > minImt) && (currentIMT < maxImt)) {
      IMTValue.setTextColor(getResources().getColor(R.color.app_green));
    } else if (currentIMT > maxImt) {
      IMTValue.setTextColor(getResources().getColor(R.color.app_red));
    }
    IMTValue.setText(MyApplication.decimalFormat.format(currentIMT));
    IMTSeekBar seekBar = (IMTSeekBar) rootView.findViewById(R.id.seek_imt);
    seekBar.setIMTValue(currentIMT);

  }

  /**
   * Compares this day's weight with the record that weightDao.getYesterdayWeight returns for
   * mTime, and styles the difference box by the sign of the change.
   */
  private void initWeightDifference(View rootView) {
    WeightInfo previousWeight = weightDao.getYesterdayWeight(mTime);
    TextView weightDifference = (TextView) rootView.findViewById(R.id.difference_value);
    ImageView diffrenceArrow = (ImageView) rootView.findViewById(R.id.differemce_arrow);
    LinearLayout containerDifference = (LinearLayout) rootView.findViewById(R.id.container_difference);

    // No earlier record, or one stored with weight 0, is shown exactly like an unchanged weight.
    if (previousWeight == null || previousWeight.getWeight() == 0) {
      diffrenceArrow.setVisibility(View.GONE);
      containerDifference.setBackgroundResource(R.color.bg_main_blue);
      weightDifference.setTextSize(16);
      weightDifference.setTextColor(Color.WHITE);
      weightDifference.setText(getResources().getString(R.string.WEIGHT_NOT_CHANGED));
      return;
    }

    float yesterdayWeight = previousWeight.getWeight();


    // For example 72.5 now and 73.0 before gives -0.5, shown in green as "- 0.5" followed by the
    // unit postfix, with the down arrow.
    differenceWeight = currentWeight - yesterdayWeight;
    // A gain shows a plus sign, red text and the red arrow. Loss and gain both use text size 30
    // and the difference background.
    if (differenceWeight > 0) {
      diffrenceArrow.setVisibility(View.VISIBLE);
      weightDifference.setTextSize(30);
      weightDifference.setTextColor(getActivity().getResources().getColor(R.color.app_red));
      diffrenceArrow.setImageResource(R.drawable.ic_result_arrow_red);
      StringBuffer result = new StringBuffer();
      result.append("+ ").append(MyApplication.decimalFormat.format(differenceWeight)).append(" ").append(SharedPrefManager.getMesureOptionPostfix(getActivity()));
      containerDifference.setBackgroundResource(R.drawable.bg_main_difference);
      weightDifference.setText(result.toString());

    } else if (differenceWeight == 0) {
      diffrenceArrow.setVisibility(View.GONE);
      containerDifference.setBackgroundResource(R.color.bg_main_blue);
      weightDifference.setTextSize(16);
      weightDifference.setTextColor(Color.WHITE);
      weightDifference.setText(getResources().getString(R.string.WEIGHT_NOT_CHANGED));

    } else if (differenceWeight < 0) {
      diffrenceArrow.setVisibility(View.VISIBLE);
      weightDifference.setTextSize(30);
      weightDifference.setTextColor(getActivity().getResources().getColor(R.color.app_green));
      diffrenceArrow.setImageResource(R.drawable.ic_result_arrow_green);
      StringBuffer result = new StringBuffer();
      result.append("- ").append(MyApplication.decimalFormat.format(Math.abs(differenceWeight))).append(" ").append(SharedPrefManager.getMesureOptionPostfix(getActivity()));
      containerDifference.setBackgroundResource(R.drawable.bg_main_difference);
      weightDifference.setText(result.toString());
    }
  }

  /**
   * Formats the time in the device's default time zone and locale as day/month/year with 24-hour
   * time.
   */
  public static String getDateString(long time) {
    SimpleDateFormat formatter = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
    String dateString = formatter.format(new Date(time));
    return dateString;
  }

  /**
   * Today's page with a stored device asks the scales for a reading; the result comes back through
   * weightReceiver. Any other case opens manual entry for this page's day.
   */
  private void addRecord() {
    if (isToday
        && deviceDao.getDevice() != null) {
      scaningWeightDialog = DialogWidowFactory.createChoiseWeightSource(getActivity(), mTime);
      BleScalesDeviceManager.getInstance(getActivity()).requestWeightData();
    } else {


      // Only the analytics event differs: editing when the day already has a record, adding when
      // it has none.
      WeightInfo lastRecord = weightDao.getWeightById(weightDao.getUniqID(mTime));
      if (lastRecord != null) {
        FlurryUtils.LogEvent(FlurryUtils.FK_edit_weight, new String[]{"screen", "main", "mode", "manual"});
      } else {
        FlurryUtils.LogEvent(FlurryUtils.FK_add_weight, new String[]{"screen", "main", "mode", "manual"});
      }
      Intent intent = new Intent(getActivity(), EnterWeightActivity.class);
      intent.putExtra(MainActivity.CURRENT_DAY_TIME, mTime);
      // On an empty page this passes 0, because currentWeight is set only for pages that have
      // data.
      intent.putExtra(MainActivity.EDITADET_WEIGHT, currentWeight);
      startActivity(intent);
    }
  }



  /**
   * Order matters here: calculateMuscle reads the bodyFatRatio set by calculateFat, and
   * calculateBone reads the muscleValue set by calculateMuscle. Each step also writes its own
   * TextView, so the params layout views must already be found.
   */
  private void calculateBodyParameters(WeightInfo weightInfo) {
    // Each result is rounded to one decimal through MyApplication.roundFLOAT before it is stored
    // in its field.
    calculateFat(weightInfo);
    calculateBodyWater(weightInfo);
    calculateMuscle(weightInfo);
    calculateBone();
  }

  /**
   * Resistance is cast to int before the call, so any fraction of the stored resistance is
   * dropped.
   */
  private void calculateFat(WeightInfo weightInfo) {
    bodyFatRatio = MyApplication.roundFLOAT((float) managerA2.getFAT(weightInfo.getWeightOriginal(),
        (int) weightInfo.getResistance_2(), mUserInfo.getHeight(), mUserInfo.getAge(), gender), 1);
    fatView.setTextColor(userOptions.getFatTextColor(bodyFatRatio).getTextColor());
    fatView.setText(MyApplication.decimalFormat.format(bodyFatRatio) + "%");
  }


  /**
   * Uses the same weight, resistance and height as calculateFat but no age.
   */
  private void calculateBodyWater(WeightInfo weightInfo) {
    bodyWaterValue = MyApplication.roundFLOAT((float) managerA2.getBodyWater(weightInfo.getWeightOriginal(),
        (int) weightInfo.getResistance_2(), mUserInfo.getHeight(), gender), 1);
    waterView.setTextColor(userOptions.getWaterTextColor(bodyWaterValue).getTextColor());
    waterView.setText(MyApplication.decimalFormat.format(bodyWaterValue) + "%");
  }

  /**
   * Depends on bodyFatRatio, so calculateFat must have run first for the same record.
   */
  private void calculateMuscle(WeightInfo weightInfo) {
    muscleValue = MyApplication.roundFLOAT((float) managerA2.getMuscle(weightInfo.getWeightOriginal(), bodyFatRatio, gender), 1);
    muscleView.setTextColor(getResources().getColor(android.R.color.black));
    muscleView.setText(MyApplication.decimalFormat.format(muscleValue) + "%");
  }

  private void calculateBone() {
    // The bone value is rounded in kilograms, then converted to the user's unit. This is why the
    // stored value is shown with the unit postfix rather than a percent sign.
    boneValue = UnitConverter.KG2UserUnit(MyApplication.roundFLOAT((float) managerA2.getBone(muscleValue, gender), 1));
    boneView.setTextColor(userOptions.getBoneTextColor(currentWeight, boneValue).getTextColor());
    boneView.setText(MyApplication.decimalFormat.format(boneValue) + SharedPrefManager.getMesureOptionPostfix(getActivity()));
  }

  /**
   * Handles every scales-data broadcast while the page is resumed, whether or not this page asked
   * for the reading.
   */
  private BroadcastReceiver weightReceiver = new BroadcastReceiver() {
    @Override
    public void onReceive(Context context, Intent intent) {

      // The dialog exists only after addRecord on this page. The new weight is read back from the
      // database for this day, so the sender must have saved it before broadcasting.
      if (scaningWeightDialog != null) {
        WeightInfo lastRecord = weightDao.getWeightById(weightDao.getUniqID(mTime));
        weightDao.printDB();
        TextView loadingText = (TextView) scaningWeightDialog.getDialogView().findViewById(R.id.loading_mesuare);
        LinearLayout weightMeasuredConateiner = (LinearLayout) scaningWeightDialog.getDialogView().findViewById(R.id.weight_result);
        ProgressWheel progressBarView = (ProgressWheel) scaningWeightDialog.getDialogView().findViewById(R.id.progressBar);
        TextView weightResultView = (TextView) scaningWeightDialog.getDialogView().findViewById(R.id.weight);
        String strWeight = MyApplication.decimalFormat.format(lastRecord.getWeight());


        progressBarView.stopSpinning();
        loadingText.setVisibility(View.INVISIBLE);
        weightMeasuredConateiner.setVisibility(View.VISIBLE);
        weightResultView.setText(strWeight);
        // The dialog becomes cancelable once a weight is shown, and the timer below closes it
        // after 3000 ms.
        scaningWeightDialog.getEntity().setCancelable(true);


        // The TimerTask runs on the timer's own thread, and the timer cancels itself after its one
        // run.
        Timer myTimer = new Timer();
        myTimer.schedule(new TimerTask() {
          @Override
          public void run() {
            scaningWeightDialog.getEntity().cancel();
            myTimer.cancel();
          }
        }, 3000);

      }
      // Runs even without a dialog, so the shared adapter rebuilds its pages and the new weight
      // appears in the pager.
      adapter.notifyDataSetChanged();
    }
  };


}
