/*
 * Supplies a two-page fragment pager: page 0 is a recommend-position fragment titled 推荐 and page 1
 * a talent-radar fragment titled 雷达. Both fragments are created once in the constructor and
 * returned by index. Since the count is fixed at PAGE_COUNT, the fragment list and the title array
 * must keep exactly that many entries.
 */
package com.ralnovo.rcyhproject.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.ralnovo.rcyhproject.fragment.RecommendPositionFragment;
import com.ralnovo.rcyhproject.fragment.TalentRadarFragment;

import java.util.ArrayList;

public class PositionPagerAdapter extends FragmentPagerAdapter {
    final int PAGE_COUNT = 2;

    private Context context;
    private String tabTitles[] = new String[]{"推荐", "雷达"};

    private ArrayList<Fragment> fragments;

    public PositionPagerAdapter(FragmentManager fm, Context context) {
        super(fm);
        this.context = context;

        fragments = new ArrayList<Fragment>();
        fragments.add(RecommendPositionFragment.newInstance("111", "222"));
        fragments.add(TalentRadarFragment.newInstance("111", "3333"));
    }

    @Override
    public Fragment getItem(int position) {
        // The same instance is returned each time; positions outside 0..1 throw from the list.
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return PAGE_COUNT;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return tabTitles[position];
    }
}
