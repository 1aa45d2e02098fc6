package elnedor.rambletta.com;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.app.ActionBarActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import elnedor.rambletta.com.database.UserOptions;
import elnedor.rambletta.com.entity.UserInfo;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command (not part of the test run): mvn -q test -Dtest=StartApp [-Dprofile.height=175]
 * Starts the app as Android does, from the manifest's MAIN/LAUNCHER activity, follows each activity
 * it starts and prints every screen's class, title and visible texts. With -Dprofile.height a
 * profile with that height is stored first, as after the first run.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        // Android's own classes read the host's clock, which starts in 1970: set it to now.
        SystemClock.setCurrentTimeMillis(System.currentTimeMillis());
        Application app = RuntimeEnvironment.getApplication();
        String height = System.getProperty("profile.height");
        if (height != null) {
            UserInfo user = UserOptions.getInstance(app).getmUserInfo();
            user.setHeight(Integer.parseInt(height));
            UserOptions.getInstance(app).setmUserInfo(user);
        }
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        while (intent != null) {
            Class<? extends Activity> cls =
                    Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
            CharSequence title = activity instanceof ActionBarActivity
                    ? ((ActionBarActivity) activity).getSupportActionBar().getTitle() : activity.getTitle();
            System.out.println("== " + cls.getName() + " | title: " + title);
            printTexts(activity.getWindow().getDecorView());
            intent = shadowOf(activity).getNextStartedActivity();
        }
    }

    private static void printTexts(View view) {
        if (!view.isShown() || !view.getGlobalVisibleRect(new Rect())) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("   " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
