/*
 * Converts weights between kilograms, pounds and stones with fixed factors: 1 kg = 2.20462262 lb,
 * 1 st = 14 lb and 1 st = 6.35 kg. For example, 70 kg gives about 154.32 lb and about 11.02 st.
 */
package elnedor.rambletta.com.utils;

/**
 * Simple helper class to convert one measure system to another
 */
public class MeasureConverter {


    public static double convertKGtoLB(double kg) {
        return (kg * 2.20462262);
    }

    public static double convertLBtoKG(double lb) {
        return (lb / 2.20462262);
    }

    public static double convertSTtoLB(double s) {
        return (s * 14);
    }

    public static double convertLBtoST(double lb) {
        return (lb / 14);
    }

    public static double convertKGtoST(double kg) {
        return (kg / 6.35);
    }

    public static double convertSTtoKG(double s) {
        return (s * 6.35);
    }
}
