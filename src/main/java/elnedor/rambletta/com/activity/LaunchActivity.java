package elnedor.rambletta.com.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import elnedor.rambletta.com.database.UserOptions;

/**
 * Launcher: the first-run guide while the stored profile has no height, the main screen after.
 */
public class LaunchActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        boolean firstRun = UserOptions.getInstance(this).getmUserInfo().getHeight() == -1;
        startActivity(new Intent(this, firstRun ? WorkWithScalesManualActivity.class : MainActivity.class));
        finish();
    }
}
