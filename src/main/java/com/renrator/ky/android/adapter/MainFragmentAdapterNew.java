package com.renrator.ky.android.adapter;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.renrator.ky.android.fragment.home.HomeFragmentNew;
import com.renrator.ky.android.fragment.home.MeFragmentNew;
import com.renrator.ky.android.fragment.home.MyClassFragmentNew;
import com.renrator.ky.android.fragment.home.TeachFragmentNew;

import java.util.ArrayList;
import java.util.List;

public class MainFragmentAdapterNew extends FragmentPagerAdapter {

    /**
     * Fragments are created once in the constructor and reused for the adapter's lifetime. After
     * the activity is recreated, instantiateItem puts in their place the ones the pager shows.
     */
    private List<Fragment> fragment = new ArrayList<Fragment>();

    public MainFragmentAdapterNew(FragmentManager fm) {
        super(fm);
        // This order fixes the tab positions: 0 home, 1 my class, 2 teach, 3 me.
        fragment.add(new HomeFragmentNew());
        fragment.add(new MyClassFragmentNew());
        fragment.add(new TeachFragmentNew());
        fragment.add(new MeFragmentNew());
    }

    @Override
    public Fragment getItem(int i) {
        return fragment.get(i);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The fragment manager hands back the fragment it restored, if any, rather than getItem's.
        Fragment shown = (Fragment) super.instantiateItem(container, position);
        fragment.set(position, shown);
        return shown;
    }

    @Override
    public int getCount() {
        return fragment.size();
    }

    /**
     * Depends on the home fragment staying at index 0; reordering the list breaks this cast.
     */
    public HomeFragmentNew getHomeFragment() {
        return (HomeFragmentNew) fragment.get(0);
    }

}
