/*
 * Supplies a ViewPager with a caller-given list of fragments and four fixed tab titles, read from
 * string resources when the adapter is built.
 */
package com.fenveto.drone.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

import com.fenveto.drone.R;
import com.fenveto.drone.utils.UiUtils;

import java.util.List;

public class OtherPersonCenterFragmentAdapter extends FragmentStatePagerAdapter {
    private FragmentManager fragmentManager;
    /**
     * Titles are matched by index, so the fragment list must hold at most four entries or
     * getPageTitle goes out of bounds.
     */
    String[] titles = {UiUtils.getStringById(R.string.personal_works), UiUtils.getStringById(R.string.personal_follow),
            UiUtils.getStringById(R.string.personal_fans), UiUtils.getStringById(R.string.personal_favorites)};
    private List<Fragment> fragments;

    public OtherPersonCenterFragmentAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        this.fragmentManager = fm;
        this.fragments = fragments;

    }


    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }

    /**
     * Returning POSITION_NONE makes the pager treat every page as gone on notifyDataSetChanged, so
     * all pages are rebuilt from the list.
     */
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        return super.instantiateItem(container, position);
    }

}
