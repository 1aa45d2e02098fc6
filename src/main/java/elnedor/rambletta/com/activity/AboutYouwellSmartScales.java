/*
 * Static info screen: the base class inflates its layout, and initActionBar with false locks the
 * drawer and shows a back arrow that finishes it.
 */
package elnedor.rambletta.com.activity;

import android.os.Bundle;

import com.rambletta.weight_me.R;

public class AboutYouwellSmartScales extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initActionBar(this, false, R.string.INFO);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_about_youwell_smart_scales;
    }
}
