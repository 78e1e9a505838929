/*
 * Serves a ViewPager from two parallel lists: position i maps to the i-th fragment and the i-th
 * title. The page count comes from the fragment list alone, so the titles list needs at least as
 * many entries or getPageTitle throws.
 */
package com.lornenex.liquorslib.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * ViewPager adapter pairing each fragment with its tab title, for TabLayout.setupWithViewPager.
 */
public class FragmentToTabAdapter extends FragmentPagerAdapter {

    private List<String> mTitles;
    private List<Fragment> mFragments;

    public FragmentToTabAdapter(FragmentManager fm, List<String> titles, List<Fragment> fragments) {
        super(fm);
        this.mTitles = titles;
        this.mFragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return mFragments.get(position);
    }

    @Override
    public int getCount() {
        return mFragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mTitles.get(position);
    }
}
