/*
 * Supplies the pages of a swipeable pager, one info fragment per body parameter, all built up
 * front for the same time value. getItem maps each position to one fixed fragment in the order
 * bone, muscle, water, fat, calories, bio age. getCount rereads the user's bio setting on every
 * call, so the bio-age page exists only while that setting is on. Page titles come from a string
 * array resource indexed by position.
 */
package elnedor.rambletta.com.adapters;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.rambletta.weight_me.R;

import elnedor.rambletta.com.database.UserOptions;
import elnedor.rambletta.com.entity.UserInfo;
import elnedor.rambletta.com.fragments.BioAgeInfoFragment;
import elnedor.rambletta.com.fragments.BoneInfoFragment;
import elnedor.rambletta.com.fragments.CaloriesInfoFragment;
import elnedor.rambletta.com.fragments.FatInfoFragment;
import elnedor.rambletta.com.fragments.MuscleInfoFragment;
import elnedor.rambletta.com.fragments.WaterInfoFragment;

public class BodyParamsInfoAdapter extends FragmentStatePagerAdapter {

    /**
     * Indexed by pager position, so the resource array's order must match the order used in
     * getItem.
     */
    private final String pageTitles[];

    private final FatInfoFragment fatFragment;
    private final WaterInfoFragment waterFragment;
    private final BoneInfoFragment boneFragment;
    private final MuscleInfoFragment muscleFragment;
    private final CaloriesInfoFragment caloriesFragment;
    private final BioAgeInfoFragment bioAgeFragment;
    private Context context;
    private boolean showBio = false;

    public BodyParamsInfoAdapter(FragmentManager fm, Context context, long time) {
        super(fm);
        this.context = context;
        pageTitles = context.getResources().getStringArray(R.array.info_titles);

        // Each fragment is created once here with the same time, and getItem hands back that same
        // instance every time.
        fatFragment = FatInfoFragment.newInstance(time);
        waterFragment = WaterInfoFragment.newInstance(time);
        boneFragment = BoneInfoFragment.newInstance(time);
        muscleFragment = MuscleInfoFragment.newInstance(time);
        caloriesFragment = CaloriesInfoFragment.newInstance(time);
        bioAgeFragment = BioAgeInfoFragment.newInstance(time);

    }

    @Override
    public Fragment getItem(int position) {
        // Any position outside 0 to 5 leaves this null.
        Fragment frag = null;
        switch (position) {
            case 0:
                frag = boneFragment;
                break;
            case 1:
                frag = muscleFragment;
                break;
            case 2:
                frag = waterFragment;
                break;
            case 3:
                frag = fatFragment;
                break;
            case 4:
                frag = caloriesFragment;
                break;
            case 5:
                frag = bioAgeFragment;
                break;
        }
        return frag;
    }

    @Override
    public int getCount() {
        UserOptions userOptions = UserOptions.getInstance(context);
        UserInfo userInf = userOptions.getmUserInfo();
        // Bio age is the last position (5), so hiding it only needs the count to drop from 6 to 5.
        showBio = userInf.is_bio_enable();
        return showBio ? 6 : 5;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // There is no bounds check here, so the title array needs at least as many entries as
        // getCount returns.
        return pageTitles[position];
    }
}
