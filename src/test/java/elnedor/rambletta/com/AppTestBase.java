package elnedor.rambletta.com;

import android.app.Activity;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.app.Fragment;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.calrovia.ble.bean.WeightData_A2;
import com.rambletta.weight_me.R;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;

import elnedor.rambletta.com.database.DatabaseManager;
import elnedor.rambletta.com.database.UserOptions;
import elnedor.rambletta.com.entity.UserInfo;
import elnedor.rambletta.com.entity.WeightDao;
import elnedor.rambletta.com.entity.WeightInfo;
import elnedor.rambletta.com.utils.BleScalesDeviceManager;
import elnedor.rambletta.com.utils.StatisticPrefs;

import static org.robolectric.Shadows.shadowOf;

/**
 * What every app test shares: the host's clock set to now (Android's classes read it, the app's
 * own read the real one), the app singletons reset after each test, and a few steps a person
 * would take.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected static final long DAY = 24L * 60 * 60 * 1000;
    protected Application app;

    @Before
    public void setUpApp() {
        SystemClock.setCurrentTimeMillis(System.currentTimeMillis());
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void resetSingletons() throws Exception {
        BleScalesDeviceManager manager = (BleScalesDeviceManager) get(BleScalesDeviceManager.class, "sInstance");
        if (manager != null) manager.interruptTasks();
        DatabaseManager.getInstance().release();
        reset(UserOptions.class, "sInstance");
        reset(BleScalesDeviceManager.class, "sInstance");
        reset(StatisticPrefs.class, "instance");
        reset(DatabaseManager.class, "sInstance");
        reset(calrovia.ble.commom.BleDeviceManager.class, "sInstance");
    }

    private static Object get(Class<?> cls, String name) throws Exception {
        Field field = cls.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(null);
    }

    /** A view's or object's private state that the screen draws but no getter gives. */
    protected static Object read(Object target, String name) throws Exception {
        Field field = target.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(target);
    }

    private static void reset(Class<?> cls, String name) throws Exception {
        Field field = cls.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, null);
    }

    /** Stores the profile as the profile screen does. */
    protected UserInfo profile(int heightCm, int ageYears) {
        UserOptions options = UserOptions.getInstance(app);
        UserInfo user = options.getmUserInfo();
        user.setHeight(heightCm);
        user.setAge(ageYears);
        user.setBirthday(System.currentTimeMillis() - (long) (ageYears * 365.25 * DAY) - 10 * DAY);
        options.setmUserInfo(user);
        return user;
    }

    /** Stores the profile with this goal in kg. */
    protected void goal(int kg) {
        UserInfo user = profile(180, 30);
        user.setGoal(kg);
        UserOptions.getInstance(app).setmUserInfo(user);
    }

    protected static WeightDao dao() {
        return DatabaseManager.getInstance().getHelper().getWeightDAO();
    }

    /** Stores a manual weight for the day daysAgo days before today, as the weight entry does. */
    protected WeightInfo weigh(int daysAgo, float weight) {
        WeightDao dao = dao();
        long time = System.currentTimeMillis() - daysAgo * DAY;
        WeightInfo info = new WeightInfo();
        info.setId(dao.getUniqID(time));
        info.setWeight(weight);
        info.setDate_long(time);
        dao.saveWeightData(info);
        return info;
    }

    /** Pairs the stand-in scale as the scales screen's search does. */
    protected void pairScale() {
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        BleScalesDeviceManager.getInstance(app).findAndConnectScales(null);
        idleFor(1000);
    }

    /** A reading as the scale sends it, stamped with the given time. */
    protected static WeightData_A2 reading(double kg, int resistance, long time) {
        WeightData_A2 data = new WeightData_A2();
        data.setWeight(kg);
        data.setResistance_1(resistance);
        data.setResistance_2(resistance);
        data.setDate(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(time)));
        return data;
    }

    /** Stores a scale reading for the day daysAgo days before today, as the scale path does. */
    protected void scaleReading(int daysAgo, double kg, int resistance) {
        dao().saveWeightDataA2(reading(kg, resistance, System.currentTimeMillis() - daysAgo * DAY));
    }

    /** The stored record of the day daysAgo days before today. */
    protected static WeightInfo record(int daysAgo) {
        return dao().getWeightById(dao().getUniqID(System.currentTimeMillis() - daysAgo * DAY));
    }

    protected static String textOf(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    protected static String textOf(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    protected <T extends Activity> T start(Class<T> cls, Intent intent) {
        T activity = Robolectric.buildActivity(cls, intent).setup().get();
        idle();
        return activity;
    }

    protected <T extends Activity> T start(Class<T> cls) {
        return start(cls, new Intent(app, cls));
    }

    /** Starts the activity that the given one started last, as Android would. */
    protected Activity follow(Activity from) throws Exception {
        Intent next = shadowOf(from).getNextStartedActivity();
        return start(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next);
    }

    /** The view of the day page the main screen's pager shows. */
    protected static View currentPage(Activity main) {
        ViewPager pager = (ViewPager) main.findViewById(R.id.pager_main);
        return ((Fragment) pager.getAdapter().instantiateItem(pager, pager.getCurrentItem())).getView();
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }
}
