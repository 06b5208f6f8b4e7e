/*
 * Serves welcome-screen fragments to a ViewPager from a list kept in insertion order, so position
 * 0 is the first page added.
 */
package com.dorrara.dorrara.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages of the welcome pager, in the order they are added.
 */
public class OnBoardingPagerAdapter extends FragmentPagerAdapter {

    private final List<Fragment> fragments = new ArrayList<>();

    public OnBoardingPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    /**
     * ViewPager requires notifyDataSetChanged once the count changes, so add pages before the
     * pager gets this adapter or notify afterwards.
     */
    public void addFragment(Fragment fragment) {
        fragments.add(fragment);
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
