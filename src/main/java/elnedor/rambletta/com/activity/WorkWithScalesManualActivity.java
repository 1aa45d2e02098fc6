/*
 * Shows a three-page swipeable guide to using the scales and keeps the controls around the pager
 * in step with the current page. The pager adapter inflates one layout per page. The page-change
 * listener swaps the dots image, fades the central icon to a page-specific picture through
 * ImageViewAnimatedChange, and shows the continue button only on the last page. The
 * EXIT_AFTER_READ extra, read once in onCreate, decides whether continue opens the profile screen
 * or closes this guide.
 */
package elnedor.rambletta.com.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;

import com.rambletta.weight_me.R;

public class WorkWithScalesManualActivity extends Activity {

    /**
     * These indices double as ViewPager positions, so they must stay 0, 1 and 2 to match getCount
     * and both switch statements.
     */
    public static final int PAGE_1 = 0;
    public static final int PAGE_2 = 1;
    public static final int PAGE_3 = 2;
    /**
     * Intent extra key. When it is true, continue finishes the guide instead of opening the
     * profile screen; when it is absent, it counts as false.
     */
    public static final String EXIT_AFTER_READ = "EXIT_AFTER_READ";

    private ViewPager pager;
    private Button btnContinue;
    private ImageView dotsContainerView;
    private ImageView iconContainerView;
    private boolean isExit;


    /**
     * Builds page views on demand and returns the view itself as the page key. That is why
     * isViewFromObject compares by identity and destroyItem can cast the key back to a View.
     */
    private PagerAdapter mAdapter = new PagerAdapter() {
        @Override
        public int getCount() {
            return 3;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            int resource = 0;
            switch (position) {
                case PAGE_1:
                    resource = R.layout.scales_help_1;
                    break;

                case PAGE_2:
                    resource = R.layout.scales_help_2;
                    break;
                case PAGE_3:
                    resource = R.layout.scales_help_3;
                    break;
            }
            // The page is inflated without a parent and then added by hand, because
            // instantiateItem must add the page to the container itself.
            View view = LayoutInflater.from(WorkWithScalesManualActivity.this).inflate(resource, null);
            container.addView(view);
            return view;
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            return view == o;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_work_with_scales_manual);
        dotsContainerView = (ImageView) findViewById(R.id.dots_container);
        iconContainerView = (ImageView) findViewById(R.id.icon_container);
        btnContinue = (Button) findViewById(R.id.btn_continue);


        // Read only once here, so the extra fixes the continue action for the life of this
        // activity instance.
        isExit = getIntent().getBooleanExtra(EXIT_AFTER_READ,false);

        pager = (ViewPager) findViewById(R.id.view_pager);
        pager.setAdapter(mAdapter);
        pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                switch (position) {
                    case PAGE_1:
                        dotsContainerView.setImageResource(R.drawable.manual_1_dots);
                        ImageViewAnimatedChange(R.drawable.ic_startguide_scales);
                        btnContinue.setVisibility(View.INVISIBLE);
                        btnContinue.setEnabled(false);
                        break;
                    case PAGE_2:
                        dotsContainerView.setImageResource(R.drawable.manul_2_dots);
                        ImageViewAnimatedChange(R.drawable.ic_startguide_ages);
                        btnContinue.setVisibility(View.INVISIBLE);
                        btnContinue.setEnabled(false);
                        break;
                    case PAGE_3:
                        dotsContainerView.setImageResource(R.drawable.manual_3_dots);
                        ImageViewAnimatedChange(R.drawable.ic_startguide_height);
                        btnContinue.setVisibility(View.VISIBLE);
                        btnContinue.setEnabled(true);
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        btnContinue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When isExit is false, the profile screen is started on top and the guide stays
                // underneath it. When it is true, the guide closes instead.
                if(!isExit){
                    startActivity(new Intent(WorkWithScalesManualActivity.this, ProfileAvtivity.class));
                }else{
                    finish();
                }

            }
        });
    }


    /**
     * Changes the icon in two chained steps: it fades the current image out, sets resId only when
     * the fade-out ends so the swap is not seen, then fades the new image in. For example,
     * selecting page 3 fades out the current icon, loads the height icon and fades it in.
     */
    public void ImageViewAnimatedChange(final int resId) {
        final Animation anim_out = AnimationUtils.loadAnimation(this, android.R.anim.fade_out);
        final Animation anim_in = AnimationUtils.loadAnimation(this, android.R.anim.fade_in);
        anim_out.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                iconContainerView.setImageResource(resId);
                anim_in.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {

                    }
                });
                iconContainerView.startAnimation(anim_in);
            }
        });
        iconContainerView.startAnimation(anim_out);
    }

}
