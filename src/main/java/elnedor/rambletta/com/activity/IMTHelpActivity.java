/*
 * Shows the BMI help layout under an action bar titled with the BMI string; there is no other
 * behaviour.
 */
package elnedor.rambletta.com.activity;

import android.os.Bundle;

import com.rambletta.weight_me.R;

public class IMTHelpActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initActionBar(this,false, R.string.BMI);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_imthelp;
    }
}
