/*
 * Feeds a caller-given list of fragments to a ViewPager through FragmentStatePagerAdapter, with
 * the tab titles hot, recent and following read from string resources. Because getItemPosition
 * always answers POSITION_NONE, every notifyDataSetChanged makes the pager drop and recreate its
 * pages.
 */
package com.fenveto.drone.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

import com.fenveto.drone.R;
import com.fenveto.drone.utils.UiUtils;

import java.util.List;

public class DiscoverFragmentAdapter extends FragmentStatePagerAdapter {
    private FragmentManager fragmentManager;
    private List<Fragment> fragments;
    /**
     * The titles are resolved once, when the adapter is constructed.
     */
    String[] titles = new String[]{UiUtils.getStringById(R.string.skyline_title_hot),
            UiUtils.getStringById(R.string.skyline_title_recent),
            UiUtils.getStringById(R.string.skyline_title_following)};

    public DiscoverFragmentAdapter(FragmentManager fm, List<Fragment> fragmentList) {
        super(fm);
        fragmentManager = fm;
        fragments = fragmentList;
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public Fragment getItem(int arg) {
        return fragments.get(arg);
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
        //用以刷新页面
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // titles has three entries, so the fragment list must not hold more than three pages for a
        // title to exist at each position.
        return titles[position];
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        return super.instantiateItem(container, position);
    }

}
