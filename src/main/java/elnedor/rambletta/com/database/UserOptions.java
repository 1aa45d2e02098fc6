/*
 * Holds the app's single user profile, read once from the user table by id 1, and derives from it
 * what the scale and the result screens need. getInstance builds one shared object from the
 * application context, and setmUserInfo writes profile changes back through the same DAO.
 * getUserDataForScales turns the profile into the scale's user record. The bone, water and fat
 * helpers return lower and upper limits plus a text colour for a measured value. The latest weight
 * reading and device are kept in memory only.
 */
package elnedor.rambletta.com.database;

import android.content.Context;
import android.util.Log;

import com.calrovia.ble.bean.LsDeviceInfo;
import com.calrovia.ble.bean.SexType;
import com.calrovia.ble.bean.UnitType;
import com.calrovia.ble.bean.WeightData_A2;
import com.calrovia.ble.bean.WeightUserInfo;
import com.rambletta.weight_me.R;

import java.sql.SQLException;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

import elnedor.rambletta.com.MyApplication;
import elnedor.rambletta.com.entity.ParamResultContainerBone;
import elnedor.rambletta.com.entity.ParamsResultContainer;
import elnedor.rambletta.com.entity.UserDao;
import elnedor.rambletta.com.entity.UserInfo;
import elnedor.rambletta.com.utils.SharedPrefManager;
import elnedor.rambletta.com.utils.UnitConverter;

public class UserOptions {

    /**
     * The one shared instance, created on the first getInstance call.
     */
    private static UserOptions sInstance;
    private final UserDao userDao;
    private final Context mContext;
    /**
     * The cached profile. It is null until a row with id 1 is loaded or getmUserInfo creates a
     * default one.
     */
    private UserInfo mUserInfo;
    /**
     * Set and read only through the accessors below and never written to the database by this
     * class, like the device field.
     */
    private WeightData_A2 weightData;
    private LsDeviceInfo device;

    private UserOptions(Context context) {

        //aquire a reference to the application context (never the activity)
        mContext = context.getApplicationContext();
        userDao = DatabaseManager.getInstance().getHelper().getUserDAO();
        //load user data from the database

        try {
            // Only the row with id 1 is used. ORMLite returns null when it is absent, so mUserInfo
            // stays null until getmUserInfo creates a profile.
            mUserInfo = userDao.queryForId(1);
        } catch (SQLException ex) {
            ex.printStackTrace();
        }

    }

    public static UserOptions getInstance(Context context) {
        // The second null check inside the lock stops two threads that both saw null from each
        // building an instance. The context is used only on the first call and ignored after that.
        if (sInstance == null) {
            synchronized (UserOptions.class) {
                if (sInstance == null) {
                    sInstance = new UserOptions(context);
                }
            }
        }
        return sInstance;
    }
    /**
     * Делит значение на 2.54 и добавляет подпись дюймов
     */
    public String convertCMtoInch(int cm) {
        // Integer centimetres are divided in double arithmetic and rounded, e.g. 180 gives 70.87,
        // shown as 71 followed by the inch label.
        return Math.round(cm / 2.54) + mContext.getResources().getString(R.string.inch_short);
    }
    /**
     * Умножает значение на 2.54 и добавляет подпись сантиметров
     */
    public String convertInchToCM(int inch) {
        // Multiplies and rounds, e.g. 70 gives 178 (177.8) followed by the centimetre label.
        return Math.round(inch * 2.54) + mContext.getResources().getString(R.string.cm);

    }
    /**
     * Расчет индекса масса to рост
     */
    public float getImt(float weight, float height) {
        // Weight is converted to kilograms, divided by the square of height and rounded to one
        // decimal, e.g. a weight that converts to 70 kg with height 1.75 gives 70 / 3.0625 =
        // 22.857, returned as 22.9.
        return MyApplication.roundFLOAT(UnitConverter.UserUnit2KG(weight) / (height * height),1);
    }

    public UserInfo getmUserInfo() {
        //if not exist generate default one
        if (mUserInfo == null) {
            // The default profile is inserted at once so that the update in setmUserInfo has a
            // stored row to change.
            mUserInfo = new UserInfo();
            try {
                userDao.create(mUserInfo);
            } catch (SQLException ex) {
                ex.printStackTrace();
            }
        }
        return mUserInfo;
    }

    /**
     * Данные пользователя для весов
     */
    public WeightUserInfo getUserDataForScales() {
        WeightUserInfo mWeightUserInfo = new WeightUserInfo();
        // With no profile loaded, the scale gets a record holding only its setter defaults.
        if (mUserInfo == null) return mWeightUserInfo;
        Calendar cal = new GregorianCalendar();
        // getBirthday holds the birth date in epoch milliseconds. Age is the difference of calendar
        // years, so a birthday not yet reached this year still counts.
        cal.setTime(new Date(mUserInfo.getBirthday()));
        int year = cal.get(Calendar.YEAR);
        Calendar cal1 = new GregorianCalendar();
        cal1.setTime(new Date(System.currentTimeMillis()));
        int year1 = cal1.get(Calendar.YEAR);
        mWeightUserInfo.setAge(year1 - year);
        // The activity level, athlete flag and product user number are fixed values, whatever the
        // profile holds.
        mWeightUserInfo.setAthleteActivityLevel(2);
        // The profile keeps height in centimetres and the scale takes metres, e.g. 175 becomes
        // 1.75, rounded to two decimals so no centimetre is lost.
        mWeightUserInfo.setHeight(MyApplication.roundFLOAT(((mUserInfo.getHeight()) / 100.0f),2));
        mWeightUserInfo.setSex(mUserInfo.getSex());
        mWeightUserInfo.setAthlete(false);
        mWeightUserInfo.setProductUserNumber(1);
//set unit type
        mWeightUserInfo.setUnit(convertUnitType(SharedPrefManager.getMeasureOptions(mContext)));
        // Goal weight and waistline are passed as stored, with no unit conversion.
        mWeightUserInfo.setGoalWeight(mUserInfo.getGoal());
        mWeightUserInfo.setWaistline(mUserInfo.getWeistLine());
        return mWeightUserInfo;
    }

    /**
     * Расчет занчений и их выделение цветом
     */
    public ParamResultContainerBone getBoneTextColor(float weight, float boneValue) {
        // Needs a loaded profile, because mUserInfo is read with no null check. The upper limit is
        // weight / 15, and the lower limit is chosen from the user's sex and weight band.
        ParamResultContainerBone result = new ParamResultContainerBone();
        int textColor;
        float upperLimit, lowerLimit;
        // E.g. a weight of 75 gives an upper limit of 5.0.
        upperLimit = MyApplication.roundFLOAT(weight / 15,1);
        result.setUpperValue(upperLimit);

        // Band edges and limits are written in kilograms and converted to the user's unit so they
        // compare with weight as passed in. Any sex other than FEMALE takes the second table.
        if(mUserInfo.getSex() == SexType.FEMALE) {
            if(weight < UnitConverter.KG2UserUnit(50.0f)) {
                lowerLimit = UnitConverter.KG2UserUnit(1.5f);
            } else if(weight < UnitConverter.KG2UserUnit(75.0f)) {
                lowerLimit = UnitConverter.KG2UserUnit(1.9f);
            } else {
                lowerLimit = UnitConverter.KG2UserUnit(2.8f);
            }
        } else {
            if (weight < UnitConverter.KG2UserUnit(65.0f)) {
                lowerLimit = UnitConverter.KG2UserUnit(1.8f);
            } else if(weight < UnitConverter.KG2UserUnit(95.0f)) {
                lowerLimit = UnitConverter.KG2UserUnit(2.6f);
            } else {
                lowerLimit = UnitConverter.KG2UserUnit(3.2f);
            }
        }
        result.setLowerValue(lowerLimit);

        // A value equal to the lower limit counts as low. E.g. a woman at 75 kg reaches the third
        // band (75 is not below 75), so the lower limit is 2.8 and the upper 5.0: bone 2.8 is
        // yellow, 3.0 green and 5.1 red.
        if(boneValue <= lowerLimit) {
            textColor = mContext.getResources().getColor(R.color.app_yellow);
        } else if(boneValue <= upperLimit) {
            textColor = mContext.getResources().getColor(R.color.app_green);
        } else {
            textColor = mContext.getResources().getColor(R.color.app_red);
        }
        result.setTextColor(textColor);
        return result;
    }

    /**
     * Расчет уровня воды в организме юзера
     */
    public ParamsResultContainer getWaterTextColor(double param_val) {
        ParamsResultContainer param_result = new ParamsResultContainer();
        // Black remains only if no comparison below holds, as for NaN.
        int param_text_color = mContext.getResources().getColor(android.R.color.black);
        // The limits are 45 to 60 for women and 50 to 65 otherwise. A value equal to the lower
        // limit is yellow and one equal to the upper limit is green, e.g. 60 for a woman is green
        // and 60.5 red.
        if (mUserInfo.getSex() == SexType.FEMALE) {
            param_result.setLowerValue(45);
            param_result.setUpperValue(60);
            if (param_val <= 45) {
                param_text_color = mContext.getResources().getColor(R.color.app_yellow);
            } else if (param_val > 45 && param_val <= 60) {
                param_text_color = mContext.getResources().getColor(R.color.app_green);
            } else if (param_val > 60) {
                param_text_color = mContext.getResources().getColor(R.color.app_red);
            }
        } else {
            param_result.setLowerValue(50);
            param_result.setUpperValue(65);
            if (param_val <= 50) {
                param_text_color = mContext.getResources().getColor(R.color.app_yellow);
            } else if (param_val > 50 && param_val <= 65) {
                param_text_color = mContext.getResources().getColor(R.color.app_green);
            } else if (param_val > 65) {
                param_text_color = mContext.getResources().getColor(R.color.app_red);
            }
        }
        param_result.setTextColor(param_text_color);
        return param_result;
    }

    /**
     * Расчет процента жира в организме юзера и его выделение цветом
     */
    public ParamsResultContainer getFatTextColor(double param_val) {
        // Needs a loaded profile. Below age 18 no band matches, so the limits stay unset and the
        // colour stays black.
        ParamsResultContainer param_result = new ParamsResultContainer();
        int param_text_color = mContext.getResources().getColor(android.R.color.black);
        Log.i("mUserInfo", mUserInfo.getAge()+"   age");
            // Limits depend on sex and on the age bands 18–39, 40–59 and 60 and over.
            if (mUserInfo.getSex() == SexType.FEMALE) {
                if (mUserInfo.getAge() >= 18 && mUserInfo.getAge() <= 39) {
                    param_result.setLowerValue(21);
                    param_result.setUpperValue(39);
                    // In the two younger female bands a value equal to the upper limit is red,
                    // e.g. 39 at age 30. In the 60-and-over band a value equal to either limit is
                    // green.
                    if (param_val <= 21) {
                        param_text_color = mContext.getResources().getColor(R.color.app_yellow);
                    } else if (param_val > 21 && param_val < 39) {
                        param_text_color = mContext.getResources().getColor(R.color.app_green);
                    } else if (param_val >= 39) {
                        param_text_color = mContext.getResources().getColor(R.color.app_red);
                    }
                } else if (mUserInfo.getAge() >= 40 && mUserInfo.getAge() <= 59) {
                    param_result.setLowerValue(23);
                    param_result.setUpperValue(40);
                    if (param_val <= 23) {
                        param_text_color = mContext.getResources().getColor(R.color.app_yellow);
                    } else if (param_val > 23 && param_val < 40) {
                        param_text_color = mContext.getResources().getColor(R.color.app_green);
                    } else if (param_val >= 40) {
                        param_text_color = mContext.getResources().getColor(R.color.app_red);
                    }
                } else if (mUserInfo.getAge() >= 60) {
                    param_result.setLowerValue(24);
                    param_result.setUpperValue(42);
                    if (param_val < 24) {
                        param_text_color = mContext.getResources().getColor(R.color.app_yellow);
                    } else if (param_val >= 24 && param_val <= 42) {
                        param_text_color = mContext.getResources().getColor(R.color.app_green);
                    } else if (param_val > 42) {
                        param_text_color = mContext.getResources().getColor(R.color.app_red);
                    }
                }
            } else {
                // In the male 18–39 and 60-and-over bands, a value equal to the lower limit is
                // yellow and one equal to the upper limit is green, e.g. 25 at age 30 is green and
                // 25.5 red.
                if (mUserInfo.getAge() >= 18 && mUserInfo.getAge() <= 39) {
                    param_result.setLowerValue(8);
                    param_result.setUpperValue(25);
                    if (param_val <= 8) {
                        param_text_color = mContext.getResources().getColor(R.color.app_yellow);
                    } else if (param_val > 8 && param_val <= 25) {
                        param_text_color = mContext.getResources().getColor(R.color.app_green);
                    } else if (param_val > 25) {
                        param_text_color = mContext.getResources().getColor(R.color.app_red);
                    }
                } else if (mUserInfo.getAge() >= 40 && mUserInfo.getAge() <= 59) {
                    param_result.setLowerValue(11);
                    param_result.setUpperValue(28);
                    if (param_val <= 11) {
                        param_text_color = mContext.getResources().getColor(R.color.app_yellow);
                    } else if (param_val > 11 && param_val <= 28) {
                        param_text_color = mContext.getResources().getColor(R.color.app_green);
                    } else if (param_val > 22) {
                        param_text_color = mContext.getResources().getColor(R.color.app_red);
                    }
                } else if (mUserInfo.getAge() >= 60) {
                    param_result.setLowerValue(13);
                    param_result.setUpperValue(30);
                    if (param_val <= 13) {
                        param_text_color = mContext.getResources().getColor(R.color.app_yellow);
                    } else if (param_val > 13 && param_val <= 30) {
                        param_text_color = mContext.getResources().getColor(R.color.app_green);
                    } else if (param_val > 30) {
                        param_text_color = mContext.getResources().getColor(R.color.app_red);
                    }
                }


        }
        param_result.setTextColor(param_text_color);
        return param_result;
    }

    /**
     * Преобразование кода единицы измерения в UnitType
     */
    private UnitType convertUnitType(int measure) {
        // Maps the stored measure codes 0, 1 and 2 to kilograms, pounds and stones; any other code
        // gives kilograms.
        UnitType unit_type;
        switch (measure) {
            case 0:
                unit_type = UnitType.UNIT_KG;
                break;
            case 1:
                unit_type = UnitType.UNIT_LB;
                break;
            case 2:
                unit_type = UnitType.UNIT_ST;
                break;
            default:
                unit_type = UnitType.UNIT_KG;
                break;
        }
        return unit_type;
    }

    public void setmUserInfo(UserInfo mUserInfo) {
        // The cached reference is replaced before writing, so it holds the new profile even if the
        // update throws.
        this.mUserInfo = mUserInfo;
        try {
            // ORMLite updates the row matching the object's id and returns the count of changed
            // rows, which is only logged.
            int result = userDao.update(mUserInfo);
            Log.i("result", "" + result);
        } catch (SQLException ex) {
            ex.printStackTrace();
        }
    }

    public WeightData_A2 getWeightData() {
        return weightData;
    }

    public void setWeightData(WeightData_A2 weightData) {
        this.weightData = weightData;
    }

    public LsDeviceInfo getDevice() {
        return device;
    }

    public void setDevice(LsDeviceInfo device) {
        this.device = device;
    }
}
