/*
 * Tab holding a ViewPager whose pages come from PositionPagerAdapter; the index given to
 * newInstance is not used.
 */
package com.ralnovo.rcyhproject.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ralnovo.rcyhproject.R;
import com.ralnovo.rcyhproject.adapter.PositionPagerAdapter;

/**
 * 职位：推荐和雷达两页
 */
public class PositionFragment extends Fragment {

    public static PositionFragment newInstance(int index) {
        return new PositionFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_position, container, false);
        ViewPager viewPager = (ViewPager) view.findViewById(R.id.position_view_pager);
        // The child fragment manager makes the pager's page fragments children of this fragment
        // rather than of the activity.
        viewPager.setAdapter(new PositionPagerAdapter(getChildFragmentManager(), getContext()));
        return view;
    }
}
