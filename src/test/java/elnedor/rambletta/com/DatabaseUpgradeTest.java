/*
 * Builds a version-1 database file by hand at the app's database path, then lets the app open it
 * so that DatabaseHelper upgrades it. The test sets bio age, waist and hip on the upgraded user
 * and checks that the main screen shows the old reading and a bio age. It then reopens the
 * database through DatabaseManager to confirm the new fields persisted. The tables and rows must
 * be written before the first dao() or UserOptions call opens the helper.
 */
package elnedor.rambletta.com;

import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.widget.TextView;

import com.rambletta.weight_me.R;

import org.junit.Test;

import java.io.File;

import elnedor.rambletta.com.activity.MainActivity;
import elnedor.rambletta.com.database.DatabaseHelper;
import elnedor.rambletta.com.database.DatabaseManager;
import elnedor.rambletta.com.database.UserOptions;
import elnedor.rambletta.com.entity.UserInfo;
import elnedor.rambletta.com.entity.WeightDao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** A version-1 database is upgraded so the app reads and writes bio age, waist and hip. */
public class DatabaseUpgradeTest extends AppTestBase {

    @Test
    public void versionOneDatabaseGainsTheBioAgeColumns() throws Exception {
        long now = System.currentTimeMillis();
        File file = app.getDatabasePath(DatabaseHelper.DATABASE_NAME);
        file.getParentFile().mkdirs();
        // Opening the file directly with SQLiteDatabase skips the app's helper, so no upgrade runs
        // yet.
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(file, null);
        old.execSQL("CREATE TABLE `weight_data` (`id` INTEGER PRIMARY KEY, `append_measurement` BOOLEAN,"
                + " `device_sn` VARCHAR, `device_id` VARCHAR, `broadcast_id` VARCHAR, `date_long` BIGINT,"
                + " `date_string` VARCHAR, `user_no` INTEGER, `weight` DOUBLE PRECISION,"
                + " `weight_different` DOUBLE PRECISION, `impedance` DOUBLE PRECISION, `device_unit` VARCHAR,"
                + " `acuracy_status` VARCHAR, `basal_metabolism` FLOAT, `body_fat_ratio` FLOAT,"
                + " `body_water_ratio` FLOAT, `visceral_fat_level` FLOAT, `muscle_mass_ratio` FLOAT,"
                + " `bone_dencity` FLOAT, `battery_level` INTEGER, `weight_status` VARCHAR,"
                + " `impedance_status` VARCHAR, `resistance_1` FLOAT, `resistance_2` FLOAT,"
                + " `isAutomaticalMesure` BOOLEAN, `showWiner` BOOLEAN)");
        old.execSQL("CREATE TABLE `user_info` (`id` INTEGER PRIMARY KEY, `weight` DOUBLE PRECISION, `height` INTEGER,"
                + " `age` INTEGER, `birthday` BIGINT, `sex` INTEGER, `device_id` VARCHAR, `name` VARCHAR,"
                + " `product_user_id` INTEGER, `unit_type` INTEGER, `goal` FLOAT, `athlete_activity_level` FLOAT,"
                + " `isAthlete` BOOLEAN, `weist_line` FLOAT)");
        old.execSQL("CREATE TABLE `device_info` (`id` INTEGER PRIMARY KEY, `broadcast_id` VARCHAR, `device_id` VARCHAR,"
                + " `device_name` VARCHAR, `device_sn` VARCHAR, `device_type` VARCHAR, `device_user_number` INTEGER,"
                + " `firmware_version` VARCHAR, `hardware_version` VARCHAR, `manufacture_name` VARCHAR,"
                + " `max_users` INTEGER, `model_number` VARCHAR, `pair_status` INTEGER, `password` VARCHAR,"
                + " `protocol_tytpe` VARCHAR, `software_version` VARCHAR, `system_id` VARCHAR)");
        // The birthday is 35.5 years back, counted in 365.25-day years; sex 0 and unit_type 0.
        old.execSQL("INSERT INTO `user_info` (`id`, `height`, `age`, `birthday`, `sex`, `unit_type`, `goal`)"
                + " VALUES (1, 180, 35, ?, 0, 0, 70)",
                new Object[]{now - (long) (35.5 * 365.25 * DAY)});
        // The row id is the date as a yyyyMMdd string, and dao().getUniqID(now) must give the same
        // key for the lookup below. resistance_2 is 500, and the automatic flag is set.
        old.execSQL("INSERT INTO `weight_data` (`id`, `date_long`, `weight`, `resistance_2`, `isAutomaticalMesure`)"
                + " VALUES (?, ?, 80, 500, 1)", new Object[]{new java.text.SimpleDateFormat("yyyyMMdd").format(now), now});
        // Version 1 makes the helper run its upgrade on the next open.
        old.setVersion(1);
        old.close();

        WeightDao dao = dao();
        UserOptions options = UserOptions.getInstance(app);
        // A height of 180 shows that the old user_info row survived the upgrade.
        UserInfo user = options.getmUserInfo();
        assertEquals(180, user.getHeight());
        user.set_bio_enable(true);
        user.setWaist(90);
        user.setHip(100);
        options.setmUserInfo(user);

        View page = currentPage(start(MainActivity.class));
        assertEquals("80.0", ((TextView) page.findViewById(R.id.weight_value)).getText().toString());
        float bioAge = dao.getWeightById(dao.getUniqID(now)).getBioAge();
        // The bio age is stored on the old reading and displayed through decimalFormat.
        assertTrue(bioAge > 21);
        assertEquals(MyApplication.decimalFormat.format(bioAge),
                ((TextView) page.findViewById(R.id.bio_age_value)).getText().toString());

        // Releasing and reinitialising the manager rereads user 1 from the file, so the upgraded
        // columns must hold the values written above.
        DatabaseManager.getInstance().release();
        DatabaseManager.getInstance().init(app);
        UserInfo reread = DatabaseManager.getInstance().getHelper().getUserDAO().queryForId(1);
        assertTrue(reread.is_bio_enable());
        assertEquals(90f, reread.getWaist(), 1e-6);
        assertEquals(100f, reread.getHip(), 1e-6);
    }
}
