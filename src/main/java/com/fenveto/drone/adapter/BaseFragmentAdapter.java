/*
 * Serves a fixed list of fragments and matching titles to a ViewPager; a null fragment list is
 * replaced by an empty one, so the count is then zero.
 */
package com.fenveto.drone.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class BaseFragmentAdapter extends FragmentPagerAdapter {

    protected List<Fragment> fragments;
    protected String[] titles;

    public BaseFragmentAdapter(FragmentManager fragmentManager, List<Fragment> fragments, String[] titles) {
        super(fragmentManager);
        this.fragments = fragments == null ? new ArrayList<Fragment>() : fragments;
        this.titles = titles;
    }

    /**
     * True only for a null list, which the constructor rules out; an empty list gives count 0
     * through size.
     */
    public boolean isEmpty() {
        return this.fragments == null;
    }

    @Override
    public int getCount() {
        return this.isEmpty()?0:this.fragments.size();
    }

    @Override
    public Fragment getItem(int position) {
        return this.isEmpty()?null:this.fragments.get(position);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // titles must hold an entry for every page position.
        return titles[position];
    }
}
