/*
 * Drives the main screen under Robolectric to check how body-composition values from scale
 * readings are shown, and checks the colour bands that UserOptions returns for those values. Each
 * test stores a profile and readings through the AppTestBase helpers, starts MainActivity, reads
 * views from the current day page and compares them with the stored WeightInfo. The third argument
 * of scaleReading is the resistance, and the first counts days back, so record(0) is today's
 * reading. Profile and unit settings live in UserOptions, SharedPrefManager and the static
 * MyApplication.MEASUREMENT_OPTION, so they are set before the screen is started.
 */
package elnedor.rambletta.com;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.calrovia.ble.bean.SexType;
import com.rambletta.weight_me.R;

import org.junit.Test;

import elnedor.rambletta.com.activity.MainActivity;
import elnedor.rambletta.com.activity.ProfileAvtivity;
import elnedor.rambletta.com.activity.WorkWithScalesManualActivity;
import elnedor.rambletta.com.database.UserOptions;
import elnedor.rambletta.com.entity.ParamResultContainerBone;
import elnedor.rambletta.com.entity.ParamsResultContainer;
import elnedor.rambletta.com.entity.UserInfo;
import elnedor.rambletta.com.entity.WeightInfo;
import elnedor.rambletta.com.utils.InfoAditionalShowPrefs;
import elnedor.rambletta.com.utils.SharedPrefManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Body composition on the main page for a reading with resistance, and its other panels. */
public class BodyCompositionTest extends AppTestBase {

    @Test
    public void scaleReadingShowsBodyComposition() throws Exception {
        // A 31-year-old man, 180 cm tall, with waist 90 and hip 100 and bio age switched on, so
        // every panel on the page has a value.
        bioProfile(SexType.MALE, 31, 90);
        scaleReading(0, 80.0, 500);
        View page = currentPage(start(MainActivity.class));
        WeightInfo stored = record(0);
        assertEquals(View.GONE, page.findViewById(R.id.infoContent).getVisibility());
        // water_value carries the fat ratio and water_walue the water ratio. Each value must be
        // positive, formatted with MyApplication.decimalFormat plus its unit, and drawn in its
        // band colour; muscle stays black.
        assertShown(page, R.id.water_value, stored.getBody_fat_ratio(), "%", R.color.app_green);
        assertShown(page, R.id.water_walue, stored.getBody_water_ratio(), "%", R.color.app_green);
        assertShown(page, R.id.muscle_value, stored.getMuscle_mass_ratio(), "%", android.R.color.black);
        assertShown(page, R.id.bone_value, stored.getBone_dencity(), "kg", R.color.app_green);
        // Calories are shown as the plain integer, with neither decimalFormat nor a unit.
        assertTrue(stored.getBasal_metabolism() > 0);
        assertEquals(String.valueOf(stored.getBasal_metabolism()), textOf(page, R.id.metabolism_value));
        // The worked example of MainPageFragment.calculateBioAge: 80 kg, 1.80 m, waist 90, hip 100.
        assertEquals("31.9", textOf(page, R.id.bio_age_value));
        // The stored bio age matches the displayed one to within rounding at one decimal.
        assertEquals(31.9f, stored.getBioAge(), 0.05f);
    }

    @Test
    public void bioAgeFollowsSexAgeAndProfile() throws Exception {
        // The readings are stored before the profile, and the bio age shown follows the profile as
        // it stands when the page opens.
        scaleReading(0, 80.0, 500);
        scaleReading(1, 80.0, 500);
        bioProfile(SexType.FEMALE, 31, 90);
        Activity main = start(MainActivity.class);
        // Same body as the first test, but a woman gets 33.8 where a man gets 31.9.
        assertEquals("33.8", textOf(currentPage(main), R.id.bio_age_value));
        // The page for the day before shows only the calories panel.
        assertCaloriesAlone(previousDay(main));

        // A 20-year-old gets no bio age panel even with waist and hip set.
        bioProfile(SexType.MALE, 20, 90);
        assertCaloriesAlone(currentPage(start(MainActivity.class)));

        // A profile that is otherwise complete but has bio age switched off also shows calories
        // alone.
        UserInfo user = bioProfile(SexType.MALE, 31, 90);
        user.set_bio_enable(false);
        UserOptions.getInstance(app).setmUserInfo(user);
        assertCaloriesAlone(currentPage(start(MainActivity.class)));

        // With waist 0 the bio container stays visible but its value is hidden. The activate
        // button then opens the profile screen with EXTRA_SHOW_HINT false.
        bioProfile(SexType.MALE, 31, 0);
        main = start(MainActivity.class);
        View page = currentPage(main);
        assertEquals(View.VISIBLE, page.findViewById(R.id.container_metabolism_bio).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.bio_age_value).getVisibility());
        page.findViewById(R.id.btnActivateBioAge).performClick();
        Intent profile = shadowOf(main).getNextStartedActivity();
        assertEquals(ProfileAvtivity.class.getName(), profile.getComponent().getClassName());
        assertFalse(profile.getBooleanExtra("EXTRA_SHOW_HINT", true));
        // Once that button has been used, the next main screen shows calories alone.
        assertCaloriesAlone(currentPage(start(MainActivity.class)));
    }

    @Test
    public void introIsSkippedWithTwoTaps() throws Exception {
        // No profile is stored here, and the intro panel covers the parameters on first view.
        scaleReading(0, 80.0, 500);
        View page = currentPage(start(MainActivity.class));
        View intro = page.findViewById(R.id.infoContent);
        assertEquals(View.VISIBLE, intro.getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.paramsContent).getVisibility());
        // The first tap only moves the intro on to its second help text. The second tap hides the
        // intro and shows the parameters.
        page.findViewById(R.id.btn_skip).performClick();
        assertEquals(app.getString(R.string.HELP_DESCRIPTION_2), textOf(page, R.id.text_info));
        assertEquals(View.VISIBLE, intro.getVisibility());
        page.findViewById(R.id.btn_skip).performClick();
        assertEquals(View.GONE, intro.getVisibility());
        assertEquals(View.VISIBLE, page.findViewById(R.id.paramsContent).getVisibility());
        // Skipping is saved in InfoAditionalShowPrefs, so a fresh MainActivity starts with the
        // intro hidden.
        assertFalse(InfoAditionalShowPrefs.isNeedShowIntro(app));
        assertEquals(View.GONE, currentPage(start(MainActivity.class)).findViewById(R.id.infoContent).getVisibility());
    }

    @Test
    public void readingsWithoutResistanceOfferHelpOrTheShop() throws Exception {
        // Today holds a manually entered weight and yesterday a scale reading with zero
        // resistance.
        profile(180, 31);
        weigh(0, 80f);
        scaleReading(1, 80.0, 0);
        Activity main = start(MainActivity.class);
        // On today's page this button opens SHOP_LINK through an ACTION_VIEW intent.
        currentPage(main).findViewById(R.id.btn_manual_activity).performClick();
        Intent shop = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, shop.getAction());
        assertEquals(app.getString(R.string.SHOP_LINK), shop.getDataString());

        View yesterday = previousDay(main);
        // Yesterday's page has no parameters view at all. There the same button id opens the scale
        // guide with EXIT_AFTER_READ true.
        assertEquals(null, yesterday.findViewById(R.id.paramsContent));
        yesterday.findViewById(R.id.btn_manual_activity).performClick();
        Intent help = shadowOf(main).getNextStartedActivity();
        assertEquals(WorkWithScalesManualActivity.class.getName(), help.getComponent().getClassName());
        assertTrue(help.getBooleanExtra("EXIT_AFTER_READ", false));
    }

    @Test
    public void boneMassIsComputedInTheUsersUnit() throws Exception {
        // Yesterday's reading is made under measurement option 0, and the main screen is started
        // once before the option is switched.
        bioProfile(SexType.MALE, 31, 90);
        scaleReading(1, 80.0, 500);
        start(MainActivity.class);
        SharedPrefManager.setMeasureOptions(app, 1);
        MyApplication.MEASUREMENT_OPTION = 1;
        scaleReading(0, 80.0, 500);
        View page = currentPage(start(MainActivity.class));
        // Two readings with equal weight and resistance, made under the two options, store the
        // same bone value. The page shows that value with the lb suffix.
        assertEquals(record(1).getBone_dencity(), record(0).getBone_dencity(), 0.001f);
        assertEquals(MyApplication.decimalFormat.format(record(1).getBone_dencity()) + "lb", textOf(page, R.id.bone_value));
    }

    @Test
    public void colourBandsFollowSexAgeAndWeight() {
        // Each expected string is the band's "lower-upper" followed by one letter per probed
        // value: Y yellow, G green, R red, K black. For a 30-year-old man the water probes 50,
        // 50.1, 65 and 65.1 give Y G G R. So the lower bound itself is still yellow, the upper
        // bound is still green, and a value just above it is red.
        UserOptions options = UserOptions.getInstance(app);
        sexAndAge(SexType.MALE, 30);
        assertEquals("50-65 Y G G R", bands(options::getWaterTextColor, 50, 50.1, 65, 65.1));
        assertEquals("8-25 Y G G R", bands(options::getFatTextColor, 8, 8.1, 25, 25.1));
        // Bone bands depend on the weight passed: for a man, 64.9 gives 1.8-4.3 and 65 gives
        // 2.6-4.3.
        assertEquals("1.8-4.3 Y G G R", bone(64.9f, 1.8f, 1.9f, 4.3f, 4.4f));
        assertEquals("2.6-4.3 Y G", bone(65f, 2.6f, 2.7f));
        assertEquals("3.2-6.3 Y G", bone(95f, 3.2f, 3.3f));
        // The man's fat band moves up with age: 8-25 at 30, 11-28 at 45, 13-30 at 60.
        sexAndAge(SexType.MALE, 45);
        assertEquals("11-28 Y G G R", bands(options::getFatTextColor, 11, 11.1, 28, 28.1));
        sexAndAge(SexType.MALE, 60);
        assertEquals("13-30 Y G G R", bands(options::getFatTextColor, 13, 13.1, 30, 30.1));
        // At 17 the fat band is 0-0 and every probed value is black.
        sexAndAge(SexType.MALE, 17);
        assertEquals("0-0 K K", bands(options::getFatTextColor, 5, 30));

        sexAndAge(SexType.FEMALE, 30);
        assertEquals("45-60 Y G G R", bands(options::getWaterTextColor, 45, 45.1, 60, 60.1));
        // The women's probes are placed per band. At 30 and 45 the printed upper bound is already
        // red; at 60 the printed lower bound is already green.
        assertEquals("21-39 Y G G R", bands(options::getFatTextColor, 21, 21.1, 38.9, 39));
        assertEquals("1.5-3.3 Y G", bone(49.9f, 1.5f, 1.6f));
        assertEquals("1.9-3.3 Y G", bone(50f, 1.9f, 2.0f));
        assertEquals("2.8-5.0 Y G", bone(75f, 2.8f, 2.9f));
        sexAndAge(SexType.FEMALE, 45);
        assertEquals("23-40 Y G G R", bands(options::getFatTextColor, 23, 23.1, 39.9, 40));
        sexAndAge(SexType.FEMALE, 60);
        assertEquals("24-42 Y G G R", bands(options::getFatTextColor, 23.9, 24, 42, 42.1));

        // With MEASUREMENT_OPTION 1, the option shown elsewhere with an lb suffix, the weight and
        // bounds are given in that unit.
        MyApplication.MEASUREMENT_OPTION = 1;
        assertEquals("6.2-11.0 Y G", bone(165.3f, 6.2f, 6.3f));
    }

    /**
     * Stores a 170 cm profile with the given sex and age for the band checks.
     */
    private void sexAndAge(SexType sex, int ageYears) {
        UserInfo user = profile(170, ageYears);
        user.setSex(sex);
        UserOptions.getInstance(app).setmUserInfo(user);
    }

    /**
     * Calls the band getter once per value. The first result supplies the printed range, which
     * assumes every probe shares it, and each result adds its colour letter.
     */
    private String bands(java.util.function.DoubleFunction<ParamsResultContainer> band, double... values) {
        StringBuilder shown = new StringBuilder();
        for (double value : values) {
            ParamsResultContainer result = band.apply(value);
            if (shown.length() == 0) shown.append(result.getLowerValue()).append('-').append(result.getUpperValue());
            shown.append(' ').append(colour(result.getTextColor()));
        }
        return shown.toString();
    }

    /**
     * Works like bands but calls UserOptions.getBoneTextColor, whose range also depends on the
     * weight passed.
     */
    private String bone(float weight, float... values) {
        StringBuilder shown = new StringBuilder();
        for (float value : values) {
            ParamResultContainerBone result = UserOptions.getInstance(app).getBoneTextColor(weight, value);
            if (shown.length() == 0) shown.append(result.getLowerValue()).append('-').append(result.getUpperValue());
            shown.append(' ').append(colour(result.getTextColor()));
        }
        return shown.toString();
    }

    /**
     * Compares the resolved colour int with the four known colours. Any other colour yields '?',
     * which makes the expected string fail to match.
     */
    private char colour(int colour) {
        int[] ids = {R.color.app_yellow, R.color.app_green, R.color.app_red, android.R.color.black};
        for (int i = 0; i < ids.length; i++) {
            if (app.getResources().getColor(ids[i]) == colour) return "YGRK".charAt(i);
        }
        return '?';
    }

    /**
     * The birthday lies ageYears times 365 days plus one hour in the past. Height is fixed at 180
     * and hip at 100.
     */
    private UserInfo bioProfile(SexType sex, int ageYears, float waist) {
        UserInfo user = profile(180, ageYears);
        user.setBirthday(System.currentTimeMillis() - ageYears * 365L * DAY - DAY / 24);
        user.setSex(sex);
        user.setWaist(waist);
        user.setHip(100);
        user.set_bio_enable(true);
        UserOptions.getInstance(app).setmUserInfo(user);
        return user;
    }

    /**
     * Requires a positive value, text equal to the formatted value plus the unit, and the exact
     * resolved text colour.
     */
    private void assertShown(View page, int id, float value, String unit, int colour) {
        TextView view = (TextView) page.findViewById(id);
        assertTrue(value > 0);
        assertEquals(MyApplication.decimalFormat.format(value) + unit, view.getText().toString());
        assertEquals(app.getResources().getColor(colour), view.getCurrentTextColor());
    }

    /**
     * Taps the previous-day button and lets pending work run before reading the page that is now
     * current.
     */
    private static View previousDay(Activity main) {
        currentPage(main).findViewById(R.id.btn_prev).performClick();
        idle();
        return currentPage(main);
    }

    /**
     * In the calories-only state the bio container is gone and the standalone metabolism button is
     * visible.
     */
    private static void assertCaloriesAlone(View page) {
        assertEquals(View.GONE, page.findViewById(R.id.container_metabolism_bio).getVisibility());
        assertEquals(View.VISIBLE, page.findViewById(R.id.btn_metabolism_alone).getVisibility());
    }
}
