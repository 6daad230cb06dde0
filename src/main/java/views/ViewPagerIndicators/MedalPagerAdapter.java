package views.ViewPagerIndicators;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.List;

/**
 * One page per medal fragment. The list can be replaced; notifyDataSetChanged then rebuilds the
 * pages.
 */
public class MedalPagerAdapter extends FragmentStatePagerAdapter {

    private List<Fragment> fragments;

    public MedalPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    /**
     * The list is held as given; null means no pages.
     */
    public void setFragments(List<Fragment> fragments) {
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments == null ? 0 : fragments.size();
    }

    @Override
    public int getItemPosition(Object object) {
        // Pages are rebuilt on every change, since the list may have been replaced.
        return POSITION_NONE;
    }
}
