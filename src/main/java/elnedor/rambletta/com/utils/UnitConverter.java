/*
 * Converts weights between kilograms, pounds and stones with fixed factors of 2.20462262 lb and
 * 0.157473044 st per kilogram. Each result is passed through MyApplication.roundFLOAT with 1 as
 * its second argument. Unit code 0, 1 or 2 selects kilograms, pounds or stones. ValueFromKG takes
 * the code as an argument, while KG2UserUnit and UserUnit2KG read the global
 * MyApplication.MEASUREMENT_OPTION; StatisticPrefs uses that pair.
 */
package elnedor.rambletta.com.utils;

import elnedor.rambletta.com.MyApplication;

public class UnitConverter {

    public static float KG2ST(float value) {
        return MyApplication.roundFLOAT((float) (value * 0.157473044), 1);
    }

    public static float ST2KG(float value) {
        return MyApplication.roundFLOAT((float) (value / 0.157473044), 1);
    }

    public static float KG2LB(float value) {
        return MyApplication.roundFLOAT((float) (value * 2.20462262), 1);
    }

    public static float LB2KG(float value) {
        return MyApplication.roundFLOAT((float) (value / 2.20462262), 1);
    }
    /**
     * Any code other than 0, 1 or 2 returns the kilogram value unchanged and unrounded.
     */
    public static float ValueFromKG(float kg, int measurment) {
        float result = kg;
        switch (measurment) {
            case 0:
                result = MyApplication.roundFLOAT(kg, 1);
                break;
            case 1:
                result = MyApplication.roundFLOAT((float) (kg * 2.20462262), 1);
                break;
            case 2:
                result = MyApplication.roundFLOAT((float) (kg * 0.157473044), 1);
                break;
        }
        return result;
    }

    /**
     * Same mapping as ValueFromKG, but the unit code comes from the global option at the moment of
     * the call.
     */
    public static float KG2UserUnit(float valueInKG){
        float newValue = valueInKG;
        switch (MyApplication.MEASUREMENT_OPTION) {
            case 0:
                newValue = MyApplication.roundFLOAT(valueInKG, 1);
                break;
            case 1:

                newValue = MyApplication.roundFLOAT((float) (valueInKG * 2.20462262), 1);
                break;
            case 2:
                newValue = MyApplication.roundFLOAT((float) (valueInKG * 0.157473044), 1);
                break;
        }
        return newValue;
    }
    /**
     * Divides by the same factors, so 176.4 lb gives 176.4 / 2.20462262 ≈ 80.01 kg before
     * rounding. Each direction rounds separately, so a round trip need not return exactly the
     * input.
     */
    public static float UserUnit2KG(float valueInUserUnit){
        float newValue = valueInUserUnit;
        switch (MyApplication.MEASUREMENT_OPTION) {
            case 0:
                newValue = MyApplication.roundFLOAT(valueInUserUnit, 1);
                break;
            case 1:

                newValue = MyApplication.roundFLOAT((float) (valueInUserUnit / 2.20462262), 1);
                break;
            case 2:
                newValue = MyApplication.roundFLOAT((float) (valueInUserUnit / 0.157473044), 1);
                break;
        }
        return newValue;
    }
}
