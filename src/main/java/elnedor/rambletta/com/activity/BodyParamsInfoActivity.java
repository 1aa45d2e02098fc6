/*
 * Shows a paged set of body-parameter fragments under a back-arrow toolbar, taking the title,
 * starting page and a time value from intent extras and passing the time to the adapter.
 */
package elnedor.rambletta.com.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;

import com.rambletta.weight_me.R;

import elnedor.rambletta.com.adapters.BodyParamsInfoAdapter;

public class BodyParamsInfoActivity extends BaseActivity {
    private BodyParamsInfoAdapter adapter;
    private ViewPager pager;
    public static final String DATE_TITLE = "DATE_TITLE";
    public static final String POSITION = "POSITION";
    public static final String TIME_FRAGMENT = "TIME_FRAGMENT";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String title = getIntent().getStringExtra(DATE_TITLE);
        initActionBar(this, false, title);
        int position = getIntent().getIntExtra(POSITION, 0);
        long time = getIntent().getLongExtra(TIME_FRAGMENT, 0);
        pager = (ViewPager)findViewById(R.id.pager);
        adapter = new BodyParamsInfoAdapter(getSupportFragmentManager(), this, time);
        pager.setAdapter(adapter);
        // The page can only be selected after setAdapter; with no POSITION extra the pager opens
        // on page 0, and a missing TIME_FRAGMENT reaches the adapter as 0.
        pager.setCurrentItem(position);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_body_params_info;
    }
}
